/*
 * Groups the user's contacts and decides, for a call number, which group, flash-signal text and
 * on/off state apply. Contact records come from ContactCache, and group membership comes from the
 * contact-expand rows in DBService, mirrored in ContactExpandCache's map keyed by contact id.
 * Readers join the two by indexing the cached contacts by id. Throughout, group id "-1" marks an
 * ungrouped contact. Writers change the database first and touch the cache map only when that
 * update reports success. Default flash signals live in SharePreferenceUtil as "id%content"
 * strings under userId+"-1" for numbers not in the contacts and userId+"-2" for ungrouped
 * contacts.
 */
package com.yl.signature.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.ContactsExpandInfo;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.cache.ContactCache;
import com.yl.signature.cache.ContactExpandCache;
import com.yl.signature.db.DBService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance keeps the lists it fills and a DBService handle, so results from earlier calls
 * share state with later calls on the same object.
 */
public class GroupUtils {
	private DBService dbService;//数据库操作
	/**
	 * getNoGroupContacts clears and refills this list on every call, so a list returned earlier
	 * changes under the caller.
	 */
	public List<Contacts> noGroup;//没有分组的联系人
	public List<Contacts> haveGroup;//拥有分组的联系人
	/**
	 * getGroupInfo clears and refills this list, and leaves out the "-1" pseudo-group.
	 */
	public List<Group> listGroup;//分组信息集合
	
	public GroupUtils(Context context){
		noGroup = new ArrayList<Contacts>();
		haveGroup = new ArrayList<Contacts>();
		listGroup = new ArrayList<Group>();
		//获取数据库操作对象
		dbService = DBService.getInstance(context);
	}
	 
