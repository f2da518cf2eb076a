/*
 * Lets the user edit a personal signature that can mix plain text and emoji codes, and hands the
 * trimmed text back to the calling screen. onCreate reads the "sign" extra, renders it with
 * FaceConversionUtil and puts it in the EditText. A TextWatcher then counts characters, with an
 * emoji counting as one, against maxNum and cuts input that goes over. Focus, click and back-key
 * handlers switch between the keyboard, the emoji panel and the collapsed bar. A click on ll_save
 * returns the text in an Intent with result code 500 and finishes.
 */
package com.yl.signature.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.app.APP;
import com.yl.signature.utils.emoji.FaceConversionUtil;
import com.yl.signature.utils.emoji.FaceRelativeLayout;

/**
 * 修改个人签名
 */
public class UserSignActivity extends BaseAccountActivity implements View.OnClickListener {
    /** IM表情面板 */
    private FaceRelativeLayout faceRelativeLayout;
    private EditText et_sign;
    private TextView tv_showsize;
    private Context context;
    /**
     * Holds the incoming "sign" extra, and on save the trimmed text that is returned.
     */
    private String sign = "";
    private int textTotalLenth = 0;//输入内容总长度（含表情字符）
    private int textTotalNum = 0; //签名文字数量，表情占一个文字数量
    /**
     * Zero means the last change did not land exactly on maxNum, so there is no remembered cut
     * point.
     */
    private int texMaxNumLength = 0;//刚到最大字数时的内容长度

