// Stand-in for the lenovocw utility library's file helpers.
package com.lenovocw.common.io;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {
	/** Whether external storage is mounted and writable. */
	public static boolean isSdcardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Creates the file at path, and its folders, when it is not there yet. */
	public static File createIfNotExist(String path) {
		File file = new File(path);
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
