/*
 * Shows one contact's call history by merging two sources: records the app keeps in its own
 * database through DBService, and entries from the system call log. Both are matched against every
 * phone number of the contact. initData gathers the numbers into listPhones, queries both sources,
 * sorts the merged list in descending order and hands it to the adapter, switching an empty-state
 * view on or off. The adapter receives this fragment's handler, and a message with what 0 opens a
 * confirm dialog that deletes the contact's calls from both sources and reloads. The contact
 * arrives through newInstance's arguments and is read back in onCreate.
 */
package com.yl.signature.fragment;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yl.signature.R;
import com.yl.signature.adapter.ContactDeilCallLogsAdapter;
import com.yl.signature.async.CallLogAsyncHandlerTest;
import com.yl.signature.bean.ContactCallLog;
import com.yl.signature.bean.Contacts;
import com.yl.signature.db.DBService;
import com.yl.signature.view.GeneralDialogView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * @description 联系人通话记录
 * @fileName ContactCallLogsFragment.java
 */
public class ContactCallLogsFragment extends Fragment {

    /**
     * call log query util object
     */
    CallLogAsyncHandlerTest cah = null;

    private Contacts contact;

    private Context context;

    private ListView logsListView;
    private LinearLayout mNoLogs;    //无日志

    ContactDeilCallLogsAdapter adapter = null;
    private View parentView;

    private DBService dbService;

    private Dialog dialog = null;

    /**
     * listAllCallLog is the merged list the adapter shows. The other two lists hold the latest
     * results from the app database and from the system log.
     */
    private List<ContactCallLog> listAllCallLog = null;
    private List<ContactCallLog> listSystemCallLog = null;
    private List<ContactCallLog> listExpandCallLog = null;

