/*
 * Lets the user tick contacts to add to a group or remove from it, chosen by the "flag" intent
 * extra ("add" or "delete"). onCreate reads the group and flag, initView wires both lists and the
 * buttons, and onResume calls initData to reload the candidates: contacts not in a group for
 * "add", the group's own contacts for "delete". Ticks are kept in the static selectedMap keyed by
 * contact id; both list click handlers write it, and the counter and OK button read it. Typing
 * swaps the full list for a filtered one built by setSearchContacts, and select-all works on
 * whichever list contactsSearchList currently holds. OK gathers the ticked contacts and hands them
 * to GroupUtils before finishing.
 */
package com.yl.signature.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.adapter.GroupMemberManageAdapter;
import com.yl.signature.adapter.GroupMemberManageSearchAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.GroupUtils;
import com.yl.signature.utils.PingYinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 文件描述：群组添加或删除组员
 */
public class GroupMemberActivity extends BaseActivity {
    private Button btnOk;
    private TextView mTvQuanXuanText;
    private LinearLayout mLlQuanXuan;
    private GroupMemberManageAdapter contactAdapter;
    private GroupMemberManageSearchAdapter contactSearchAdapter;
    private ListView contacts_list = null, mSearchContacts;
    private List<Contacts> contactsList;
    private EditText et_search = null;
    private TextView tv_title;
    private LinearLayout ll_back;
    private LinearLayout mNoContactView;
    private TextView mTvShowNumner;
    private UserInfo userInfo = null;
    /**
     * Static, so it outlives one screen instance; an id with no entry counts as unticked in every
     * check below.
     */
    public static Map<String, Boolean> selectedMap = new HashMap<String, Boolean>();
    private Context context;
    private DBService dbService;
    private NetManager nm;
    private Group groupInfo = null;
    /**
     * The list currently shown: the same object as contactsList when no filter is active,
     * otherwise the last search result. Select-all and the label checks compare against its size.
     */
    private List<Contacts> contactsSearchList = new ArrayList<Contacts>();
    Dialog notCanCallDialog = null;
    /**
     * Only "add" and "delete" lead to any work; with any other value contactsList ends up empty
     * and OK just closes the screen.
     */
    private String flag = "";
    private GroupUtils mGroupUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_manage_layout);
        // Cleared first so ticks left from a previous visit to this screen do not carry over.
        selectedMap.clear();
        context = this;
        mGroupUtils = new GroupUtils(context);
        dbService = DBService.getInstance(context);
        nm = NetManager.getInstance();
        userInfo = dbService.selectUserInfo();

        tv_title = (TextView) findViewById(R.id.tv_title);
        groupInfo = (Group) getIntent().getSerializableExtra("group_info");
        flag = getIntent().getStringExtra("flag");
        if (groupInfo != null) {
            // The passed group is replaced by the one GroupUtils looks up by id, and the title
            // comes from that refreshed copy.
            groupInfo = mGroupUtils.getGroupInfoById(groupInfo);
            tv_title.setText(groupInfo.getGroupName() + "");
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the candidate list is reloaded after returning to this screen,
        // not only on first creation.
        initData();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        mLlQuanXuan = (LinearLayout) findViewById(R.id.ll_quanxuan);
        mLlQuanXuan.setOnClickListener(this);
        mTvQuanXuanText = (TextView) findViewById(R.id.tv_quanxuan);
        mTvShowNumner = (TextView) findViewById(R.id.tv_group_num);
        et_search = (EditText) findViewById(R.id.et_search);
        contacts_list = (ListView) findViewById(R.id.contacts_list);
        contacts_list.setVerticalScrollBarEnabled(false);
        contacts_list.setHorizontalScrollBarEnabled(false);
        contactAdapter = new GroupMemberManageAdapter(context, userInfo);
        contacts_list.setAdapter(contactAdapter);

        contactSearchAdapter = new GroupMemberManageSearchAdapter(context, 0);
        mSearchContacts = (ListView) findViewById(R.id.lv_ax_search_contact_list);
        mSearchContacts.setAdapter(contactSearchAdapter);
        mSearchContacts.setTextFilterEnabled(true);

        mNoContactView = (LinearLayout) findViewById(R.id.tv_no_contact_view);
        mNoContactView.setVisibility(View.GONE);
        btnOk = (Button) findViewById(R.id.ok);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scans the full contactsList rather than the shown list, so ticks made while a
                // search filter was active are still included.
                List<Contacts> contactsTemp = new ArrayList<Contacts>();
                for (int i = 0; i < contactsList.size(); i++) {
                    if (selectedMap.get(contactsList.get(i).getId()) != null && selectedMap.get(contactsList.get(i).getId()).booleanValue()) {
                        contactsTemp.add(contactsList.get(i));
                    }
                }
                if (!TextUtils.isEmpty(flag) && flag.equals("add")) {
                    mGroupUtils.addContactToGroup(context, userInfo, contactsTemp, groupInfo);
                } else if (!TextUtils.isEmpty(flag) && flag.equals("delete")) {
                    mGroupUtils.deleteContactFromGroup(context, userInfo, contactsTemp, groupInfo);
                }
                finish();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            // startText is captured in beforeTextChanged so onTextChanged can tell whether the new
            // text only extends the old one.
            private String startText = null;
            private String endText = null;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                endText = s.toString();
                // Clearing the box restores the full list and points the search adapter and
                // contactsSearchList back at it.
                if (TextUtils.isEmpty(endText)) {
                    contacts_list.setVisibility(View.VISIBLE);
                    mSearchContacts.setVisibility(View.GONE);
                    contactAdapter.setContacts(contactsList);
                    contactAdapter.notifyDataSetChanged();
                    contactsSearchList = contactsList;
                    mNoContactView.setVisibility(View.GONE);
                    contactSearchAdapter.setContacts(contactsList);
                } else {
                    contacts_list.setVisibility(View.GONE);
                    mSearchContacts.setVisibility(View.VISIBLE);
                    // Same text does nothing. If the new text extends the old one, the previous
                    // result is narrowed (isAppend true); for example "zh" then "zha" only
                    // re-checks the matches for "zh". Any other edit filters the full list again.
                    if (endText.equals(startText))
                        ;
                    else if (endText.startsWith(startText)) {
                        setSearchContacts(endText, true);
                    } else {
                        setSearchContacts(endText, false);
                    }
                }
                // The adapter receives the raw text as both the name filter and the number filter.
                if (contactSearchAdapter != null) {
                    contactSearchAdapter.setFilterName(s.toString());
                    contactSearchAdapter.setFilterNum(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                startText = s.toString();
            }

            public void afterTextChanged(Editable s) {

            }
        });

        contacts_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checkbox is toggled first, then its new state is stored, so the map always
                // mirrors what the row shows.
                GroupMemberManageAdapter.Holder vHollder = (GroupMemberManageAdapter.Holder) view.getTag();
                vHollder.mCbSelector.toggle();
                selectedMap.put(contactsList.get(position).getId(), vHollder.mCbSelector.isChecked());
                // freshNumber counts ticks over the whole list; in this unfiltered view that list
                // is also contactsSearchList. With 5 contacts and 4 ticked, ticking the fifth
                // gives 5 == 5 and the label becomes "取消".
                int number = freshNumber();
                if (number == contactsSearchList.size()) {
                    if (number != 0) {
                        mTvQuanXuanText.setText("取消");
                    }
                    return;
                } else {
                    mTvQuanXuanText.setText("全选");
                }
            }
        });

        mSearchContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMemberManageSearchAdapter.Holder vHollder = (GroupMemberManageSearchAdapter.Holder) view.getTag();
                vHollder.mCbSelector.toggle();
                // Position indexes the filtered list, so the id must come from contactsSearchList,
                // not contactsList.
                selectedMap.put(contactsSearchList.get(position).getId(), vHollder.mCbSelector.isChecked());
                boolean flag = true;
                // The tick count covers the full list, so it can match the filtered size by
                // chance. With 3 shown, 10 in total and 3 ticked, the loop finds an unticked
                // contact and the label is left as it was.
                int number = freshNumber();
                if (number == contactsSearchList.size()) {
                    for (int i = 0; i < contactsList.size(); i++) {
                        if (selectedMap.get(contactsList.get(i).getId()) == null) {
                            flag = false;
                            break;
                        } else if (selectedMap.get(contactsList.get(i).getId()).booleanValue() == false) {
                            flag = false;
                            break;
                        }
                    }
                    if (number != 0 && flag) {
                        mTvQuanXuanText.setText("取消");
                    }
                    return;
                } else if (number == contactsList.size()) {
                    if (number != 0) {
                        mTvQuanXuanText.setText("取消");
                    }
                    return;
                } else {
                    mTvQuanXuanText.setText("全选");
                }
            }
        });

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(flag) && flag.equals("add")) {
            contactsList = mGroupUtils.getNoGroupContacts(userInfo); // 返回所有非群组的好友列表
        } else if (!TextUtils.isEmpty(flag) && flag.equals("delete")) {
            contactsList = groupInfo.getContacts(); // 查询当前群组联系人
        }

        if (contactsList == null) {
            contactsList = new ArrayList<Contacts>();
        }
        // Both names refer to one list object, so the sort orders contactsList as well.
        contactsSearchList = contactsList;
        Collections.sort(contactsSearchList, Contacts.mAscComparator);// 升序排序
        if (contactsList.size() <= 0) {

        }

        // While search results are showing, the current filter is applied again to the reloaded
        // list, so the filter result is not replaced by the full list.
        if (contacts_list.getVisibility() == View.GONE) {
            setSearchContacts(et_search.getText().toString(), false);
        } else {
            // With no filter shown, both adapters get the freshly loaded, sorted list.
            contactSearchAdapter.setContacts(contactsSearchList);
            contactAdapter.setContacts(contactsSearchList);
            contactAdapter.notifyDataSetChanged();
            contactSearchAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_quanxuan:
                // An empty shown list gives select-all nothing to act on.
                if (contactsSearchList == null || contactsSearchList.size() <= 0) {
                    return;
                }
                // The label decides the action. Only the shown contacts change, so with a filter
                // active, contacts outside the matches keep their state.
                if (mTvQuanXuanText.getText().equals("全选")) {
                    if (contactsSearchList.size() > 0) {
                        for (int i = 0; i < contactsSearchList.size(); i++) {
                            selectedMap.put(contactsSearchList.get(i).getId(), true);
                        }
                    }
                    mTvQuanXuanText.setText("取消");
                } else {
                    if (contactsSearchList.size() > 0) {
                        for (int i = 0; i < contactsSearchList.size(); i++) {
                            selectedMap.put(contactsSearchList.get(i).getId(), false);
                        }
                    }
                    mTvQuanXuanText.setText("全选");
                }
                contactAdapter.notifyDataSetChanged();
                contactSearchAdapter.notifyDataSetChanged();
                // Recounts so the counter reflects the bulk change; the return value is not needed
                // here.
                freshNumber();
                break;
            default:
                break;
        }
    }

    /**
     * Counts ticked contacts across the full contactsList, writes the count to the counter view
     * and returns it for the label checks.
     */
    private int freshNumber() {
        List<Contacts> contactsTemp = new ArrayList<Contacts>();
        for (int i = 0; i < contactsList.size(); i++) {
            if (selectedMap.get(contactsList.get(i).getId()) != null && selectedMap.get(contactsList.get(i).getId()).booleanValue()) {
                contactsTemp.add(contactsList.get(i));
            }
        }
        mTvShowNumner.setText(contactsTemp.size() + "");
        return contactsTemp.size();

    }

    /**
     * Holds the latest search result; setSearchContacts also assigns it to contactsSearchList.
     */
    List<Contacts> contactsTempList;

    /**
     * Filters either the current search result (isAppend) or the full list by param, then
     * publishes the matches to contactsSearchList and the search adapter. An empty param leaves
     * the result empty and shows the no-contact view; whitespace-only input (type 0) keeps the
     * whole source list.
     */
    public void setSearchContacts(String param, boolean isAppend) {
        List<Contacts> contactsShow;
        if (isAppend) {
            contactsShow = contactSearchAdapter.getContacts();
        } else {
            contactsShow = contactsList;
        }
        contactsTempList = new ArrayList<Contacts>();
        if (contactsShow != null) {
            if (!TextUtils.isEmpty(param)) {
                // For example "张" gives 1, "zh" gives 2 and "z3" gives 3.
                int workType = getWordType(param);// 输入的哪几种类型
                if (workType == 0) {
                    contactsTempList = contactsShow;
                } else {
                    // Type 2 input matches when the name's converted spelling starts with the
                    // converted input, or when PingYinUtil.getFirstSpell of the name contains the
                    // uppercased input.
                    String pinyinParam = PingYinUtil.getPingYin(param).toUpperCase();// 参数的全拼
                    for (int i = 0; i < contactsShow.size(); i++) {
                        String name = contactsShow.get(i).getName();
                        String phone = contactsShow.get(i).getPhoneNumber();

                        String pinyinName = PingYinUtil.getPingYin(name).toUpperCase(); // 全拼
                        boolean flag1 = false, flag2 = false, flag3 = false;
                        // 全名
                        flag1 = (workType == 1 && name.contains(param));

                        // 全拼 || 简拼
                        flag2 = (workType == 2 && (pinyinName.startsWith(pinyinParam) || PingYinUtil.getFirstSpell(name).toUpperCase().contains
                                (param.toUpperCase())));

                        // 带字母汉字
                        flag3 = (workType == 3 && name.contains(param));

                        if (flag1 || flag2 || flag3) {
                            if (contactsShow.get(i) != null) {
                                contactsTempList.add(contactsShow.get(i));
                            }
                            continue;
                        }

                        // Fallback for inputs no type test matched: a plain substring test on name
                        // or phone. Input "138" is type 1, and flag1 checks only the name, so a
                        // contact whose phone contains "138" is found here.
                        if ((!TextUtils.isEmpty(name) || !TextUtils.isEmpty(phone)) && (name.contains(param) || phone.contains(param))) {
                            if (contactsShow.get(i) != null) // 查询的结果
                                contactsTempList.add(contactsShow.get(i));
                            continue;
                        }
                    }
                }
            }
            // The search list is made visible only when there are matches; otherwise the
            // no-contact view is shown.
            if (contactsTempList.size() <= 0) {
                mNoContactView.setVisibility(View.VISIBLE);
            } else {
                contacts_list.setVisibility(View.GONE);
                mSearchContacts.setVisibility(View.VISIBLE);
                mNoContactView.setVisibility(View.GONE);
            }
            // From now on, item clicks and select-all work on this result.
            contactsSearchList = contactsTempList;
            contactSearchAdapter.setContacts(contactsTempList);
            contactSearchAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 判断输入的类型
     *
     * @param word 输入内容
     * @return 0 空，1 非字母开头，2 全是字母，3 字母开头且含非字母
     */
    private int getWordType(String word) {
        if ((word == null) || TextUtils.isEmpty(word.trim())) {
            return 0;
        }
        String s = word.trim().toUpperCase();
        // Only the first character, after trimming and uppercasing, decides type 1. For example "
        // 13" gives 1, while "zhang" passes this test.
        if ((s.charAt(0) < 'A') || (s.charAt(0) > 'Z')) {
            return 1;
        }

        // After a leading letter, any non-letter gives 3 ("z张"); only all-letter input reaches 2.
        for (int index = 0; index < s.length(); ++index) {
            if ((s.charAt(index) >= 'A') && (s.charAt(index) <= 'Z')) continue;
            return 3;
        }
        return 2;
    }


}
