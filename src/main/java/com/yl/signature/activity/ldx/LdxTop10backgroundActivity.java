/*
 * Produces the top-ten background theme grid as a plain class that builds and owns a view rather
 * than extending Activity. The constructor finds the user from the cache, falling back to the
 * local database, then inflates the grid in initView and requests data in showData. The server
 * reply arrives in handler_top10, which fills list with ThemeLdx beans parsed from themeList and
 * binds an adapter over that same list. Clicking a cell takes the theme id from list at that
 * position into the detail-screen intent. The caller must add getView's result to a layout and
 * construct this with an Activity.
 */
package com.yl.signature.activity.ldx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.LdxDetailActivity;
import com.yl.signature.adapter.ThemeLdxAdapter;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.MyGridView;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * top10背景界面
 */
public class LdxTop10backgroundActivity {
	private Context context;
	private NetManager netManager = null;
	private DBService dbService = null;
	private UserInfo userInfo = null;
	private MyGridView gv_background;
	private List<ThemeLdx> list;			//存放背景数据
	private ThemeLdxAdapter adapter_themeLdx;
	private View view1;
	public LdxTop10backgroundActivity(Context context){
		this.context = context;
		netManager = new NetManager();
		dbService = new DBService(context);
		userInfo = Constants.CacheConstants.USER;
		// The database lookup runs only when no user is cached in memory.
		if(userInfo == null)
			userInfo = dbService.selectUserInfo();
		list = new ArrayList<ThemeLdx>();
		initView();				//加载view
		// showData comes after initView because the handler needs gv_background to exist when the
		// reply arrives.
		showData();				//获取所有
	}
	
	/**
	 * 初始化view，并设置点击监听
	 */
	public void initView(){
		// Inflated without a parent, so the caller must attach the returned view itself.
		view1 = LayoutInflater.from(context).inflate(R.layout.activity_ldxiu_top10_background, null);
		gv_background = (MyGridView)view1.findViewById(R.id.gv_background);
		// The transparent selector removes the default pressed highlight on cells.
		gv_background.setSelector(new ColorDrawable(0));
		gv_background.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转到来电秀详情界面
				Intent intent = new Intent(context, LdxDetailActivity.class);
				// This relies on the grid's positions matching list indexes, which holds because
				// the adapter wraps this list.
				intent.putExtra("themeId", list.get(position).getId());
				intent.putExtra("user", userInfo);
				intent.putExtra("flag", "ldxtop10");
				((Activity)context).startActivity(intent);
			}
		});
	}
	public View getView(){
		return view1;
	}
	
	/**
	 * 获取top10数据
	 */
	public void showData(){
		//获取网络数据
		GeneralDialogView.showProgress(context, "加载中...");
		netManager.doLdxTopInfo("1", handler_top10);
	}
	/**
	 * Bound to the Looper of the thread that constructs this object; the UI work below requires
	 * that to be the main thread.
	 */
	public Handler handler_top10 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			// This check runs before the message is examined, so a delivered result is discarded
			// whenever the network looks unavailable.
			if(!NetHelp.isNetWorkAvailable(context)){
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}else{
				// A Result is read only for 0; 1 and 3 share one retry toast, 2 suggests checking
				// the network, and other values do nothing.
				switch (msg.what) {
				case 0:		//请求成功
					Result res = (Result)msg.obj;
					if(res == null){
						Toast.makeText(context, "获取来电秀top10失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}else{
						if(res.getCode().equals("200")){
							String data = res.getData();
							try {
								JSONArray jarr = new JSONObject(data).getJSONArray("themeList");
								// If themeList is empty, nothing is shown and the grid is left
								// unchanged.
								if(jarr.length()>0){
									for(int i = 0; i<jarr.length(); i++){
										JSONObject jsonObject = jarr.getJSONObject(i);
										ThemeLdx themeLdx = new ThemeLdx();
										themeLdx.setId(jsonObject.optString("id"));
										themeLdx.setThemeName(jsonObject.optString("themeName"));
										themeLdx.setAddress(jsonObject.optString("address"));
										themeLdx.setPrice(jsonObject.optString("price"));
										themeLdx.setBuyTimes(jsonObject.optInt("buyTimes"));
										themeLdx.setOrderStatus(jsonObject.optString("orderStatus"));
										themeLdx.setIsDownload(jsonObject.optString("isDownload"));
										themeLdx.setIsCurrentTheme(jsonObject.optString("isCurrentTheme"));
										themeLdx.setDescription(jsonObject.optString("description"));
										themeLdx.setType(jsonObject.optInt("type"));
										themeLdx.setDiscountFlag(jsonObject.optString("discount_flag"));
										themeLdx.setThemeDiscount(jsonObject.optString("theme_discount"));
										themeLdx.setLookNum(jsonObject.optInt("lookNum"));
										themeLdx.setUseBeforePic(jsonObject.optString("useBeforePic"));
										themeLdx.setHitShelveTime(jsonObject.optString("hit_Shelve_time_str"));
										themeLdx.setNickName(jsonObject.optString("nickName"));
										themeLdx.setSysModel(jsonObject.optString("sysModel"));
										// Entries accumulate in list across replies rather than
										// replacing earlier ones.
										list.add(themeLdx);
									}
									if(list.size()>0){
										// A new adapter is created and bound per successful reply,
										// with "top10hot" as its mode string.
										adapter_themeLdx = new ThemeLdxAdapter(context, "top10hot", list);
										gv_background.setAdapter(adapter_themeLdx);
									}
								}
							} catch (JSONException e) {
								// Malformed data or a missing themeList ends here: printed and
								// a failure toast shown, with no grid change.
								e.printStackTrace();
								Toast.makeText(context, "获取来电秀top10失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "获取来电秀top10失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "获取来电秀top10失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取来电秀top10失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
		
	};
}
