package com.yl.signature.bean;

import java.io.Serializable;
import java.util.List;

public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contactIds;
	private List<Contacts> contacts;
	private String flashSignalContent;
	private String flashSignalId;
	private String groupId;
	private String groupName;
	private String group_state;
	private String userId;

	public String getContactIds() {
		return contactIds;
	}

	public void setContactIds(String contactIds) {
		this.contactIds = contactIds;
	}

	public List<Contacts> getContacts() {
		return contacts;
	}

	public void setContacts(List<Contacts> contacts) {
		this.contacts = contacts;
	}

	public String getFlashSignalContent() {
		return flashSignalContent;
	}

	public void setFlashSignalContent(String flashSignalContent) {
		this.flashSignalContent = flashSignalContent;
	}

	public String getFlashSignalId() {
		return flashSignalId;
	}

	public void setFlashSignalId(String flashSignalId) {
		this.flashSignalId = flashSignalId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroup_state() {
		return group_state;
	}

	public void setGroup_state(String group_state) {
		this.group_state = group_state;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
