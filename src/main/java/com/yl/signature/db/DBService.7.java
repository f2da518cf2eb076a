package com.yl.signature.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import com.yl.signature.bean.BlackListBean;
import com.yl.signature.bean.ContactDetailInfo;
import com.yl.signature.bean.CustomVideoBean;
import com.yl.signature.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Data access for the CALLLOG_EXPAND, CONTACT_DETAIL_INFO, BLACK_LIST and CUSTOM_VIDEO tables.
 * Every method catches its own exceptions and reports failure as false or null instead of
 * throwing.
 */
public class DBService {

    private DBHelper dbHelper;

    /**
     * 根据callog expan id 删除
     */
    public boolean deleteCalllogExpand(String id) {
        boolean flag = false;

        try {
            flag = dbHelper.deleteDB(getWriteDB(), "CALLLOG_EXPAND",
                    "ID = ? ", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据callog expan phone删除
     *
     */
    public boolean deleteCalllogExpandByNumber(List<String> listPhones) {
        boolean flag = false;
        if (null != listPhones && listPhones.size() > 0) {
            String where = "";
            // One placeholder per number, joined by OR, with the arguments in the same order. For
            // example, ["100","200"] gives "NUMBER = ? OR NUMBER = ?" with {"100","200"}. A null
            // or empty list touches nothing and returns false.
            String[] wharep = new String[listPhones.size()];
            for (int i = 0; i < listPhones.size(); i++) {
                int te = listPhones.size() - 1;
                wharep[i] = listPhones.get(i);
                // Only the last index gets no trailing OR, so the clause never ends in a dangling
                // operator.
                if (i == te) {
                    where = where + "NUMBER = ?";
                } else {
                    where = where + "NUMBER = ? OR ";
                }
            }
            try {
                flag = dbHelper.deleteDB(getWriteDB(), "CALLLOG_EXPAND",
                        where, wharep);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 删除所有数据
     */
    public boolean deleteAllCalllogExpand() {
        boolean flag = false;

        try {
            // A null where clause removes every row of the table.
            flag = dbHelper.deleteDB(getWriteDB(), "CALLLOG_EXPAND", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 插入详细数据
     */
    public ContactDetailInfo insertContactDetailInfo(ContactDetailInfo bean) {
        boolean flag = false;

        if (bean != null) {
            try {
                ContentValues cv = new ContentValues();
                // A fresh UUID always replaces any id already on the bean. The bean is returned
                // with that id only when the insert succeeds; otherwise null is returned.
                String sUUID = UUID.randomUUID().toString();
                bean.setId(sUUID);
                cv.put("ID", sUUID);
                cv.put("CONTACT_ID", bean.getContactId());
                cv.put("CONTENT", bean.getContent());
                cv.put("MARK", bean.getMark());
                cv.put("TYPE", bean.getType());
                // CREATE_TIME is taken from the clock at insert time, never from the bean.
                cv.put("CREATE_TIME", TimeUtil.getSysCurTimeMillis());
                flag = dbHelper.insertDB(getWriteDB(), "CONTACT_DETAIL_INFO", cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return flag ? bean : null;
    }

    /**
     * 根据联系人ID查找联系人详细信息
     */
    public List<ContactDetailInfo> selectAllContactDetailInfoByContactId(String contactId) {
        List<ContactDetailInfo> list = new ArrayList<ContactDetailInfo>();
        Cursor curSor = null;
        try {
            curSor = dbHelper.selectDB(getReadDB(), "CONTACT_DETAIL_INFO",
                    "CONTACT_ID = ?",
                    new String[]{contactId});

            while (curSor.moveToNext()) {
                ContactDetailInfo bean = new ContactDetailInfo();

                int _id = curSor.getColumnIndex("ID");
                int _contactid = curSor.getColumnIndex("CONTACT_ID");
                int _content = curSor.getColumnIndex("CONTENT");
                int _mark = curSor.getColumnIndex("MARK");
                int _type = curSor.getColumnIndex("TYPE");
                int _create_time = curSor.getColumnIndex("CREATE_TIME");

                bean.setId(curSor.getString(_id));
                bean.setContactId(curSor.getString(_contactid));
                bean.setContent(curSor.getString(_content));
                bean.setMark(curSor.getString(_mark));
                bean.setType(curSor.getString(_type));
                bean.setCreateTime(curSor.getString(_create_time));

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (curSor != null) curSor.close();
        }

        // An empty result is returned as null, not as an empty list, so callers must test for
        // null. After an exception the rows read before it are still returned.
        if (list.size() <= 0) {
            list = null;
        }

        return list;
    }

    /**
     * 根据联系人ID删除联系人详细信息
     */
    public boolean deleteContactDetailInfo(String contact_id) {
        boolean flag = false;

        try {
            // Removes all detail rows of the contact, whatever their TYPE.
            flag = dbHelper.deleteDB(getWriteDB(), "CONTACT_DETAIL_INFO",
                    "CONTACT_ID = ? ",
                    new String[]{contact_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据联系人ID和类型删除联系人详细信息
     */
    public boolean deleteContactDetailInfo(String contact_id, String type) {
        boolean flag = false;

        try {
            // Removes only rows matching both the contact and the type.
            flag = dbHelper.deleteDB(getWriteDB(), "CONTACT_DETAIL_INFO",
                    "CONTACT_ID = ? and TYPE = ? ",
                    new String[]{contact_id, type});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 插入黑名单
     *
     * @return 当电话号码为空时，返回false
     */
    public boolean insertBlackList(BlackListBean bean) {
        boolean flag = false;

        // An empty phone number returns false without any database access.
        if (!TextUtils.isEmpty(bean.getPhoneNumner())) {

            // A number already in the list counts as success: no second row is written, and the
            // given bean keeps whatever id it had.
            BlackListBean tempb = selectBlackList(bean.getPhoneNumner());
            if (tempb != null) {
                flag = true;
            } else if (bean != null) {
                try {
                    ContentValues cv = new ContentValues();
                    String sUUID = UUID.randomUUID().toString();
                    bean.setId(sUUID);
                    cv.put("ID", sUUID);
                    cv.put("NAME", bean.getName());
                    cv.put("PHONE_NUMBER", bean.getPhoneNumner());

                    flag = dbHelper.insertDB(getWriteDB(), "BLACK_LIST", cv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return flag;
    }

    /**
     * 根据电话号码查找黑名单
     */
    public BlackListBean selectBlackList(String number) {
        BlackListBean bean = null;

        if (TextUtils.isEmpty(number)) {
            return null;
        }

        Cursor curSor = null;
        try {
            curSor = dbHelper.selectDB(getReadDB(), "BLACK_LIST",
                    "PHONE_NUMBER = ? ",
                    new String[]{number});

            // Only the first matching row is used. Other rows with the same number are ignored.
            if (curSor != null && curSor.moveToFirst()) {
                bean = new BlackListBean();

                int _id = curSor.getColumnIndex("ID");
                int _name = curSor.getColumnIndex("NAME");
                int _phone_number = curSor.getColumnIndex("PHONE_NUMBER");

                bean.setId(curSor.getString(_id));
                bean.setName(curSor.getString(_name));
                bean.setPhoneNumner(curSor.getString(_phone_number));

            } else {
                // Returning inside try still runs finally, so the cursor is closed on this path
                // too.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (curSor != null) curSor.close();
        }
        return bean;
    }

    /**
     * 查找所有黑名单
     */
    public List<BlackListBean> selectAllBlackList() {
        List<BlackListBean> list = new ArrayList<BlackListBean>();
        Cursor curSor = null;
        try {
            // No selection, so every blacklist row is read.
            curSor = dbHelper.selectDB(getReadDB(), "BLACK_LIST", null, null);

            while (curSor.moveToNext()) {
                BlackListBean bean = new BlackListBean();

                int _id = curSor.getColumnIndex("ID");
                int _name = curSor.getColumnIndex("NAME");
                int _phone_number = curSor.getColumnIndex("PHONE_NUMBER");

                bean.setId(curSor.getString(_id));
                bean.setName(curSor.getString(_name));
                bean.setPhoneNumner(curSor.getString(_phone_number));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curSor != null) curSor.close();
        }

        if (list.size() <= 0) {
            list = null;
        }

        return list;
    }

    /**
     * 根据电话号码删除黑名单
     */
    public boolean deleteBlackList(String number) {
        boolean flag = false;

        try {
            flag = dbHelper.deleteDB(getWriteDB(), "BLACK_LIST",
                    "PHONE_NUMBER = ? ",
                    new String[]{number});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 插入自定义视频
     */
    public boolean insertCustomVideo(CustomVideoBean bean) {
        boolean flag = false;
        if (bean != null) {
            try {
                ContentValues cv = new ContentValues();
                String sUUID = UUID.randomUUID().toString();

                // A caller-supplied id is stored unchanged. The generated UUID is only used when
                // the bean's id is empty.
                String id = bean.getId();
                //如果id不存在，就自己生成
                if (TextUtils.isEmpty(id)) {
                    id = sUUID;
                }

                bean.setId(id);
                cv.put("ID", id);
                cv.put("CURRENT_USER_ID", bean.getCurrentUserId());
                cv.put("NAME", bean.getName());
                cv.put("DESCRIPTION", bean.getDescription());
                cv.put("LOCAL_PATH", bean.getLocalPath());
                cv.put("SERVER_PATH", bean.getServerPath());
                cv.put("THUMB_PATH", bean.getThumbPicPath());
                cv.put("PRICE", bean.getPrice());
                cv.put("STATUS", bean.getStatus());
                cv.put("USE_STATUS", bean.getUseStatus());
                cv.put("CREATE_TIME", TimeUtil.getSysCurTimeMillis());
                flag = dbHelper.insertDB(getWriteDB(), "CUSTOM_VIDEO", cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }


    /**
     * 查询所有自定义视频
     *
     * @param userId 当前用户ID
     */
    public List<CustomVideoBean> selectAllCustomVideo(String userId) {
        List<CustomVideoBean> list = new ArrayList<CustomVideoBean>();
        Cursor curSor = null;
        try {
            curSor = dbHelper.selectDB(getReadDB(), "CUSTOM_VIDEO",
                    "CURRENT_USER_ID=?",
                    new String[]{userId });

            while (curSor.moveToNext()) {
                CustomVideoBean bean = new CustomVideoBean();

                int _id = curSor.getColumnIndex("ID");
                int _user_id = curSor.getColumnIndex("CURRENT_USER_ID");
                int _name = curSor.getColumnIndex("NAME");
                int _description = curSor.getColumnIndex("DESCRIPTION");
                int _local_path = curSor.getColumnIndex("LOCAL_PATH");
                int _server_path = curSor.getColumnIndex("SERVER_PATH");
                int _thumb_path = curSor.getColumnIndex("THUMB_PATH");
                int _price = curSor.getColumnIndex("PRICE");
                int _status = curSor.getColumnIndex("STATUS");
                int _use_status = curSor.getColumnIndex("USE_STATUS");
                int _create_time = curSor.getColumnIndex("CREATE_TIME");

                bean.setId(curSor.getString(_id));
                bean.setCurrentUserId(curSor.getString(_user_id));
                bean.setName(curSor.getString(_name));
                bean.setDescription(curSor.getString(_description));
                bean.setLocalPath(curSor.getString(_local_path));
                bean.setServerPath(curSor.getString(_server_path));
                bean.setThumbPicPath(curSor.getString(_thumb_path));
                // PRICE, STATUS and USE_STATUS are read as ints, the other columns as strings.
                // This matches how insertCustomVideo writes them.
                bean.setPrice(curSor.getInt(_price));
                bean.setStatus(curSor.getInt(_status));
                bean.setUseStatus(curSor.getInt(_use_status));
                bean.setCreateTime(curSor.getString(_create_time));

                // The list only gets rows whose local file exists and whose status is not 3. An
                // exception here ends the loop and keeps the rows added so far.
                File file = new File(curSor.getString(_local_path));
                if (file.exists() && curSor.getInt(_status) != 3) {
                    //本地文件存在且状态不为3
                    list.add(bean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curSor != null) curSor.close();
        }

        if (list.size() <= 0) {
            list = null;
        }

        return list;
    }

    /**
     * 查询当前正在使用的自定义视频
     */
    public CustomVideoBean selectUseCustomVideo(String userId) {
        CustomVideoBean bean = null;
        Cursor curSor = null;
        try {
            curSor = dbHelper.selectDB(getReadDB(), "CUSTOM_VIDEO",
                    "CURRENT_USER_ID=?",
                    new String[]{userId });

            // Scans every row of the user. If several rows are in use, the last one read wins,
            // because bean is overwritten on each match.
            while (curSor.moveToNext()) {
                int _local_path = curSor.getColumnIndex("LOCAL_PATH");
                int _use_status = curSor.getColumnIndex("USE_STATUS");
                int _status = curSor.getColumnIndex("STATUS");

                int status = curSor.getInt(_status);
                int useStatus = curSor.getInt(_use_status);
                //使用状态，1为使用中
                if (status != 3 && useStatus == 1) {
                    String filePath = curSor.getString(_local_path);
                    // An empty path is skipped before a File is built from it, so a blank
                    // LOCAL_PATH never counts as a usable video.
                    if (TextUtils.isEmpty(filePath)) {
                        continue;
                    }

                    File f = new File(filePath);
                    if (f.exists()) {
                        bean = new CustomVideoBean();

                        int _id = curSor.getColumnIndex("ID");
                        int _user_id = curSor.getColumnIndex("CURRENT_USER_ID");
                        int _name = curSor.getColumnIndex("NAME");
                        int _description = curSor.getColumnIndex("DESCRIPTION");
                        int _server_path = curSor.getColumnIndex("SERVER_PATH");
                        int _thumb_path = curSor.getColumnIndex("THUMB_PATH");
                        int _price = curSor.getColumnIndex("PRICE");
                        int _create_time = curSor.getColumnIndex("CREATE_TIME");

                        bean.setId(curSor.getString(_id));
                        bean.setCurrentUserId(curSor.getString(_user_id));
                        bean.setName(curSor.getString(_name));
                        bean.setDescription(curSor.getString(_description));
                        bean.setLocalPath(curSor.getString(_local_path));
                        bean.setServerPath(curSor.getString(_server_path));
                        bean.setThumbPicPath(curSor.getString(_thumb_path));
                        bean.setPrice(curSor.getInt(_price));
                        bean.setStatus(curSor.getInt(_status));
                        bean.setUseStatus(curSor.getInt(_use_status));
                        bean.setCreateTime(curSor.getString(_create_time));
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null rather than a bean that was only partly filled.
            bean = null;
        } finally {
            if (curSor != null) curSor.close();
        }

        return bean;
    }

    /**
     * 将指定id修改为新的id
     */
    public boolean updateCustomIdById(String currentUserId, String cId, String uId) {
        boolean flag = false;

        try {
            ContentValues cv = new ContentValues();;
            cv.put("ID", uId);
            flag = dbHelper.updateDB(getReadDB(), "CUSTOM_VIDEO",
                    "CURRENT_USER_ID=? AND ID=?",
                    cv, new String[]{currentUserId, cId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * 跟id来修改状态
     */
    public boolean updateCustomStatusById(String currentUserId, String id, int status) {
        boolean flag = false;

        try {
            ContentValues cv = new ContentValues();;
            cv.put("STATUS", status);
            flag = dbHelper.updateDB(getReadDB(), "CUSTOM_VIDEO",
                    "CURRENT_USER_ID=? AND ID=?",
                    cv, new String[]{currentUserId, id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据id来修改使用状态
     */
    public boolean updateCustomUseStatusById(String currentUserId, String id, int useStatus) {
        boolean flag = false;

        try {
            ContentValues cv = new ContentValues();;
            cv.put("USE_STATUS", useStatus);
            flag = dbHelper.updateDB(getReadDB(), "CUSTOM_VIDEO",
                    "CURRENT_USER_ID=? AND ID=?",
                    cv, new String[]{currentUserId, id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
