package com.yl.signature.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import com.yl.signature.bean.ApplayMessageBean;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 数据库操作类
 */
public class DBService {
    /**
     * Every method below hands this helper a database handle, a table name and, for filters, a
     * where clause with "?" placeholders whose arguments are passed separately.
     */
    private DBHelper dbHelper;

	/**
	 * 修改消息已读未读
	 *
	 * @param currentUserId 当前用户ID
	 * @param touserId      对方用户ID
	 * @param messageType   消息类型
	 * @param readType      已读状态
	 * @return
	 */
	public boolean updataMessageRead(String currentUserId, String touserId, String messageType, String readType) {
		// Stays false if anything throws, so the caller cannot tell a failed update from one the
		// helper reported as unsuccessful.
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("IS_READ", readType);
			// All rows for this user pair and message type are updated together, so a whole
			// conversation of that type changes its read state at once.
			flag = dbHelper.updateDB(getReadDB(), "MESSAGE_TABLE",
					"CURRENT_USER_ID = ? and TO_USER_ID = ? and MESSAGE_TYPE = ?", cv,
					new String[]{currentUserId, touserId, messageType});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 修改消息详情
	 *
	 * @param currenntUserId
	 * @param toUserId
	 * @param titlePath
	 * @param nickName
	 * @return
	 */
    public boolean updataMessageTitleNickName(String currenntUserId, String toUserId, String
            titlePath, String nickName) {
        boolean flag = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put("TO_USER_TITLE_PATH", titlePath);
            cv.put("TO_USER_NIKENAME", nickName);
            // No MESSAGE_TYPE filter: the title path and nickname change on every row for this
            // pair, whatever its type.
            flag = dbHelper.updateDB(getReadDB(), "MESSAGE_TABLE",
                    "CURRENT_USER_ID = ? and TO_USER_ID = ?", cv, new String[]{currenntUserId, toUserId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

	/**
	 * 根据当前用户、对方用户和消息类型删除消息
	 *
	 * @param currentuserid
	 * @param touserid
	 * @param messagetype
	 * @return
	 */
	public boolean deleteMessageById(String currentuserid, String touserid, String messagetype) {
		boolean flag = false;
		try {
			String whereFormat = "CURRENT_USER_ID=? and TO_USER_ID = ? and MESSAGE_TYPE = ?";
			// Removes every row matching the three values, not a single message.
			flag = dbHelper.deleteDB(getWriteDB(), "MESSAGE_TABLE", whereFormat, new String[]{currentuserid, touserid, messagetype});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 根据currentuserid messageType 删除数据
	 *
	 * @param currentuserid
	 * @param messagetype
	 * @return
	 */
	public boolean deleteMessageById(String currentuserid, String messagetype) {
		boolean flag = false;
		try {
			String whereFormat = "CURRENT_USER_ID=? and MESSAGE_TYPE = ?";
			// Removes this type for the user across all peers.
			flag = dbHelper.deleteDB(getWriteDB(), "MESSAGE_TABLE", whereFormat, new String[]{currentuserid, messagetype});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 删除当前用户的两种类型的消息
	 *
	 * @param currentuserid
	 * @param messagetype   两个消息类型
	 * @return
	 */
	public boolean deleteMessageById(String currentuserid, String[] messagetype) {
		boolean flag = false;
		try {
			String whereFormat = "CURRENT_USER_ID=? and (MESSAGE_TYPE = ? or MESSAGE_TYPE = ?)";
			// Only the first two elements are used and extra ones are ignored. A null array or one
			// with fewer than two elements throws before the delete, and the catch turns that into
			// false.
			flag = dbHelper.deleteDB(getWriteDB(), "MESSAGE_TABLE", whereFormat, new String[]{currentuserid, messagetype[0], messagetype[1]});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 根据消息的Id删除消息
	 *
	 * @param currentuserid
	 * @param msgId
	 * @return
	 */
	public boolean deleteMessageByMsgId(String currentuserid, String msgId) {
		boolean flag = false;
		try {
			String whereFormat = "CURRENT_USER_ID=? and MESSAGE_ID = ?";
			// The message id is combined with the user id, so a matching id stored under another
			// user is left alone.
			flag = dbHelper.deleteDB(getWriteDB(), "MESSAGE_TABLE",
					whereFormat, new String[]{currentuserid, msgId});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

    /**
     * 插入一条消息
     *
     * @param applayMessageBean 消息参数 ApplayMessageBean
     * @return ApplayMessageBean，插入失败时为null
     */
    public ApplayMessageBean insertApplayMessage(ApplayMessageBean applayMessageBean) {
        // A null argument is returned as null without touching the database.
        if (applayMessageBean != null) {
            boolean flag = false;
            try {
                ContentValues cv = new ContentValues();
                // The key is generated here and written into the bean before the insert,
                // overwriting any id it already had. This lets a successful caller use the
                // returned bean's id to find the stored row.
                String uuid = UUID.randomUUID().toString();
                applayMessageBean.setId(uuid);
                cv.put("APPLAY_MESSAGE_ID", uuid);

                cv.put("APPLAY_MESSAGE_CURRENT_USER_ID", applayMessageBean.getCurrentUserId());
                cv.put("APPLAY_MESSAGE_TO_USER_ID", applayMessageBean.getToUserId());
                cv.put("APPLAY_MESSAGE_TO_USER_NIKENAME", applayMessageBean.getToUserNikeName());
                cv.put("APPLAY_MESSAGE_TO_USER_TITLEPATH", applayMessageBean.getToUserTitlePath());
                cv.put("APPLAY_MESSAGE_TO_USER_YZX_CLIENT", applayMessageBean.getToUserYZXClient());
                cv.put("APPLAY_MESSAGE_TOPIC", applayMessageBean.getTopic());
                cv.put("APPLAY_MESSAGE_FROM", applayMessageBean.getFrom());
                cv.put("APPLAY_MESSAGE_COUNT", applayMessageBean.getCount());
                cv.put("APPLAY_MESSAGE_STATUS", applayMessageBean.getStatus());
                // Stored as the decimal text of epoch milliseconds. A value read back from the
                // cursor is a String and must be parsed before doing arithmetic on it.
                cv.put("APPLAY_MESSAGE_CURRENT_TIME", "" + System.currentTimeMillis());

                flag = dbHelper.insertDB(getWriteDB(), "APPLAY_MESSAGE_TABLE", cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure the caller gets null, even though the passed-in bean has already been
            // given the new id.
            if (!flag) {
                applayMessageBean = null;
            }
        }
        return applayMessageBean;
    }


    /**
     * 查询该用户所有的消息列表
     *
     * @param currentuserid 当前用户的Id
     * @return List<ApplayMessageBean>，没有数据时为null
     */
    public List<ApplayMessageBean> selectAllApplayMessage(String currentuserid) {
        // Starts empty so rows can be appended; it is replaced by null at the end when nothing was
        // read, so callers must test for null rather than isEmpty.
        List<ApplayMessageBean> list = new ArrayList<ApplayMessageBean>();
        Cursor cursor = null;
        try {
            // Matches rows where the given id is in the TO_USER_ID column.
            String whereFormat = "APPLAY_MESSAGE_TO_USER_ID = ?";
            cursor = dbHelper.selectDB(getReadDB(), "APPLAY_MESSAGE_TABLE",
                    whereFormat, new String[]{currentuserid});
            // If a row fails to read, the catch keeps the rows already added, so a partial list
            // can be returned.
            while (cursor.moveToNext()) {
                ApplayMessageBean applayMessageBean = new ApplayMessageBean();
                int _messageid = cursor.getColumnIndex("APPLAY_MESSAGE_ID");
                int _currentuserid = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_USER_ID");
                int _touserid = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_ID");
                int _tousernikename = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_NIKENAME");
                int _tousertitlepath = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_TITLEPATH");
                int _touseryzxclient = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_YZX_CLIENT");
                int _topic = cursor.getColumnIndex("APPLAY_MESSAGE_TOPIC");
                int _from = cursor.getColumnIndex("APPLAY_MESSAGE_FROM");
                int _count = cursor.getColumnIndex("APPLAY_MESSAGE_COUNT");
                int _status = cursor.getColumnIndex("APPLAY_MESSAGE_STATUS");
                int _currenttime = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_TIME");

                // Every column is read as a String, including the count and the time.
                applayMessageBean.setId(cursor.getString(_messageid));
                applayMessageBean.setCurrentUserId(cursor.getString(_currentuserid));
                applayMessageBean.setToUserId(cursor.getString(_touserid));
                applayMessageBean.setToUserNikeName(cursor.getString(_tousernikename));
                applayMessageBean.setToUserTitlePath(cursor.getString(_tousertitlepath));
                applayMessageBean.setToUserYZXClient(cursor.getString(_touseryzxclient));
                applayMessageBean.setTopic(cursor.getString(_topic));
                applayMessageBean.setFrom(cursor.getString(_from));
                applayMessageBean.setCount(cursor.getString(_count));
                applayMessageBean.setStatus(cursor.getString(_status));
                applayMessageBean.setCurrentTime(cursor.getString(_currenttime));

                list.add(applayMessageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed on every path, including after an exception, so the cursor is never left
            // open.
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty result and an exception before the first row both end as null.
        if (list.size() <= 0) {
            list = null;
        }
        return list;
    }

    /**
     * 根据currentUserId toUserId查询消息
     *
     * @param currentUserId 当前用户Id
     * @param toUserId      要聊天的对方Id
     * @return ApplayMessageBean
     */
    public ApplayMessageBean selectApplayMessageInfoById(String currentUserId, String toUserId) {
        ApplayMessageBean applayMessageBean = null;
        // Without a peer id no query is made. The current user id is not checked and goes into the
        // query as is.
        if (TextUtils.isEmpty(toUserId)) {
            return applayMessageBean;
        }
        Cursor cursor = null;
        try {
            String whereFormat = "APPLAY_MESSAGE_CURRENT_USER_ID = ? and APPLAY_MESSAGE_TO_USER_ID = ?";
            cursor = dbHelper.selectDB(getReadDB(), "APPLAY_MESSAGE_TABLE",
                    whereFormat, new String[]{currentUserId, toUserId});
            // Only the first matching row is used. Any further rows for the same pair are ignored,
            // and which one comes first depends on the helper's query.
            if (cursor != null && cursor.moveToFirst()) {
                applayMessageBean = new ApplayMessageBean();
                int _messageid = cursor.getColumnIndex("APPLAY_MESSAGE_ID");
                int _currentuserid = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_USER_ID");
                int _touserid = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_ID");
                int _tousernikename = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_NIKENAME");
                int _tousertitlepath = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_TITLEPATH");
                int _touseryzxclient = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_YZX_CLIENT");
                int _topic = cursor.getColumnIndex("APPLAY_MESSAGE_TOPIC");
                int _from = cursor.getColumnIndex("APPLAY_MESSAGE_FROM");
                int _count = cursor.getColumnIndex("APPLAY_MESSAGE_COUNT");
                int _status = cursor.getColumnIndex("APPLAY_MESSAGE_STATUS");
                int _currenttime = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_TIME");

                applayMessageBean.setId(cursor.getString(_messageid));
                applayMessageBean.setCurrentUserId(cursor.getString(_currentuserid));
                applayMessageBean.setToUserId(cursor.getString(_touserid));
                applayMessageBean.setToUserNikeName(cursor.getString(_tousernikename));
                applayMessageBean.setToUserTitlePath(cursor.getString(_tousertitlepath));
                applayMessageBean.setToUserYZXClient(cursor.getString(_touseryzxclient));
                applayMessageBean.setTopic(cursor.getString(_topic));
                applayMessageBean.setFrom(cursor.getString(_from));
                applayMessageBean.setCount(cursor.getString(_count));
                applayMessageBean.setStatus(cursor.getString(_status));
                applayMessageBean.setCurrentTime(cursor.getString(_currenttime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return applayMessageBean;
    }

    /**
     * 根据currentUserId toUserId from查询消息
     *
     * @param currentUserId 当前用户Id
     * @param toUserId      要聊天的对方Id
     * @param from          发送方身份
     * @return ApplayMessageBean
     */
    public ApplayMessageBean selectApplayMessageInfoById(String currentUserId, String toUserId, String from) {
        ApplayMessageBean applayMessageBean = null;
        // Same early return as the two-argument lookup: no peer id, no query.
        if (TextUtils.isEmpty(toUserId)) {
            return applayMessageBean;
        }
        Cursor cursor = null;
        try {
            String whereFormat = "APPLAY_MESSAGE_CURRENT_USER_ID = ? and APPLAY_MESSAGE_TO_USER_ID = ? and APPLAY_MESSAGE_FROM = ?";
            cursor = dbHelper.selectDB(getReadDB(), "APPLAY_MESSAGE_TABLE",
                    whereFormat, new String[]{currentUserId, toUserId, from});
            // With the sender side added to the filter, only the first row for this pair and
            // sender is returned.
            if (cursor != null && cursor.moveToFirst()) {
                applayMessageBean = new ApplayMessageBean();
                int _messageid = cursor.getColumnIndex("APPLAY_MESSAGE_ID");
                int _currentuserid = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_USER_ID");
                int _touserid = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_ID");
                int _tousernikename = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_NIKENAME");
                int _tousertitlepath = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_TITLEPATH");
                int _touseryzxclient = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_YZX_CLIENT");
                int _topic = cursor.getColumnIndex("APPLAY_MESSAGE_TOPIC");
                int _from = cursor.getColumnIndex("APPLAY_MESSAGE_FROM");
                int _count = cursor.getColumnIndex("APPLAY_MESSAGE_COUNT");
                int _status = cursor.getColumnIndex("APPLAY_MESSAGE_STATUS");
                int _currenttime = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_TIME");

                applayMessageBean.setId(cursor.getString(_messageid));
                applayMessageBean.setCurrentUserId(cursor.getString(_currentuserid));
                applayMessageBean.setToUserId(cursor.getString(_touserid));
                applayMessageBean.setToUserNikeName(cursor.getString(_tousernikename));
                applayMessageBean.setToUserTitlePath(cursor.getString(_tousertitlepath));
                applayMessageBean.setToUserYZXClient(cursor.getString(_touseryzxclient));
                applayMessageBean.setTopic(cursor.getString(_topic));
                applayMessageBean.setFrom(cursor.getString(_from));
                applayMessageBean.setCount(cursor.getString(_count));
                applayMessageBean.setStatus(cursor.getString(_status));
                applayMessageBean.setCurrentTime(cursor.getString(_currenttime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return applayMessageBean;
    }

    /**
     * 根据身份 查询该用户所有的消息列表
     *
     * @param currentuserid 当前用户的Id
     * @param from          发送方身份
     * @return List<ApplayMessageBean>，没有数据时为null
     */
    public List<ApplayMessageBean> selectAllApplayMessageByFrom(String currentuserid, String from) {
        List<ApplayMessageBean> list = new ArrayList<ApplayMessageBean>();
        Cursor cursor = null;
        try {
            // Matches rows where the given id is in the CURRENT_USER_ID column, together with the
            // sender side.
            String whereFormat = "APPLAY_MESSAGE_CURRENT_USER_ID = ? and APPLAY_MESSAGE_FROM = ?";
            cursor = dbHelper.selectDB(getReadDB(), "APPLAY_MESSAGE_TABLE",
                    whereFormat, new String[]{currentuserid, from});
            // As in the unfiltered list, a failure partway through returns the rows read so far.
            while (cursor.moveToNext()) {
                ApplayMessageBean applayMessageBean = new ApplayMessageBean();
                int _messageid = cursor.getColumnIndex("APPLAY_MESSAGE_ID");
                int _currentuserid = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_USER_ID");
                int _touserid = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_ID");
                int _tousernikename = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_NIKENAME");
                int _tousertitlepath = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_TITLEPATH");
                int _touseryzxclient = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_YZX_CLIENT");
                int _topic = cursor.getColumnIndex("APPLAY_MESSAGE_TOPIC");
                int _from = cursor.getColumnIndex("APPLAY_MESSAGE_FROM");
                int _count = cursor.getColumnIndex("APPLAY_MESSAGE_COUNT");
                int _status = cursor.getColumnIndex("APPLAY_MESSAGE_STATUS");
                int _currenttime = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_TIME");

                applayMessageBean.setId(cursor.getString(_messageid));
                applayMessageBean.setCurrentUserId(cursor.getString(_currentuserid));
                applayMessageBean.setToUserId(cursor.getString(_touserid));
                applayMessageBean.setToUserNikeName(cursor.getString(_tousernikename));
                applayMessageBean.setToUserTitlePath(cursor.getString(_tousertitlepath));
                applayMessageBean.setToUserYZXClient(cursor.getString(_touseryzxclient));
                applayMessageBean.setTopic(cursor.getString(_topic));
                applayMessageBean.setFrom(cursor.getString(_from));
                applayMessageBean.setCount(cursor.getString(_count));
                applayMessageBean.setStatus(cursor.getString(_status));
                applayMessageBean.setCurrentTime(cursor.getString(_currenttime));

                list.add(applayMessageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // No match gives null, not an empty list.
        if (list.size() <= 0) {
            list = null;
        }
        return list;
    }

    /**
     * 根据currentUserId toUserId from修改状态
     *
     * @param currentUserId 当前用户的Id
     * @param toUserId      对方用户的Id
     * @param from          发送方身份
     * @param status        新状态
     * @return boolean
     */
    public boolean updataApplayMessageStatus(String currentUserId, String toUserId, String from, String status) {
        boolean flag = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put("APPLAY_MESSAGE_STATUS", status);
            // Every row matching the user, peer and sender side gets the new status. The value is
            // stored as given, without checking it.
            flag = dbHelper.updateDB(getReadDB(), "APPLAY_MESSAGE_TABLE",
                    "APPLAY_MESSAGE_CURRENT_USER_ID = ? and APPLAY_MESSAGE_TO_USER_ID = ? and APPLAY_MESSAGE_FROM = ?",
                    cv, new String[]{currentUserId, toUserId, from});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据toUserId与currentUserId 删除该消息
     *
     * @param currentuserid 当前用户的Id
     * @param touserid      消息对象的Id
     * @return boolean
     */
    public boolean deleteApplayMessageById(String currentuserid, String touserid) {
        boolean flag = false;
        try {
            // No sender-side filter: every row for this pair is removed, whichever side sent it.
            String whereFormat = "APPLAY_MESSAGE_CURRENT_USER_ID=? and APPLAY_MESSAGE_TO_USER_ID = ?";
            flag = dbHelper.deleteDB(getWriteDB(), "APPLAY_MESSAGE_TABLE",
                    whereFormat, new String[]{currentuserid, touserid});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
