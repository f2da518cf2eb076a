/*
 * Builds the blocked-users page as a plain object whose view the host pager shows. The constructor
 * inflates the list and requests page 1 from the server. Every later request, from
 * pull-to-refresh, load-more or after an unblock, goes through showData with the shared pageNo and
 * pageNum and lands in handler_black, which appends the parsed users to list. Tapping a row asks
 * for confirmation and sends an unblock request whose reply reaches handler_defirend, and index
 * carries the tapped row from the click to that reply.
 */
package com.yl.signature.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.BlackFriendAdapter;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackFriendActivity implements XListView.IXListViewListener {
	private View view1;
	private XListView listview;
	private BlackFriendAdapter adapter;
	private Context context;
	private LinearLayout ll_empty;
	//数据相关
	private NetManager netManager = null;
	private DBService dbService = null;
	private UserInfo userInfo = null;
	private List<UserInfo> list;
	private SharePreferenceUtil sharePreference;
	/**
	 * pageNo is the next page to request, starting at 1. totalPages comes from each server reply
	 * and limits load-more, and pageNum is the page size sent with every request.
	 */
	private int pageNo = 1;
	private int totalPages = 0;
	private int pageNum = 10;
	private String updatetime = "";
	private Dialog dialog_defriend = null;
	/**
	 * Position in list of the row being unblocked; it is set on click and read when the unblock
	 * reply arrives.
	 */
	private int index = 0;

	public BlackFriendActivity(Context context) {
		this.context = context;
		netManager = new NetManager();
		sharePreference = new SharePreferenceUtil(context);
		dbService = new DBService(context);
		userInfo = dbService.selectUserInfo();
		list = new ArrayList<UserInfo>();
		initView();
		GeneralDialogView.showProgress(context, "加载中...");
		netManager.doBlackUserInfo(userInfo.getUserId(), pageNo, pageNum, handler_black);
	}

	public void initView() {
		view1 = LayoutInflater.from(context).inflate(R.layout.activity_black_friend, null);
		listview = (XListView) view1.findViewById(R.id.listview);
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview.setSelector(R.color.transparent);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one ahead of the list index, so position 1 maps to list
				// entry 0.
				index=position-1;
				dialog_defriend = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "是否取消拉黑？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (userInfo != null) {
							netManager.doOuyuDefirend(userInfo.getUserId(), list.get(index).getUserId(), "1", handler_defirend);
						} else {
							Toast.makeText(context, "当前用户信息为空，请重新登录", Toast.LENGTH_SHORT).show();
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The second listener only closes the dialog; the first sends the unblock
						// request for the user at index.
						dialog_defriend.dismiss();
					}
				}, "取消", "确定");
			}
		});
		ll_empty = (LinearLayout) view1.findViewById(R.id.ll_empty);
		ll_empty.setVisibility(View.GONE);
	}

	public View getView() {
		return view1;
	}

	@Override
	public void onRefresh() {
		// Clears the loaded rows and restarts from page 1, because handler_black appends to list
		// rather than replacing it.
		list.clear();
		pageNo = 1;
		showData();
		// onload runs right after the request is sent, not when the reply arrives, so the refresh
		// indicators stop before the new rows appear.
		onload();
	}

	@Override
	public void onLoadMore() {
		// With totalPages 3, load-more from pageNo 2 fetches page 3. Once pageNo equals
		// totalPages, it only stops the indicators and shows the empty footer.
		if (pageNo < totalPages) {
			pageNo = pageNo + 1;
			showData();
			onload();
		} else {
			listview.stopRefresh();
			listview.stopLoadMore();
			listview.showFootNull();
		}
	}

	private void onload() {
		// The stored time is read before the current time is written, so the header shows when the
		// previous refresh happened; on the first run the stored default is shown.
		updatetime = sharePreference.getString("black_time", "刚刚");
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(updatetime + "");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("black_time", time);
	}

	// 获取拉黑列表回调
	private Handler handler_black = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            GeneralDialogView.closeProgress();
            // The connectivity check runs before the reply is examined, so even a successful reply
            // is dropped with a toast when the device reports no network.
            if (!NetHelp.isNetWorkAvailable(context)) {//网络
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (msg.what) {
                case 0:
                    Result result = (Result) msg.obj;
                    if(result==null){
                        Toast.makeText(context, "获取好友信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (result.getCode().equals("200")) {
                        String data = result.getData();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Expects data to be a JSON object with totalPages and a pageList
                            // array. A parse failure is only logged and leaves list as it was.
                            totalPages = jsonObject.getInt("totalPages");
                            JSONArray jarr = jsonObject.getJSONArray("pageList");
                            if(jarr.length()>0){
                                listview.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.GONE);
                                for (int i = 0; i <jarr.length(); i++) {
                                    UserInfo user = new UserInfo();
                                    JSONObject jobj = jarr.getJSONObject(i);
                                    // Missing fields become empty strings through optString. The
                                    // blocked user's id is read from blackUserId, and that id is
                                    // what the unblock request sends.
                                    user.setUserId(jobj.optString("blackUserId"));
                                    user.setAge(jobj.optString("age"));
                                    user.setDescription(jobj.optString("description"));
                                    user.setHeadImg(jobj.optString("headImge"));
                                    user.setNickName(jobj.optString("nickName"));
                                    user.setGender(jobj.optString("sex"));
                                    list.add(user);
                                }
                                // The adapter is created on the first non-empty page; after that
                                // it is refreshed with the whole accumulated list.
                                if (adapter == null) {
                                    adapter = new BlackFriendAdapter(context);
                                    adapter.freshDataList(list);
                                    listview.setAdapter(adapter);
                                } else {
                                    adapter.freshDataList(list);
                                    adapter.notifyDataSetChanged();
                                }
                                // A single-page result hides load-more at once; otherwise the
                                // footer stays until onLoadMore finds no further page.
                                if (totalPages == 1) {
                                    listview.stopRefresh();
                                    listview.stopLoadMore();
                                    listview.showFootNull();
                                } else {
                                    listview.stopRefresh();
                                    listview.stopLoadMore();
                                }
                            }else if (list.isEmpty()) {
                                listview.setVisibility(View.GONE);
                                ll_empty.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "获取好友信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    Toast.makeText(context, "获取好友信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;
                case 2:// 请求超时
                    Toast.makeText(context, "请求超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context, "获取好友信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
	};

	// 取消拉黑回调
	public Handler handler_defirend = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The confirm dialog is closed on every reply. Unlike handler_black, the network check
			// is skipped for what 0, so a delivered reply is still processed.
			dialog_defriend.dismiss();
			if (msg.what != 0 && !NetHelp.isNetWorkAvailable(context)) {// 网络
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if(res==null){
						Toast.makeText(context, "取消拉黑错误", Toast.LENGTH_SHORT).show();
						return;
					}
					// On success the row is removed at once. The list is then emptied and page 1
					// requested, so the rows shown are replaced by the reply to that request.
					if (res.getCode().equals("200")) {
						Toast.makeText(context, "取消拉黑成功", Toast.LENGTH_SHORT).show();
						list.remove(index);
						adapter.notifyDataSetChanged();
						if (list.size() == 0) {
							listview.setVisibility(View.GONE);
							ll_empty.setVisibility(View.VISIBLE);
						}
						// Server pages have shifted, so the list is reloaded from page 1.
						list.clear();
						adapter.notifyDataSetChanged();
						pageNo = 1;
						showData();
					} else {
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "取消拉黑错误", Toast.LENGTH_SHORT).show();
					break;
				case 2:// 请求超时
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "取消拉黑错误", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	public void showData() {
		netManager.doBlackUserInfo(userInfo.getUserId(), pageNo, pageNum, handler_black);
	}
}
