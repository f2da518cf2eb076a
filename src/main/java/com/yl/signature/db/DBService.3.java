package com.yl.signature.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import com.yl.signature.bean.MessageBean;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads and writes MESSAGE_TABLE rows as MessageBean objects. Every column is put and read as a
 * string, and every query is limited to one CURRENT_USER_ID. Failures are printed and turned into
 * null or false rather than thrown.
 */
public class DBService {
	private DBHelper dbHelper;

	public MessageBean insertMessage(MessageBean mb) {
		boolean fag = false;
		if (mb != null) {
			try {
				ContentValues cv = new ContentValues();
				String messageid = UUID.randomUUID().toString();
				// The new id is written onto the caller's bean before the insert runs, so it stays
				// set even when the insert fails and null is returned.
				mb.setMessageId(messageid);
				cv.put("MESSAGE_ID", messageid);
				cv.put("CURRENT_USER_ID", mb.getCurrentUserID());
				cv.put("MESSAGE_TYPE", mb.getMessageType());
				cv.put("S_ID", mb.getSubjectId());
				cv.put("MESSAGE_CONTENT", mb.getMessageContent());
				cv.put("IS_READ", mb.getIsRead());
				cv.put("MESSAGE_TIME", mb.getMessageTime());
				// CURRENT_TIME records when the row was stored, in epoch milliseconds as text,
				// separate from the MESSAGE_TIME the bean carries.
				cv.put("CURRENT_TIME", System.currentTimeMillis() + "");
				cv.put("TO_USER_ID", mb.getToUserId());
				cv.put("TO_USER_NIKENAME", mb.getToUserNikeName());
				cv.put("TO_USER_TITLE_PATH", mb.getToUserTitlePath());
				cv.put("TO_USER_YZX_CLIENT", mb.getToUserYZXClient());
				cv.put("CALL_TO_OR_FROM", mb.getCallToOrFrom());
				fag = dbHelper.insertDB(getWriteDB(), "MESSAGE_TABLE", cv);
			} catch (Exception e) {
				fag = false;
				e.printStackTrace();
			}
		}
		// Returns the same bean with its new MESSAGE_ID on success; null for a null bean, a failed
		// insert or any exception.
		return fag ? mb : null;
	}

