/*
 * Lets the user pick a contact for the one-key dialing digit received in the selectedNum extra,
 * saves that assignment and returns display text to the caller. Contacts come from ContactCache.
 * When the cache is empty, a background loader posts the list to contactHandler instead. Typing in
 * the search box swaps the full list for a filtered list built by setSearchContacts, which refines
 * the previous results when the text only grew. A tap in the search list, or message 5 on
 * bottomHandler (handed to the full list's adapter), calls setOnekeyCall. That method refuses a
 * phone already bound to a key, saves the row and finishes with result code 1001.
 */
package com.yl.signature.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.ContactAdapter;
import com.yl.signature.adapter.ContactSearchAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.OnekeyCall;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.cache.ContactCache;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.ContactsHelper;
import com.yl.signature.utils.PingYinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人
 */
public class OneKeyContactsActivity extends BaseActivity {

    private Context context;
    private UserInfo userInfo;
    private NetManager netManager;
    private DBService dbService;

    private LinearLayout ll_no_contact_view;                                                       //没有联系人的时候显示的View
    private ListView lv_contacts_list;                                                               //显示所有联系人的list
    private EditText et_search;
    private List<Contacts> allContacts;                                                             //联系人集合
    private ContactAdapter contactAdapter;                                                           //所有联系人的Adapter

