/*
 * Shows the "more" screen for one theme type. The type comes from the Intent, and "0" or "1" sets
 * the title. onCreate requests that type's theme tags, and handler_themetag parses them into lists
 * and then calls createView. createView builds the tab strip and a ViewPager whose MyPagerAdapter
 * puts three fixed tabs first, followed by one tab per tag. Each page is an LdxBVMoreFragment
 * built for that tab's tag id, or for its name in the case of a fixed tab.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeTag;
import com.yl.signature.fragment.test.CategoryTabStrip;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * @Description 动感彩铃/来电背景-更多
 */
public class LdxBackgroundVideoMore extends FragmentActivity implements View.OnClickListener {
	private Context context = null;
	private NetManager netManager = null;
	/**
	 * Overwritten in onCreate by the "type" extra; when that extra is absent it becomes null, and
	 * the equals call below throws.
	 */
	private String type = "0";
	
	//标题栏
	private LinearLayout ll_userinfo_setting_cancel;
 	private TextView tv_title;
 	//存放标签布局
 	private LinearLayout ll_tag_title;
	//自定义的滚动条
    private CategoryTabStrip tabs;
    //可滑动的view
    private ViewPager pager;
    //可滑动的view适配器
    private MyPagerAdapter adapter;
    //标签集合
	private List<ThemeTag> lists = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ldx_background_video_more);

		context = this;
		netManager = NetManager.getInstance();

		lists = new ArrayList<ThemeTag>();
 
		type = getIntent().getStringExtra("type");
		
		pager = (ViewPager) findViewById(R.id.view_pager1);
		ll_tag_title = (LinearLayout) findViewById(R.id.ll_tag_title);
		ll_userinfo_setting_cancel = (LinearLayout) findViewById(R.id.ll_userinfo_setting_cancel);
		ll_userinfo_setting_cancel.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		if (type.equals("0")) {
			tv_title.setText("动感彩铃");
		} else if (type.equals("1")) {
			tv_title.setText("来电背景");
		}
		//获取动感彩铃、来电背景主题标签
		netManager.doLdxThemeTag(type, handler_themetag);
	}
    
    //动态加载view
	private void createView(List<ThemeTag> listT) {
		tabs = new CategoryTabStrip(context);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		//代码关联
		tabs.setViewPager(pager);
		//动态添加
		ll_tag_title.addView(tabs);
	}
	
	/**
	 * Uses the same msg.what codes as the request layer: 0 carries a Result, and 1 to 3 are
	 * failures.
	 */
	public Handler handler_themetag = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//关闭加载进度框
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					// 获取返回数据
					Result res = (Result) msg.obj;
					if (res == null) {
						// 获取主题标签失败[01]
						Toast.makeText(context, "获取主题标签失败，请稍后重试", Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							String data = res.getData();
							try {
								JSONObject jobject = new JSONObject(data);
								JSONArray jarr = jobject.getJSONArray("list");
								if (!jarr.equals("")) {
									// Each tag takes its id from "id" and its display name from
									// "themeClassify".
									for (int i = 0; i < jarr.length(); i++) {
										JSONObject jobj = jarr.getJSONObject(i);
										ThemeTag bean = new ThemeTag();
										bean.setTagId(jobj.optString("id"));
										bean.setTagName(jobj.optString("themeClassify"));
										lists.add(bean);
									}
									createView(lists);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					// 获取主题标签失败[01]
					Toast.makeText(context, "获取主题标签失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					// 获取主题标签失败,请求超时[02]
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					// 获取主题标签失败,其它异常[03]
					Toast.makeText(context, "获取主题标签，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	};
	
	public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Tab titles in order: "最新", "最热", "折扣", then each tag name. For example, two tags give
         * five pages, and the tags sit at positions 3 and 4.
         */
        private final List<String> catalogs = new ArrayList<String>();
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            catalogs.add("最新");
            catalogs.add("最热");
        	catalogs.add("折扣");
        	if (lists.size() > 0) {
				for (int i = 0; i < lists.size(); i++) {
					catalogs.add(lists.get(i).getTagName());
				}
			}
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return catalogs.get(position);
        }
        @Override
        public int getCount() {
            return catalogs.size();
        }
        @Override
        //可以加载多个Fragment
        public Fragment getItem(int position) {
        	// Fixed tab names are passed through unchanged. Otherwise the tags are searched by
        	// name and the id of the last match is used. If no tag matches, the name itself is
        	// passed.
        	String result = catalogs.get(position);
        	if (result.equals("最新") || result.equals("最热") || result.equals("折扣") || lists.size() <= 0) {
        		
			} else {
				if (lists.size() > 0) {
					for (int i = 0; i < lists.size(); i++) {
						if (lists.get(i).getTagName().equals(result)) {
							result = lists.get(i).getTagId();
						}
					}
				}
			}
			return LdxBVMoreFragment.newInstance(result, type);
        }

    }

	@Override
	public void onClick(View v) {
		// The back area in the title bar closes this screen.
		switch (v.getId()) {
		case R.id.ll_userinfo_setting_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
