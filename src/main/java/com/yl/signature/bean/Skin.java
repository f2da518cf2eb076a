package com.yl.signature.bean;

public class Skin {

	private String skinId;
	private String skinName;
	private int skinPic;
	private String skinState;

	public String getSkinId() {
		return skinId;
	}

	public void setSkinId(String skinId) {
		this.skinId = skinId;
	}

	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}

	public int getSkinPic() {
		return skinPic;
	}

	public void setSkinPic(int skinPic) {
		this.skinPic = skinPic;
	}

	public String getSkinState() {
		return skinState;
	}

	public void setSkinState(String skinState) {
		this.skinState = skinState;
	}
}
