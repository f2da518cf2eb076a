/*
 * Lets the user pick one of six emotional-status options from a button group and hands the pick
 * back to the caller. onCreate reads the current value from the "emotional" intent extra and wires
 * the six buttons in initView. It then highlights the matching button through one of the do*
 * methods. Each do* method stores its fixed label in the emotional field and repaints all six
 * buttons, so the field and the highlighted button stay in step. Tapping the save view returns the
 * field in a result intent with result code 200 and closes the screen.
 */
package com.yl.signature.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.yl.signature.R;

public class EmotionalActivity extends BaseAccountActivity implements View.OnClickListener{
	
	/**
	 * The six option buttons, looked up in initView. Every do* method touches all of them, so
	 * initView must run before any of those methods is called.
	 */
	private Button btn_baomi,btn_danshen,btn_shuangxing,btn_lianai,btn_yihun,btn_tongxing;
	/**
	 * Holds the currently selected label. It starts empty, is replaced by the fixed label of
	 * whichever do* method ran last, and is the value sent back on save.
	 */
	private String emotional = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_setting_emotional);	
		emotional = this.getIntent().getStringExtra("emotional");
		// A missing extra becomes an empty string so the equals checks below cannot throw. With an
		// empty or unrecognised value no button is highlighted, and saving returns that same value
		// unchanged.
		if (emotional == null) emotional = "";
		
		// initView has to come before the matching below, because the do* methods repaint the
		// buttons and would hit null fields otherwise.
		initView();
		initTitle("情感状况");
		
		// Preselects the button whose label equals the incoming value. For example, an extra equal
		// to 恋爱 calls doLianai, which stores that label and highlights btn_lianai.
		if (emotional.equals("保密")) {
			doBaomi();
		} else if (emotional.equals("单身")) {
			doDanshen();
		}else if (emotional.equals("单身")) {
			doDanshen();
		}else if (emotional.equals("双性")) {
			doShuangxing();
		}else if (emotional.equals("恋爱")) {
			doLianai();
		}else if (emotional.equals("已婚")) {
			doYinhun();
		}else if (emotional.equals("同性")) {
			doTongxing();
		}
	}
	
	/**
	 * Finds each option button in the layout and registers this activity as its click listener, so
	 * every tap arrives in onClick.
	 */
	public void initView() {
		
		btn_baomi = (Button)findViewById(R.id.btn_baomi);
		btn_baomi.setOnClickListener(this);
		btn_danshen = (Button)findViewById(R.id.btn_danshen);
		btn_danshen.setOnClickListener(this);
		btn_shuangxing = (Button)findViewById(R.id.btn_shuangxing);
		btn_shuangxing.setOnClickListener(this);
		btn_lianai = (Button)findViewById(R.id.btn_lianai);
		btn_lianai.setOnClickListener(this);
		btn_yihun = (Button)findViewById(R.id.btn_yihun);
		btn_yihun.setOnClickListener(this);
		btn_tongxing = (Button)findViewById(R.id.btn_tongxing);
		btn_tongxing.setOnClickListener(this);
	}




	@Override
	public void onClick(View v) {
		// The base class sees the click first. The view id then chooses between saving and
		// selecting one of the options.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_save:
			
			// Returns the current selection under the same extra key it was received with, using
			// result code 200, then closes the screen.
			Intent intent = new Intent();
			intent.putExtra("emotional", emotional);
			setResult(200, intent);
			finish();
			break;

		case R.id.btn_baomi:
			doBaomi();
			break;
		case R.id.btn_danshen:
			doDanshen();
			break;
		case R.id.btn_shuangxing:
			doShuangxing();
			break;
		case R.id.btn_lianai:
			doLianai();
			break;
		case R.id.btn_yihun:
			doYinhun();
			break;
		case R.id.btn_tongxing:
			doTongxing();
			break;
		}
	}

	
	/**
	 * Selects the label 双性. It stores the label, then gives its button the highlight background
	 * and black text while the other five get a white background and grey text. The remaining do*
	 * methods follow the same pattern for their own button and label.
	 */
	public void doShuangxing() {
		emotional = "双性";
		btn_baomi.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_danshen.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_shuangxing.setBackgroundColor(Color.parseColor("#5c68ff"));
		btn_lianai.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_yihun.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_tongxing.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_baomi.setTextColor(Color.parseColor("#787878"));
		btn_danshen.setTextColor(Color.parseColor("#787878"));
		btn_shuangxing.setTextColor(Color.parseColor("#000000"));
		btn_lianai.setTextColor(Color.parseColor("#787878"));
		btn_yihun.setTextColor(Color.parseColor("#787878"));
		btn_tongxing.setTextColor(Color.parseColor("#787878"));
	}

	/**
	 * Same pattern as doShuangxing, for the 恋爱 label and btn_lianai.
	 */
	public void doLianai() {
		emotional = "恋爱";
		btn_baomi.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_danshen.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_shuangxing.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_lianai.setBackgroundColor(Color.parseColor("#5c68ff"));
		btn_yihun.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_tongxing.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_baomi.setTextColor(Color.parseColor("#787878"));
		btn_danshen.setTextColor(Color.parseColor("#787878"));
		btn_shuangxing.setTextColor(Color.parseColor("#787878"));
		btn_lianai.setTextColor(Color.parseColor("#000000"));
		btn_yihun.setTextColor(Color.parseColor("#787878"));
		btn_tongxing.setTextColor(Color.parseColor("#787878"));
	}

	/**
	 * Same pattern, for the 已婚 label and btn_yihun.
	 */
	public void doYinhun() {
		emotional = "已婚";
		btn_baomi.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_danshen.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_shuangxing.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_lianai.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_yihun.setBackgroundColor(Color.parseColor("#5c68ff"));
		btn_tongxing.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_baomi.setTextColor(Color.parseColor("#787878"));
		btn_danshen.setTextColor(Color.parseColor("#787878"));
		btn_shuangxing.setTextColor(Color.parseColor("#787878"));
		btn_lianai.setTextColor(Color.parseColor("#787878"));
		btn_yihun.setTextColor(Color.parseColor("#000000"));
		btn_tongxing.setTextColor(Color.parseColor("#787878"));
	}

	/**
	 * Same pattern, for the 同性 label and btn_tongxing.
	 */
	public void doTongxing() {
		emotional = "同性";
		btn_baomi.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_danshen.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_shuangxing.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_lianai.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_yihun.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_tongxing.setBackgroundColor(Color.parseColor("#5c68ff"));
		btn_baomi.setTextColor(Color.parseColor("#787878"));
		btn_danshen.setTextColor(Color.parseColor("#787878"));
		btn_shuangxing.setTextColor(Color.parseColor("#787878"));
		btn_lianai.setTextColor(Color.parseColor("#787878"));
		btn_yihun.setTextColor(Color.parseColor("#787878"));
		btn_tongxing.setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * Same pattern, for the 单身 label and btn_danshen.
	 */
	public void doDanshen() {
		emotional = "单身";
		btn_baomi.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_danshen.setBackgroundColor(Color.parseColor("#5c68ff"));
		btn_shuangxing.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_lianai.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_yihun.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_tongxing.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_baomi.setTextColor(Color.parseColor("#787878"));
		btn_danshen.setTextColor(Color.parseColor("#000000"));
		btn_shuangxing.setTextColor(Color.parseColor("#787878"));
		btn_lianai.setTextColor(Color.parseColor("#787878"));
		btn_yihun.setTextColor(Color.parseColor("#787878"));
		btn_tongxing.setTextColor(Color.parseColor("#787878"));
	}

	/**
	 * Same pattern, for the 保密 label and btn_baomi.
	 */
	public void doBaomi() {
		emotional = "保密";
		btn_baomi.setBackgroundColor(Color.parseColor("#5c68ff"));
		btn_danshen.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_shuangxing.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_lianai.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_yihun.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_tongxing.setBackgroundColor(Color.parseColor("#ffffff"));
		btn_baomi.setTextColor(Color.parseColor("#000000"));
		btn_danshen.setTextColor(Color.parseColor("#787878"));
		btn_shuangxing.setTextColor(Color.parseColor("#787878"));
		btn_lianai.setTextColor(Color.parseColor("#787878"));
		btn_yihun.setTextColor(Color.parseColor("#787878"));
		btn_tongxing.setTextColor(Color.parseColor("#787878"));
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
}