	public List<MessageBean> selectAllMessage(String curretUserID) {
		List<MessageBean> mbList = new ArrayList<MessageBean>();
		Cursor cs = null;
		MessageBean bean = null;
		try {
			// If selectDB gives a null cursor, moveToNext throws here and is caught, so the result
			// is null.
			cs = dbHelper.selectDB(getReadDB(), "MESSAGE_TABLE", "CURRENT_USER_ID = ?", new String[] { curretUserID });
			while (cs.moveToNext()) {
				bean = new MessageBean();
				int _messageid = cs.getColumnIndex("MESSAGE_ID");
				int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
				int _messagetype = cs.getColumnIndex("MESSAGE_TYPE");
				int _sid = cs.getColumnIndex("S_ID");
				int _messagecontent = cs.getColumnIndex("MESSAGE_CONTENT");
				int _isread = cs.getColumnIndex("IS_READ");
				int _time = cs.getColumnIndex("MESSAGE_TIME");
				int _currenttime = cs.getColumnIndex("CURRENT_TIME");
				int _touserid = cs.getColumnIndex("TO_USER_ID");
				int _tousernikename = cs.getColumnIndex("TO_USER_NIKENAME");
				int _tousertitlepath = cs.getColumnIndex("TO_USER_TITLE_PATH");
				int _touseryzxclient = cs.getColumnIndex("TO_USER_YZX_CLIENT");
				int _toorfrom = cs.getColumnIndex("CALL_TO_OR_FROM");
				bean.setMessageId(cs.getString(_messageid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setMessageType(cs.getString(_messagetype));
				bean.setSubjectId(cs.getString(_sid));
				bean.setMessageContent(cs.getString(_messagecontent));
				bean.setIsRead(cs.getString(_isread));
				bean.setMessageTime(cs.getString(_time));
				bean.setCurrentTime(cs.getString(_currenttime));
				bean.setToUserId(cs.getString(_touserid));
				bean.setToUserNikeName(cs.getString(_tousernikename));
				bean.setToUserTitlePath(cs.getString(_tousertitlepath));
				bean.setToUserYZXClient(cs.getString(_touseryzxclient));
				bean.setCallToOrFrom(cs.getString(_toorfrom));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				mbList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		// No rows gives null, not an empty list, so callers must check for null. If reading fails
		// partway, the rows read so far are returned, or null if there were none.
		return mbList.size() > 0 ? mbList : null;
	}

	/**
	 * True when at least one row for this user has IS_READ equal to isReadStr. Any exception gives
	 * false.
	 */
	public boolean selectIsReadMessage(String currentUserID, String isReadStr) {
		boolean fag = false;
		List<MessageBean> mbList = new ArrayList<MessageBean>();
		Cursor cs = null;
		MessageBean bean = null;
		try {
			// IS_READ is stored as text, so isReadStr must match the stored string exactly.
			cs = dbHelper.selectDB(getReadDB(), "MESSAGE_TABLE",
					"CURRENT_USER_ID = ? and IS_READ = ?", new String[] { currentUserID, isReadStr });
			while (cs.moveToNext()) {
				bean = new MessageBean();
				int _messageid = cs.getColumnIndex("MESSAGE_ID");
				int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
				int _messagetype = cs.getColumnIndex("MESSAGE_TYPE");
				int _sid = cs.getColumnIndex("S_ID");
				int _messagecontent = cs.getColumnIndex("MESSAGE_CONTENT");
				int _isread = cs.getColumnIndex("IS_READ");
				int _time = cs.getColumnIndex("MESSAGE_TIME");
				int _currenttime = cs.getColumnIndex("CURRENT_TIME");
				int _touserid = cs.getColumnIndex("TO_USER_ID");
				int _tousernikename = cs.getColumnIndex("TO_USER_NIKENAME");
				int _tousertitlepath = cs.getColumnIndex("TO_USER_TITLE_PATH");
				int _touseryzxclient = cs.getColumnIndex("TO_USER_YZX_CLIENT");
				int _toorfrom = cs.getColumnIndex("CALL_TO_OR_FROM");
				bean.setMessageId(cs.getString(_messageid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setMessageType(cs.getString(_messagetype));
				bean.setSubjectId(cs.getString(_sid));
				bean.setMessageContent(cs.getString(_messagecontent));
				bean.setIsRead(cs.getString(_isread));
				bean.setMessageTime(cs.getString(_time));
				bean.setCurrentTime(cs.getString(_currenttime));
				bean.setToUserId(cs.getString(_touserid));
				bean.setToUserNikeName(cs.getString(_tousernikename));
				bean.setToUserTitlePath(cs.getString(_tousertitlepath));
				bean.setToUserYZXClient(cs.getString(_touseryzxclient));
				bean.setCallToOrFrom(cs.getString(_toorfrom));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				mbList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		if (mbList != null) {
			if (mbList.size() > 0) {
				fag = true;
			}

		}
		return fag;
	}

	public List<MessageBean> selectMessageByType(String curretUserID, String type) {
		List<MessageBean> mbList = new ArrayList<MessageBean>();
		Cursor cs = null;
		MessageBean bean = null;
		try {
			cs = dbHelper.selectDB(getReadDB(), "MESSAGE_TABLE",
					"CURRENT_USER_ID = ? and MESSAGE_TYPE = ?", new String[] { curretUserID, type });
			while (cs.moveToNext()) {
				bean = new MessageBean();
				int _messageid = cs.getColumnIndex("MESSAGE_ID");
				int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
				int _messagetype = cs.getColumnIndex("MESSAGE_TYPE");
				int _sid = cs.getColumnIndex("S_ID");
				int _messagecontent = cs.getColumnIndex("MESSAGE_CONTENT");
				int _isread = cs.getColumnIndex("IS_READ");
				int _time = cs.getColumnIndex("MESSAGE_TIME");
				int _currenttime = cs.getColumnIndex("CURRENT_TIME");
				int _touserid = cs.getColumnIndex("TO_USER_ID");
				int _tousernikename = cs.getColumnIndex("TO_USER_NIKENAME");
				int _tousertitlepath = cs.getColumnIndex("TO_USER_TITLE_PATH");
				int _touseryzxclient = cs.getColumnIndex("TO_USER_YZX_CLIENT");
				int _toorfrom = cs.getColumnIndex("CALL_TO_OR_FROM");
				bean.setMessageId(cs.getString(_messageid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setMessageType(cs.getString(_messagetype));
				bean.setSubjectId(cs.getString(_sid));
				bean.setMessageContent(cs.getString(_messagecontent));
				bean.setIsRead(cs.getString(_isread));
				bean.setMessageTime(cs.getString(_time));
				bean.setCurrentTime(cs.getString(_currenttime));
				bean.setToUserId(cs.getString(_touserid));
				bean.setToUserNikeName(cs.getString(_tousernikename));
				bean.setToUserTitlePath(cs.getString(_tousertitlepath));
				bean.setToUserYZXClient(cs.getString(_touseryzxclient));
				bean.setCallToOrFrom(cs.getString(_toorfrom));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				mbList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		// Same contract as selectAllMessage: null when nothing matched or the query threw before
		// any row was read.
		return mbList != null && mbList.size() > 0 ? mbList : null;
	}
	
	public List<MessageBean> selectMessageByType(String curretUserID, String[] type) {
		List<MessageBean> mbList = new ArrayList<MessageBean>();
		Cursor cs = null;
		MessageBean bean = null;
		try {
			// Only type[0] and type[1] are used and both are required. A shorter or null array
			// throws inside the try, so the method returns null as if nothing matched.
			cs = dbHelper.selectDB(getReadDB(), "MESSAGE_TABLE",
					"CURRENT_USER_ID = ? and (MESSAGE_TYPE = ? or MESSAGE_TYPE = ?)", new String[] { curretUserID, type[0], type[1] });
			while (cs.moveToNext()) {
				bean = new MessageBean();
				int _messageid = cs.getColumnIndex("MESSAGE_ID");
				int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
				int _messagetype = cs.getColumnIndex("MESSAGE_TYPE");
				int _sid = cs.getColumnIndex("S_ID");
				int _messagecontent = cs.getColumnIndex("MESSAGE_CONTENT");
				int _isread = cs.getColumnIndex("IS_READ");
				int _time = cs.getColumnIndex("MESSAGE_TIME");
				int _currenttime = cs.getColumnIndex("CURRENT_TIME");
				int _touserid = cs.getColumnIndex("TO_USER_ID");
				int _tousernikename = cs.getColumnIndex("TO_USER_NIKENAME");
				int _tousertitlepath = cs.getColumnIndex("TO_USER_TITLE_PATH");
				int _touseryzxclient = cs.getColumnIndex("TO_USER_YZX_CLIENT");
				int _toorfrom = cs.getColumnIndex("CALL_TO_OR_FROM");
				bean.setMessageId(cs.getString(_messageid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setMessageType(cs.getString(_messagetype));
				bean.setSubjectId(cs.getString(_sid));
				bean.setMessageContent(cs.getString(_messagecontent));
				bean.setIsRead(cs.getString(_isread));
				bean.setMessageTime(cs.getString(_time));
				bean.setCurrentTime(cs.getString(_currenttime));
				bean.setToUserId(cs.getString(_touserid));
				bean.setToUserNikeName(cs.getString(_tousernikename));
				bean.setToUserTitlePath(cs.getString(_tousertitlepath));
				bean.setToUserYZXClient(cs.getString(_touseryzxclient));
				bean.setCallToOrFrom(cs.getString(_toorfrom));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				mbList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return mbList != null && mbList.size() > 0 ? mbList : null;
	}

	public MessageBean selectMessageBean(String curretUserID, String toUserID, String type) {
		MessageBean bean = null;
		// A null or empty toUserID skips the query and returns null.
		if (!TextUtils.isEmpty(toUserID)) {
			Cursor cs = null;
			try {
				cs = dbHelper
						.selectDB(
								getReadDB(),
								"MESSAGE_TABLE",
								"CURRENT_USER_ID = ? and TO_USER_ID = ? and MESSAGE_TYPE = ?",
								new String[] {
										curretUserID, toUserID, type });
				// Only the first row the cursor yields is read; any further rows with the same
				// user, target and type are ignored.
				if (cs != null && cs.moveToFirst()) {
					bean = new MessageBean();
					int _messageid = cs.getColumnIndex("MESSAGE_ID");
					int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
					int _messagetype = cs.getColumnIndex("MESSAGE_TYPE");
					int _sid = cs.getColumnIndex("S_ID");
					int _messagecontent = cs.getColumnIndex("MESSAGE_CONTENT");
					int _isread = cs.getColumnIndex("IS_READ");
					int _time = cs.getColumnIndex("MESSAGE_TIME");
					int _currenttime = cs.getColumnIndex("CURRENT_TIME");
					int _touserid = cs.getColumnIndex("TO_USER_ID");
					int _tousernikename = cs.getColumnIndex("TO_USER_NIKENAME");
					int _tousertitlepath = cs
							.getColumnIndex("TO_USER_TITLE_PATH");
					int _touseryzxclient = cs
							.getColumnIndex("TO_USER_YZX_CLIENT");
					int _toorfrom = cs.getColumnIndex("CALL_TO_OR_FROM");
					bean.setMessageId(cs.getString(_messageid));
					bean.setCurrentUserID(cs.getString(_currentuserid));
					bean.setMessageType(cs.getString(_messagetype));
					bean.setSubjectId(cs.getString(_sid));
					bean.setMessageContent(cs.getString(_messagecontent));
					bean.setIsRead(cs.getString(_isread));
					bean.setMessageTime(cs.getString(_time));
					bean.setCurrentTime(cs.getString(_currenttime));
					bean.setToUserId(cs.getString(_touserid));
					bean.setToUserNikeName(cs.getString(_tousernikename));
					bean.setToUserTitlePath(cs.getString(_tousertitlepath));
					bean.setToUserYZXClient(cs.getString(_touseryzxclient));
					bean.setCallToOrFrom(cs.getString(_toorfrom));
					bean.setCurrentUserID(cs.getString(_currentuserid));
					bean.setCurrentUserID(cs.getString(_currentuserid));
				}
			} catch (Exception e) {
				// a partly read row is not returned
				bean = null;
				e.printStackTrace();
			} finally {
				if (cs != null) {
					cs.close();
				}
			}
		}
		return bean;
	}

	/**
	 * Sets IS_READ to readType on every row of this user with this type, not on a single message.
	 * The result is what updateDB reports; any exception gives false.
	 */
	public boolean updataMessageRead(String curretUserID, String messageType,
			String readType) {
		boolean fag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("IS_READ", readType);
			fag = dbHelper.updateDB(getReadDB(), "MESSAGE_TABLE",
					"CURRENT_USER_ID = ? and MESSAGE_TYPE = ?", cv,
					new String[] { curretUserID, messageType });
		} catch (Exception e) {
			fag = false;
			e.printStackTrace();
		}
		return fag;
	}
	
	public boolean updataMessageRead(String curretUserID, String[] messageType,
			String readType) {
		boolean fag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("IS_READ", readType);
			// Only messageType[0] and messageType[1] are used. A shorter or null array throws
			// inside the try and the method returns false.
			fag = dbHelper.updateDB(getReadDB(), "MESSAGE_TABLE",
					"CURRENT_USER_ID = ? and (MESSAGE_TYPE = ? or MESSAGE_TYPE = ?)", cv,
					new String[] { curretUserID, messageType[0],messageType[1] });
		} catch (Exception e) {
			fag = false;
			e.printStackTrace();
		}
		return fag;
	}

}
