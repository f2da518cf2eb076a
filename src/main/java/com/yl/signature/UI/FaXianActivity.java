/*
 * Discovery hub screen: it lays out seven tiles and opens a different activity for each one
 * tapped. onCreate reads the "integral" extra and two tile heights from the screen width, then
 * runs the init steps in a fixed order. initView must bind the tiles before initEvent attaches
 * this activity as their click listener. Both the header back button and the hardware back key
 * call ContentData.baiduBack with the launching intent before finishing.
 */
package com.yl.signature.UI;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.gamechannelsdk.activity.IndexActivity;
import com.yl.signature.R;
import com.yl.signature.UI.egg.EggMain;
import com.yl.signature.utils.ContentData;

/**
 * 发现界面
 */
public class FaXianActivity extends BaseActivity{

	private LinearLayout fx_youlequan,fx_shangchuan,fx_xiuzheng,fx_tuku,fx_dongman,fx_zaidan,fx_huodong;
	/**
	 * Passed in by the launching intent and forwarded unchanged to EggMain; null if the caller did
	 * not set it.
	 */
	private String integral; 
	private int onwidth,threeHeight;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faxian_activity);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		integral = getIntent().getStringExtra("integral");
		// Subtracts ContentData.Dp_To_XP(this, 48) from the screen width and halves it; if that
		// call returns 144 on a 1080-pixel screen, onwidth is (1080-144)/2 = 468.
		onwidth = (dm.widthPixels-ContentData.Dp_To_XP(this, 48))/2;
		// Multiplies before dividing so integer division loses less; if Dp_To_XP returns 99 on a
		// 1080-pixel screen, (981*18)/44 = 401.
		threeHeight = ((dm.widthPixels-ContentData.Dp_To_XP(this, 33))*18)/44;
		
		// initEvent dereferences the tile fields, so it would throw if it ran before initView
		// assigned them.
		initView();
        initViewData();
        initEvent();
        initData();
	}


	@Override
	protected void initData() {
	}


	@Override
	protected void initView() {
		hd_common_typename = (TextView)findViewById(R.id.hd_common_typename);
		hd_common_typename.setText("发现");
		main_header_back = (LinearLayout)findViewById(R.id.main_header_back);
		// Same exit path as the hardware back key in onKeyDown.
		main_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ContentData.baiduBack(FaXianActivity.this,getIntent());
				FaXianActivity.this.finish();
			}
		});
		
		fx_youlequan = (LinearLayout)findViewById(R.id.fx_youlequan);
		fx_shangchuan = (LinearLayout)findViewById(R.id.fx_shangchuan);
		fx_xiuzheng = (LinearLayout)findViewById(R.id.fx_xiuzheng);
		fx_tuku = (LinearLayout)findViewById(R.id.fx_tuku);
		fx_dongman = (LinearLayout)findViewById(R.id.fx_dongman);
		fx_zaidan = (LinearLayout)findViewById(R.id.fx_zaidan);
		fx_huodong = (LinearLayout)findViewById(R.id.fx_huodong);
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
		// Every tile routes to this activity's onClick, which dispatches on the view id.
		fx_youlequan.setOnClickListener(this);
		fx_shangchuan.setOnClickListener(this);
		fx_tuku.setOnClickListener(this);
		fx_dongman.setOnClickListener(this);
		fx_xiuzheng.setOnClickListener(this);
		fx_zaidan.setOnClickListener(this);
		fx_huodong.setOnClickListener(this);
	}
	
	/**
	 * Gives four tiles a height of onwidth and the two others threeHeight, all at full parent
	 * width.
	 */
	private void setBtnWH(){
		fx_xiuzheng.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, onwidth));
		fx_shangchuan.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, onwidth));
		fx_tuku.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, onwidth));
		fx_dongman.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, onwidth));
		fx_youlequan.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, threeHeight));
		fx_zaidan.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, threeHeight));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fx_youlequan://游乐券
			startActivity(new Intent(FaXianActivity.this, IndexActivity.class));
			break;
		case R.id.fx_shangchuan://上传网友作品
			// Extras are read by WangYouShangChuanActivity; "id" selects which upload activity's
			// works are shown.
			Intent jy = new Intent(this, WangYouShangChuanActivity.class);
			jy.putExtra("showB", false);//显示上传按钮true--false不显示
			jy.putExtra("id", "139");//上传的活动ID
			jy.putExtra("name", "网友秀拍");
			startActivity(jy);
			break;
		case R.id.fx_xiuzheng://签名秀
			startActivity(new Intent(FaXianActivity.this, ShowZhuanActivity.class));
			break;
		case R.id.fx_tuku://签名图库
			startActivity(new Intent(FaXianActivity.this, SignatureActivity.class));
			break;
		case R.id.fx_dongman://动漫涂鸦
			startActivity(new Intent(FaXianActivity.this, ExpressionSignActivity.class));
			break;
		case R.id.fx_zaidan://砸蛋游戏
			Intent main = new Intent(this, EggMain.class);
			main.putExtra("integral", integral);
			startActivity(main);
			break;
		case R.id.fx_huodong://活动标签
			Intent huodong = new Intent(this, ActionActivity.class);
			startActivity(huodong);
			break;
		}
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		   // Consumes the back key so the default finish is replaced by baiduBack followed by
		   // finish.
		   if(keyCode == KeyEvent.KEYCODE_BACK ){
				ContentData.baiduBack(this,getIntent());
				finish();
				return true;
		    }
		    return super.onKeyDown(keyCode, event);
	}
}
