package com.yl.signature.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import com.yl.signature.bean.CallMessageBean;
import com.yl.signature.bean.ColorRingBean;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DBService {
	private DBHelper dbHelper;

	/******************************** ApplayMessage ***************************/
	public boolean deleteApplayMessageById(String currentUserId, String toUserId ,String from){
		boolean flag = false;
		try {
			flag =dbHelper.deleteDB(getWriteDB(), "APPLAY_MESSAGE_TABLE", "APPLAY_MESSAGE_CURRENT_USER_ID=? and APPLAY_MESSAGE_TO_USER_ID = ? and APPLAY_MESSAGE_FROM = ?", new String[]{currentUserId, toUserId ,from});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Removes every message of this user with the given FROM value, whatever the other party is.
	 */
	public boolean deleteApplayMessageFrom(String currentUserId, String from){
		boolean flag = false;
		try {
			flag =dbHelper.deleteDB(getWriteDB(), "APPLAY_MESSAGE_TABLE", "APPLAY_MESSAGE_CURRENT_USER_ID=? and APPLAY_MESSAGE_FROM = ?", new String[]{currentUserId, from});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public boolean deleteApplayMessageByMsgId(String currentUserId, String msgId, String from){
		boolean flag = false;
		try {
			flag =dbHelper.deleteDB(getWriteDB(), "APPLAY_MESSAGE_TABLE", "APPLAY_MESSAGE_CURRENT_USER_ID=? and APPLAY_MESSAGE_ID = ? and APPLAY_MESSAGE_FROM = ?", new String[]{currentUserId, msgId, from});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/******************************** CallMessage *****************************/
	
	public CallMessageBean insertCallMessage(CallMessageBean msg) {
		boolean flag = false;
		try {
			if (msg != null) {
				ContentValues cv = new ContentValues();
				String sUUID = UUID.randomUUID().toString();
				// The ID is written into the caller's bean before the insert. It stays overwritten
				// even when null is returned.
				msg.setId(sUUID);
				cv.put("CALL_MESSAGE_ID", sUUID);
				cv.put("CALL_MESSAGE_CURRENT_USER_ID", msg.getCurrentUserId());
				cv.put("CALL_MESSAGE_TO_USER_ID", msg.getToUserId());
				cv.put("CALL_MESSAGE_CONTENT", msg.getContent());
				cv.put("CALL_MESSAGE_FROM", msg.getFrom());
				cv.put("CALL_MESSAGE_TYPE", msg.getType());
				// The time is stored as the decimal text of epoch milliseconds, not as a number
				// column.
				cv.put("CALL_MESSAGE_CURRENT_TIME", System.currentTimeMillis() + "");
				flag = dbHelper.insertDB(getWriteDB(), "CALL_MESSAGE_TABLE", cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag ? msg : null;
	}
	
	/**
	 * Returns null, not an empty list, when no row matches. An exception during the read also
	 * gives null unless some rows were already added. Callers must check for null before
	 * iterating.
	 */
	public List<CallMessageBean> selectAllCallMessage(String currentUserId, String toUserId) {
		List<CallMessageBean> list = new ArrayList<CallMessageBean>();
		Cursor cs = null;
		try {
				cs = dbHelper.selectDB(getReadDB(), "CALL_MESSAGE_TABLE", 
						"CALL_MESSAGE_CURRENT_USER_ID = ? and CALL_MESSAGE_TO_USER_ID = ?", 
						new String[] {currentUserId, toUserId});
			// If selectDB returns null, this throws, and the exception is caught below, so the
			// result is null.
			while (cs.moveToNext()) {
				CallMessageBean cms = new CallMessageBean();
				
				int _messageid = cs.getColumnIndex("CALL_MESSAGE_ID");
				int _currentuserid = cs.getColumnIndex("CALL_MESSAGE_CURRENT_USER_ID");
				int _touserid = cs.getColumnIndex("CALL_MESSAGE_TO_USER_ID");
				int _content = cs.getColumnIndex("CALL_MESSAGE_CONTENT");
				int _from = cs.getColumnIndex("CALL_MESSAGE_FROM");
				int _type = cs.getColumnIndex("CALL_MESSAGE_TYPE");
				int _currenttime = cs.getColumnIndex("CALL_MESSAGE_CURRENT_TIME");
				
				cms.setId(cs.getString(_messageid));
				cms.setCurrentUserId(cs.getString(_currentuserid));
				cms.setToUserId(cs.getString(_touserid));
				cms.setContent(cs.getString(_content));
				cms.setFrom(cs.getString(_from));
				cms.setType(cs.getString(_type));
				cms.setCurrentTime(cs.getString(_currenttime));
				
				list.add(cms);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		// An empty result becomes null. The same applies to selectAllColorRing.
		if (list.size() <= 0) {
			list = null;
		}
		return list;
	}
	
	/**
	 * This does not delete by message ID. It deletes all call messages between the two users that
	 * carry the given FROM value.
	 */
	public boolean deleteCallMessageById(String currentUserId, String toUserId ,String from){
		boolean flag = false;
		try {
			flag =dbHelper.deleteDB(getWriteDB(), "CALL_MESSAGE_TABLE", "CALL_MESSAGE_CURRENT_USER_ID=? and CALL_MESSAGE_TO_USER_ID = ? and CALL_MESSAGE_FROM = ?", new String[]{currentUserId, toUserId ,from});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/******************************** ColorRing **************************/
	public ColorRingBean insertColorRing(ColorRingBean cr) {
		// the bean is returned whether or not the insert reports success; only an exception yields null
		ColorRingBean bean = cr;
		try {
			if (cr != null) {
				ContentValues cv = new ContentValues();
				String sUUID = UUID.randomUUID().toString();
				// As with call messages, the caller's bean gets the new ID even if the insert
				// fails. If cr is null, nothing is inserted and null is returned.
				cr.setId(sUUID);
				cv.put("ID", sUUID);
				cv.put("CURRENT_USER_ID", cr.getCurrentUserId());
				cv.put("COLOR_RING_ID", cr.getColorRingId());
				cv.put("COLOR_RING_TYPE", cr.getColorRingType());
				cv.put("COLOR_RING_PIC_TYPE", cr.getPicType());
				
				cv.put("COLOR_RING_SERVER_PATH", cr.getServerPath());
				cv.put("COLOR_SILENT_ADDRESS", cr.getSilentAddress());
				cv.put("COLOR_MP3_ADDRESS", cr.getMp3Address());
				cv.put("COLOR_RING_LOCAL_PATH", cr.getLocalPath());
				
				cv.put("COLOR_RING_LOCAL_MP3ADDRESS", cr.getLocalMp3Address());
				cv.put("COLOR_RING_HEADPIC_PATH", cr.getHeadPicPath());
				cv.put("COLOR_RING_HEAD_SIGN", cr.getHeadSign());
				// The creation time is stored as millisecond text. It is written here but never
				// read back into the bean by the select methods.
				cv.put("CREATE_TIME", System.currentTimeMillis() + "");
				dbHelper.insertDB(getWriteDB(), "COLOR_RING_TABLE", cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	public List<ColorRingBean> selectAllColorRing(String currentUserId) {
		List<ColorRingBean> list = new ArrayList<ColorRingBean>();
		Cursor cs = null;
		try {
				cs = dbHelper.selectDB(getReadDB(), "COLOR_RING_TABLE", 
						"CURRENT_USER_ID = ?", new String[] {currentUserId});
			while (cs.moveToNext()) {
				ColorRingBean crb = new ColorRingBean();
				
				int _id = cs.getColumnIndex("ID");
				int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
				int _colorringid = cs.getColumnIndex("COLOR_RING_ID");
				int _colorringtype = cs.getColumnIndex("COLOR_RING_TYPE");
				int _pictype = cs.getColumnIndex("COLOR_RING_PIC_TYPE");
				
				int _serverpath = cs.getColumnIndex("COLOR_RING_SERVER_PATH");
				int _localpath = cs.getColumnIndex("COLOR_RING_LOCAL_PATH");
				int _localmp3address = cs.getColumnIndex("COLOR_RING_LOCAL_MP3ADDRESS");
				
				int _silentaddress = cs.getColumnIndex("COLOR_SILENT_ADDRESS");
				int _mp3address = cs.getColumnIndex("COLOR_MP3_ADDRESS");
				
				int _headpicpath = cs.getColumnIndex("COLOR_RING_HEADPIC_PATH");
				int _headsign = cs.getColumnIndex("COLOR_RING_HEAD_SIGN");
				
				crb.setId(cs.getString(_id));
				crb.setCurrentUserId(cs.getString(_currentuserid));
				crb.setColorRingId(cs.getString(_colorringid));
				crb.setColorRingType(cs.getString(_colorringtype));
				crb.setPicType(cs.getString(_pictype));
				
				crb.setServerPath(cs.getString(_serverpath));
				crb.setLocalPath(cs.getString(_localpath));
				crb.setLocalMp3Address(cs.getString(_localmp3address));
				
				crb.setSilentAddress(cs.getString(_silentaddress));
				crb.setMp3Address(cs.getString(_mp3address));
				
				crb.setHeadPicPath(cs.getString(_headpicpath));
				crb.setHeadSign(cs.getString(_headsign));
				
				list.add(crb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		if (list.size() <= 0) {
			list = null;
		}
		return list;
	}
	
	/**
	 * Returns null without querying if either argument is null or empty, or if no row matches. If
	 * several rows match, only the first is read.
	 */
	public ColorRingBean selectColorRingByUidAndTpye(String currentUserId, String colorRingType) {
		ColorRingBean crb = null;
		Cursor cs = null;
		if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(colorRingType)) {
			try {
				cs = dbHelper.selectDB(getReadDB(), "COLOR_RING_TABLE", "CURRENT_USER_ID = ? and COLOR_RING_TYPE = ?",
						new String[] { currentUserId,colorRingType });
				if (cs != null && cs.moveToFirst()) {
					crb = new ColorRingBean();
					
					int _id = cs.getColumnIndex("ID");
					int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
					int _colorringid = cs.getColumnIndex("COLOR_RING_ID");
					int _colorringtype = cs.getColumnIndex("COLOR_RING_TYPE");
					int _pictype = cs.getColumnIndex("COLOR_RING_PIC_TYPE");
					
					int _serverpath = cs.getColumnIndex("COLOR_RING_SERVER_PATH");
					int _localpath = cs.getColumnIndex("COLOR_RING_LOCAL_PATH");
					int _localmp3address = cs.getColumnIndex("COLOR_RING_LOCAL_MP3ADDRESS");
					
					int _silentaddress = cs.getColumnIndex("COLOR_SILENT_ADDRESS");
					int _mp3address = cs.getColumnIndex("COLOR_MP3_ADDRESS");
					
					int _headpicpath = cs.getColumnIndex("COLOR_RING_HEADPIC_PATH");
					int _headsign = cs.getColumnIndex("COLOR_RING_HEAD_SIGN");
					
					crb.setId(cs.getString(_id));
					crb.setCurrentUserId(cs.getString(_currentuserid));
					crb.setColorRingId(cs.getString(_colorringid));
					crb.setColorRingType(cs.getString(_colorringtype));
					crb.setPicType(cs.getString(_pictype));
					
					crb.setServerPath(cs.getString(_serverpath));
					crb.setLocalPath(cs.getString(_localpath));
					crb.setLocalMp3Address(cs.getString(_localmp3address));
					
					crb.setSilentAddress(cs.getString(_silentaddress));
					crb.setMp3Address(cs.getString(_mp3address));
					
					crb.setHeadPicPath(cs.getString(_headpicpath));
					crb.setHeadSign(cs.getString(_headsign));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cs != null) {
					cs.close();
				}
			}
		}
		return crb;
	}
	
	/**
	 * Matches by COLOR_RING_ID, not by the generated row ID, so every row of this user with that
	 * ring ID is removed.
	 */
	public boolean deleteColorRingById(String currentUserId,String colorRingId){
		boolean flag = false;
		try {
			flag =dbHelper.deleteDB(getWriteDB(), "COLOR_RING_TABLE", "CURRENT_USER_ID = ? and COLOR_RING_ID = ? ", new String[]{currentUserId, colorRingId});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	
	/**
	 * Updates the row for this user and type if one exists, otherwise inserts the bean as a new
	 * row. On update, the caller's bean is returned unchanged and does not receive the stored
	 * row's ID. Any exception during the update returns null.
	 */
	public ColorRingBean updataColorRingByNumber(String currentUserId,String type,ColorRingBean bean) {
		ColorRingBean temp = selectColorRingByUidAndTpye(currentUserId, type);
		if (temp != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("COLOR_RING_ID", bean.getColorRingId());
				cv.put("COLOR_RING_LOCAL_PATH", bean.getLocalPath());
				cv.put("COLOR_RING_LOCAL_MP3ADDRESS", bean.getLocalMp3Address());
				cv.put("COLOR_RING_SERVER_PATH", bean.getServerPath());
				cv.put("COLOR_SILENT_ADDRESS", bean.getSilentAddress());
				cv.put("COLOR_MP3_ADDRESS", bean.getMp3Address());
				cv.put("COLOR_RING_TYPE", bean.getColorRingType());
				cv.put("COLOR_RING_PIC_TYPE", bean.getPicType());
				cv.put("COLOR_RING_HEADPIC_PATH", bean.getHeadPicPath());
				cv.put("COLOR_RING_HEAD_SIGN", bean.getHeadSign());
				// The WHERE clause reuses the same user and type as the lookup above, so this
				// changes only the row that was just found.
				dbHelper.updateDB(getReadDB(), "COLOR_RING_TABLE", "CURRENT_USER_ID=? and COLOR_RING_TYPE = ?", cv, new String[] {
						currentUserId ,type});
			} catch (Exception e) {
				bean = null;
				e.printStackTrace();
			}
		} else {
			bean = insertColorRing(bean);
		}
		return bean;
	}

	public ColorRingBean updataRingHeadSignByUserId(String currentUserId, String type,String headSign) {
		ColorRingBean temp = selectColorRingByUidAndTpye(currentUserId, type);
		if (temp != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("COLOR_RING_HEAD_SIGN", headSign);
				// The update matches every row of this user, not only the row of the given type,
				// so all of the user's rows get the new path fields. The returned bean is the
				// stored row with the same six fields replaced.
				dbHelper.updateDB(getReadDB(), "COLOR_RING_TABLE", "CURRENT_USER_ID=?", cv,
						new String[] { currentUserId });
				// The bean is set only after updateDB returns, so if it throws, the returned bean
				// still holds the old head sign.
				temp.setHeadSign(headSign);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The new row holds only the user, type and head sign; every other column is null.
			ColorRingBean bean = new ColorRingBean();
			bean.setCurrentUserId(currentUserId);
			bean.setHeadSign(headSign);
			bean.setColorRingType(type);
			temp = insertColorRing(bean);
		}
		return temp;
	}
	
	public ColorRingBean updataRingHeadByUserId(String currentUserId,String type,String headPicPath) {
		ColorRingBean temp = selectColorRingByUidAndTpye(currentUserId, type);
		if (temp != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("COLOR_RING_HEADPIC_PATH", headPicPath);
				// Like the head-sign update, this matches every row of this user, whatever its
				// type.
				dbHelper.updateDB(getReadDB(), "COLOR_RING_TABLE", "CURRENT_USER_ID=?", cv, new String[] {
						 currentUserId });
				temp.setHeadPicPath(headPicPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ColorRingBean bean = new ColorRingBean();
			bean.setCurrentUserId(currentUserId);
			bean.setHeadPicPath(headPicPath);
			bean.setColorRingType(type);
			temp = insertColorRing(bean);
		}
		return temp;
	}
	
	public ColorRingBean updataRingPathByUserId(String currentUserId,String type,String picType,String serverpath,String sAddress,String Mp3Address,String localPath,String localMp3) {
		ColorRingBean temp = selectColorRingByUidAndTpye(currentUserId, type);
		if (temp != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("COLOR_RING_SERVER_PATH", serverpath);
				cv.put("COLOR_RING_LOCAL_PATH", localPath);
				cv.put("COLOR_RING_LOCAL_MP3ADDRESS", localMp3);
				cv.put("COLOR_SILENT_ADDRESS", sAddress);
				cv.put("COLOR_MP3_ADDRESS", Mp3Address);
				cv.put("COLOR_RING_PIC_TYPE", picType);
				// The update matches every row of this user, not only the row of the given type,
				// so all of the user's rows get the new path fields. The returned bean is the
				// stored row with the same six fields replaced.
				dbHelper.updateDB(getReadDB(), "COLOR_RING_TABLE", "CURRENT_USER_ID=?", cv, new String[] {
						 currentUserId });
				temp.setServerPath(serverpath);
				temp.setLocalPath(localPath);
				temp.setLocalMp3Address(localMp3);
				temp.setSilentAddress(sAddress);
				temp.setMp3Address(Mp3Address);
				temp.setPicType(picType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ColorRingBean bean = new ColorRingBean();
			bean.setCurrentUserId(currentUserId);
			bean.setServerPath(serverpath);
			bean.setLocalPath(localPath);
			bean.setLocalMp3Address(localMp3);
			bean.setSilentAddress(sAddress);
			bean.setMp3Address(Mp3Address);
			bean.setColorRingType(type);
			bean.setPicType(picType);
			temp = insertColorRing(bean);
		}
		return temp;
	}
	
}
