/*
 * Shows three pages in a ViewPager: video, background and full background, each built by its own
 * helper object in initView. Tab taps and swipes both end in show1, show2 or show3. Those methods
 * record the page in flagPage, move the pager and restyle the tab text and underlines, so they are
 * the one place where tab state changes. A one-time overlay appears on the first visit, and
 * onActivityResult uses flagPage to choose which pages to reload.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.account.MyLdxBackgroundActivity;
import com.yl.signature.activity.account.MyLdxFullBackgroundActivity;
import com.yl.signature.activity.account.MyLdxVideoActivity;
import com.yl.signature.adapter.BasePagerAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.SharePreferenceUtil;

import java.util.ArrayList;

/**
 * 我的人动秀activity：人动秀 背景 全局背景
 * 
 */
public class MyLdxiuActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private NetManager netManager;
	private SharePreferenceUtil sharePreference;
	private DBService dbService;
	private UserInfo user = null;

	private LinearLayout ll_app_back,ll_all,ll_first_show; // 返回
	private RelativeLayout rl_title_right_setting; // 右上角设置

	private ViewPager viewpager;
	private TextView tv_video, tv_background, tv_fullbg;
	private View view_video_line, view_background_line, view_fullbg_line;
	/**
	 * Order matters: index 0 is video, 1 is background and 2 is full background, matching the show
	 * methods and onPageSelected.
	 */
	private ArrayList<View> views;
	private BasePagerAdapter pageAdapter;

	private MyLdxVideoActivity view1;
	private MyLdxBackgroundActivity view2;
	private MyLdxFullBackgroundActivity view3;
	
	/**
	 * Holds one of "video", "background" or "fullbg". onActivityResult reads it to pick the pages
	 * to refresh.
	 */
	private String flagPage = "video";
	private boolean isFirstIntoMyldx = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myldxiu);
		context = this;
		netManager=NetManager.getInstance();
		sharePreference = new SharePreferenceUtil(context);
		dbService = DBService.getInstance(context);
		user = dbService.selectUserInfo();
		
		ll_all=(LinearLayout) findViewById(R.id.ll_all);
		ll_first_show=(LinearLayout) findViewById(R.id.ll_first_show);

		// Called explicitly after setContentView because it looks up views in that layout, which
		// the show methods later restyle.
		initView();
		
		// The flag is saved as true before the overlay is dismissed. The overlay therefore appears
		// only on the first visit, even if the user leaves without tapping it.
		isFirstIntoMyldx = sharePreference.getBoolean("first_myldx", false);
		if (!isFirstIntoMyldx) {
			sharePreference.putBoolean("first_myldx", true);
			ll_first_show.setVisibility(View.VISIBLE);
			ll_all.setVisibility(View.GONE);
			// Tapping the overlay swaps it for the main content. Until then ll_all stays hidden.
			ll_first_show
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							ll_first_show.setVisibility(View.GONE);
							ll_all.setVisibility(View.VISIBLE);
						}
					});
		} else {
			ll_first_show.setVisibility(View.GONE);
			ll_all.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initView() {
		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(this);

		rl_title_right_setting = (RelativeLayout) findViewById(R.id.rl_title_right_setting);
		rl_title_right_setting.setOnClickListener(this);

		// "视频" "背景" "全局"tv title
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_video.setOnClickListener(this);
		tv_background = (TextView) findViewById(R.id.tv_background);
		tv_background.setOnClickListener(this);
		tv_fullbg = (TextView) findViewById(R.id.tv_fullbg);
		tv_fullbg.setOnClickListener(this);

		// "视频" "背景" "全局" line
		view_video_line = findViewById(R.id.view_video_line);
		view_background_line = findViewById(R.id.view_background_line);
		view_fullbg_line = findViewById(R.id.view_fullbg_line);

		// --- ViewPager  3个页面--------
		views=new ArrayList<View>();
// 视频
		view1=new MyLdxVideoActivity(context);
		views.add(view1.getView());
		
// 背景	
		view2=new MyLdxBackgroundActivity(context);
		views.add(view2.getView());		

// 全局背景	
		view3=new MyLdxFullBackgroundActivity(context);
		views.add(view3.getView());
		pageAdapter=new BasePagerAdapter(views);
		viewpager.setAdapter(pageAdapter);
		// With three pages and a limit of 2, every page stays created, so switching tabs does not
		// rebuild any of them.
		viewpager.setOffscreenPageLimit(2); // 一次性 加载3个 界面 ,默认1个		 
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewpager.setCurrentItem(0);
		pageAdapter.notifyDataSetChanged();
		
	}
	
	@Override
	public void initData() {
		
	}
	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_app_back:
			finish();
			break;
		case R.id.tv_video:
			show1();
			break;
		case R.id.rl_title_right_setting:
			Intent intent = new Intent(context, LdxiuSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_background:
			show2();
			break;
		case R.id.tv_fullbg:
			show3();
			break;
		default:
			break;
		}
	}

	/**
	 * @方法名： show1 
	 * @描述：... 视频
	 * 
	 */
	public void show1() {
		flagPage = "video";
		// setCurrentItem fires onPageSelected, which calls show1 again. The second call selects
		// the item that is already current, so it does not loop back.
		viewpager.setCurrentItem(0);
		// The active tab gets #5c68ff and a visible underline, and the other two get #818181 with
		// no underline. show2 and show3 do the same for their own tabs.
		tv_video.setTextColor(Color.parseColor("#5c68ff"));
		tv_background.setTextColor(Color.parseColor("#818181"));
		tv_fullbg.setTextColor(Color.parseColor("#818181"));

		view_video_line.setVisibility(View.VISIBLE);
		view_background_line.setVisibility(View.GONE);
		view_fullbg_line.setVisibility(View.GONE);
	}

	/**
	 * @方法名： show2
	 * @描述：... 背景
	 * 
	 */
	private void show2() {
		flagPage = "background";
		viewpager.setCurrentItem(1);
		tv_video.setTextColor(Color.parseColor("#818181"));
		tv_background.setTextColor(Color.parseColor("#5c68ff"));
		tv_fullbg.setTextColor(Color.parseColor("#818181"));

		view_video_line.setVisibility(View.GONE);
		view_background_line.setVisibility(View.VISIBLE);
		view_fullbg_line.setVisibility(View.GONE);
	}

	/**
	 * @方法名： show3
	 * @描述：... 全局背景
	 * 
	 */
	private void show3() {
		flagPage = "fullbg";
		viewpager.setCurrentItem(2);
		tv_video.setTextColor(Color.parseColor("#818181"));
		tv_background.setTextColor(Color.parseColor("#818181"));
		tv_fullbg.setTextColor(Color.parseColor("#5c68ff"));

		view_video_line.setVisibility(View.GONE);
		view_background_line.setVisibility(View.GONE);
		view_fullbg_line.setVisibility(View.VISIBLE);
	}
	// 返回后按需刷新当前页数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 10003 with the extra "isLoad" equal to "true" triggers a refresh. A
		// null intent, such as a return without a result, does nothing.
		if (requestCode == 10003 && intent != null
				&& "true".equals(intent.getStringExtra("isLoad"))) {			
			// The video tab reloads only the video page. Either background tab reloads both
			// background pages.
			if (flagPage.equals("video")) {
				view1.showData_refresh();
			} else if (flagPage.equals("background")) {
				view2.showData_refresh();
				view3.showData_refresh();
			} else if (flagPage.equals("fullbg")) {
				view2.showData_refresh();
				view3.showData_refresh();
			}
		}
	}

	/**
	 * Keeps the tab styling in step with swipes by sending each selected page to its show method.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int page) {
			// Positions above 2 are ignored, since there are only three pages.
			switch (page) {
			case 0:
				show1();
				break;
			case 1:
				show2();
				break;
			case 2:
				show3();
				break;
			default:
				break;
			}	
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
