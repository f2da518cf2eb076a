package com.yl.signature.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.yl.signature.bean.AdInfo;
import com.yl.signature.bean.ContactCallLog;
import com.yl.signature.bean.ContactColorBean;
import com.yl.signature.bean.LdxFreeCall;
import com.yl.signature.utils.TimeUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DBService
{
    
    /**
     * All reads and writes go through this helper, and each public method catches its own
     * exceptions and reports failure as null or false.
     */
    private DBHelper dbHelper;
    
    // 插入当前用户彩铃路径
    public LdxFreeCall insertFreeCall(LdxFreeCall bean)
    {
        // Assigns a new UUID as both the bean's id and the row ID. The bean is returned after the
        // insert and is null only when it was null on entry or the insert threw.
        if (bean != null)
        {
            try
            {
                ContentValues cv = new ContentValues();
                String sUUID = UUID.randomUUID().toString();
                bean.setId(sUUID);
                cv.put("ID", sUUID);
                cv.put("FREECALL_CURRENTUSER_ID", bean.getCurrentUserId());
                cv.put("FREECALL_LDXTHEME_ID", bean.getFreeCallThemeId());
                cv.put("FREECALL_SERVER_PATH", bean.getServerPath());
                cv.put("FREECALL_LOCAL_PATH", bean.getLocalPath());
                cv.put("FREECALL_ISUSE", bean.getIsUserCallPic());
                // Creation time is stored as a decimal string of epoch milliseconds, not as an
                // integer column.
                cv.put("CREATE_TIME", "" + System.currentTimeMillis());
                if (dbHelper.insertDB(getWriteDB(),
                        "FREECALL_LDX_TABLE", cv))
                {
                    return bean;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                bean = null;
                return bean;
            }
        }
        return bean;
    }
    
    /**
     * Returns only the first row for the user, or null for an empty id, no match or a query
     * exception. The cursor is always closed in finally.
     */
    public LdxFreeCall selectLdxFreeCall(String currentuserid)
    {
        LdxFreeCall bean = null;
        if (!TextUtils.isEmpty(currentuserid))
        {
            Cursor cs = null;
            try
            {
                cs = dbHelper.selectDB(getReadDB(),
                        "FREECALL_LDX_TABLE",
                        "FREECALL_CURRENTUSER_ID = ? ",
                        new String[] { currentuserid });
                if (cs != null)
                {
                    if (cs.moveToFirst())
                    {
                        bean = new LdxFreeCall();
                        int _id = cs.getColumnIndex("ID");
                        int _currentuserid = cs
                                .getColumnIndex("FREECALL_CURRENTUSER_ID");
                        int _themeldxid = cs
                                .getColumnIndex("FREECALL_LDXTHEME_ID");
                        int _serverpath = cs
                                .getColumnIndex("FREECALL_SERVER_PATH");
                        int _localpath = cs
                                .getColumnIndex("FREECALL_LOCAL_PATH");
                        int _isuse = cs
                                .getColumnIndex("FREECALL_ISUSE");
                        
                        bean.setId(cs.getString(_id));
                        bean.setCurrentUserId(cs.getString(_currentuserid));
                        bean.setFreeCallThemeId(cs.getString(_themeldxid));
                        bean.setServerPath(cs.getString(_serverpath));
                        bean.setLocalPath(cs.getString(_localpath));
                        bean.setIsUserCallPic(cs.getString(_isuse));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cs != null)
                {
                    cs.close();
                }
            }
        }
        return bean;
    }
    
    public LdxFreeCall updataLdxFreeCall(String currentuserid,
            LdxFreeCall bean)
    {
        // Upsert keyed on currentuserid. When no row matches, the bean is inserted instead and
        // gets a fresh UUID id. When a row exists, the bean is returned as passed, without the
        // stored ID copied into it.
        LdxFreeCall temp = selectLdxFreeCall(currentuserid);
        if (temp != null)
        {
            try
            {
                ContentValues cv = new ContentValues();
                // The WHERE clause uses the currentuserid argument, while this column takes the
                // bean's value, so the update can move the row to a different user id.
                cv.put("FREECALL_CURRENTUSER_ID",
                        bean.getCurrentUserId());
                cv.put("FREECALL_LDXTHEME_ID",
                        bean.getFreeCallThemeId());
                cv.put("FREECALL_SERVER_PATH",
                        bean.getServerPath());
                cv.put("FREECALL_LOCAL_PATH",
                        bean.getLocalPath());
                cv.put("FREECALL_ISUSE",
                        bean.getIsUserCallPic());
                
                // The row count from the update is not checked. A null bean throws inside the try,
                // and the method then returns null.
                dbHelper.updateDB(getReadDB(),
                        "FREECALL_LDX_TABLE",
                        "FREECALL_CURRENTUSER_ID=?",
                        cv,
                        new String[] { currentuserid });
            }
            catch (Exception e)
            {
                e.printStackTrace();
                bean = null;
            }
        }
        else
        {
            bean = insertFreeCall(bean);
        }
        return bean;
    }
    // *******************插入联系人视频彩铃**********************
    
    public ContactColorBean insertContactColorRing(ContactColorBean bean)
    {
        boolean flag = false;
        // Upsert keyed on NUMBER. An existing row keeps its stored ID and the bean's id is left as
        // the caller set it. Only a newly inserted row gets a fresh UUID.
        ContactColorBean beanTemp = selectContactColorRingByNumber(bean
                .getNumber());
        if (beanTemp != null)
        {
            bean = updataContactColorRingByNumber(bean);
        }
        else
        {
            if (bean != null)
            {
                try
                {
                    ContentValues cv = new ContentValues();
                    String sUUID = UUID.randomUUID().toString();
                    bean.setId(sUUID);
                    cv.put("ID", sUUID);
                    cv.put("NUMBER", bean.getNumber());
                    cv.put("HEAD_PIC_PATH", bean.getHeadPicPath());
                    cv.put("SIGN", bean.getHeadSign());
                    cv.put("VIDEO_ID", bean.getVideoColorRingId());
                    cv.put("VIDEO_SERVER_PATH", bean.getVideoServerPath());
                    flag = dbHelper.insertDB(getWriteDB(),
                            "CONTACT_COLOR_RING_TABLE", cv);
                }
                catch (Exception e)
                {
                    flag = false;
                    e.printStackTrace();
                }
            }
            if (!flag)
            {
                bean = null;
            }
        }
        return bean;
    }
    
    /**
     * Only the first row with this number is read, and the result is null for an empty number, no
     * row or an exception.
     */
    public ContactColorBean selectContactColorRingByNumber(String number)
    {
        ContactColorBean contactColorBean = null;
        if (!TextUtils.isEmpty(number))
        {
            Cursor cs = null;
            try
            {
                cs = dbHelper
                        .selectDB(getReadDB(),
                                "CONTACT_COLOR_RING_TABLE",
                                "NUMBER = ? ",
                                new String[] { number });
                if (cs != null && cs.moveToFirst())
                {
                    contactColorBean = new ContactColorBean();
                    int _id = cs.getColumnIndex("ID");
                    int _number = cs.getColumnIndex("NUMBER");
                    int _head_pic_path = cs
                            .getColumnIndex("HEAD_PIC_PATH");
                    
                    int _sign = cs.getColumnIndex("SIGN");
                    int _video_id = cs
                            .getColumnIndex("VIDEO_ID");
                    int _video_server_path = cs
                            .getColumnIndex("VIDEO_SERVER_PATH");
                    
                    contactColorBean.setId(cs.getString(_id));
                    contactColorBean.setNumber(cs.getString(_number));
                    contactColorBean.setHeadPicPath(cs
                            .getString(_head_pic_path));
                    contactColorBean.setHeadSign(cs.getString(_sign));
                    contactColorBean.setVideoColorRingId(cs
                            .getString(_video_id));
                    contactColorBean.setVideoServerPath(cs
                            .getString(_video_server_path));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cs != null)
                {
                    cs.close();
                }
            }
        }
        return contactColorBean;
    }
    
    public ContactColorBean updataContactColorRingByNumber(
            ContactColorBean contactColorBean)
    {
        try
        {
            // NUMBER is the match key and is not written, and ID is left untouched. The bean is
            // returned even if no row matched, and null is returned only when something throws.
            ContentValues cv = new ContentValues();
            cv.put("HEAD_PIC_PATH",
                    contactColorBean.getHeadPicPath());
            cv.put("SIGN", contactColorBean.getHeadSign());
            cv.put("VIDEO_ID",
                    contactColorBean.getVideoColorRingId());
            cv.put("VIDEO_SERVER_PATH",
                    contactColorBean.getVideoServerPath());
            
            dbHelper.updateDB(getReadDB(),
                    "CONTACT_COLOR_RING_TABLE",
                    "NUMBER=?",
                    cv,
                    new String[] { contactColorBean.getNumber() });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            contactColorBean = null;
        }
        return contactColorBean;
    }
    
    public AdInfo insertAdInfo(AdInfo bean)
    {
        boolean result = false;
        // Upsert keyed on AD_TYPE, taken from getLocalhost. An existing row goes through
        // updateAdInfo, and a missing one is inserted with a fresh UUID. Null means the insert
        // reported failure or threw.
        AdInfo beanTemp = selectAdInfo(bean
                .getLocalhost());
        if (beanTemp != null)
        {
            bean = updateAdInfo(bean);
        }
        else
        {
            if (bean != null)
            {
                try
                {
                    ContentValues cv = new ContentValues();
                    String sUUID = UUID.randomUUID().toString();
                    bean.setId(sUUID);
                    cv.put("ID", sUUID);
                    cv.put("AD_ID", bean.getAdId());
                    cv.put("AD_SERVER_PATH", bean.getBgServerPath());
                    cv.put("AD_LOCALHOST_PATH", bean.getBgLocalhostPath());
                    cv.put("AD_URL_PATH", bean.getUrlPath());
                    cv.put("AD_TYPE", bean.getLocalhost());
                    cv.put("AD_CREATETIME",""+System.currentTimeMillis());
                    result = dbHelper.insertDB(getWriteDB(),
                            "AD_INFO", cv);
                }
                catch (Exception e)
                {
                    result = false;
                    e.printStackTrace();
                }
            }
            if (!result)
            {
                bean = null;
            }
        }
        return bean;
    }
    
    public AdInfo updateAdInfo(AdInfo adInfo)
    {
        try
        {
            ContentValues cv = new ContentValues();
            // ID is rewritten with the bean's own id, so after an update the stored row carries
            // whatever id the caller's bean holds, including null.
            cv.put("ID", adInfo.getId());
            cv.put("AD_ID", adInfo.getAdId());
            cv.put("AD_SERVER_PATH", adInfo.getBgServerPath());
            cv.put("AD_LOCALHOST_PATH", adInfo.getBgLocalhostPath());
            cv.put("AD_URL_PATH", adInfo.getUrlPath());
            cv.put("AD_TYPE", adInfo.getLocalhost());
            // AD_CREATETIME is refreshed on every update, so it records the last write rather than
            // the first insert.
            cv.put("AD_CREATETIME", "" + System.currentTimeMillis());
            
            dbHelper.updateDB(getReadDB(),
                    "AD_INFO",
                    "AD_TYPE=?",
                    cv,
                    new String[] { adInfo.getLocalhost() });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            adInfo = null;
        }
        return adInfo;
    }
    
    /**
     * Only the first row for the type is read, and the result is null for an empty type, no row or
     * an exception.
     */
    public AdInfo selectAdInfo(String adType)
    {
        AdInfo adInfo = null;
        if (!TextUtils.isEmpty(adType))
        {
            Cursor cs = null;
            try
            {
                cs = dbHelper.selectDB(getReadDB(),
                        "AD_INFO",
                        "AD_TYPE = ? ",
                        new String[] { adType });
                if (cs != null && cs.moveToFirst())
                {
                    adInfo = new AdInfo();
                    int _id = cs.getColumnIndex("ID");
                    int _ad_id = cs.getColumnIndex("AD_ID");
                    int _server_path = cs
                            .getColumnIndex("AD_SERVER_PATH");
                    
                    int _localhost_path = cs
                            .getColumnIndex("AD_LOCALHOST_PATH");
                    int _url_path = cs
                            .getColumnIndex("AD_URL_PATH");
                    int _type = cs.getColumnIndex("AD_TYPE");
                    
                    adInfo.setId(cs.getString(_id));
                    adInfo.setAdId(cs.getString(_ad_id));
                    adInfo.setBgServerPath(cs.getString(_server_path));
                    adInfo.setBgLocalhostPath(cs.getString(_localhost_path));
                    adInfo.setUrlPath(cs.getString(_url_path));
                    adInfo.setLocalhost(cs.getString(_type));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cs != null)
                {
                    cs.close();
                }
            }
        }
        return adInfo;
    }
    
    /**
     * The argument is matched against AD_TYPE, not the ID column, so callers pass the same type
     * string that selectAdInfo and updateAdInfo use as the key. Returns false if the delete
     * throws.
     */
    public boolean deleteAdInfo(String id)
    {
        boolean result = false;
        try
        {
            result = dbHelper.deleteDB(getWriteDB(),
                    "AD_INFO", "AD_TYPE=? ", new String[] { id });
        }
        catch (Exception e)
        {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
    
    
    //插入拓展的通话记录
        public ContactCallLog insertCalllogExpand(ContactCallLog bean)
        {
            boolean flag = false;
            if (bean != null)
            {
                try
                {
                    ContentValues cv = new ContentValues();
                    String sUUID = UUID.randomUUID().toString();
                    bean.setCallLogId(sUUID);
                    cv.put("ID", sUUID);
                    cv.put("NAME", bean.getName());
                    cv.put("NUMBER", bean.getNumber());
                    
                    cv.put("CALL_TIME",
                    		TimeUtil.getCurrentTime());
                    // Every row written here is marked FREE = "1". The readers below set the flag
                    // to "1" without reading this column.
                    cv.put("FREE","1");
                    flag = dbHelper.insertDB(getWriteDB(),
                            "CALLLOG_EXPAND", cv);
                }
                catch (Exception e)
                {
                    flag = false;
                    e.printStackTrace();
                }
            }
            // Null means the bean was null or the insert did not succeed. Otherwise the bean comes
            // back carrying its new call log id.
            return !flag ? null : bean;
        }

        /**
         * 查询所有拓展的通话记录
         */
        public List<ContactCallLog> selectAllCalllogExpand()
        {
        	// A null selection reads every row of CALLLOG_EXPAND. An empty result is returned as
        	// null, not an empty list, so callers must check for null.
        	List<ContactCallLog> list = new ArrayList<ContactCallLog>();
            Cursor cs = null;
            try
            {
                cs = dbHelper.selectDB(getReadDB(),
                        "CALLLOG_EXPAND", null,null);
                // If selectDB returns a null cursor, this call throws, the catch swallows it, and
                // the method returns null as for no rows.
                while (cs.moveToNext())
                {
                	ContactCallLog contactCallLog = new ContactCallLog();
                	
                    int _call_log_id = cs.getColumnIndex("ID");
                    int _name = cs.getColumnIndex("NAME");
                    int _number = cs.getColumnIndex("NUMBER");
                    int _time = cs.getColumnIndex("CALL_TIME");
                    
                    contactCallLog.setCallLogId(cs.getString(_call_log_id));
                    contactCallLog.setName(cs.getString(_name));
                    contactCallLog.setNumber(cs.getString(_number));
                    contactCallLog.setCallTime(cs.getString(_time));
                    // FREE is not read from the row. Every entry in this table was written with
                    // "1", so the flag is set directly.
                    contactCallLog.setFree("1");
                    list.add(contactCallLog);
                }
                
                
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cs != null)
                {
                    cs.close();
                }
            }
            
            
            // An empty list becomes null, which matches the other call log queries.
            if(list.size()<=0){
            	list = null;
            }
            return list;
        }
        
        
        /**
         * Matches rows on the exact number string and returns null when no row matches or the
         * query throws.
         */
        public List<ContactCallLog> selectCalllogExpandByNumber(String number)
        {
        	List<ContactCallLog> list = new ArrayList<ContactCallLog>();
            Cursor cs = null;
            try
            {
                cs = dbHelper.selectDB(getReadDB(),
                		"CALLLOG_EXPAND",
                		"NUMBER = ? ",
                                new String[] { number });
                while (cs.moveToNext())
                {
                    ContactCallLog contactCallLog = new ContactCallLog();
                    
                    int _call_log_id = cs.getColumnIndex("ID");
                    int _name = cs.getColumnIndex("NAME");
                    int _number = cs.getColumnIndex("NUMBER");
                    int _time = cs.getColumnIndex("CALL_TIME");
                    
                    contactCallLog.setCallLogId(cs.getString(_call_log_id));
                    contactCallLog.setName(cs.getString(_name));
                    contactCallLog.setNumber(cs.getString(_number));
                    contactCallLog.setCallTime(cs.getString(_time));
                    contactCallLog.setFree("1");
                    list.add(contactCallLog);
                }
                
                
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cs != null)
                {
                    cs.close();
                }
            }
            if(list.size()<=0){
            	list = null;
            }
            return list;
        }

        /**
         * Returns null for a null or empty list without querying, and also when nothing matches.
         */
        public List<ContactCallLog> selectCalllogExpandByNumber(List<String> listPhones)
        {
        	List<ContactCallLog> list = null;
        	if((listPhones != null)&&(listPhones.size()>0)){
        		String[] wharep = new String[listPhones.size()];
        		String strWhere = "";
        		// Builds one placeholder per number joined by OR, with the bind values in list
        		// order. For example, three numbers give "NUMBER = ? OR NUMBER = ? OR NUMBER = ?"
        		// with args {n0, n1, n2}. A repeated number only adds a redundant condition, so
        		// each row still comes back once.
        		for (int i = 0; i < listPhones.size(); i++) {
        			int te = listPhones.size()-1;
        			wharep[i]=listPhones.get(i);
        			if(i==te){
        				strWhere += "NUMBER = ?";
        			}else{
        				strWhere += "NUMBER = ? OR ";
        			}
				}
        		list = new ArrayList<ContactCallLog>();
        		
                Cursor cs = null;
                try
                {
                    // A very long list can exceed SQLite's limit on bound parameters. The
                    // exception is caught, the list stays empty, and the method returns null.
                    cs = dbHelper.selectDB(getReadDB(),
                    		"CALLLOG_EXPAND",
                    		strWhere,
                            wharep);
                    while (cs.moveToNext())
                    {
                        ContactCallLog contactCallLog = new ContactCallLog();
                        
                        int _call_log_id = cs.getColumnIndex("ID");
                        int _name = cs.getColumnIndex("NAME");
                        int _number = cs.getColumnIndex("NUMBER");
                        int _time = cs.getColumnIndex("CALL_TIME");
                        
                        contactCallLog.setCallLogId(cs.getString(_call_log_id));
                        contactCallLog.setName(cs.getString(_name));
                        contactCallLog.setNumber(cs.getString(_number));
                        contactCallLog.setCallTime(cs.getString(_time));
                        contactCallLog.setFree("1");
                        list.add(contactCallLog);
                    }
                    
                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (cs != null)
                    {
                        cs.close();
                    }
                }
                if(list.size()<=0){
                	list = null;
                }

        	}
        	
            return list;
        }

}
