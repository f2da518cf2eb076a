/*
 * Builds swipeable pages of designer works, with three fixed tabs first and then one tab per theme
 * tag fetched from the server. onViewCreated shows a progress dialog and requests the tags for
 * type "3". handler_themetag parses the reply into lists and calls createView, which builds the
 * pager adapter and a tab strip bound to it. MyPagerAdapter copies the tag names when it is
 * constructed, so it must be created only after lists is filled. Each page is an LdxBVMoreFragment
 * given either a fixed title or a tag id, together with type.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

/**
 * 设计师更多
 */
public class LdxDesignerMoreView extends Fragment {

	private CategoryTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private Context context = null;
	private NetManager netManager = null;
	/**
	 * Sent both with the tag request and to every page fragment.
	 */
	private String type="3";
	private View fragmentView;
	
	/**
	 * Filled by handler_themetag. MyPagerAdapter reads it for the tab titles and to map a title
	 * back to its tag id.
	 */
	private List<ThemeTag> lists = null;
	private LinearLayout ll_tag_title;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		netManager = NetManager.getInstance();
		lists = new ArrayList<ThemeTag>();
		fragmentView = inflater.inflate(R.layout.activity_ldx_designer_more_view, container, false);
		return fragmentView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pager = (ViewPager) fragmentView.findViewById(R.id.view_pager1);
		ll_tag_title = (LinearLayout) fragmentView.findViewById(R.id.ll_tag_title);
		GeneralDialogView.showProgress(context, "加载中...");
		netManager.doLdxThemeTag(type,handler_themetag);
	}
	
	public Handler handler_themetag = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if(!NetHelp.isNetWorkAvailable(context)){
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}else{
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "获取主题标签失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							String jsonString = res.getData();
							try {
								JSONObject jobject = new JSONObject(jsonString);
								JSONArray jarr = jobject.getJSONArray("list");
								if (!jarr.equals("")) {
									// An empty array skips this loop but still reaches createView,
									// so the pager then shows only the three fixed tabs.
									for (int i = 0; i < jarr.length(); i++) {
										JSONObject jobject2 = jarr.getJSONObject(i);
										
										ThemeTag bean = new ThemeTag();
										bean.setTagId(jobject2.optString("id"));
										bean.setTagName(jobject2.optString("themeClassify"));
										lists.add(bean);
									}
									
									// A fragment already replaced by the other tab builds no pages.
									if (isAdded()) {
										createView(lists);
									}
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// A reply with any code other than 200 shows the server's own message
							// instead of a fixed text.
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
				}
			}
		}
	};
	
	/**
	 * getChildFragmentManager is used because the pages are nested inside this fragment. The tab
	 * strip is created in code and added to ll_tag_title after it is bound to the pager.
	 */
	private void createView(List<ThemeTag> listT) {
		
		tabs = new CategoryTabStrip(context);
		
	    adapter = new MyPagerAdapter(getChildFragmentManager());
	
	    pager.setAdapter(adapter);
	
	    tabs.setViewPager(pager);
	    
	    ll_tag_title.addView(tabs);
	    
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {

	    private final List<String> catalogs = new ArrayList<String>();
	    
	    public MyPagerAdapter(FragmentManager fm) {
	        super(fm);
	        catalogs.add("最新");
	        catalogs.add("最热");
	        catalogs.add("折扣");
	        // The fixed tabs come first, so tag i appears at pager position i + 3.
	        if(lists.size()>0){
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
	    public Fragment getItem(int position) {
	    	String result = catalogs.get(position);
	        // fixed tabs pass their title, tag tabs pass the tag id
	        if(result.equals("最新")||result.equals("最热")||result.equals("折扣")){
	        }else{
	        	// The loop does not stop at the first match, so when two tags share a name the id
	        	// of the last one is used. A tag whose name matches a fixed tab is passed by its
	        	// title instead of its id.
	        	if(lists.size()>0){
	            	for (int i = 0; i < lists.size(); i++) {
	    	        	if(lists.get(i).getTagName().equals(result)){
	    	        		result = lists.get(i).getTagId();
	    	        	}
	    			}
	            }
	        }
	        return LdxBVMoreFragment.newInstance(result , type);
	    }
	}

}
