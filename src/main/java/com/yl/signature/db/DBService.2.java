package com.yl.signature.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import com.yl.signature.bean.ContactsExpandInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps dbHelper for two tables: AX_USER_INFO, keyed by USER_ID, and USER_CONTACTS_INFO, keyed by
 * USER_ID plus CONTACT_ID. No method here throws; a failure is printed and reported as false or
 * null.
 */
public class DBService {
    private DBHelper dbHelper;

    /**
     * The result is whatever dbHelper.updateDB reports; any exception becomes false.
     */
    public boolean updataVoiceSignById(String id,String voiceSign,String voiceTime){
        boolean result=false;
        try{
            ContentValues values=new ContentValues();
            values.put("USER_VOICESIGN",voiceSign);
            values.put("USER_VOICETIME",voiceTime);
            result=this.dbHelper.updateDB(this.getReadDB(),"AX_USER_INFO","USER_ID=?",values,new String[]{id});
        }
        catch(Exception ee){
            ee.printStackTrace();
        }

        return result;
    }



    /**
     * Overwrites the phone number and both client columns together, so passing null for one stores
     * null for it.
     */
    public boolean updataClientById(String id,String phonenum,String client_account,String client_pwd){
        boolean result=false;
        try{
            ContentValues values=new ContentValues();
            values.put("USER_PHONE_NUMBER",phonenum);
            values.put("USER_CLIENT_ACCOUNT",client_account);
            values.put("USER_CLIENT_PWD",client_pwd);
            result=this.dbHelper.updateDB(this.getReadDB(),"AX_USER_INFO","USER_ID=?",values,new String[]{id});
        }
        catch(Exception ee){
            ee.printStackTrace();
        }

        return result;
    }

    public boolean updataUserLoginOutStatusById(String id,String outstatus){
        boolean result=false;
        try{
            ContentValues values=new ContentValues();
            values.put("USER_LOGIN_OUT_STATUS",outstatus);
            result=this.dbHelper.updateDB(this.getReadDB(),"AX_USER_INFO","USER_ID=?",values,new String[]{id});
        }
        catch(Exception ee){
            ee.printStackTrace();
        }

        return result;
    }


    public boolean deleteUserInfoById(String id){
        boolean result=false;
        try{
            result=this.dbHelper.deleteDB(this.getWriteDB(),"AX_USER_INFO","USER_ID=?",new String[]{id});
        }
        catch(Exception ee){
            ee.printStackTrace();
        }

        return result;
    }

    /**
     * A null where clause removes every row in AX_USER_INFO, not just one user's.
     */
    public boolean deleteUserInfo(){
        boolean result=false;
        try{
            result=this.dbHelper.deleteDB(this.getWriteDB(),"AX_USER_INFO",null,null);
        }
        catch(Exception ee){
            ee.printStackTrace();
        }

        return result;
    }