	/**
	 * Scans every phone row in the system contacts provider rather than filtering in SQL, so
	 * numbers in different formats can still match through PhoneNumberUtils.compare. Returns null
	 * when nothing matches or when the query or iteration throws; the cursor is closed in every
	 * case.
	 */
	public String getContactId(Context context,String mContactPhoneNumber) {
		String c_id = null;
		Cursor cursor = null; 
		try {
			cursor = context
					.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] {
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
									ContactsContract.CommonDataKinds.Phone.NUMBER },
							null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				// Index 1 is NUMBER and index 0 is CONTACT_ID, because the projection above lists
				// CONTACT_ID first; reordering the projection breaks both reads.
				int PHONES_NUMBER_INDEX = 1;
				String PhoneNumber;
				while (!cursor.isAfterLast()) {
					PhoneNumber = cursor.getString(PHONES_NUMBER_INDEX);
					if (PhoneNumberUtils.compare(mContactPhoneNumber,
							PhoneNumber)) {
						// The loop does not stop at a match, so when several rows match, the
						// contact id of the last one is returned.
						c_id = cursor.getString(0);
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception ex) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return c_id;
	}
	/**
	 * 通过电话号码查找联系人
	 * @param context
	 * @param phoneNum
	 * @return
	 */
	public String getContactNameFromPhoneNum(Context context, String phoneNum) {  
	    // Unlike getContactId, this matches the NUMBER column by exact string equality in the
	    // selection, so "555 0100" will not find a row stored as "5550100". Returns an empty
	    // string when no row matches, and the first row's display name when several do.
	    String contactName = "";  
	    ContentResolver cr = context.getContentResolver();  
	    Cursor pCur = cr.query(   
	            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,   
	            null,   
	            ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",   
	            new String[] { phoneNum }, null);  
	    if (pCur.moveToFirst()) {  
	        contactName = pCur.getString(pCur.getColumnIndex(  
	                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));  
	    }  
	    pCur.close();  
	  
	    return contactName;  
	}  
	/**
	 * 获取用户所有未分组的联系人
	 * @param userInfo
	 * @return
	 */
	public List<Contacts> getNoGroupContacts(UserInfo userInfo){
		// The shared noGroup list is reused, so it must be emptied before refilling or contacts
		// would pile up across calls.
		noGroup.clear();
		
		// Asks only for expand rows whose group id is "-1", the ungrouped marker.
		List<ContactsExpandInfo> listContactsExpandInfo = dbService.selectContactsExpandGroupInfo(userInfo.getUserId(),
				"-1");
		if(listContactsExpandInfo == null || listContactsExpandInfo.size() <= 0){
			
		}else{
			Map<String, Contacts> mapContacts = null;
			//根据userId查询当前用户的所有联系人信息
			if(ContactCache.getInstance().getContactCache() != null){
				List<Contacts> list_temp = ContactCache.getInstance().getContactCache();
				// Indexes the cached contacts by id so each expand row resolves with one map
				// lookup; if two contacts share an id, the later one wins.
				mapContacts = new HashMap<String, Contacts>();
				for(int i = 0; i < list_temp.size(); i++){
					Contacts temp = list_temp.get(i);
					mapContacts.put(temp.getId(), temp);
				}
			}
			if(mapContacts == null || mapContacts.size() <= 0){
				
			}else{
				for (int i = 0; i < listContactsExpandInfo.size(); i++) {
					ContactsExpandInfo contactsExpandInfo = listContactsExpandInfo.get(i);
					// An expand row whose contact is no longer in the cache is skipped, so the
					// result holds only contacts currently in ContactCache. With no cache, the
					// method returns the empty list.
					Contacts temp = mapContacts.get(contactsExpandInfo.getContactId());
					if(temp == null){
						
					}else{
						noGroup.add(temp);
					}
				}
			}
		}
		
		return noGroup;
	}
	

	/**
	 * 获取所有的分组信息
	 * @param userInfo
	 * @return
	 */
	public List<Group> getGroupInfo(UserInfo userInfo){
		// Emptied first because it is the shared field that is returned at the end.
		listGroup.clear();
		
		List<Group> listGroupTemp = dbService.selectAllGroup(userInfo.getUserId());
		
		if(listGroupTemp == null || listGroupTemp.size() <= 0){
			
		}else{
			Map<String, Contacts> mapContacts = null;
			//根据userId查询当前用户的所有联系人信息
			if(ContactCache.getInstance().getContactCache() == null){
				
			}else{
				List<Contacts> list_temp = ContactCache.getInstance().getContactCache();
				if(list_temp == null || list_temp.size() <= 0){
					// These early returns hand back the raw database list instead of listGroup,
					// with no contacts attached and the "-1" group still in it, so callers can get
					// either shape.
					return listGroupTemp;
				}else{
					mapContacts = new HashMap<String, Contacts>();
					for(int i = 0; i < list_temp.size(); i++){
						Contacts temp = list_temp.get(i);
						mapContacts.put(temp.getId(), temp);
					}
				}
			}
			if(mapContacts == null || mapContacts.size() <= 0){
				//没有联系人缓存时 直接返回数据库中的分组
				return listGroupTemp;
			}else{
				for (int i = 0; i < listGroupTemp.size(); i++) {
					
					Group groupTemp = listGroupTemp.get(i);
					// The "-1" group stands for ungrouped contacts and is kept out of listGroup;
					// getNoGroupContacts serves those.
					if(groupTemp.getGroupId().equals("-1")){
						
					}else{
						//根据用户id和组id获取当前联系人
						List<ContactsExpandInfo> listContactsExpandInfo =  dbService.selectContactsExpandGroupInfo(userInfo.getUserId(),
								"" + groupTemp.getGroupId());
						List<Contacts> listContactsTemp = new ArrayList<Contacts>();
						listContactsTemp.clear();
						if(listContactsExpandInfo == null || listContactsExpandInfo.size() <= 0){
							
						}else{
							for (int j = 0; j < listContactsExpandInfo.size(); j++) {
								ContactsExpandInfo contactsExpandInfo = listContactsExpandInfo.get(j);
								Contacts temp = mapContacts.get(contactsExpandInfo.getContactId());
								if(temp != null){
									listContactsTemp.add(temp);
								}
							}
						}
						
						// Mutates the Group object that came from selectAllGroup, so that same
						// object now carries the contact list.
						groupTemp.setContacts(listContactsTemp);
						listGroup.add(groupTemp);
					
					}
				}
			}
		}
		return listGroup;
	}
	
	/**
	 * 根据组id查看组内信息
	 * @param groupInfo
	 * @return
	 */
	public Group getGroupInfoById(Group groupInfo){
		// Returns the same Group it was given. Its contacts are replaced only when the contact
		// cache is non-empty and the group id is not "-1"; otherwise they are left as they were.
		// The user id comes from the group itself, not from a UserInfo.
		Map<String, Contacts> mapContacts = null;
		//根据userId查询当前用户的所有联系人信息
		if(ContactCache.getInstance().getContactCache() == null){
			
		}else{
			List<Contacts> list_temp = ContactCache.getInstance().getContactCache();
			mapContacts = new HashMap<String, Contacts>();
			for(int i = 0; i < list_temp.size(); i++){
				Contacts temp = list_temp.get(i);
				mapContacts.put(temp.getId(), temp);
			}
		}
		if(mapContacts == null || mapContacts.size() <= 0){
			
		}else{
			if(!"-1".equals(groupInfo.getGroupId())){
				//根据用户id和组id获取当前联系人
				List<ContactsExpandInfo> listContactsExpandInfo =  dbService.selectContactsExpandGroupInfo(groupInfo.getUserId(),
						"" + groupInfo.getGroupId());
				List<Contacts> listContactsTemp = new ArrayList<Contacts>();
				listContactsTemp.clear();
				if(listContactsExpandInfo == null || listContactsExpandInfo.size() <= 0){
					
				}else{
					for (int j = 0; j < listContactsExpandInfo.size(); j++) {
						ContactsExpandInfo contactsExpandInfo = listContactsExpandInfo.get(j);
						// Members missing from the contact cache are dropped, as in getGroupInfo.
						Contacts temp = mapContacts.get(contactsExpandInfo.getContactId());
						if(temp != null){
							listContactsTemp.add(temp);
						}
					}
				}
				
				groupInfo.setContacts(listContactsTemp);
			}
		}
		return groupInfo;
	}
	
	/**
	 * 往分组中批量添加联系人
	 * @param mContext
	 * @param userInfo
	 * @param listContact
	 * @param groupInfo
	 * @return
	 */
	public boolean addContactToGroup(Context mContext, UserInfo userInfo, List<Contacts> listContact, Group groupInfo){
		
		// Returns true whenever the arguments are valid, even if every database update fails; a
		// failed update only skips the cache change for that contact.
		boolean result = false;
		/*
		 * 参数不为空的时候执行
		 */
		if(userInfo == null || listContact == null || listContact.size() <= 0 || groupInfo == null){
			
		}else{
			for (int i = 0; i < listContact.size(); i++) {
				boolean flag = dbService.updataContactsExpandGroupById(userInfo.getUserId(), 
						listContact.get(i).getId(), groupInfo.getGroupId());
				if(flag){
					// An existing cache entry is changed in place and put back; a missing one is
					// created, so the map afterwards holds an entry for each contact whose update
					// succeeded.
					ContactsExpandInfo contactsExpandInfo = 
							ContactExpandCache.getInstance().getMapCache().get(listContact.get(i).getId());
					if(contactsExpandInfo != null){
						contactsExpandInfo.setGroupId(groupInfo.getGroupId());
						ContactExpandCache.getInstance().getMapCache().put(listContact.get(i).getId(), contactsExpandInfo);
					}else{
						ContactsExpandInfo expandInfoTemp = new ContactsExpandInfo();
						expandInfoTemp.setUserId(userInfo.getUserId());
						expandInfoTemp.setContactId(listContact.get(i).getId());
						expandInfoTemp.setGroupId(groupInfo.getGroupId());
						ContactExpandCache.getInstance().getMapCache().put(listContact.get(i).getId(), expandInfoTemp);
					}
				}
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * 往分组中批量删除联系人
	 * @param mContext
	 * @param userInfo
	 * @param listContact
	 * @param groupInfo
	 * @return
	 */
	public boolean deleteContactFromGroup(Context mContext, UserInfo userInfo, List<Contacts> listContact, Group groupInfo){
		
		// Moves each contact to "-1" whatever group it was in; groupInfo is only checked for null
		// and its id is not used. Returns true for valid arguments regardless of how the updates
		// went.
		boolean result = false;
		/*
		 * 参数不为空的时候执行
		 */
		if(userInfo == null || listContact == null || listContact.size() <= 0 || groupInfo == null){
			
		}else{
			for (int i = 0; i < listContact.size(); i++) {
				boolean flag = dbService.updataContactsExpandGroupById(userInfo.getUserId(), 
						listContact.get(i).getId(), "-1");
				if(flag){
					ContactsExpandInfo contactsExpandInfo = 
							ContactExpandCache.getInstance().getMapCache().get(listContact.get(i).getId());
					if(contactsExpandInfo != null){
						contactsExpandInfo.setGroupId("-1");
						ContactExpandCache.getInstance().getMapCache().put(listContact.get(i).getId(), contactsExpandInfo);
					}else{
						ContactsExpandInfo expandInfoTemp = new ContactsExpandInfo();
						expandInfoTemp.setUserId(userInfo.getUserId());
						expandInfoTemp.setContactId(listContact.get(i).getId());
						expandInfoTemp.setGroupId("-1");
						ContactExpandCache.getInstance().getMapCache().put(listContact.get(i).getId(), expandInfoTemp);
					}
				}
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * 删除单个联系人 从分组
	 * @param mContext
	 * @param userInfo
	 * @param contactId
	 * @param groupInfo
	 * @return
	 */
	public boolean deleteSingleContactFromGroup(Context mContext, UserInfo userInfo, String contactId, Group groupInfo){
		
		// Returns true for valid arguments even when the database update fails, unlike
		// addSingleContactToGroup, which returns the update's own result.
		boolean result = false;
		/*
		 * 参数不为空的时候执行
		 */
		if(userInfo == null || TextUtils.isEmpty(contactId) || groupInfo == null){
			
		}else{
			boolean flag = dbService.updataContactsExpandGroupById(userInfo.getUserId(), 
					contactId, "-1");
			// The cache is changed only after the database reports success, keeping the map from
			// claiming a move that was not stored.
			if(flag){
				ContactsExpandInfo contactsExpandInfo = 
						ContactExpandCache.getInstance().getMapCache().get(contactId);
				if(contactsExpandInfo != null){
					contactsExpandInfo.setGroupId("-1");
					ContactExpandCache.getInstance().getMapCache().put(contactId, contactsExpandInfo);
				}else{
					ContactsExpandInfo expandInfoTemp = new ContactsExpandInfo();
					expandInfoTemp.setUserId(userInfo.getUserId());
					expandInfoTemp.setContactId(contactId);
					expandInfoTemp.setGroupId("-1");
					ContactExpandCache.getInstance().getMapCache().put(contactId, expandInfoTemp);
				}
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * 添加单个联系人 到分组
	 * @param mContext
	 * @param userInfo
	 * @param contactId
	 * @param groupInfo
	 * @return
	 */
	public boolean addSingleContactToGroup(Context mContext, UserInfo userInfo, String contactId,Group groupInfo){
		 // Returns the outcome of the database update, so false means invalid arguments or a
		 // failed update.
		 boolean flag = false;
		/*
		 * 参数不为空的时候执行
		 */
		if(userInfo == null || TextUtils.isEmpty(contactId) || groupInfo == null){
			
		}else{
			flag = dbService.updataContactsExpandGroupById(userInfo.getUserId(), 
					contactId,  groupInfo.getGroupId());
			if(flag){
				
				ContactsExpandInfo contactsExpandInfo = 
						ContactExpandCache.getInstance().getMapCache().get(contactId);
				if(contactsExpandInfo != null){
					contactsExpandInfo.setGroupId(groupInfo.getGroupId());
					ContactExpandCache.getInstance().getMapCache().put(contactId, contactsExpandInfo);
				}else{
					ContactsExpandInfo expandInfoTemp = new ContactsExpandInfo();
					expandInfoTemp.setUserId(userInfo.getUserId());
					expandInfoTemp.setContactId(contactId);
					expandInfoTemp.setGroupId(groupInfo.getGroupId());
					ContactExpandCache.getInstance().getMapCache().put(contactId, expandInfoTemp);
				}
			}
		}
		return flag;
	}

	/**
	 * 修改组闪信设置信息 将最新的id和信息存储到分组表中
	 * @param userId
	 * @param groupId
	 * @param fId
	 * @param fContent
	 * @return
	 */
	public boolean updateGroupFlashSignalInfo(String userId, String groupId, String fId, String fContent){
		// Passes straight through to DBService; no cache is kept for group flash signals here.
		return dbService.updateGroupFlashSignal(userId, groupId, fId, fContent);
	}
	
	/**
	 * 修改组状态设置
	 * @param userId
	 * @param groupId
	 * @param groupState
	 * @return
	 */
	public boolean updateGroupState(String userId, String groupId, String groupState){
		return dbService.updateGroupState(userId, groupId, groupState);
	}
	
	/**
	 * 判断分组名称是否可用（未被使用时返回true）
	 * @param userInfo
	 * @param groupName
	 * @return
	 */
	public boolean decideGroupName(UserInfo userInfo, String groupName){
		
		// Both userInfo and groupName are dereferenced, so neither may be null. The match is exact
		// and case-sensitive: with a group named "Family", asking for "family" returns true.
		// Groups with empty names are ignored.
		List<Group> allGroup = dbService.selectAllGroup(userInfo.getUserId());
		if(allGroup == null || allGroup.size() <= 0){
			return true;
		}else{
			for (int i = 0; i < allGroup.size(); i++) {
				if(TextUtils.isEmpty(allGroup.get(i).getGroupName())){
					
				}else{
					if(groupName.equals(allGroup.get(i).getGroupName())){
						return false;
					}
				}
			}
			return true;
		}
	}
	
	/**
	 * 删除分组并将分组下的所有联系人 取消分组
	 * @param userInfo
	 * @param groupInfo
	 * @return
	 */
	public boolean deleteGroup(UserInfo userInfo, Group groupInfo){
		
		boolean flag = false;
		
		if(userInfo == null || groupInfo == null){
			
		}else{
			
			// The group row is removed first; only if that succeeds are its members moved to "-1".
			flag = dbService.deleteGroup(userInfo.getUserId() + "", groupInfo.getGroupId() + "");
			if(flag){
				// Members come from the list attached to groupInfo, not from the database, so it
				// must already be filled (for example by getGroupInfoById) or members keep the
				// deleted group's id. The per-contact results are ignored, and ContactExpandCache
				// is not touched in this method.
				List<Contacts> cList = groupInfo.getContacts();
				if(cList == null || cList.size() <= 0){
					
				}else{
					for (int i = 0; i < cList.size(); i++) {
						//将联系人与当前分组取消绑定
						dbService.updataContactsExpandGroupById(userInfo.getUserId(), 
								cList.get(i).getId(), "-1");
					}
				}
			}
		}
		
		return flag;
	}
	/**
	 * 删除分组的闪信
	 * 根据userId删除指定的闪信
	 * @param userId
	 * @param fId
	 * @return
	 */
	public boolean deleteGroupFlashSignal(String userId, String fId){
		return dbService.deleteGroupFlashSignal(userId, fId);
	}
	
	/**
	 * 查看当前闪信是否被使用到分组当中
	 * @param context
	 * @param userInfo
	 * @param fId
	 * @return
	 */
	public boolean flashIsUsed(Context context, UserInfo userInfo, String fId){
		
		// Checks, in order, the stranger default, the ungrouped default and every group's
		// flash-signal id, and returns true at the first match.
		boolean flag = false;
		
		if(userInfo == null || TextUtils.isEmpty(fId)){
			
		}else{
			SharePreferenceUtil mSPU = new SharePreferenceUtil(context);
			String flash = mSPU.getString(userInfo.getUserId() + "-1", null);
			if(TextUtils.isEmpty(flash)){
				
			}else{
				// String.split treats "%" as a literal, and a non-empty string always yields at
				// least one part, so parts[0] is the id before the first "%"; "7%text" matches fId
				// "7".
				String[] parts = flash.split("%");
				if(parts == null || parts.length < 1){
					
				}else{
					if(parts[0].equals(fId)){
						return true;
					}
				}
			}
			String flash1 = mSPU.getString(userInfo.getUserId() + "-2", null);
			if(TextUtils.isEmpty(flash1)){
				
			}else{
				String[] parts = flash1.split("%");
				if(parts == null || parts.length < 1){
					
				}else{
					if(parts[0].equals(fId)){
						return true;
					}
				}
			}
			// A group without a flash-signal id is skipped rather than compared.
			List<Group> allGroup = dbService.selectAllGroup(userInfo.getUserId());
			if(allGroup == null || allGroup.size() <= 0){
				
			}else{
				for (int i = 0; i < allGroup.size(); i++) {
					if(TextUtils.isEmpty(allGroup.get(i).getFlashSignalId())){
						
					}else{
						if(allGroup.get(i).getFlashSignalId().equals(fId)){
							return true;
						}
					}
				}
			}
			
		}
		
		return flag;
	}
	/**
	 * 根据呼叫号码获取将要展示的闪信信息
	 * @param context
	 * @param userInfo
	 * @param callNumber
	 * @return
	 */
	public String getFlashSignalInfoByNumber(Context context, UserInfo userInfo, String callNumber){
		
		// Resolution order is: not a contact, then the userId+"-1" default; a contact with no
		// expand row or with group "-1" or an empty group id, then the userId+"-2" default;
		// otherwise the group's own content. Returns null when the contact cache is empty, even
		// for strangers, and also when the chosen source is empty.
		String signal = null;
		
		/*
		 * 判断号码以及用户信息是否存在
		 */
		if(TextUtils.isEmpty(callNumber)){
			
		}else{
			if(userInfo == null){
				
			}else{
				//获取操作配置文件对象
				SharePreferenceUtil mSPU = new SharePreferenceUtil(context);
				//获取数据库操作对象
				dbService = new DBService(context);
				//获取当前用户的联系人
				List<Contacts> list_temp =  ContactCache.getInstance().getContactCache();
				// This method replaces the dbService field with a new DBService, so later calls on
				// this instance use that object.
				if(list_temp == null || list_temp.size() <= 0){
					
				}else{
					//从当前联系人集中保存当前联系人信息
					Contacts contact_temp = null;
					//循环查找联系人电话号码是否与当前需要查找的号码一致
					for (int i = 0; i < list_temp.size(); i++) {
						if(TextUtils.isEmpty(list_temp.get(i).getPhoneNumber())){
							
						}else{
							// Exact string equality against the cached number, not
							// PhoneNumberUtils.compare, so "555 0100" will not match a contact
							// saved as "5550100" and falls to the stranger default. The last
							// matching contact wins.
							if(callNumber.equals(list_temp.get(i).getPhoneNumber())){
								//如果存在，则保存当前联系人信息
								contact_temp = list_temp.get(i);
							}
						}
					}
					//如果根据当前号码未找到相同呼叫号码  则找寻默认闪信
					if(contact_temp == null){
						String flash = mSPU.getString(userInfo.getUserId() + "-1", null);
						if(TextUtils.isEmpty(flash)){
							
						}else{
							// Returns the text after the first "%": "7%a%b" gives "a", so content
							// that contains "%" is cut short. A value without "%" has fewer than
							// two parts, and the method returns null.
							String[] parts = flash.split("%");
							if(parts == null || parts.length < 2){
								
							}else{
								return parts[1];
							}
						}
					}else{
						//根据用户id和联系人id 查询联系人扩展信息表
						ContactsExpandInfo contactsExpandInfo = dbService.selectContactsExpandInfoById(userInfo.getUserId(), contact_temp.getId());
						if(contactsExpandInfo == null){
							/*
							 * 如果联系人扩展表不存在 则显示无分组闪信(其他)
							 */
							String flash = mSPU.getString(userInfo.getUserId() + "-2", null);
							if(TextUtils.isEmpty(flash)){
								
							}else{
								String[] parts = flash.split("%");
								if(parts == null || parts.length < 2){
									
								}else{
									return parts[1];
								}
							}
						}else{
							 if(contactsExpandInfo != null){
								 //如果联系人扩展表存在 则取出组id
								 String group_id = contactsExpandInfo.getGroupId();
								 if(TextUtils.isEmpty(group_id)){
									//如果当前联系人没有所属组 则到其他组中查找  
									 String flash = mSPU.getString(userInfo.getUserId() + "-2", null);
										if(TextUtils.isEmpty(flash)){
											
										}else{
											String[] parts = flash.split("%");
											if(parts == null || parts.length < 2){
												
											}else{
												return parts[1];
											}
										}
								 }else{
									 // A group id of "-1" is handled the same as an empty one.
									 if("-1".equals(group_id)){
										//如果当前联系人没有所属组 则到其他组中查找  
										 String flash = mSPU.getString(userInfo.getUserId() + "-2", null);
											if(TextUtils.isEmpty(flash)){
												
											}else{
												String[] parts = flash.split("%");
												if(parts == null || parts.length < 2){
													
												}else{
													return parts[1];
												}
											}
									 }else{
										 //通过用户id和组id获取当前组的闪信信息
										 Group group = dbService.selectGroupById(userInfo.getUserId() + "", group_id + "");
										 if(group == null){
											 
										 }else{
											 if(TextUtils.isEmpty(group.getFlashSignalContent())){
												 
											 }else{
												 return group.getFlashSignalContent();
											 }
										 } 
									 }
								 }
							 }
						}
					}
				}
			}
		}
		
		return signal;
	}
	/**
	 * 根据呼叫号码获取将要展示的场景模式的状态
	 * @param context
	 * @param userInfo
	 * @param callNumber
	 * @return
	 */
	public String getFlashSignalStateByNumber(Context context, UserInfo userInfo, String callNumber){
		
		// Mirrors the lookup order of getFlashSignalInfoByNumber, but reads booleans:
		// userId+"_moshengren_state" for strangers, userId+"_nogroup_state" for ungrouped
		// contacts, and the group's own state otherwise. "1" means on and "0" off; an empty
		// contact cache leaves "0" even for a stranger.
		String state = "0";
		/*
		 * 判断号码以及用户信息是否存在
		 */
		if(TextUtils.isEmpty(callNumber)){
			
		}else{
			if(userInfo == null){
				
			}else{
				//获取操作配置文件对象
				SharePreferenceUtil mSPU = new SharePreferenceUtil(context);
				//获取数据库操作对象
				dbService = new DBService(context);
				//获取当前用户的联系人
				List<Contacts> list_temp = ContactCache.getInstance().getContactCache();
				if(list_temp == null || list_temp.size() <= 0){
					
				}else{
					//从当前联系人集中保存当前联系人信息
					Contacts contact_temp = null;
					//循环查找联系人电话号码是否与当前需要查找的号码一致
					for (int i = 0; i < list_temp.size(); i++) {
						if(TextUtils.isEmpty(list_temp.get(i).getPhoneNumber())){
							
						}else{
							if(callNumber.equals(list_temp.get(i).getPhoneNumber())){
								//如果存在，则保存当前联系人信息
								contact_temp = list_temp.get(i);
							}
						}
					}
					//如果根据当前号码未找到相同呼叫号码  则使用陌生人状态
					if(contact_temp == null){
						boolean moshengren_state = mSPU.getBoolean(userInfo.getUserId() + "_moshengren_state", false);
						if(moshengren_state){
							state = "1";
						}else{
							state = "0";
						}
					}else{
						//根据用户id和联系人id 查询联系人扩展信息表
						ContactsExpandInfo contactsExpandInfo = dbService.selectContactsExpandInfoById(userInfo.getUserId(), contact_temp.getId());
						if(contactsExpandInfo == null){
							/*
							 * 如果联系人扩展表不存在 则使用无分组(其他)状态
							 */
							boolean nogroup_state = mSPU.getBoolean(userInfo.getUserId() + "_nogroup_state", false);
							if(nogroup_state){
								state = "1";
							}else{
								state = "0";
							}
						}else{
							 if(contactsExpandInfo != null){
								 //如果联系人扩展表存在 则取出组id
								 String group_id = contactsExpandInfo.getGroupId();
								 if(TextUtils.isEmpty(group_id)){
									//如果当前联系人没有所属组 则到其他组中查找  
									 boolean nogroup_state = mSPU.getBoolean(userInfo.getUserId() + "_nogroup_state", false);
										if(nogroup_state){
											state = "1";
										}else{
											state = "0";
										}
								 }else{
									if("-1".equals(group_id)){
										//如果当前联系人没有所属组 则到其他组中查找  
										boolean nogroup_state = mSPU.getBoolean(userInfo.getUserId() + "_nogroup_state", false);
										if(nogroup_state){
											state = "1";
										}else{
											state = "0";
										}
									}else{
										//通过分组id获取分组信息 
										Group group = dbService.selectGroupById(userInfo.getUserId() + "", group_id + "");
										if(group == null){
											 
										 }else{
											 // An empty state or "0" gives "0", and "1" gives "1";
											 // any other stored value also leaves the initial "0",
											 // as does a missing group.
											 if(TextUtils.isEmpty(group.getGroup_state()) || "0".equals(group.getGroup_state())){
												 state = "0";
											 }else{
												 if("1".equals(group.getGroup_state())){
													 state = "1";
												 }
											 }
										 } 
									}
									 
								 }
							 }
						}
					} 
				}
			}
		}
		return state;
	}
	/**
	 * 根据呼叫号码获取分组id
	 * @param context
	 * @param userInfo
	 * @param callNumber
	 * @return
	 */
	public String getGroupIdByNumber(Context context, UserInfo userInfo, String callNumber){
		
		// Returns null when the number is empty, userInfo is null, the contact cache is empty or
		// no cached contact has exactly this number. Returns "-1" for a contact with no expand row
		// or an empty group id, and the stored group id otherwise.
		String group_id = null;
		
		/*
		 * 判断号码以及用户信息是否存在
		 */
		if(TextUtils.isEmpty(callNumber)){
			
		}else{
			if(userInfo == null){
				
			}else{
				//获取数据库操作对象
				dbService = new DBService(context);
				//获取当前用户的联系人
				List<Contacts> list_temp = ContactCache.getInstance().getContactCache();
				if(list_temp == null || list_temp.size() <= 0){
					
				}else{
					//从当前联系人集中保存当前联系人信息
					Contacts contact_temp = null;
					//循环查找联系人电话号码是否与当前需要查找的号码一致
					for (int i = 0; i < list_temp.size(); i++) {
						if(TextUtils.isEmpty(list_temp.get(i).getPhoneNumber())){
							
						}else{
							if(callNumber.equals(list_temp.get(i).getPhoneNumber())){
								//如果存在，则保存当前联系人信息
								contact_temp = list_temp.get(i);
							}
						}
					}
					if(contact_temp == null){
					}else{
						//根据用户id和联系人id 查询联系人扩展信息表
						ContactsExpandInfo contactsExpandInfo = dbService.selectContactsExpandInfoById(userInfo.getUserId(), contact_temp.getId());
						if(contactsExpandInfo == null){
							/*
							 * 如果联系人扩展表不存在 则视为未分组
							 */
							 group_id = "-1";
						}else{
							 if(contactsExpandInfo != null){
								 //如果联系人扩展表存在 则取出组id
								 group_id = contactsExpandInfo.getGroupId();
								 if(TextUtils.isEmpty(group_id)){
									 group_id = "-1";
								 }else{
									if("-1".equals(group_id)){
										 group_id = "-1";
									}
									 
								 }
							 }
						}
					} 
				}
			}
		}
		
		return group_id;
	}
	/**
	 * 根据用户刷新存储所有联系人与分组关系
	 * @param userInfo
	 */
	public void freshContactData(UserInfo userInfo){
		// Gives every cached contact an ungrouped row when its cache entry is missing or has an
		// empty group id; entries that already have a group id are left alone.
		if(ContactCache.getInstance().getContactCache() == null){
			
		}else{
			List<Contacts> list_temp = ContactCache.getInstance().getContactCache();
			if(list_temp == null || list_temp.size() <= 0){
				
			}else{
				for (int i = 0; i < list_temp.size(); i++) {
					//根据联系人id查询是否存在联系人扩展 表信息
					ContactsExpandInfo contactsExpandInfo = ContactExpandCache.getInstance().getMapCache().get(list_temp.get(i).getId());
					if(contactsExpandInfo == null){
						/*
						 * 如果不存在 说明是刚刚新增成功的联系人 则新增一条没有分组的联系人关系
						 */
						boolean flag = dbService.updataContactsExpandGroupById(userInfo.getUserId() + "", list_temp.get(i).getId(), "-1");
						if(flag){
							//新增成功 更新缓存中的联系人与组关系
							ContactsExpandInfo cei = new ContactsExpandInfo();
							cei.setUserId(userInfo.getUserId());
							cei.setContactId(list_temp.get(i).getId());
							cei.setGroupId("-1");
							// The cache is filled through addContactCache here, while the other
							// writers put into getMapCache directly; entries are added only after
							// the update succeeds.
							ContactExpandCache.getInstance().addContactCache(list_temp.get(i).getId(), cei);
						}
					}else if(contactsExpandInfo != null){
						/*
						 * 如果查询结果不为空  判断是否存在groupId
						 */
						if(TextUtils.isEmpty(contactsExpandInfo.getGroupId())){
							/*
							 * 如果不存在 说明表信息缺失 再次新增一条 联系人与组的关联信息
							 */
							boolean flag = dbService.updataContactsExpandGroupById(userInfo.getUserId() + "", list_temp.get(i).getId(), "-1");
							if(flag){
								//新增成功 更新缓存中的联系人与组关系
								ContactsExpandInfo cei = new ContactsExpandInfo();
								cei.setUserId(userInfo.getUserId());
								cei.setContactId(list_temp.get(i).getId());
								cei.setGroupId("-1");
								ContactExpandCache.getInstance().addContactCache(list_temp.get(i).getId(), cei);
							}
						}else{
							
						}
					}
				}
			}
		}
	}
}
