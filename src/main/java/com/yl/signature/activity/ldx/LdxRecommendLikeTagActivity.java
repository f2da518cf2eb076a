/*
 * Hosts two swipeable pages for one label, the "new" list from LdxLikeTagNewView and the "hot"
 * list from LdxLikeTagHotView, both built from the labelId and themeType intent extras. Tapping a
 * tab title and swiping both end in showNew or showHot, which move the pager and restyle the two
 * headers, so the header always matches the page shown. The activity registers itself with APP on
 * create and unregisters on destroy.
 */
package com.yl.signature.activity.ldx;

import android.app.Activity;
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

import java.util.ArrayList;

public class LdxRecommendLikeTagActivity extends Activity implements View.OnClickListener{

	/**上下文对象 */
	private Context context;
	
	private LinearLayout ll_app_back;
	private TextView tv_title;
	private ViewPager viewpager;
	private ArrayList<View> views;
	private LdxLikeTagNewView view_new;
	private LdxLikeTagHotView view_hot;
	
	private TextView tv_new,tv_hot;
	private View view_new_line,view_hot_line;
	
	private BasePagerAdapter pageAdapter;
	
	private String labelId="";//标签Id
	private String themeType="";//主题类型
	private String labelName="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fragment_recommend_liketaglist);
		APP.getInstance().addActivity(this);
		context = this;
		// These extras are read once; the page objects are given labelId and themeType, and
		// labelName only sets the title.
		labelId=getIntent().getStringExtra("labelId");
		labelName=getIntent().getStringExtra("labelName");
		themeType=getIntent().getStringExtra("themeType");
		initView();
	}
	
	private void initView(){
		
		ll_app_back=(LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(this);
		
		tv_title=(TextView) findViewById(R.id.tv_title);
		// An empty label name falls back to the generic title 大家喜欢.
		if (labelName.equals("")) {
			tv_title.setText("大家喜欢");
		}else {
			tv_title.setText(labelName+"");
		}
		
		viewpager=(ViewPager)findViewById(R.id.viewpager);
		
		tv_new=(TextView) findViewById(R.id.tv_new);
		tv_new.setOnClickListener(this);
		tv_hot=(TextView) findViewById(R.id.tv_hot);
		tv_hot.setOnClickListener(this);
		
		view_new_line=findViewById(R.id.view_new_line);
		view_hot_line=findViewById(R.id.view_hot_line);
		
		views = new ArrayList<View>();
		// The new-list object sends its first page request from its constructor, so that list
		// starts loading here, before it is shown.
		view_new=new LdxLikeTagNewView(context,labelId,themeType);
		views.add(view_new.getView());
		view_hot=new LdxLikeTagHotView(context,labelId,themeType);
		views.add(view_hot.getView());
		pageAdapter = new BasePagerAdapter(views);
		viewpager.setAdapter(pageAdapter);
		// A limit of 2 covers both pages, so neither page view is destroyed while the other is
		// shown.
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
	   // Page indices follow the order the views were added: 0 is the new list and 1 is the hot
	   // list.
	   switch (page) {
	   case 0:
		   showNew();
	    break;
	   case 1:
		   showHot();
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
	 * The selected tab gets black text and a visible underline; the other tab gets grey text and a
	 * hidden underline.
	 */
	public void showNew(){
		viewpager.setCurrentItem(0);
		tv_new.setTextColor(Color.parseColor("#000000"));
		tv_hot.setTextColor(Color.parseColor("#818181"));
		
		view_new_line.setVisibility(View.VISIBLE);
		view_hot_line.setVisibility(View.GONE);
	}
	
	private void showHot(){
		viewpager.setCurrentItem(1);
		tv_hot.setTextColor(Color.parseColor("#000000"));
		tv_new.setTextColor(Color.parseColor("#818181"));
		
		view_hot_line.setVisibility(View.VISIBLE);
		view_new_line.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_app_back:
			// Back only finishes this activity; the APP registration is removed in onDestroy.
			finish();
			break;
		case R.id.tv_new://最新
			showNew();
			break;
		case R.id.tv_hot://最热
			showHot();
			break;

		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		APP.getInstance().removeActivity(this);
	}
}
