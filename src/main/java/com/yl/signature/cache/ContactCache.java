package com.yl.signature.cache;

import java.util.ArrayList;
import java.util.List;

import com.yl.signature.bean.Contacts;

/**
 * The phone's contacts as the app last loaded them (one entry per number, sorted by pinyin),
 * shared by every screen. Empty until ContactsHelper has loaded them.
 */
public class ContactCache {

	private static ContactCache instance;

	private volatile List<Contacts> contacts = new ArrayList<Contacts>();

	private ContactCache() {
	}

	public static synchronized ContactCache getInstance() {
		if (instance == null) {
			instance = new ContactCache();
		}
		return instance;
	}

	public List<Contacts> getContactCache() {
		return contacts;
	}

	public void setContactCache(List<Contacts> contacts) {
		this.contacts = contacts;
	}

	/** Index of the entry with the contact's id and number, or -1 when it is not cached. */
	public int getPosition(Contacts contact) {
		List<Contacts> list = contacts;
		for (int i = 0; i < list.size(); i++) {
			Contacts c = list.get(i);
			if (c.getId() != null && c.getId().equals(contact.getId())
					&& (c.getPhoneNumber() == null ? contact.getPhoneNumber() == null
							: c.getPhoneNumber().equals(contact.getPhoneNumber()))) {
				return i;
			}
		}
		return -1;
	}
}
