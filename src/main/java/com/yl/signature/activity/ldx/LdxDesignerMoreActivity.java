/*
 * Hosts a two-tab screen that swaps the fragment_main container between the tag-paged works view
 * and the paged designer list. Tapping a tab header puts a new fragment instance in place and
 * recolours the header. initView calls show1, so the first tab shows when the screen opens. The
 * activity registers with APP in onCreate and removes itself in onDestroy.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.app.APP;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;

public class LdxDesignerMoreActivity extends FragmentActivity implements View.OnClickListener{
	
	private Context context;

	private LinearLayout ll_more;
	private LinearLayout ll_designer;
	private LinearLayout ll_app_back;
	private TextView tv_more, tv_designer;
	private DBService dbService;
	private UserInfo user = null;
	private LinearLayout ll_tag_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ldx_designer_more);
		APP.getInstance().addActivity(this);
		context = this;
		dbService = DBService.getInstance(context);
		// The cached user is preferred and the database copy is the fallback.
		user = Constants.CacheConstants.USER;
		if(user==null){
			user = dbService.selectUserInfo();
		}
		initView();
	}

	private void initView() {
		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(this);
		ll_tag_title = (LinearLayout) findViewById(R.id.ll_tag_title);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		ll_more.setOnClickListener(this);
		ll_designer = (LinearLayout) findViewById(R.id.ll_designer);
		ll_designer.setOnClickListener(this);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_designer = (TextView) findViewById(R.id.tv_designer);
		show1();
	}
	
	/**
	 * replace removes whatever fragment is in fragment_main. Each switch therefore discards the
	 * old fragment and its loaded data, and the new one fetches its data again.
	 */
	private void changeFragment(Fragment targetFragment) {
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_main, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
	}
	
	/**
	 * The left-tab background goes with white text on tv_more and the accent colour on
	 * tv_designer. show2 mirrors this for the right tab.
	 */
	public void show1(){
		changeFragment(new LdxDesignerMoreView());	
		ll_tag_title.setBackgroundResource(R.drawable.ldx_designer_tab_left);
		tv_more.setTextColor(Color.parseColor("#ffffff"));
		tv_designer.setTextColor(Color.parseColor("#5c68ff"));
	}
	private void show2(){
		changeFragment(new LdxDesignerListView());	
		ll_tag_title.setBackgroundResource(R.drawable.ldx_designer_tab_right);
		tv_more.setTextColor(Color.parseColor("#5c68ff"));
		tv_designer.setTextColor(Color.parseColor("#ffffff"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_app_back:
			this.finish();
			break;
		case R.id.ll_more:
			show1();
			break;
		case R.id.ll_designer:
			show2();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the addActivity call made in onCreate.
		APP.getInstance().removeActivity(this);
	}
	
}
