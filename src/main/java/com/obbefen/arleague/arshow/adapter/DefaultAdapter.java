/*
 * Base list adapter that keeps a fragment and a replaceable data list. It answers count, item and
 * id queries and applies list updates that refresh the attached view; subclasses supply getView.
 */
package com.obbefen.arleague.arshow.adapter;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;

import java.util.List;

public abstract class DefaultAdapter<T> extends BaseAdapter implements IDefaultAdapter<T>
{

	//更多条目的type  0
	public static final int MORE_VIEW_TYPE = 0;
	//正常条目的type 1
	public static final int ITEM_VIEW_TYPE = 1;
	
	protected List<T> dataList;
	
	
	//管理状态
	protected boolean isManager;


	public AbsListView mListView;//做适配器的容器
	
	//有fragment传进来的
	public BaseFragment	fragment;

	public DefaultAdapter(BaseFragment fragment,List<T> list)
	{
		this.fragment = fragment;
		dataList = list;
	}

	@Override
	public void setData(List<T> list)
	{
		this.dataList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public List<T> getData()
	{
		return dataList;
	}

	@Override
	public T getItem(int position)
	{
		// Returns null past the end or when no list is set; a negative position is not checked.
		if (dataList != null && position < dataList.size())
		{
			return dataList.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so an item's id changes when items are inserted before it.
		return position;
	}

	@Override
	public int getCount()
	{
		return dataList == null ? 0 : dataList.size();

	}

	/**
	 * 向指定位置添加条目
	 */
	@Override
	public void addData(int index, T data)
	{
		// Throws if no list is set or the index is out of range.
		dataList.add(index, data);
		notifyDataSetChanged();
	}

}
