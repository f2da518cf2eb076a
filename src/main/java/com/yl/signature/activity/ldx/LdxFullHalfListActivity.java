/*
 * Shows one label's works on two swipeable pages, the full view and the half view, under a title
 * taken from the intent. Both views are built in initView for the same labelId, with types "1" and
 * "2", and are held by a ViewPager. Tab clicks and page swipes both go through showFull or
 * showHalf, which set the current page and mark the matching tab by text colour and underline.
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
import com.yl.signature.base.BaseActivity;

import java.util.ArrayList;

public class LdxFullHalfListActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 标题
	 */
	private LinearLayout ll_app_back;
	private TextView tv_title;
	
	private ViewPager viewpager;
	private BasePagerAdapter pageAdapter;
	private ArrayList<View> views;
	private TextView tv_full;
	private TextView tv_half;
	
	private LdxFullView view_full;
	private LdxHalfView view_half;
	private View view_full_line,view_half_line;
	/**
	 * Label id from the intent, handed unchanged to both page views.
	 */
	private String labelId = "";//主题的id 
	private String themeType = "";//推荐作品类型
	private String labelName = "";//用于标题
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_recommend_liketaglist);
		context = LdxFullHalfListActivity.this;
		labelId = getIntent().getStringExtra("labelId");
		labelName = getIntent().getStringExtra("labelName");
		themeType = getIntent().getStringExtra("themeType");
		initView();
	}

	@Override
	public void initView() {
		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		// An empty label name falls back to the default title.
		if(labelName.equals("")){
			tv_title.setText("主题");
		}else {
			tv_title.setText(""+labelName);
		}
		
		
		viewpager = (ViewPager) findViewById(R.id.viewpager);	
		tv_full = (TextView) findViewById(R.id.tv_full);
		tv_full.setOnClickListener(this);
		tv_half = (TextView) findViewById(R.id.tv_half);
		tv_half.setOnClickListener(this);
		view_full_line = (View) findViewById(R.id.view_full_line);
		view_half_line = (View) findViewById(R.id.view_half_line);
		views = new ArrayList<View>();
		
		// Order in views sets the page indexes: 0 is the full view and 1 the half view, which
		// showFull, showHalf and onPageSelected depend on.
		view_full = new LdxFullView(context, labelId, "1");
		views.add(view_full.getView());
		view_half = new LdxHalfView(context, labelId, "2");
		views.add(view_half.getView());
		
		
		pageAdapter = new BasePagerAdapter(views);
		viewpager.setAdapter(pageAdapter);
		// A limit of 2 keeps both pages alive, so switching tabs does not rebuild either view.
		viewpager.setOffscreenPageLimit(2);
		// Keeps tab styling in step when the user swipes instead of tapping a tab.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		viewpager.setCurrentItem(0);
		pageAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void initViewData() {}
	
	
	
	@Override
	public void initData() {}
	
	@Override
	public void initEvent() {}
	
	
	  /**切换到第一页（full）*/
	  public void showFull(){
		 // If the page changes, onPageSelected calls showFull again, which only reapplies the same
		 // colours and lines.
		 viewpager.setCurrentItem(0);//切换到第1个页面
		  
		 tv_full.setTextColor(Color.parseColor("#000000"));
		 tv_half.setTextColor(Color.parseColor("#818181"));
		 	
		 view_full_line.setVisibility(View.VISIBLE);
		 view_half_line.setVisibility(View.GONE);
	   }
	   
	   private void showHalf() {
		   // As in showFull, the page change calls back into this method through onPageSelected,
		   // which is harmless.
		   viewpager.setCurrentItem(1);//切换到第2个页面
		   
		   tv_half.setTextColor(Color.parseColor("#000000"));
			tv_full.setTextColor(Color.parseColor("#818181"));
			
			view_half_line.setVisibility(View.VISIBLE);
			view_full_line.setVisibility(View.GONE);

	   }
	  
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_app_back:// 返回
				finish();
				break;
			case R.id.tv_full:
				showFull();
				break;
			case R.id.tv_half:
				showHalf();
				break;
			}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
		
		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int page) {
				switch (page) {
				case 0:
					showFull();
					break;

				case 1:
					showHalf();
					break;
				}
			}
		}
}