    private ListView lv_search_contact_list;                                                         //显示查找得到的联系人listview
    private ContactSearchAdapter contactSearchAdapter;                                               //查找得到的联系人集合对应的Adapter
    /**
     * Also the source for search-list item clicks, so its order must match the search adapter's
     * contents.
     */
    List<Contacts> contactsTemp;                                                                     //临时存储联系人集合
    private String selectedNum = "";//选择的一键拨号号码
    /**
     * Set on the loader thread and read in onDestroy on the main thread, hence volatile.
     */
    private volatile Looper contactLooper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onekey_contacts);
        context = this;
        netManager = NetManager.getInstance();
        dbService = DBService.getInstance(context);
        userInfo = dbService.selectUserInfo();
        // Digit sent by OneKeyCallActivity.goIntent; it is saved as the key number and shown in
        // toasts as received.
        selectedNum = getIntent().getStringExtra("selectedNum");
        initTitle("选择号码");
        initAll();
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initView() {

        //查找
        et_search = (EditText) findViewById(R.id.et_search);
        //没有联系人时显示
        ll_no_contact_view = (LinearLayout) findViewById(R.id.ll_no_contact_view);
        ll_no_contact_view.setVisibility(View.GONE);
        //全部联系人
        lv_contacts_list = (ListView) findViewById(R.id.lv_contacts_list);
        lv_contacts_list.setVerticalScrollBarEnabled(false);
        lv_contacts_list.setHorizontalScrollBarEnabled(false);
        // bottomHandler goes to this adapter; its message 5 is what saves a selection made in the
        // full list.
        contactAdapter = new ContactAdapter(context, userInfo, bottomHandler);
        lv_contacts_list.setAdapter(contactAdapter);

        //查找得到的联系人VIew
        contactSearchAdapter = new ContactSearchAdapter(context, 0);
        lv_search_contact_list = (ListView) findViewById(R.id.lv_search_contact_list);
        lv_search_contact_list.setAdapter(contactSearchAdapter);
        lv_search_contact_list.setTextFilterEnabled(true);
        //文本变化监听(查找）
        et_search.addTextChangedListener(new TextWatcher() {
            // startText holds the text before each edit so onTextChanged can tell whether the new
            // text only extends it.
            private String startText = null, endText = null;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                startText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                endText = s.toString();
                if (TextUtils.isEmpty(endText)) {
                    lv_contacts_list.setVisibility(View.VISIBLE);
                    lv_search_contact_list.setVisibility(View.GONE);
                    contactAdapter.setContacts(allContacts);
                    contactAdapter.notifyDataSetChanged();
                    ll_no_contact_view.setVisibility(View.GONE);
                    contactSearchAdapter.setContacts(allContacts);
                } else {
                    lv_contacts_list.setVisibility(View.GONE);
                    lv_search_contact_list.setVisibility(View.VISIBLE);
                    // Unchanged text is not searched again. If the new text starts with the old
                    // one, for example "zh" becoming "zha", only the current search results are
                    // filtered. Otherwise, for example after a deletion, the search restarts from
                    // allContacts. Because clearing the box resets the search adapter to
                    // allContacts, the first character typed after that also filters the full
                    // list.
                    if (!endText.equals(startText)) {
                        if (endText.startsWith(startText)) {
                            setSearchContacts(endText, true);
                        } else {
                            setSearchContacts(endText, false);
                        }
                    }
                }
                // The raw text goes to the search adapter as both name filter and number filter on
                // every change, even when empty.
                if (contactSearchAdapter != null) {
                    contactSearchAdapter.setFilterName(s.toString());
                    contactSearchAdapter.setFilterNum(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //列表点击事件
        lv_search_contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes contactsTemp, the list last handed to the search adapter.
                Contacts contact = contactsTemp.get(position);
                setOnekeyCall(contact);
            }
        });

    }


    /**
     * Saves contact for key selectedNum. If its phone is already bound to one of this user's keys,
     * it only shows a toast naming that key.
     */
    public void setOnekeyCall(Contacts contact) {
        int flag = 0;
        if (userInfo != null && !userInfo.getUserId().equals("")) {
            List<OnekeyCall> lists = dbService.selectAllOnekeyCall(userInfo.getUserId());
            if (lists != null && lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                    // Exact string equality on the phone; the first matching row ends the scan.
                    if (lists.get(i).getPhone().equals(contact.getPhoneNumber())) {
                        flag = 1;
                        Toast.makeText(context, "已在拨号键" + lists.get(i).getNumber() + "中设置了快捷拨号", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        }

        if (flag == 0 && userInfo != null) {
            OnekeyCall obj = new OnekeyCall();
            obj.setUserId(userInfo.getUserId());
            obj.setNickName(contact.getName());
            obj.setNumber(selectedNum);
            obj.setPhone(contact.getPhoneNumber());
            obj.setCreateTime(String.valueOf(System.currentTimeMillis()));
            // Only a true return sends the result back with code 1001, which OneKeyCallActivity
            // checks, and closes the screen. On false the user stays here to try again.
            if (dbService.updateOneKeyCallByNum(userInfo.getUserId(), selectedNum, obj)) {
                Toast.makeText(context, "设置拨号键“" + selectedNum + "”快捷拨号成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("result", getResultByContacts(contact));
                setResult(1001, intent);
                finish();
            } else {
                Toast.makeText(context, "设置出错请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Display text for the caller: the name if non-empty, else the phone number, else an empty
     * string.
     */
    public String getResultByContacts(Contacts bean) {
        String result = "";
        if (!TextUtils.isEmpty(bean.getName())) {
            result = bean.getName();
        } else if (!TextUtils.isEmpty(bean.getPhoneNumber())) {
            result = bean.getPhoneNumber();
        }
        return result;
    }

    @Override
    public void initData() {
        allContacts = ContactCache.getInstance().getContactCache();
        // An empty cache starts a background load. Looper.prepare() gives the new thread a message
        // loop, and Looper.loop() does not return while that loop runs, so the thread stays alive
        // until the loop is quit in onDestroy(). The list arrives through contactHandler.
        if (allContacts.size() <= 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    contactLooper = Looper.myLooper();
                    initContacts();
                    Looper.loop();
                }
            }).start();
        }
        // When the search list is showing, its adapter only redraws; otherwise both adapters get
        // the full list. After an empty cache they receive that empty list now and are refilled by
        // contactHandler.
        if (lv_contacts_list.getVisibility() == View.GONE) {
            contactSearchAdapter.notifyDataSetChanged();
        } else {
            contactSearchAdapter.setContacts(allContacts);
            contactAdapter.setContacts(allContacts);
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initEvent() {
    }

    /**
     * 操作手机内的联系人
     */
    private void initContacts() {
        // An exception while starting the load is printed and swallowed, leaving the lists as
        // initData set them.
        try {
            ContactsHelper.getInstance(context).startLoadContacts(contactHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 联系人操作
     */
    private Handler contactHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created while the activity is built on the main thread, so this runs
            // there even though the loader thread has its own Looper. Message 0 carries the loaded
            // list in obj, replaces allContacts and refreshes the adapters as initData does.
            switch (msg.what) {
                case 0://联系人获取
                    allContacts = (List<Contacts>) msg.obj;
                    if (msg.what == 0) {
                        if (lv_contacts_list.getVisibility() == View.GONE) {
                            contactSearchAdapter.notifyDataSetChanged();
                        } else {
                            contactSearchAdapter.setContacts(allContacts);
                            contactAdapter.setContacts(allContacts);
                            contactAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Message 5 carries the chosen Contacts in obj and saves it through setOnekeyCall, like a
     * search-list tap.
     */
    public Handler bottomHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    int position = msg.arg1;
                    Contacts contact = (Contacts) msg.obj;
                    setOnekeyCall(contact);
                    break;
            }
        }
    };

    /**
     * Builds the search result in contactsTemp from the search adapter's current list when
     * isAppend is true, else from allContacts. A null source leaves the adapter and views
     * untouched.
     */
    public void setSearchContacts(String param, boolean isAppend) {
        List<Contacts> contactsShow;
        if (isAppend)
            contactsShow = contactSearchAdapter.getContacts();
        else
            contactsShow = allContacts;
        contactsTemp = new ArrayList<Contacts>();
        if (null != contactsShow) {
            if (!TextUtils.isEmpty(param)) {
                // Type 0 arises only for text that is blank after trimming, such as a single
                // space, and then the whole source list matches.
                int workType = getWordType(param);
                if (workType == 0) {
                    contactsTemp = contactsShow;
                } else {
                    // For type 2 a name matches when its upper-case pinyin starts with the query's
                    // pinyin, or its first-letter spelling contains the query ignoring case. Types
                    // 1 and 3 match a name containing the query as typed.
                    String pinyinParam = PingYinUtil.getPingYin(param).toUpperCase();
                    for (int i = 0; i < contactsShow.size(); i++) {
                        String name = contactsShow.get(i).getName() == null ? "" : contactsShow.get(i).getName();
                        String phone = contactsShow.get(i).getPhoneNumber();
                        String pinyinName = PingYinUtil.getPingYin(name).toUpperCase();
                        boolean flag1 = workType == 1 && name.contains(param);
                        boolean flag2 = workType == 2 && (pinyinName.startsWith(pinyinParam) || PingYinUtil.getFirstSpell(name).toUpperCase().contains(param.toUpperCase()));
                        boolean flag3 = workType == 3 && name.contains(param);
                        if (flag1 || flag2 || flag3) {
                            if (contactsShow.get(i) != null)
                                contactsTemp.add(contactsShow.get(i));
                        } else if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(phone)) {
                            if ((name.contains(param) || phone.contains(param)) && contactsShow.get(i) != null) {
                                contactsTemp.add(contactsShow.get(i));
                            }
                        }
                    }
                }
            }
            // An empty result shows the no-contact view, and the empty list is still given to the
            // adapter.
            if (contactsTemp.size() <= 0) {
                ll_no_contact_view.setVisibility(View.VISIBLE);
            } else {
                lv_contacts_list.setVisibility(View.GONE);
                lv_search_contact_list.setVisibility(View.VISIBLE);
                ll_no_contact_view.setVisibility(View.GONE);
            }
            contactSearchAdapter.setContacts(contactsTemp);
            contactSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 0: 空; 1: 非字母开头; 2: 全是字母; 3: 字母开头但含其他字符
     */
    private int getWordType(String word) {
        int result = 0;
        // Trimming and upper-casing come first: "  ab" is type 2, "a1" is 3, "1a" or a CJK
        // character is 1, and whitespace only is 0.
        if (word != null && !TextUtils.isEmpty(word.trim())) {
            word = word.trim().toUpperCase();
            if (word.charAt(0) < 'A' || word.charAt(0) > 'Z') {
                result = 1;
            } else {
                boolean allLetters = true;
                for (int i = 0; i < word.length(); i++) {
                    if (word.charAt(i) < 'A' || word.charAt(i) > 'Z') {
                        allLetters = false;
                        break;
                    }
                }
                if (allLetters) {
                    result = 2;
                } else {
                    result = 3;
                }
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // contactLooper stays null when the cache already held contacts or the loader has not
        // reached Looper.myLooper() yet; then there is nothing to quit.
        if (contactLooper != null) {
            contactLooper.quit();
        }
        super.onDestroy();
    }


}