    /**
     * Holds the current contact's numbers. initData fills it, and the clear action reuses it for
     * both deletions.
     */
    List<String> listPhones = new ArrayList<String>();


    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    //点击了清空
                    dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
                            "提示", "是否清空所有通话记录？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // initData runs after both deletions so the reload reflects
                                    // them. Without a contact nothing is deleted, but the dialog
                                    // still closes.
                                    if (contact != null) {
                                        //1.删除手机记录
                                        clearAllCallLogs(listPhones);
                                        //2.删除签单app记录
                                        dbService.deleteCalllogExpandByNumber(listPhones);
                                        initData();
                                    }
                                    // dialog is the field assigned from
                                    // showAlertTwoBtnOneLinDialog, so it is already set by the
                                    // time this click runs.
                                    dialog.dismiss();
                                }
                            }
                            , "取消", "确定");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    public ContactCallLogsFragment() {
    }

    /**
     * The contact travels as a Serializable argument under "contact", which Android keeps when it
     * recreates the fragment; the empty constructor alone leaves it unset.
     */
    public static ContactCallLogsFragment newInstance(Contacts contact) {
        ContactCallLogsFragment newFragment = new ContactCallLogsFragment();
        Bundle args = new Bundle();
        args.putSerializable("contact", contact);
        newFragment.setArguments(args);
        return newFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Without arguments contact stays null, and initData then does nothing.
        if (b != null) {
            contact = (Contacts) b.getSerializable("contact");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        dbService = DBService.getInstance(context);
        // The list is reused when the view is recreated and is emptied so entries from an earlier
        // view do not carry over.
        if (listAllCallLog == null) {
            listAllCallLog = new ArrayList<ContactCallLog>();
        } else {
            listAllCallLog.clear();
        }

        cah = new CallLogAsyncHandlerTest(context.getContentResolver(), context, null);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        parentView = inflater.inflate(
                R.layout.contac_calllogs_fragment_layout, container, false);

        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        logsListView = (ListView) parentView
                .findViewById(R.id.lv_contact_callogs_list);

        mNoLogs = (LinearLayout) parentView.findViewById(R.id.ll_no_logs);


        // The empty-state view stays hidden until initData knows whether there are records.
        mNoLogs.setVisibility(View.GONE);

        // Passing the handler lets the adapter post messages, such as what 0, back to this
        // fragment.
        adapter = new ContactDeilCallLogsAdapter(context, handler);
        logsListView.setAdapter(adapter);

        // initData uses the list view, the empty-state view and the adapter set up above, so it
        // must run after them.
        initData();
    }

    private void initData() {
        if (contact != null) {
            if (listAllCallLog != null) {
                listAllCallLog.clear();
            }
            //1.获得联系人的电话号码(可能有多卡，先获取全部号码)
            List<Contacts> list = Contacts.getMultipleNumbersContacts(contact);
            // Every Contacts entry for this contact contributes its number. Empty numbers are
            // skipped so they never become query arguments.
            for (int i = 0; i < list.size(); i++) {
                String n = list.get(i).getPhoneNumber();
                if (!TextUtils.isEmpty(n)) {
                    listPhones.add(n);
                }
            }
            // With no numbers, the app database is not queried and getSystemCallLogs returns null.
            // The null checks below then add nothing from that source.
            if (listPhones != null && listPhones.size() > 0) {
                listExpandCallLog = dbService.selectCalllogExpandByNumber(listPhones);
            }
            listSystemCallLog = getSystemCallLogs(listPhones);


            if (listExpandCallLog != null) {
                listAllCallLog.addAll(listExpandCallLog);
            }
            if (listSystemCallLog != null) {
                listAllCallLog.addAll(listSystemCallLog);
            }

            //降序排序
            Collections.sort(listAllCallLog);
            // Sorts ascending by ContactCallLog's natural ordering, then reverses to descending.
            // Merging discards the system query's date order, so this step alone decides the
            // display order.
            Collections.reverse(listAllCallLog);//倒序

            // Both branches hand the list to the adapter, so an empty result also clears rows left
            // over from a previous load.
            if (listAllCallLog != null && listAllCallLog.size() > 0) {
                mNoLogs.setVisibility(View.GONE);
                adapter.setContacts(listAllCallLog);
                adapter.notifyDataSetChanged();
            } else {
                mNoLogs.setVisibility(View.VISIBLE);
                adapter.setContacts(listAllCallLog);
                adapter.notifyDataSetChanged();
            }

        }

    }

    public List<ContactCallLog> initExpandCallLog(List<String> lPhones) {
        List<ContactCallLog> list = new ArrayList<>();
        List<ContactCallLog> listLogs = dbService.selectCalllogExpandByNumber(contact.getPhoneNumber());
        //1.获得联系人的电话号码(可能有多卡，先获取全部号码)
        List<Contacts> list1 = Contacts.getMultipleNumbersContacts(contact);
        List<String> listPhones = new ArrayList<>();
        for (int i = 0; i < list1.size(); i++) {
            String n = list1.get(i).getPhoneNumber();
            if (!TextUtils.isEmpty(n)) {
                listPhones.add(n);
            }
        }
        if (listPhones != null && listPhones.size() > 0) {

        }


        return null;
    }


    /**
     * Builds one OR clause with a placeholder per number: two numbers give "number = ? OR number =
     * ?", with the numbers passed as arguments rather than placed in the SQL text. Nothing is
     * deleted when the list is empty.
     */
    private void clearAllCallLogs(List<String> listPhones) {
        if (listPhones != null && listPhones.size() > 0) {
            //sql 拼接条件
            String[] wharep = new String[listPhones.size()];
            String strWhere = "";
            for (int i = 0; i < listPhones.size(); i++) {
                int te = listPhones.size() - 1;
                wharep[i] = listPhones.get(i);
                if (i == te) {
                    strWhere += "number = ?";
                } else {
                    strWhere += "number = ? OR ";
                }
            }

            int num = -1;
            ContentResolver resolver = context.getContentResolver();
            // 通过CallLogs的Uri删除
            num= resolver.delete(CallLog.Calls.CONTENT_URI, strWhere, wharep);
            Log.i("delete", "受影响条数  : " + num);
        }
    }


    /**
     * Returns null when there are no numbers. Otherwise it returns a list, possibly empty, of at
     * most 100 calls taken from the system call log with the same OR clause as clearAllCallLogs.
     */
    private List<ContactCallLog> getSystemCallLogs(List<String> listPhones) {
        List<ContactCallLog> list=null;
        if (listPhones != null && listPhones.size() > 0) {
            //sql 拼接条件
            String[] wharep = new String[listPhones.size()];
            String strWhere = "";
            for (int i = 0; i < listPhones.size(); i++) {
                int te = listPhones.size() - 1;
                wharep[i] = listPhones.get(i);
                if (i == te) {
                    strWhere += "number = ?";
                } else {
                    strWhere += "number = ? OR ";
                }
            }

            list=new ArrayList<>();
            // A null projection returns all columns. Rows come sorted by date descending, so the
            // 100-entry cap keeps the most recent calls.
            Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, strWhere, wharep, "date desc");
            if(cursor != null && cursor.moveToFirst()){
                do{
                    // 通话类型
                    int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));
                    // Types 1, 2 and 3 are CallLog.Calls' incoming, outgoing and missed calls.
                    // Rows of any other type are skipped.
                    if (type==1||type==2||type==3){
                        ContactCallLog callLog=new ContactCallLog();
                        //通话记录id
                        String callLogId = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls._ID));
                        //通话人姓名
                        String contactName = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));
                        //电话号码
                        String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                        //通话时间
                        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // DATE holds epoch milliseconds, formatted here in local time as
                        // yyyy-MM-dd HH:mm:ss.
                        Date date = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE))));
                        String callTime = sfd.format(date);
                        //通话时长
                        String duration = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));

                        callLog.setCallLogId(callLogId);
                        callLog.setName(contactName);
                        callLog.setNumber(number);
                        callLog.setCallType(type);
                        callLog.setCallTime(callTime);
                        callLog.setCallDuration(duration);
                        callLog.setFree("0");


                        // Entries with an empty number or "-1" are built but not added, so they do
                        // not count towards the 100 cap.
                        if (!TextUtils.isEmpty(number)&&!number.equals("-1")){
                            list.add(callLog);
                        }
                        // break leaves the do-while at once, and the cursor is still closed below.
                        if (list.size()==100){
                            break;
                        }
                    }
                }while(cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
