package com.obbefen.arleague.arshow.adapter;

import java.util.List;

/**
 * 
 * @项目名称: Arshow
 * @包名称: com.obbefen.arleague.arshow.adapter  
 * @类名称: IDefaultAdapter  
 * @adapter的行为接口，功能有 set get：
 *
 */
public interface IDefaultAdapter<T>
{

	/**
	 * setData replaces the whole backing list. addData inserts a single item at index.
	 */
	void setData(List<T> list);
	void addData(int index ,T data);
	List<T> getData();

}
