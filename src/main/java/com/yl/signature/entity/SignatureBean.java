/*
 * Stores six strings for one item: an id, a name, a description, a URL, a sign count and an
 * attention value. All six must be given at construction because there is no default constructor.
 * The fields are upper-case but the accessors use mixed case, so getId reads ID.
 */
package com.yl.signature.entity;

public class SignatureBean 
{
	private String ID;
	private String NAME;
	private String DESCRIPTION;
	private String URL;
	/**
	 * The counts are kept as Strings and never parsed here.
	 */
	private String SIGN_NUM;
	private String ATTENTION;
	
	public SignatureBean(String id, String name, String description,
			String url, String sign_num, String attention) {
		super();
		ID = id;
		NAME = name;
		DESCRIPTION = description;
		URL = url;
		SIGN_NUM = sign_num;
		ATTENTION = attention;
	}
	public String getId() {
		return ID;
	}
	public void setId(String id) {
		ID = id;
	}
	public String getName() {
		return NAME;
	}
	public void setName(String name) {
		NAME = name;
	}
	public String getDescription() {
		return DESCRIPTION;
	}
	public void setDescription(String description) {
		DESCRIPTION = description;
	}
	public String getUrl() {
		return URL;
	}
	public void setUrl(String url) {
		URL = url;
	}
	public String getSign_num() {
		return SIGN_NUM;
	}
	public void setSign_num(String sign_num) {
		SIGN_NUM = sign_num;
	}
	public String getAttention() {
		return ATTENTION;
	}
	public void setAttention(String attention) {
		ATTENTION = attention;
	}
	
	
}
