package com.obbefen.arleague.arshow.uploadNeedpictures;

import java.util.List;

/**
 * 封装分组图片信息
 *
 */
public class ImageBucket {
	/**
	 * 图片张数
	 */
	public int count = 0;
	/**
	 * 文件夹的名字
	 */
	public String bucketName;
	/**
	 * 存放这个文件夹下所有图片的集合
	 */
	public List<ImageItem> imageList;
}
