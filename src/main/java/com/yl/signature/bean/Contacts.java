package com.yl.signature.bean;

import com.yl.signature.cache.ContactCache;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人: one phone number of a phone contact; a contact with several numbers is several of these with the same id.
 */
public class Contacts implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private StringBuffer matchKeywords = new StringBuffer();
	private String name;
	private String phoneNumber;
	private String sortKey;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public StringBuffer getMatchKeywords() {
		return matchKeywords;
	}

	public void setMatchKeywords(StringBuffer matchKeywords) {
		this.matchKeywords = matchKeywords;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	/** Ascending by sortKey (the name's pinyin); a contact without one comes first. */
	public static final Comparator<Contacts> mAscComparator = new Comparator<Contacts>() {
		@Override
		public int compare(Contacts c1, Contacts c2) {
			String s1 = c1.getSortKey() == null ? "" : c1.getSortKey();
			String s2 = c2.getSortKey() == null ? "" : c2.getSortKey();
			return s1.compareToIgnoreCase(s2);
		}
	};

	/**
	 * All numbers of the contact: every cached entry with its id, or the contact alone when the
	 * cache holds none.
	 */
	public static List<Contacts> getMultipleNumbersContacts(Contacts contact) {
		List<Contacts> list = new ArrayList<Contacts>();
		List<Contacts> all = ContactCache.getInstance().getContactCache();
		if (all != null && contact.getId() != null) {
			for (Contacts c : all) {
				if (contact.getId().equals(c.getId())) {
					list.add(c);
				}
			}
		}
		if (list.isEmpty()) {
			list.add(contact);
		}
		return list;
	}
}
