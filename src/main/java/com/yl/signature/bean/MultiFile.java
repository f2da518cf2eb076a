/*
 * Groups a server path, a save folder and a file name for one file.
 */
package com.yl.signature.bean;

public class MultiFile {

	private String fileName;
	private String serverPath;
	private String saveFolder;
	
	public MultiFile() {
		
	}
	
	/**
	 * Arguments run serverPath, saveFolder, fileName, which is not the field order; all three are
	 * Strings, so swapped arguments still compile.
	 */
	public MultiFile(String serverPath,String saveFolder,String fileName) {
		this.serverPath = serverPath;
		this.saveFolder = saveFolder;
		this.fileName = fileName;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public String getSaveFolder() {
		return saveFolder;
	}

	public void setSaveFolder(String saveFolder) {
		this.saveFolder = saveFolder;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	
}
