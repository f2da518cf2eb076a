package com.yl.signature.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import com.yl.signature.bean.FlashLogBean;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.OnekeyCall;
import com.yl.signature.utils.TimeUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Data access for the CUSTOM_VIDEO, CUSTOM_GROUP, FLASH_LOG and ONEKEY_CALL tables, with every
 * query scoped by a user id. Exceptions are printed and swallowed, so callers only ever see false
 * or null on failure.
 */
public class DBService {
	private DBHelper dbHelper;

	/**
	 * Moves every video row of this user whose USE_STATUS equals useStatus to afterUser. For
	 * example, (u1, 1, 0) resets all of u1's status-1 rows to 0. useStatus is an int, so it is
	 * appended to the clause directly rather than bound as an argument.
	 */
	public boolean updateCustomUseStatusByUseStatus(String currentUserId,int useStatus, int afterUser) {
		boolean success = false;
		try {
			ContentValues values = new ContentValues();
			values.put("USE_STATUS", afterUser);
			success = dbHelper.updateDB(getReadDB(), "CUSTOM_VIDEO","CURRENT_USER_ID=? AND USE_STATUS="+ useStatus, values,new String[] { currentUserId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public boolean deleteCustomVideoById(String userid, String id) {
		boolean success = false;
		try {
			success = dbHelper.deleteDB(getWriteDB(), "CUSTOM_VIDEO", "CURRENT_USER_ID = ? and ID = ?",new String[] { userid, id });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Returns the same Group with its id filled in, or null when the input is null, the insert
	 * throws, or insertDB reports failure.
	 */
	public Group insertGroup(Group group) {
		boolean flag = false;
		if (group != null) {
			try {
				ContentValues values = new ContentValues();
				String sUUID = UUID.randomUUID().toString();
				String group_id = group.getGroupId();
				// A caller-supplied id is kept; only an empty or null id gets a fresh random UUID.
				if (TextUtils.isEmpty(group_id)) {
					group_id = sUUID;
				}
				// The chosen id is written back before the insert so the caller can read it from
				// the returned object.
				group.setGroupId(group_id);
				values.put("GROUP_ID", group_id);
				values.put("USER_ID", group.getUserId());
				values.put("GROUP_NAME", group.getGroupName());
				values.put("GROUP_STATE", group.getGroup_state());
				values.put("GROUP_CONTACT_IDS", group.getContactIds());
				values.put("FLASH_SIGNAL_ID",group.getFlashSignalId());
				values.put("FLASH_SIGNAL_CONTENT",group.getFlashSignalContent());
				flag = dbHelper.insertDB(getWriteDB(), "CUSTOM_GROUP", values);
			} catch (Exception e) {
				e.printStackTrace();
				group = null;
				return group;
			}
			if (!flag) {
				group = null;
				return group;
			}
		}
		return group;

	}

	/**
	 * Returns null rather than an empty list when the user has no groups, so callers must
	 * null-check. A query error also ends up here as null.
	 */
	public List<Group> selectAllGroup(String userId) {
		Cursor cs = null;
		List<Group> groups = new ArrayList<Group>();
		try {
			cs = dbHelper.selectDB(getReadDB(), "CUSTOM_GROUP","USER_ID=?", new String[] { userId });
			while (cs.moveToNext()) {
				Group group = new Group();
				int _group_id = cs.getColumnIndex("GROUP_ID");
				int _user_id = cs.getColumnIndex("USER_ID");
				int _group_name = cs.getColumnIndex("GROUP_NAME");
				int _group_state = cs.getColumnIndex("GROUP_STATE");
				int _group_contact_ids = cs.getColumnIndex("GROUP_CONTACT_IDS");
				int _group_flash_signal_id = cs.getColumnIndex("FLASH_SIGNAL_ID");
				int _group_flash_signal_content = cs.getColumnIndex("FLASH_SIGNAL_CONTENT");

				group.setGroupId(cs.getString(_group_id));
				group.setUserId(cs.getString(_user_id));
				group.setGroupName(cs.getString(_group_name));
				group.setGroup_state(cs.getString(_group_state));
				group.setContactIds(cs.getString(_group_contact_ids));
				group.setFlashSignalId(cs.getString(_group_flash_signal_id));
				group.setFlashSignalContent(cs.getString(_group_flash_signal_content));
				groups.add(group);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		if (groups.size() <= 0) {
			groups = null;
		}
		return groups;
	}

	public Group selectGroupById(String userid, String id) {
		if (TextUtils.isEmpty(id)||TextUtils.isEmpty(userid)) {
			return null;
		}
		Group group = null;
		Cursor cs = null;
		try {
			// Only the first matching row is read. GROUP_STATE is not copied into the result.
			cs = dbHelper.selectDB(getReadDB(), "CUSTOM_GROUP","USER_ID = ? and GROUP_ID = ?",new String[] { userid, id });
			if (cs != null && cs.moveToFirst()) {
				group = new Group();
				int _group_id = cs.getColumnIndex("GROUP_ID");
				int _user_id = cs.getColumnIndex("USER_ID");
				int _group_name = cs.getColumnIndex("GROUP_NAME");
				int _group_contact_ids = cs.getColumnIndex("GROUP_CONTACT_IDS");
				int _group_flash_signal_id = cs.getColumnIndex("FLASH_SIGNAL_ID");
				int _group_flash_signal_content=cs.getColumnIndex("FLASH_SIGNAL_CONTENT");
				group.setGroupId(cs.getString(_group_id));
				group.setUserId(cs.getString(_user_id));
				group.setGroupName(cs.getString(_group_name));
				group.setContactIds(cs.getString(_group_contact_ids));
				group.setFlashSignalId(cs.getString(_group_flash_signal_id));
				group.setFlashSignalContent(cs.getString(_group_flash_signal_content));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return group;
	}

	public boolean updateGroupNameById(String userid, String id,String groupName) {
		boolean success = false;
		try {
			ContentValues values = new ContentValues();
			values.put("GROUP_NAME", groupName);
			success = dbHelper.updateDB(getReadDB(), "CUSTOM_GROUP","USER_ID=? AND GROUP_ID= ?", values,new String[] { userid, id });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * GROUP_ID is written with the same id it is matched on, so the row's key does not change.
	 */
	public boolean updateGroupState(String userid, String id,String groupState) {
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(id)) {
			return false;
		}
		boolean success = false;
		try {
			ContentValues values = new ContentValues();
			values.put("GROUP_ID", id);
			values.put("GROUP_STATE", groupState);
			success = dbHelper.updateDB(getReadDB(), "CUSTOM_GROUP","USER_ID=? AND GROUP_ID= ?", values,new String[] { userid, id });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	public boolean updateGroupFlashSignal(String userid, String id,String fId,String fContent){
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(id)) {
			return false;
		}
		boolean success = false;
		try {
			ContentValues values = new ContentValues();
			values.put("FLASH_SIGNAL_ID", fId);
			values.put("FLASH_SIGNAL_CONTENT", fContent);
			success = dbHelper.updateDB(getReadDB(), "CUSTOM_GROUP","USER_ID=? AND GROUP_ID= ?", values,new String[] { userid, id });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	/**
	 * Matches on FLASH_SIGNAL_ID, not GROUP_ID. Every group of the user that references fId is
	 * cleared. The columns are set to empty strings, not NULL.
	 */
	public boolean deleteGroupFlashSignal(String userid, String fId){
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(fId)) {
			return false;
		}
		boolean success = false;
		try {
			ContentValues values = new ContentValues();
			values.put("FLASH_SIGNAL_ID", "");
			values.put("FLASH_SIGNAL_CONTENT", "");
			success = dbHelper.updateDB(getReadDB(), "CUSTOM_GROUP","USER_ID=? AND FLASH_SIGNAL_ID= ?", values,new String[] { userid, fId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public boolean deleteGroup(String userid, String id) {
		boolean success = false;
		try {
			success = dbHelper.deleteDB(getWriteDB(), "CUSTOM_GROUP", "USER_ID = ? and GROUP_ID = ?", new String[] { userid, id });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	/**
	 *  FLASH LOG
	 */
	public FlashLogBean insertFlashLog(FlashLogBean fLog) {
		boolean flag = false;
		if (fLog != null) {
			try {
				ContentValues values = new ContentValues();
				values.put("USER_ID", fLog.getUserId());
				values.put("CALL_NUMBER", fLog.getCallNumber());
				values.put("SEND_TIME",fLog.getSendTime());
				flag = dbHelper.insertDB(getWriteDB(), "FLASH_LOG", values);
			} catch (Exception e) {
				e.printStackTrace();
				fLog = null;
				return fLog;
			}
			if (!flag) {
				fLog = null;
				return fLog;
			}
		}
		return fLog;
	}
	/**
	 * Returns null when either key is empty or no row matches. The bean is rebuilt from the
	 * arguments, and only SEND_TIME is read from the row.
	 */
	public FlashLogBean selectFlashLog(String userid,String number){
		if (TextUtils.isEmpty(number) || TextUtils.isEmpty(userid)) {
			return null;
		}
		FlashLogBean flashLog = null;
		Cursor cs = null;
		try {
			cs = dbHelper.selectDB(getReadDB(), "FLASH_LOG","USER_ID = ? and CALL_NUMBER = ?",new String[] { userid, number });
			if (cs != null && cs.moveToFirst()) {
				flashLog = new FlashLogBean();
				int _send_time=cs.getColumnIndex("SEND_TIME");
				flashLog.setUserId(userid);
				flashLog.setCallNumber(number);
				flashLog.setSendTime(cs.getString(_send_time));
				
			} else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return flashLog;
	}

	/**
	 * Upsert keyed on user and number. A missing row is inserted with the current TimeUtil value.
	 * An existing row only has its SEND_TIME overwritten.
	 */
	public boolean updataFlashLogTime(String userid, String number){
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(number)) {
			return false;
		}
		// The lookup must come first, because the insert and update paths differ.
		FlashLogBean flashLogTable = selectFlashLog(userid,number);
		if (flashLogTable == null) {
			FlashLogBean fLog = new FlashLogBean();
			fLog.setUserId(userid);
			fLog.setCallNumber(number);
			fLog.setSendTime(""+TimeUtil.getCurrentYearMonthDay());
			// This path returns true whatever insertFlashLog yields.
			insertFlashLog(fLog);
		} else {
			boolean success = false;
			try {
				ContentValues values = new ContentValues();
				values.put("SEND_TIME", ""+TimeUtil.getCurrentYearMonthDay());
				success = dbHelper.updateDB(getReadDB(), "FLASH_LOG","USER_ID=? AND CALL_NUMBER= ?", values,new String[] { userid, number });
			} catch (Exception e) {
				e.printStackTrace();
			}
			return success;
		}
		return true;
	}
	/**
	 * one key call
	 */
	public boolean insertOneKeyCall(String userId, OnekeyCall bean) {
		boolean flag = false;
		if (bean != null) {
			try {
				ContentValues values = new ContentValues();
				values.put("USER_ID", userId);
				values.put("NUMBER", bean.getNumber());
				values.put("PHONE", bean.getPhone());
				values.put("NICKNAME", bean.getNickName());
				values.put("CREATE_TIME", String.valueOf((System.currentTimeMillis())));
				
				flag = dbHelper.insertDB(getWriteDB(), "ONEKEY_CALL", values);
			} catch (Exception e) {
				e.printStackTrace();
				return flag;
			}
		}
		return flag;
	}

	public OnekeyCall selectOneKeyCall(String userId, String number) {
		if (TextUtils.isEmpty(number) || TextUtils.isEmpty(userId)) {
			return null;
		}
		OnekeyCall bean = null;
		Cursor cs = null;
		try {
			cs = dbHelper.selectDB(getReadDB(), "ONEKEY_CALL","USER_ID = ? and NUMBER = ?",new String[] { userId, number });
			if (cs != null && cs.moveToFirst()) {
				bean = new OnekeyCall();
				int _phone = cs.getColumnIndex("PHONE");
				int _nickname = cs.getColumnIndex("NICKNAME");
				int _createtime = cs.getColumnIndex("CREATE_TIME");
				bean.setUserId(userId);
				bean.setNumber(number);
				bean.setPhone(cs.getString(_phone));
				bean.setNickName(cs.getString(_nickname));
				bean.setCreateTime(cs.getString(_createtime));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return bean;
	}

	/**
	 * Upsert keyed on user and number. onekeyCall must be non-null, since both branches read from
	 * it.
	 */
	public boolean updateOneKeyCallByNum(String userId, String number,OnekeyCall onekeyCall) {
		OnekeyCall onekeyCallBean = selectOneKeyCall(userId, number);
		boolean success = false;
		if (onekeyCallBean == null) {
			OnekeyCall bean = new OnekeyCall();
			bean.setUserId(userId);
			bean.setNumber(number);
			bean.setPhone(onekeyCall.getPhone());
			bean.setNickName(onekeyCall.getNickName());
			bean.setCreateTime(String.valueOf((System.currentTimeMillis())));
			// The new row's CREATE_TIME comes from insertOneKeyCall's own timestamp.
			success = insertOneKeyCall(userId, bean);
		} else {
			try {
				ContentValues values = new ContentValues();
				values.put("PHONE", onekeyCall.getPhone());
				values.put("NICKNAME", onekeyCall.getNickName());
				// On update, CREATE_TIME is taken from the caller's bean, so a null there
				// overwrites the stored value.
				values.put("CREATE_TIME", onekeyCall.getCreateTime());

				success = dbHelper.updateDB(getReadDB(), "ONEKEY_CALL","USER_ID=? and NUMBER=?", values,new String[] { userId, number });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return success;
	}

	public boolean deleteOnekeyCall(String userId, String number) {
		boolean success = false;
		try {
			success = dbHelper.deleteDB(getWriteDB(),"ONEKEY_CALL", "USER_ID = ? and NUMBER=?", new String[] {userId, number });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Returns null rather than an empty list when nothing matches or the query fails.
	 */
	public List<OnekeyCall> selectAllOnekeyCall(String userId) {
		Cursor cs = null;
		List<OnekeyCall> onekeyCallList = new ArrayList<OnekeyCall>();

		try {
			cs = dbHelper.selectDB(getReadDB(),"ONEKEY_CALL", "USER_ID = ?",new String[] { userId });
			while (cs.moveToNext()) {
				OnekeyCall bean = new OnekeyCall();
				int _userid = cs.getColumnIndex("USER_ID");
				int _phone = cs.getColumnIndex("PHONE");
				int _nickname = cs.getColumnIndex("NICKNAME");
				int _number = cs.getColumnIndex("NUMBER");
				int _createtime = cs.getColumnIndex("CREATE_TIME");
				
				bean.setUserId(cs.getString(_userid));
				bean.setNumber(cs.getString(_number));
				bean.setPhone(cs.getString(_phone));
				bean.setNickName(cs.getString(_nickname));
				bean.setCreateTime(cs.getString(_createtime));
				onekeyCallList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		if (onekeyCallList.size() <= 0) {
			onekeyCallList = null;
		}
		return onekeyCallList;
	}

}
