package com.yl.signature.bean;

import java.io.Serializable;

public class CRTempBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String serverPath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}
}
