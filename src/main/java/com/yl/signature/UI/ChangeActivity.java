/*
 * Shows a three-page swipeable intro, each page a full-screen background image. Opening it saves
 * "sharedloadclient" as "1", and when the intent type is "1" a background thread deletes three
 * folders under external storage and then posts message 0, which sets canChange. Tapping the last
 * page opens LoginActivity only when num is 0 and canChange is set, then closes this screen either
 * way. So the login screen is reached only after the deletion thread has finished.
 */
package com.yl.signature.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.adapter.SimpleViewPagerAdapter;
import com.yl.signature.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChangeActivity extends BaseActivity {

	private ViewPager viewpager;
	private SimpleViewPagerAdapter simpleViewPagerAdapter;
	private List<View> listView;
	private TextView tv1,tv2,tv3,tv4;
	private int num = -1;//0代表第一次安装启动
	private SharedPreferences share;// sp
	
	private String type;//是否删除

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_activity);
		// canChange starts false and only the deletion thread's message sets it, so when type is
		// not "1" the last page never opens the login screen.
		canChange = false;
		share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
		// -1 when the intent carries no "num"; the field comment marks 0 as first launch after
		// install.
		num = getIntent().getIntExtra("num", -1);
		SharedPreferences.Editor edt = share.edit();
		// Written each time this screen opens, whatever the intent says.
		edt.putString("sharedloadclient", "1");
		edt.commit();
		type = getIntent().getStringExtra("type");
		if("1".equals(type)){
			// If deletion throws it is tried once more; the finally block posts message 0 even if
			// that retry throws too.
			new Thread(){
				public void run() {
					try {
						deleteFile();
					} catch (Exception e) {
						e.printStackTrace();
						deleteFile();
					}finally{
						handler.sendMessage(handler.obtainMessage(0));
					}
				};
			}.start();
		}
		listView = new ArrayList<View>();
		initViewPage();
	}
	
	public void deleteFile(){
		// Each folder is deleted only if it exists, by its full path.
		File ff = new File(Environment.getExternalStorageDirectory()+"/newishow/subject/zip");
		if(ff.exists())
			FileUtils.deleteFileByName(Environment.getExternalStorageDirectory()+"/newishow/subject/zip");
		File fc = new File(Environment.getExternalStorageDirectory()+"/newishow/subject/info");
		if(fc.exists())
			FileUtils.deleteFileByName(Environment.getExternalStorageDirectory()+"/newishow/subject/info");
		File fc1 = new File(Environment.getExternalStorageDirectory()+"/newishow/subject/pics");
		if(fc1.exists())
			FileUtils.deleteFileByName(Environment.getExternalStorageDirectory()+"/newishow/subject/pics");
		
	}

	@Override
	protected void initData() {

	}

	public void initViewPage() {
		// One layout-params object, match-parent both ways, is shared by all three pages.
		LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		
		tv1 = new TextView(this);
		tv1.setBackgroundResource(R.drawable.aa1);
		tv1.setLayoutParams(pp);
		
		tv2 = new TextView(this);
		tv2.setBackgroundResource(R.drawable.aa2);
		tv2.setLayoutParams(pp);
		
		tv4 = new TextView(this);
		tv4.setBackgroundResource(R.drawable.aa4);
		tv4.setLayoutParams(pp);
		
		listView.add(tv1);
		listView.add(tv2);
		listView.add(tv4);
		simpleViewPagerAdapter = new SimpleViewPagerAdapter();
		simpleViewPagerAdapter.setListView(listView);
		viewpager.setAdapter(simpleViewPagerAdapter);
		
		tv4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Whatever the condition, tapping the last page closes this screen.
				if(num == 0 && canChange){//如果是第一次安装,就跳转到登录页面
					startActivity(new Intent(ChangeActivity.this,LoginActivity.class));
				}
				ChangeActivity.this.finish();
			}
		});
	}

	private boolean canChange = false;
	/**
	 * Created with the activity on the main thread, so canChange is written and read on that
	 * thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				canChange = true;
			} 
		};
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initViewData() {

	}

	@Override
	protected void initEvent() {

	}

}
