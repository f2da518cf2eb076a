package com.yl.signature.cache;

import java.util.HashMap;
import java.util.Map;

import com.yl.signature.bean.ContactsExpandInfo;

/**
 * The app's own data on contacts (group, colour, photo …) by contact id, as read from the
 * extension table.
 */
public class ContactExpandCache {

	private static ContactExpandCache instance;

	private final Map<String, ContactsExpandInfo> mapCache = new HashMap<String, ContactsExpandInfo>();

	private ContactExpandCache() {
	}

	public static synchronized ContactExpandCache getInstance() {
		if (instance == null) {
			instance = new ContactExpandCache();
		}
		return instance;
	}

	public Map<String, ContactsExpandInfo> getMapCache() {
		return mapCache;
	}

	public void addContactCache(String contactId, ContactsExpandInfo info) {
		mapCache.put(contactId, info);
	}
}