    public List<ContactsExpandInfo> selectContactsExpandInfo(String user_id){
        List<ContactsExpandInfo> list=new ArrayList<>();
        Cursor cursor=null;

        try{
            cursor=this.dbHelper.selectDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=?",new String[]{user_id});
            // If selectDB returns null, this call throws. The catch then leaves the list empty, so
            // the method returns null.
            while(cursor.moveToNext()){
                ContactsExpandInfo bean=new ContactsExpandInfo();
                // Column indexes are looked up again for every row. A missing column gives -1,
                // getString then throws, and reading stops at that row.
                int user_id_index=cursor.getColumnIndex("USER_ID");
                int contact_id_index=cursor.getColumnIndex("CONTACT_ID");
                int photoPath_index=cursor.getColumnIndex("CONTACT_PHOTO_PATH");
                int isaxu_index=cursor.getColumnIndex("CONTACT_IS_APP_USER");
                int company_index=cursor.getColumnIndex("CONTACT_COMPANY");
                int job_index=cursor.getColumnIndex("CONTACT_JOB");
                int colorIndex_index=cursor.getColumnIndex("CONTACT_COLOR_INDEX");
                int group_id_index=cursor.getColumnIndex("CONTACT_GROUP_ID");
                int data_1_index=cursor.getColumnIndex("CONTACT_DATA_1");
                int data_2_index=cursor.getColumnIndex("CONTACT_DATA_2");
                int data_3_index=cursor.getColumnIndex("CONTACT_DATA_3");

                bean.setUserId(cursor.getString(user_id_index));
                bean.setContactId(cursor.getString(contact_id_index));
                bean.setPhotoPath(cursor.getString(photoPath_index));
                bean.setIsAXUser(cursor.getString(isaxu_index));
                bean.setCompany(cursor.getString(company_index));
                bean.setJob(cursor.getString(job_index));
                bean.setColorIndex(cursor.getString(colorIndex_index));
                bean.setGroupId(cursor.getString(group_id_index));
                bean.setData1(cursor.getString(data_1_index));
                bean.setData2(cursor.getString(data_2_index));
                bean.setData3(cursor.getString(data_3_index));
                list.add(bean);
            }


        }
        catch(Exception ee){
            ee.printStackTrace();

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // An empty result is returned as null, never as an empty list, so callers must null-check.
        // If a row fails to read midway, the rows already added are still returned.
        if(list.size()<=0){
            list=null;
        }

        return list;
    }

    public ContactsExpandInfo selectContactsExpandInfoById(String user_id,String contact_id){
        ContactsExpandInfo bean=null;

        // A null or empty contact_id returns null without touching the database.
        if(TextUtils.isEmpty(contact_id)){
            return bean;
        }
        Cursor cursor=null;

        try{
            cursor=this.dbHelper.selectDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",new String[]{user_id,contact_id});
            // Only the first matching row is read; any further rows for the same pair are ignored.
            if(cursor!=null && cursor.moveToFirst()){

                bean=new ContactsExpandInfo();
                cursor.getColumnIndex("CONTACT_ID");
                int photoPath_index=cursor.getColumnIndex("CONTACT_PHOTO_PATH");
                int isaxu_index=cursor.getColumnIndex("CONTACT_IS_APP_USER");
                int company_index=cursor.getColumnIndex("CONTACT_COMPANY");
                int job_index=cursor.getColumnIndex("CONTACT_JOB");
                int colorIndex_index=cursor.getColumnIndex("CONTACT_COLOR_INDEX");
                int group_id_index=cursor.getColumnIndex("CONTACT_GROUP_ID");
                int data_1_index=cursor.getColumnIndex("CONTACT_DATA_1");
                int data_2_index=cursor.getColumnIndex("CONTACT_DATA_2");
                int data_3_index=cursor.getColumnIndex("CONTACT_DATA_3");

                // User and contact ids are copied from the arguments, not read from the row.
                bean.setUserId(user_id);
                bean.setContactId(contact_id);
                bean.setPhotoPath(cursor.getString(photoPath_index));
                bean.setIsAXUser(cursor.getString(isaxu_index));
                bean.setCompany(cursor.getString(company_index));
                bean.setJob(cursor.getString(job_index));
                bean.setColorIndex(cursor.getString(colorIndex_index));
                bean.setGroupId(cursor.getString(group_id_index));
                bean.setData1(cursor.getString(data_1_index));
                bean.setData2(cursor.getString(data_2_index));
                bean.setData3(cursor.getString(data_3_index));
            }


        }
        catch(Exception ee){
            ee.printStackTrace();

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bean;
    }

    public boolean insertContactsExpandInfo(String user_id,ContactsExpandInfo bean){
        boolean result=false;
        // A null bean gives false with no write.
        if(bean!=null){
            try{
                ContentValues values=new ContentValues();
                // USER_ID always comes from the argument; any user id held in the bean is not
                // written.
                values.put("USER_ID",user_id);
                values.put("CONTACT_ID",bean.getContactId());
                values.put("CONTACT_PHOTO_PATH",bean.getPhotoPath());
                values.put("CONTACT_IS_APP_USER",bean.getIsAXUser());
                values.put("CONTACT_COMPANY",bean.getCompany());
                values.put("CONTACT_JOB",bean.getJob());
                values.put("CONTACT_COLOR_INDEX",bean.getColorIndex());
                values.put("CONTACT_GROUP_ID",bean.getGroupId());
                values.put("CONTACT_DATA_1",bean.getData1());
                values.put("CONTACT_DATA_2",bean.getData2());
                values.put("CONTACT_DATA_3",bean.getData3());
                result=this.dbHelper.insertDB(this.getWriteDB(),"USER_CONTACTS_INFO",values);
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }

        return result;
    }


    public boolean updataContactsExpandIsAXUserById(String user_id,String contact_id,String isaxu){
        boolean result=false;

        // Upsert: a missing row is inserted with just these fields set, while an existing row has
        // only CONTACT_IS_APP_USER changed. Returns false if the lookup finds nothing and the
        // insert fails.
        ContactsExpandInfo bean=selectContactsExpandInfoById(user_id,contact_id);
        if(bean==null){
            bean=new ContactsExpandInfo();
            bean.setContactId(contact_id);
            // A row created here starts with an empty photo path rather than whatever the new bean
            // holds.
            bean.setPhotoPath("");
            bean.setIsAXUser(isaxu);
            result=insertContactsExpandInfo(user_id,bean);
        }
        else{
            try{
                ContentValues values=new ContentValues();
                values.put("CONTACT_IS_APP_USER",isaxu);
                result=this.dbHelper.updateDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",values,new String[]{user_id,contact_id});
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }

        return result;
    }


    public boolean updataContactsExpandPhotoPathById(String user_id,String contact_id,String photoPath){
        boolean result=false;

        // Like the app-user upsert, but an existing row has only CONTACT_PHOTO_PATH changed.
        ContactsExpandInfo bean=selectContactsExpandInfoById(user_id,contact_id);
        if(bean==null){
            bean=new ContactsExpandInfo();
            bean.setContactId(contact_id);
            bean.setPhotoPath(photoPath);
            // Rows first created through this path are marked as app users with "1". Existing rows
            // keep their current value.
            bean.setIsAXUser("1");
            result=insertContactsExpandInfo(user_id,bean);
        }
        else{
            try{
                ContentValues values=new ContentValues();
                values.put("CONTACT_PHOTO_PATH",photoPath);
                result=this.dbHelper.updateDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",values,new String[]{user_id,contact_id});
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }

        return result;
    }


    public boolean updataContactsExpandColorIndexById(String user_id,String contact_id,String index){
        boolean result=false;

        // Like the app-user upsert, but an existing row has only CONTACT_COLOR_INDEX changed.
        ContactsExpandInfo bean=selectContactsExpandInfoById(user_id,contact_id);
        if(bean==null){
            bean=new ContactsExpandInfo();
            bean.setContactId(contact_id);
            bean.setColorIndex(index);
            // Same default as the photo path upsert: a new row gets CONTACT_IS_APP_USER "1".
            bean.setIsAXUser("1");
            result=insertContactsExpandInfo(user_id,bean);
        }
        else{
            try{
                ContentValues values=new ContentValues();
                values.put("CONTACT_COLOR_INDEX",index);
                result=this.dbHelper.updateDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",values,new String[]{user_id,contact_id});
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Whole-record upsert. On insert, CONTACT_ID is taken from bean, not from contact_id, so the
     * two must match or the lookup key and the stored row differ. On update, all nine data columns
     * are overwritten from bean, including fields it left unset.
     */
    public boolean updataContactsExpandColorIndexById(String user_id,String contact_id,ContactsExpandInfo bean){
        boolean result=false;

        ContactsExpandInfo orgbean=selectContactsExpandInfoById(user_id,contact_id);
        // A null bean gives false on both paths: the insert refuses it, and the update's getter
        // call throws inside the try.
        if(orgbean==null){
            orgbean=bean;
            result=insertContactsExpandInfo(user_id,orgbean);
        }
        else{
            try{
                ContentValues values=new ContentValues();
                values.put("CONTACT_PHOTO_PATH",bean.getPhotoPath());
                values.put("CONTACT_IS_APP_USER",bean.getIsAXUser());
                values.put("CONTACT_COMPANY",bean.getCompany());
                values.put("CONTACT_JOB",bean.getJob());
                values.put("CONTACT_COLOR_INDEX",bean.getColorIndex());
                values.put("CONTACT_GROUP_ID",bean.getGroupId());
                values.put("CONTACT_DATA_1",bean.getData1());
                values.put("CONTACT_DATA_2",bean.getData2());
                values.put("CONTACT_DATA_3",bean.getData3());
                result=this.dbHelper.updateDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",values,new String[]{user_id,contact_id});
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }

        return result;
    }


    /**
     * Removes the single contact row for this user; other users' rows with the same CONTACT_ID
     * remain.
     */
    public boolean deleteContactsExpandInfoById(String user_id,String contact_id){
        boolean result=false;
        try{
            result=this.dbHelper.deleteDB(this.getWriteDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",new String[]{user_id,contact_id});
        }
        catch(Exception ee){
            ee.printStackTrace();
        }

        return result;
    }


    /**
     * Like the app-user upsert, but an existing row has only CONTACT_GROUP_ID changed. A new row
     * gets no app-user value here.
     */
    public boolean updataContactsExpandGroupById(String user_id,String contact_id,String group_id){
        boolean result=false;

        ContactsExpandInfo bean=selectContactsExpandInfoById(user_id,contact_id);
        if(bean==null){
            bean=new ContactsExpandInfo();
            bean.setUserId(user_id);
            bean.setContactId(contact_id);
            bean.setGroupId(group_id);
            result=insertContactsExpandInfo(user_id,bean);
        }
        else{
            try{
                ContentValues values=new ContentValues();
                values.put("CONTACT_GROUP_ID",group_id);
                result=this.dbHelper.updateDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",values,new String[]{user_id,contact_id});
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }

        return result;
    }


    /**
     * Same row mapping and null-on-empty rule as selectContactsExpandInfo, narrowed to one group.
     */
    public List<ContactsExpandInfo> selectContactsExpandGroupInfo(String user_id,String group_id){
        List<ContactsExpandInfo> list=new ArrayList<>();
        Cursor cursor=null;

        try{
            cursor=this.dbHelper.selectDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_GROUP_ID = ?",new String[]{user_id,group_id});
            while(cursor.moveToNext()){
                ContactsExpandInfo bean=new ContactsExpandInfo();
                int user_id_index=cursor.getColumnIndex("USER_ID");
                int contact_id_index=cursor.getColumnIndex("CONTACT_ID");
                int photoPath_index=cursor.getColumnIndex("CONTACT_PHOTO_PATH");
                int isaxu_index=cursor.getColumnIndex("CONTACT_IS_APP_USER");
                int company_index=cursor.getColumnIndex("CONTACT_COMPANY");
                int job_index=cursor.getColumnIndex("CONTACT_JOB");
                int colorIndex_index=cursor.getColumnIndex("CONTACT_COLOR_INDEX");
                int group_id_index=cursor.getColumnIndex("CONTACT_GROUP_ID");
                int data_1_index=cursor.getColumnIndex("CONTACT_DATA_1");
                int data_2_index=cursor.getColumnIndex("CONTACT_DATA_2");
                int data_3_index=cursor.getColumnIndex("CONTACT_DATA_3");

                bean.setUserId(cursor.getString(user_id_index));
                bean.setContactId(cursor.getString(contact_id_index));
                bean.setPhotoPath(cursor.getString(photoPath_index));
                bean.setIsAXUser(cursor.getString(isaxu_index));
                bean.setCompany(cursor.getString(company_index));
                bean.setJob(cursor.getString(job_index));
                bean.setColorIndex(cursor.getString(colorIndex_index));
                bean.setGroupId(cursor.getString(group_id_index));
                bean.setData1(cursor.getString(data_1_index));
                bean.setData2(cursor.getString(data_2_index));
                bean.setData3(cursor.getString(data_3_index));
                list.add(bean);
            }


        }
        catch(Exception ee){
            ee.printStackTrace();

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if(list.size()<=0){
            list=null;
        }

        return list;
    }

}