    private int maxNum = 200;//允许输入的最大字符数
    private Button btn_onoff;// 收起输入面板
    private RelativeLayout rl_emoji_input;
    private ImageButton btn_face; // 点击弹出表情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_setting_sign);
        // Registers this screen in the app-wide activity list; onDestroy removes it again.
        APP.getInstance().addActivity(this);
        // The keyboard starts hidden, and ADJUST_RESIZE shrinks the window so the input bar stays
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        context = this;
        initView();
        initTitle("个人签名");
        // The caller is expected to pass a "sign" extra; an empty value leaves the box empty.
        sign = getIntent().getStringExtra("sign");
        if (!sign.equals("")) {
            // initView has already attached the TextWatcher, so this setText fills in the counter
            // straight away.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, sign);
            et_sign.setText(spannableString);
        } else {
            et_sign.setText("");
        }
    }

    public void initView() {
        et_sign = (EditText) findViewById(R.id.et_sign);
        et_sign.setOnClickListener(this);
        et_sign.clearFocus();
        // Turns off long-press on the box, so the long-press menu is not offered.
        et_sign.setLongClickable(false);
        tv_showsize = (TextView) findViewById(R.id.tv_showsize);

        btn_onoff = (Button) findViewById(R.id.btn_onoff);
        btn_onoff.setOnClickListener(this);


        //表情控件
        rl_emoji_input = (RelativeLayout) findViewById(R.id.rl_emoji_input);
        btn_face = (ImageButton) findViewById(R.id.btn_face);
        btn_face.setOnClickListener(this);
        faceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.faceRelativeLayout);
        // The emoji panel writes the chosen emoji codes into et_sign.
        faceRelativeLayout.setEditView(et_sign);


        //签名输入控件内容监听，文字控制和表情字符控制
        et_sign.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                textTotalLenth = editable.length();
                String text = editable.toString();
                // Without a "[" the text holds no emoji code, so each raw char counts as one and
                // the utility call is skipped.
                if (textTotalLenth > 0 && editable.toString().contains("[")) {
                    textTotalNum = FaceConversionUtil.getInstace().getTextLength(context, text);
                } else {
                    textTotalNum = textTotalLenth;
                }
                if (textTotalNum <= maxNum) {
                    tv_showsize.setText(textTotalNum + "/" + maxNum);
                    // With maxNum 200, the counter turns red from 180 to 200.
                    if (textTotalNum >= maxNum - 20) {
                        tv_showsize.setTextColor(Color.RED);
                    } else {
                        tv_showsize.setTextColor(Color.BLACK);
                    }
                    // Because one emoji spans several raw chars, 200 counted chars can be, say,
                    // 230 raw chars; 230 is remembered as the cut point.
                    if (textTotalNum == maxNum) {//如果到了最大字数，记录下内容长度
                        texMaxNumLength = editable.length();
                    } else {
                        texMaxNumLength = 0;
                    }
                } else {
                    String temptext;
                    //只超出一个字的情况下
                    if (textTotalNum == maxNum + 1) {
                        //如果修改的内容超出最大字数，默认删除最后的内容字符
                        if (texMaxNumLength != 0) {
                            // Keeps only the raw chars up to the remembered length and drops
                            // whatever follows it.
                            temptext = text.substring(0, texMaxNumLength);
                        } else {//如果到最大字数前输入的是表情
                            int moreNum = textTotalNum - maxNum;
                            // Here moreNum is 1, so one raw char is removed from the end.
                            temptext = text.substring(0, textTotalLenth - moreNum);
                        }
                        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, temptext);
                        // setText runs this watcher again on the shortened text, which refreshes
                        // the counter.
                        et_sign.setText(spannableString);
                        et_sign.setSelection(temptext.length());
                        Toast.makeText(context, "最多可上传" + maxNum + "个字符", Toast.LENGTH_SHORT).show();
                    } else {//一次超出多个字（如输入法一次输入多个字），截掉超出的部分

                        int moreNum = textTotalNum - maxNum;
                        // For example, a paste that brings the count to 205 gives moreNum 5, so
                        // the last 5 raw chars are dropped.
                        temptext = text.substring(0, textTotalLenth - moreNum);
                        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, temptext);
                        et_sign.setText(spannableString);
                        et_sign.setSelection(temptext.length());
                        Toast.makeText(context, "最多可上传" + maxNum + "个字符", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The input bar rl_emoji_input is shown only while the box has focus; clearing focus is
        // how the other handlers hide it.
        et_sign.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rl_emoji_input.setVisibility(View.VISIBLE);
                    et_sign.setFocusable(true);
                    et_sign.requestFocus();
                } else {
                    rl_emoji_input.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The keyboard and the emoji panel are hidden first; clearFocus then makes the focus
            // listener hide the bar.
            case R.id.btn_onoff://收起键盘和表情面板
                if (rl_emoji_input.getVisibility() == View.VISIBLE) {
                    FaceConversionUtil.HideKeyboard(context, et_sign);
                    faceRelativeLayout.hideFaceView();// 先隐藏表情面板
                    et_sign.clearFocus();
                }
                break;
            case R.id.btn_face://表情面板显示，键盘隐藏，键盘显示，表情面板隐藏
                // Toggles between the emoji panel and the keyboard and swaps the button icon to
                // match.
                if (faceRelativeLayout.view.getVisibility() == View.VISIBLE) {
                    faceRelativeLayout.view.setVisibility(View.GONE);
                    btn_face.setBackgroundResource(R.drawable.emoji_input_send_icon);
                    FaceConversionUtil.ShowKeyboard(context, et_sign);
                    rl_emoji_input.setVisibility(View.VISIBLE);

                } else {//键盘隐藏，表情面板显示
                    FaceConversionUtil.HideKeyboard(context, et_sign);
                    faceRelativeLayout.view.setVisibility(View.VISIBLE);
                    btn_face.setBackgroundResource(R.drawable.emoji_input_keyboard_icon);
                }
                break;

            // Tapping the box while the panel is open goes back to keyboard input.
            case R.id.et_sign:
                if (faceRelativeLayout.view.getVisibility() == View.VISIBLE) {
                    faceRelativeLayout.view.setVisibility(View.GONE);
                    rl_emoji_input.setVisibility(View.VISIBLE);
                }
                btn_face.setBackgroundResource(R.drawable.emoji_input_send_icon);
                break;

            case R.id.ll_save:
                sign = et_sign.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("sign", sign);
                // The caller gets result code 500 together with the "sign" extra.
                setResult(500, intent);
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // hideFaceView is tried first on every back press; if a panel was open or the bar is
        // visible, back only clears focus and stays on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键，如果表情面板在显示，则先隐藏
            if (faceRelativeLayout.hideFaceView() || rl_emoji_input.getVisibility() == View.VISIBLE) {
                et_sign.clearFocus();
            } else {
                finish();
            }
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // 删除键在此处被消费，不交给父类处理
            handled = true;
        } else {
            // All other keys go to the base class.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        APP.getInstance().removeActivity(this);
    }

}
