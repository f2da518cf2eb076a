/*
 * Shows a TOP10 screen with three swipeable pages for background, video and designer, each page
 * supplied as a view by a helper object built with the context. Tapping a tab title and swiping
 * both end in show1, show2 or show3, which select the page and restyle all three headers. The
 * current user comes from the in-memory cache, or from the database if the cache is empty.
 * Registering with APP in onCreate is paired with removal in onDestroy.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.adapter.BasePagerAdapter;
import com.yl.signature.app.APP;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;

import java.util.ArrayList;

public class LdxTop10Activity extends BaseActivity implements View.OnClickListener{

	//上下文对象
	private Context context;
	
	private LinearLayout ll_app_back;
	private ViewPager viewpager;
	private ArrayList<View> views;
	private LdxTop10backgroundActivity view1;
	private LdxTop10VideoActivity view2;
	private LdxTop10DesignerActivity view3;
	
	private TextView tv_background,tv_video,tv_designer;
	private View view_background_line,view_video_line,view_designer_line;
	
	private BasePagerAdapter pageAdapter;
	
	// 数据库服务
	private DBService dbService = null;
	// 登陆者信息
	private UserInfo user = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ldxiu_top10);
		
		APP.getInstance().addActivity(this);
		context=this;
		dbService=DBService.getInstance(context);
		user = Constants.CacheConstants.USER;
		if(user == null){
			user = dbService.selectUserInfo();
		}
		
		initTitle("TOP10");
		initAll();
	}

	@Override
	public void initView() {

		viewpager=(ViewPager)findViewById(R.id.viewpager);
		tv_background=(TextView) findViewById(R.id.tv_background);
		tv_background.setOnClickListener(this);
		tv_video=(TextView) findViewById(R.id.tv_video);
		tv_video.setOnClickListener(this);
		tv_designer=(TextView) findViewById(R.id.tv_designer);
		tv_designer.setOnClickListener(this);
		
		view_background_line=findViewById(R.id.view_background_line);
		view_video_line=findViewById(R.id.view_video_line);
		view_designer_line=findViewById(R.id.view_designer_line);
		
		// The views are added in page order: 0 background, 1 video, 2 designer. onPageSelected and
		// show1 to show3 depend on this order.
		views = new ArrayList<View>();
		view1=new LdxTop10backgroundActivity(context);
		views.add(view1.getView());
		view2=new LdxTop10VideoActivity(context);
		views.add(view2.getView());
		view3=new LdxTop10DesignerActivity(context);
		views.add(view3.getView());
		pageAdapter = new BasePagerAdapter(views);
		viewpager.setAdapter(pageAdapter);
		// With three pages, a limit of 2 keeps every page built, because no page is more than two
		// away from the current one; for example, from page 0 both pages 1 and 2 stay alive.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewpager.setCurrentItem(0);
		pageAdapter.notifyDataSetChanged();
	}
	
	/**
	  * ViewPager切换监听事件
	  */
	 public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	  // ViewPager切换后调用的方法（切换完成后调用）
	  @Override
	  public void onPageSelected(int page) {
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

	  // ViewPager滑动过程中调用的方法
	  @Override
	  public void onPageScrolled(int arg0, float arg1, int arg2) {
	  }

	  @Override
	  public void onPageScrollStateChanged(int arg0) {
	  }
	 }
	
	/**
	 * The selected tab's text uses #5c68ff and its underline is shown; the other two tabs use grey
	 * #818181 with hidden underlines.
	 */
	public void show1(){
		viewpager.setCurrentItem(0);
		tv_video.setTextColor(Color.parseColor("#818181"));
		tv_background.setTextColor(Color.parseColor("#5c68ff"));
		tv_designer.setTextColor(Color.parseColor("#818181"));
		
		view_video_line.setVisibility(View.GONE);
		view_background_line.setVisibility(View.VISIBLE);
		view_designer_line.setVisibility(View.GONE);
	}
	
	private void show2(){
		viewpager.setCurrentItem(1);
		tv_video.setTextColor(Color.parseColor("#5c68ff"));
		tv_background.setTextColor(Color.parseColor("#818181"));
		tv_designer.setTextColor(Color.parseColor("#818181"));
		
		view_video_line.setVisibility(View.VISIBLE);
		view_background_line.setVisibility(View.GONE);
		view_designer_line.setVisibility(View.GONE);
	}
	
	private void show3(){
		viewpager.setCurrentItem(2);
		tv_video.setTextColor(Color.parseColor("#818181"));
		tv_background.setTextColor(Color.parseColor("#818181"));
		tv_designer.setTextColor(Color.parseColor("#5c68ff"));
		
		view_video_line.setVisibility(View.GONE);
		view_background_line.setVisibility(View.GONE);
		view_designer_line.setVisibility(View.VISIBLE);
	}

	/**
	 * Left empty; the setup for this screen happens in onCreate and initView.
	 */
	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initViewData() {
		
	}
	
	@Override
	public void onClick(View view) {
		// BaseActivity's own click handling runs first, then the back and tab clicks are handled
		// here.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_app_back:
			finish();
			break;
		// The case order differs from the page order: video is page 1, background is page 0 and
		// designer is page 2.
		case R.id.tv_video://影音
			show2();
			break;
		case R.id.tv_background://背景
			show1();
			break;
		case R.id.tv_designer://设计师
			show3();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		APP.getInstance().removeActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
