package com.yl.signature.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 删除文件（夹）、统计文件（夹）大小
 */
public class FileUtils {

	/** 删除文件；是目录时连同其中所有内容一起删除 */
	public static boolean deleteFileByName(String path) {
		if (path == null) {
			return false;
		}
		return delete(new File(path));
	}

	private static boolean delete(File f) {
		if (!f.exists()) {
			return false;
		}
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		return f.delete();
	}

	/** 文件或目录的大小，带单位，如 "1.5KB"、"0B" */
	public static String getAutoFileOrFilesSize(String path) {
		long size = path == null ? 0 : size(new File(path));
		DecimalFormat df = new DecimalFormat("#.##");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	private static long size(File f) {
		if (!f.exists()) {
			return 0;
		}
		File[] children = f.listFiles();
		if (children == null) {
			return f.length();
		}
		long sum = 0;
		for (File c : children) {
			sum += size(c);
		}
		return sum;
	}
}
