/*
 * Builds and drives a self-contained page listing friend-application records from the local
 * database for the stored user. It is a plain click listener, not an Activity, and the caller
 * places the page through getView. The constructor inflates the layout, wires the list listeners,
 * then loads the rows. Tapping a row requests that user's details from NetManager and shows a
 * progress dialog; handler_userinfo closes it and opens UserInfoDetailActivity. A long press asks
 * for confirmation, deletes the record from the database, and drops the row. notifyDataChange
 * reloads everything.
 */
package com.yl.signature.activity.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.adapter.FriendApplyAdapter2;
import com.yl.signature.bean.ApplayMessageBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.guangchang.GuangChangFragment;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.view.GeneralDialogView;

import java.util.Collections;
import java.util.List;

@SuppressLint("Instantiatable")
public class ApplyActivity2 implements View.OnClickListener{

	private Context context;
	private DBService dbService;
	private View view2;			//二级界面
	private LinearLayout ll_empty;
	private TextView tv_empty;
	private ListView listview;
	private FriendApplyAdapter2 adapter;
	/**
	 * Rows shown in the list; the listeners index it directly by adapter position, so it must stay
	 * in step with what the adapter displays.
	 */
	private List<ApplayMessageBean> lists;
	private UserInfo user;
	private NetManager nm = null;
	/**
	 * Kept so a new long press can dismiss any earlier confirmation dialog before showing another.
	 */
	private Dialog dialog = null;
	/**
	 * 界面初始化
	 */
	public ApplyActivity2(Context context){
		this.context = context;
		dbService = DBService.getInstance(context);
		nm = NetManager.getInstance();
		user = dbService.selectUserInfo();
		// getInstance has to run first, because initData shows or hides listview, ll_empty and
		// tv_empty and would hit null fields otherwise.
		getInstance();
		initData();
	}
	
	/*获取控件实例*/
	public void getInstance(){
		// Inflated with no parent; the caller attaches it through getView.
		view2 = LayoutInflater.from(context).inflate(R.layout.activity_message_tel_page2, null);
		tv_empty = (TextView) view2.findViewById(R.id.tv_empty);
		tv_empty.setOnClickListener(this);
		ll_empty = (LinearLayout) view2.findViewById(R.id.ll_empty);
		listview = (ListView) view2.findViewById(R.id.listviw);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The row's current and target user ids go to doToUserDetail; the reply arrives on
				// handler_userinfo, which also closes the progress dialog opened here.
				ApplayMessageBean applayMessageBean = lists.get(position);
				showProgress("加载中....");
				nm.doToUserDetail(applayMessageBean.getCurrentUserId(), applayMessageBean.getToUserId(), handler_userinfo);
			}
		});
		
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				// Without a stored user nothing is shown, but returning true still consumes the
				// long press so no tap fires.
				if(user != null){
					if(dialog != null){
						dialog.dismiss();
					}
					dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "是否删除该条消息？", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if(user != null){
								// The row leaves the list only when the application delete reports
								// success; the type "3" message for the same target user is
								// deleted whatever that result is.
								boolean b = dbService.deleteApplayMessageByMsgId(user.getUserId(), lists.get(arg2).getId(), "0");
								dbService.deleteMessageById(user.getUserId(), lists.get(arg2).getToUserId(), "3");
								if(b){
									lists.remove(arg2);
									adapter.notifyDataSetChanged();
									// Removing the last row switches to the same empty state that
									// initData shows.
									if(lists.size() <= 0){
										ll_empty.setVisibility(View.VISIBLE);
										listview.setVisibility(View.GONE);
										String html = "没有新的申请呢，赶紧去<span><font color=\"#5c68ff\">偶遇</span>吧~";
										tv_empty.setText(Html.fromHtml(html));
									}
								}
							}else{
								Toast.makeText(context, "数据出错，请返回重试", 1000).show();
							}
							dialog.dismiss();
						}
					}, "取消", "确定");
				}
				return true;
			}

		});
	}

	/**
	 * 获取二级界面
	 * @return
	 */
	public View getView(){
		return view2;
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		if(lists != null ){
			lists.clear();
		}
		// Only records with flag "0" for the stored user are loaded; with no user the list is null
		// and the empty state is shown.
		lists = user != null ? dbService.selectAllApplayMessageByFrom(user.getUserId(),"0") : null;
		if(lists != null && lists.size() > 0){
			// Sorting by ApplayMessageBean's own ordering and then reversing gives descending
			// order; for example, items ordered a < b < c display as c, b, a.
			Collections.sort(lists);
			Collections.reverse(lists);
			listview.setVisibility(View.VISIBLE);
			ll_empty.setVisibility(View.GONE);
			adapter = new FriendApplyAdapter2(context, lists);
			listview.setAdapter(adapter);
		}else{
			ll_empty.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			String html = "没有新的申请呢，赶紧去<span><font color=\"#5c68ff\">偶遇</span>吧~";
			tv_empty.setText(Html.fromHtml(html));
		}
	}
	

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_empty:
			Intent intent = new Intent(context, GuangChangFragment.class);
			intent.putExtra("flag", 2);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 详情handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler_userinfo = new Handler(){
		// closeProgress runs first, so every reply, success or error, hides the spinner started by
		// the tap.
		public void handleMessage(Message msg) {
			closeProgress();
			// A what of 0 carries a Result in obj; 1, 2 and 3 are failures whose payload is not
			// read, and 2 is reported as a timeout.
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if(res == null){
					Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
					return;
				}
				if(res.getCode().equals("200")){
					String data = res.getData();
					if(data == null || data.equals("")){
						Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT).show();
						return;
					}
					UserInfo object = ResolveUserDetailResult.resolveGetUserDetailResult(data);
					Intent intent = new Intent(context,UserInfoDetailActivity.class);
					intent.putExtra("userinfo", object);
					// friendLevel picks the detail page mode: "0" gives friend_tel, "1"
					// friend_putong and "2" friendInfo; any other value starts the activity with
					// no flag extra.
					if(object.getFriendLevel().equals("0")){
						intent.putExtra("flag", "friend_tel");
					}else if(object.getFriendLevel().equals("1")){
						intent.putExtra("flag", "friend_putong");
					}else if(object.getFriendLevel().equals("2")){
						intent.putExtra("flag", "friendInfo");
					}
					context.startActivity(intent);
				}else{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	private Dialog mProgressDialol = null;
	/**
	 * Any earlier progress dialog is cancelled and dropped first, so at most one is referenced and
	 * closeProgress can always reach it.
	 */
	public void showProgress(String title) {
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
		mProgressDialol = GeneralDialogView.showCustomProgressDialog(context,title);
	}

	public void closeProgress() {
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
	}
	
	/**
	 * 数据改变可刷新
	 */
	public void notifyDataChange(){
		// Rebuilds the rows and adapter from the database; call it after the stored applications
		// change.
		initData();
	}
}
