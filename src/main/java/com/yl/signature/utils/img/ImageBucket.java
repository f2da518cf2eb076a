/*
 * Holds one image folder's name, image count and list of image items.
 */
package com.yl.signature.utils.img;

import java.util.List;

public class ImageBucket {
	/**
	 * 文件夹中图片数量
	 */
	public int count = 0;

	/**
	 * 文件夹名称
	 */
	public String bucketName;

	/**
	 * 文件夹中的图片数据集
	 */
	public List<ImageItem> imageList;

}
