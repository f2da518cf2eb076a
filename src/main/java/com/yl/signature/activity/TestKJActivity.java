/*
 * Fetches theme tags of type "2" from the network and builds a tabbed pager with one page per tag.
 * onCreate starts the request, and handler_themetag receives the reply on the main thread. It
 * turns each entry of the JSON "list" array into a ThemeTag appended to lists, then calls
 * createView once at least one tag exists. createView creates the adapter, which copies the tag
 * names from lists when it is constructed, and attaches the tab strip to the title area.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeTag;
import com.yl.signature.fragment.test.CategoryTabStrip;
import com.yl.signature.fragment.test.NewsFragment;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestKJActivity extends FragmentActivity{

	private LinearLayout mTitleContent;
	private ViewPager pager;
	private CategoryTabStrip tabs;
	private MyPagerAdapter adapter;
	private Context context = null;
	private NetManager netManager = null;
	private String type = "2";
	/**
	 * Shared between the handler, which appends to it, and MyPagerAdapter, which reads it once in
	 * its constructor.
	 */
	private List<ThemeTag> lists = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_kj_layout);
		context = this;
		netManager = NetManager.getInstance();
		lists = new ArrayList<ThemeTag>();
		mTitleContent = (LinearLayout) findViewById(R.id.title_content);
		pager = (ViewPager) findViewById(R.id.view_pager);
		netManager.doLdxThemeTag(type, handler_themetag);
	}
	
	public Handler handler_themetag = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closes any progress dialog first, whatever the outcome; with no network only a toast
			// is shown and msg.what is ignored.
			GeneralDialogView.closeProgress();
			if (!(NetHelp.isNetWorkAvailable(context))) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				// A what of 0 carries a Result in obj; 1, 2 and 3 only show failure or timeout
				// toasts, and other values are ignored.
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "获取主题标签失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
					} else {
						// Only code "200" is parsed; any other code shows the server's message.
						if (res.getCode().equals("200")) {
							String data = res.getData();
							try {
								JSONObject jobj = new JSONObject(data);
								JSONArray jarr = jobj.getJSONArray("list");
								if (!jarr.equals("")) {
									for (int i = 0; i < jarr.length(); i++) {
										JSONObject jobject = jarr
												.getJSONObject(i);
										ThemeTag bean = new ThemeTag();
										// Example: {"id":"7","themeClassify":"Hot"} becomes a tag
										// with id "7" and name "Hot"; optString yields an empty
										// string for a missing key.
										bean.setTagId(jobject.optString("id"));
										bean.setTagName(jobject.optString("themeClassify"));
										lists.add(bean);
									}
									// An empty list builds no tabs.
									if (lists.size() > 0) {
										createView(lists);
									}
								}
							} catch (JSONException e) {
								// A malformed body or a missing "list" array is only logged and no
								// tabs are built, though tags parsed before the error stay in
								// lists.
								e.printStackTrace();
							}
						} else {
							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "获取主题标签失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取主题标签，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * 给导航视图添加内容
	 */
	private void createView(List<ThemeTag> listT){
		tabs = new CategoryTabStrip(this);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		// The pager gets its adapter before the strip is bound to it.
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		mTitleContent.addView(tabs); // 添加到内容UI
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * A snapshot of the tag names taken at construction; tags added to lists later do not
		 * change the page count.
		 */
		private final List<String> catalogs = new ArrayList<String>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			for (int i = 0; i < lists.size(); i++) {
				catalogs.add(lists.get(i).getTagName());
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
		public Fragment getItem(int position) {
			// Pages are created from their position alone; the tag id is not passed to the
			// fragment.
			return NewsFragment.newInstance(position);
		}
	}
}
