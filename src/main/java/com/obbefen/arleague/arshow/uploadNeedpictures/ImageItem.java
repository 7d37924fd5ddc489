package com.obbefen.arleague.arshow.uploadNeedpictures;

import java.io.Serializable;

/**
 * 封装图片的信息
 * 
 */
@SuppressWarnings("serial")
public class ImageItem implements Serializable {
	/**
	 * 图片id
	 */
	public String imageId;
	/**
	 * 缩略图的路径
	 */
	public String thumbnailPath;
	/**
	 * 图片的路径
	 */
	public String imagePath;
	/**
	 * 是否被选择
	 */
	public boolean isSelected = false;

}
