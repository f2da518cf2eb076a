/*
 * Shows a nine-key grid for one-key dialing, where each key displays the contact name or phone
 * number saved for it, and lets the user reassign any key. The current user is loaded in onCreate
 * before initAll is called, and initData needs that user for every key lookup. Each saved phone is
 * shown as a cached contact's name through getResultByContacts. Tapping a key stores its digit in
 * selectedNum and opens OneKeyContactsActivity. When that screen returns result code 1001,
 * onActivityResult uses the same selectedNum to pick which label gets the returned text.
 */
package com.yl.signature.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.OnekeyCall;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.cache.ContactCache;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.emoji.FaceConversionUtil;

import java.util.List;

/**
 * 一键拨号
 *
 */
public class OneKeyCallActivity extends BaseActivity {


    private Context context;
    /**
     * Read once in onCreate; its user id is the first key of every OnekeyCall lookup in initData.
     */
    private UserInfo userInfo;
    private DBService dbService;
    private LinearLayout ll_all;
    private RelativeLayout rl_key1, rl_key2, rl_key3;
    private RelativeLayout rl_key4, rl_key5, rl_key6;
    private RelativeLayout rl_key7, rl_key8, rl_key9;
    private TextView tv_key1, tv_key2, tv_key3;
    private TextView tv_key4, tv_key5, tv_key6;
    private TextView tv_key7, tv_key8, tv_key9;
    /**
     * Digit of the key last tapped, "1" to "9". It is set in onClick and read back in
     * onActivityResult, so it must still name the tapped key when the result arrives. While it is
     * empty, no branch there matches.
     */
    private String selectedNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onekey_call);
        context = this;
        // The user is loaded before initAll because initData dereferences userInfo for each of the
        // nine keys.
        dbService = DBService.getInstance(context);
        userInfo = dbService.selectUserInfo();
        initTitle("一键拨号");
        initAll();
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initView() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        // The grid takes the full screen width and a height of width / 0.9, so it is taller than
        // wide; a 1080-pixel width gives (int)(1080 / 0.9) = 1200.
        int width = FaceConversionUtil.getScreenSize(context)[0];
        int height = (int) (width / 0.9);
        LinearLayout.LayoutParams llm = (LinearLayout.LayoutParams) ll_all.getLayoutParams();
        llm.width = width;
        llm.height = height;
        ll_all.setLayoutParams(llm);

        // Each key container sends its clicks to onClick, which identifies the key by view id.
        rl_key1 = (RelativeLayout) findViewById(R.id.rl_key1);
        rl_key1.setOnClickListener(this);
        rl_key2 = (RelativeLayout) findViewById(R.id.rl_key2);
        rl_key2.setOnClickListener(this);
        rl_key3 = (RelativeLayout) findViewById(R.id.rl_key3);
        rl_key3.setOnClickListener(this);
        rl_key4 = (RelativeLayout) findViewById(R.id.rl_key4);
        rl_key4.setOnClickListener(this);
        rl_key5 = (RelativeLayout) findViewById(R.id.rl_key5);
        rl_key5.setOnClickListener(this);
        rl_key6 = (RelativeLayout) findViewById(R.id.rl_key6);
        rl_key6.setOnClickListener(this);
        rl_key7 = (RelativeLayout) findViewById(R.id.rl_key7);
        rl_key7.setOnClickListener(this);
        rl_key8 = (RelativeLayout) findViewById(R.id.rl_key8);
        rl_key8.setOnClickListener(this);
        rl_key9 = (RelativeLayout) findViewById(R.id.rl_key9);
        rl_key9.setOnClickListener(this);

        // The labels are separate from their containers; initData and onActivityResult write a
        // key's text into them.
        tv_key1 = (TextView) findViewById(R.id.tv_key1);
        tv_key2 = (TextView) findViewById(R.id.tv_key2);
        tv_key3 = (TextView) findViewById(R.id.tv_key3);
        tv_key4 = (TextView) findViewById(R.id.tv_key4);
        tv_key5 = (TextView) findViewById(R.id.tv_key5);
        tv_key6 = (TextView) findViewById(R.id.tv_key6);
        tv_key7 = (TextView) findViewById(R.id.tv_key7);
        tv_key8 = (TextView) findViewById(R.id.tv_key8);
        tv_key9 = (TextView) findViewById(R.id.tv_key9);

    }

    @Override
    public void initData() {

        // Each key is queried by its digit as a string. A null row means the key is unassigned and
        // keeps its layout background and text. An assigned key has its background cleared with
        // resource id 0 and shows the resolved name or number.
        OnekeyCall bean1 = dbService.selectOneKeyCall(userInfo.getUserId(), "1");
        if (bean1 != null) {
            tv_key1.setBackgroundResource(0);
            tv_key1.setText("" + getResultByContacts(bean1));
        }

        OnekeyCall bean2 = dbService.selectOneKeyCall(userInfo.getUserId(), "2");
        if (bean2 != null) {
            tv_key2.setBackgroundResource(0);
            tv_key2.setText("" + getResultByContacts(bean2));
        }
        OnekeyCall bean3 = dbService.selectOneKeyCall(userInfo.getUserId(), "3");
        if (bean3 != null) {
            tv_key3.setBackgroundResource(0);
            tv_key3.setText("" + getResultByContacts(bean3));
        }

        OnekeyCall bean4 = dbService.selectOneKeyCall(userInfo.getUserId(), "4");
        if (bean4 != null) {
            tv_key4.setBackgroundResource(0);
            tv_key4.setText("" + getResultByContacts(bean4));
        }
        OnekeyCall bean5 = dbService.selectOneKeyCall(userInfo.getUserId(), "5");
        if (bean5 != null) {
            tv_key5.setBackgroundResource(0);
            tv_key5.setText("" + getResultByContacts(bean5));
        }
        OnekeyCall bean6 = dbService.selectOneKeyCall(userInfo.getUserId(), "6");
        if (bean6 != null) {
            tv_key6.setBackgroundResource(0);
            tv_key6.setText("" + getResultByContacts(bean6));
        }

        OnekeyCall bean7 = dbService.selectOneKeyCall(userInfo.getUserId(), "7");
        if (bean7 != null) {
            tv_key7.setBackgroundResource(0);
            tv_key7.setText("" + getResultByContacts(bean7));
        }
        OnekeyCall bean8 = dbService.selectOneKeyCall(userInfo.getUserId(), "8");
        if (bean8 != null) {
            tv_key8.setBackgroundResource(0);
            tv_key8.setText("" + getResultByContacts(bean8));
        }
        // The nine lookups are independent, so a missing row for one key leaves the others
        // unaffected.
        OnekeyCall bean9 = dbService.selectOneKeyCall(userInfo.getUserId(), "9");
        if (bean9 != null) {
            tv_key9.setBackgroundResource(0);
            tv_key9.setText("" + getResultByContacts(bean9));
        }

    }

    /**
     * Converts a stored OnekeyCall into display text: the stored phone, replaced by the name of a
     * cached contact whose number equals it exactly. With no phone it returns an empty string, so
     * the label is blanked.
     */
    public String getResultByContacts(OnekeyCall bean) {
        String result = "";
        if (!TextUtils.isEmpty(bean.getPhone())) {
            result = bean.getPhone();
            Contacts contacts_temp = null;
            // The whole cache is scanned and the last exact match wins, since the loop does not
            // stop at a hit. A null or empty cache leaves the phone as the result.
            List<Contacts> listtemp = ContactCache.getInstance().getContactCache();
            if (listtemp != null && listtemp.size() > 0) {
                for (Contacts c : listtemp) {
                    if (!TextUtils.isEmpty(c.getPhoneNumber())) {
                        if (result.equals(c.getPhoneNumber())) {
                            contacts_temp = c;
                        }
                    }
                }
            }
            // A match with a null or empty name keeps the number; a phone 12345 matching a contact
            // named Home yields Home.
            if (contacts_temp != null) {
                if (contacts_temp.getName() != null && !contacts_temp.getName().equals("")) {
                    result = contacts_temp.getName();
                }
            }

        }
        return result;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Every key case sets the digit and then opens the picker, so selectedNum is always
            // set before goIntent reads it.
            case R.id.rl_key1: {
                selectedNum = "1";
                goIntent();
            }
            break;
            case R.id.rl_key2: {
                selectedNum = "2";
                goIntent();
            }
            break;
            case R.id.rl_key3: {
                selectedNum = "3";
                goIntent();
            }
            break;
            case R.id.rl_key4: {
                selectedNum = "4";
                goIntent();
            }
            break;
            case R.id.rl_key5: {
                selectedNum = "5";
                goIntent();
            }
            break;
            case R.id.rl_key6: {
                selectedNum = "6";
                goIntent();
            }
            break;
            case R.id.rl_key7: {
                selectedNum = "7";
                goIntent();
            }
            break;
            case R.id.rl_key8: {
                selectedNum = "8";
                goIntent();
            }
            break;
            case R.id.rl_key9: {
                selectedNum = "9";
                goIntent();
            }
            break;

            default:
                break;
        }
    }

    /**
     * Sends the chosen digit as the selectedNum extra and waits for a result under request code
     * 1001.
     */
    public void goIntent() {
        Intent intent = new Intent(context, OneKeyContactsActivity.class);
        intent.putExtra("selectedNum", selectedNum);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both codes must be 1001. The picker sets 1001 only after its database update succeeds,
        // so backing out leaves every label unchanged.
        if (requestCode == 1001 && resultCode == 1001) {
            // The returned text is the picked contact's name, or its number when the name is
            // empty. It replaces the label without another database read.
            String result = intent.getStringExtra("result");
            if (selectedNum.equals("1")) {
                tv_key1.setBackgroundResource(0);
                tv_key1.setText("" + result);
            } else if (selectedNum.equals("2")) {
                tv_key2.setBackgroundResource(0);
                tv_key2.setText("" + result);
            } else if (selectedNum.equals("3")) {
                tv_key3.setBackgroundResource(0);
                tv_key3.setText("" + result);
            } else if (selectedNum.equals("4")) {
                tv_key4.setBackgroundResource(0);
                tv_key4.setText("" + result);
            } else if (selectedNum.equals("5")) {
                tv_key5.setBackgroundResource(0);
                tv_key5.setText("" + result);
            } else if (selectedNum.equals("6")) {
                tv_key6.setBackgroundResource(0);
                tv_key6.setText("" + result);
            } else if (selectedNum.equals("7")) {
                tv_key7.setBackgroundResource(0);
                tv_key7.setText("" + result);
            } else if (selectedNum.equals("8")) {
                tv_key8.setBackgroundResource(0);
                tv_key8.setText("" + result);
            } else if (selectedNum.equals("9")) {
                tv_key9.setBackgroundResource(0);
                tv_key9.setText("" + result);
            }
        }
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
        super.onDestroy();
    }


}
