/*
 * Builds a view with a pull-to-refresh grid of the user's background themes, loaded page by page
 * through NetManager, and lets rows be deleted after a confirm step. Page replies arrive on
 * handler_background, which parses the JSON, appends rows to the shared list and switches between
 * the grid, the empty view and the progress overlay. A message with what 10001 on handler stores
 * the chosen row's position, isUse, themeId and themeUrl in fields, then shows a dialog whose
 * confirm action starts the delete request. handler_delete reads those same fields when the reply
 * comes, so it depends on the 10001 message having arrived first.
 */
package com.yl.signature.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.activity.ldx.LdxDetailHalfBgActivity;
import com.yl.signature.adapter.ThemeMyLdxAdapter;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.PullToRefreshLayout;
import com.yl.signature.view.PullableGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not an Activity subclass: the host adds getView() to its layout and must pass an Activity as the
 * context, because item taps cast it to start the detail screen.
 */
public class MyLdxBackgroundActivity implements PullToRefreshLayout.OnRefreshListener {
	private Context context;
	private NetManager netManager = null;
	private DBService dbService = null;
	private UserInfo userInfo = null;
	private View rootView;

	private CRMyGifView iv_gif_progress;
	private LinearLayout ll_hasPackage;
	private LinearLayout ll_showProgress;
	private TextView tv_hasPackage;
	private LinearLayout ll_empty;

	// 列表数据
	private PullableGridView gridView;
	/**
	 * One-based page number, reset to 1 by both refresh paths and raised only in onLoadMore while
	 * it is below totalPages.
	 */
	private int pageIndex = 1;
	/**
	 * Stays 0 until the first successful reply, so a load-more before then always takes the
	 * no-more-data branch.
	 */
	private int totalPages = 0;
	private String pageSize = "10";

	private List<ThemeLdx> list;
	private ThemeMyLdxAdapter adapter = null;
	private PullToRefreshLayout mPullToRefreshLayout;

	/**
	 * picType and queryType go unchanged into every list query, and picType is also passed to the
	 * database update after a delete.
	 */
	private String picType = "2";
	private String queryType = "2";
	/**
	 * Every change to this flag is followed by adapter.setIsShowDelete, so the adapter always
	 * mirrors it.
	 */
	private boolean isShowDelete = false;

	/**
	 * userInfo is read once here, and initData calls userInfo.getUserId() straight away, so a
	 * stored user must exist before construction.
	 */
	public MyLdxBackgroundActivity(Context context) {
		this.context = context;

		netManager = new NetManager();
		dbService = new DBService(context);
		userInfo = dbService.selectUserInfo();
		list = new ArrayList<ThemeLdx>();

		// initView must run before initData, which changes visibility on the views that initView
		// looks up.
		initView();
		initData();
	}

	public void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.activity_myldx_background, null);

		tv_hasPackage = (TextView) rootView.findViewById(R.id.tv_hasPackage);
		ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
		ll_hasPackage = (LinearLayout) rootView.findViewById(R.id.ll_hasPackage);
		ll_showProgress = (LinearLayout) rootView.findViewById(R.id.ll_showProgress);
		iv_gif_progress = (CRMyGifView) rootView.findViewById(R.id.iv_gif_progress);

		gridView = (PullableGridView) rootView.findViewById(R.id.gridview);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 取消拉动后面出现背景颜色
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 刷新
		mPullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		mPullToRefreshLayout.initViewData();
		mPullToRefreshLayout.setOnRefreshListener(this);// 设置滑动状态监听

		// A tap always leaves delete mode, then opens the detail screen with the row's themeId,
		// flag "myldx" and request code 10003.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				if (isShowDelete) {
					isShowDelete = false;
				}
				adapter.setIsShowDelete(isShowDelete);

				Intent intent = new Intent(context, LdxDetailHalfBgActivity.class);
				intent.putExtra("themeId", list.get(position).getId());
				intent.putExtra("flag", "myldx");
				((Activity) context).startActivityForResult(intent, 10003);
			}
		});

		// A long press toggles delete mode; returning true consumes the event, so no click follows
		// it.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View v, int position, long arg3) {
				if (isShowDelete) {
					isShowDelete = false;
				} else {
					isShowDelete = true;
				}
				adapter.setIsShowDelete(isShowDelete);
				return true;
			}
		});
	}

	public View getView() {
		return rootView;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		list.clear();
		// Resetting to page 1 after clearing the list makes the next reply rebuild the grid from
		// scratch; initData also shows the progress overlay and hides the grid.
		pageIndex = 1;
		initData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		if (pageIndex < totalPages) {
			pageIndex++;
			// Unlike initData, showData leaves the grid visible and shows no overlay, so earlier
			// rows stay on screen while the next page loads.
			showData();
		} else {
			Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show();
			mPullToRefreshLayout.loadmoreFinish(2);
		}
	}

	public void initData() {
		ll_showProgress.setVisibility(View.VISIBLE);
		ll_empty.setVisibility(View.GONE);
		mPullToRefreshLayout.setVisibility(View.GONE);
		iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
		netManager.doMyLdxInfo(userInfo.getUserId(), queryType, picType, pageIndex, pageSize, handler_background);
	}

	public void showData() {
		netManager.doMyLdxInfo(userInfo.getUserId(), queryType, picType, pageIndex, pageSize, handler_background);
	}

	/**
	 * Does the same as onRefresh, for callers outside the pull gesture.
	 */
	public void showData_refresh() {
		list.clear();
		pageIndex = 1;
		ll_showProgress.setVisibility(View.VISIBLE);
		ll_empty.setVisibility(View.GONE);
		mPullToRefreshLayout.setVisibility(View.GONE);
		iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
		netManager.doMyLdxInfo(userInfo.getUserId(), queryType, picType, pageIndex, pageSize, handler_background);
	}

	/**
	 * Every reply first stops the loading animation, hides the overlay and closes the shared
	 * progress dialog. If the network is down at that moment, the load ends with loadmoreFinish(1)
	 * whatever msg.what is.
	 */
	public Handler handler_background = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (!iv_gif_progress.isPaused()) {
				iv_gif_progress.setPaused(true);
			}
			ll_showProgress.setVisibility(View.GONE);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				mPullToRefreshLayout.loadmoreFinish(1);
				return;
			}

			// Only what 0 carries a Result; 1, 2 and 3 show failure toasts. This handler passes 0
			// to loadmoreFinish after rows are added, 2 when the page is empty, and 1 on any
			// failure.
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "获取背景图片失败，请稍后重试", Toast.LENGTH_SHORT).show();

					mPullToRefreshLayout.loadmoreFinish(1);
				} else {
					if (res.getCode().equals("200")) {
						String data = res.getData();
						try {
							JSONObject jobj = new JSONObject(data);
							// optInt gives 0 when the key is missing, which leaves load-more
							// always reporting no more data.
							totalPages = jobj.optInt("totalPages");
							String hasPackage = jobj.optString("hasPackage");
							String leftDay = jobj.optString("leftDay");
							// These two values are read and then discarded.
							jobj.optString("isUsedTheme");
							jobj.optString("usedThemeName");

							JSONArray jarr = null;
							// getJSONArray throws when themeList is missing; the catch below then
							// ends the load with code 1.
							jarr = jobj.getJSONArray("themeList");
							// Each page's rows are appended to list, and the adapter is told of
							// the whole list. The grid therefore shows every page loaded so
							// far, not just the latest one.
							if (jarr.length() > 0) {
								mPullToRefreshLayout.setVisibility(View.VISIBLE);
								ll_empty.setVisibility(View.GONE);

								for (int i = 0; i < jarr.length(); i++) {
									JSONObject jsonObject = jarr.getJSONObject(i);

									ThemeLdx themeLdx = new ThemeLdx();
									themeLdx.setId(jsonObject.optString("themeId"));
									themeLdx.setThemeName(jsonObject.optString("themeName"));
									themeLdx.setDescription(jsonObject.optString("themeDesc")); // 说明
									themeLdx.setType(jsonObject.optInt("themeType"));
									themeLdx.setUseBeforePic(jsonObject.optString("beforePic"));
									themeLdx.setIsUse(jsonObject.optString("isUse"));
									themeLdx.setAddress(jsonObject.optString("themeUrl"));
									themeLdx.setIsUserCallPic(jsonObject.optString("isUserCallPic"));
									list.add(themeLdx);
								}

								if (hasPackage.equals("1")) {
									ll_hasPackage.setVisibility(View.GONE);
									tv_hasPackage.setText("剩余包月：" + leftDay + "天");
								} else {
									tv_hasPackage.setText("");
									ll_hasPackage.setVisibility(View.GONE);
								}

								if (list.size() > 0) {
									// The adapter is built once around the same list object and is
									// given handler, so later pages only need a notify.
									if (adapter == null) {
										adapter = new ThemeMyLdxAdapter(context, "background", list, handler);
										gridView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								}

								mPullToRefreshLayout.loadmoreFinish(0);
							} else {
								// An empty page shows the empty view only when nothing is loaded
								// yet; an empty later page keeps the earlier rows.
								if (list.isEmpty()) {
									mPullToRefreshLayout.setVisibility(View.GONE);
									ll_hasPackage.setVisibility(View.GONE);
									tv_hasPackage.setText("");
									ll_empty.setVisibility(View.VISIBLE);
								}

								mPullToRefreshLayout.loadmoreFinish(2);
							}
						} catch (JSONException e) {
							e.printStackTrace();

							mPullToRefreshLayout.loadmoreFinish(1);
						}
					} else {
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();

						mPullToRefreshLayout.loadmoreFinish(1);
					}
				}
				break;
			case 1:
				Toast.makeText(context, "获取背景图片失败，请稍后重试", Toast.LENGTH_SHORT).show();

				mPullToRefreshLayout.loadmoreFinish(1);
				break;
			case 2:
				Toast.makeText(context, "获取背景图片失败，请检查网络后重试", Toast.LENGTH_SHORT).show();

				mPullToRefreshLayout.loadmoreFinish(1);
				break;
			case 3:
				Toast.makeText(context, "获取背景图片失败，请稍后重试", Toast.LENGTH_SHORT).show();

				mPullToRefreshLayout.loadmoreFinish(1);
				break;
			}
		}
	};

	// 删除提示框
	private Dialog dialog_delete = null;
	/**
	 * position, isUse, themeId and themeUrl hold the latest 10001 message. A second message before
	 * the delete reply overwrites them.
	 */
	private int position = 0;

	private String isUse = "";
	private String themeId = "";
	private String themeUrl = "";
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 10001) {
				position = msg.arg1;
				Bundle bundle = msg.getData();
				isUse = bundle.getString("isUse");
				themeId = bundle.getString("themeId");
				themeUrl = bundle.getString("themeUrl");

				// The first listener sends the delete request, or shows a toast when there is no
				// user; the second leaves delete mode and closes the dialog.
				dialog_delete = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "确定要删除吗?", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (userInfo != null) {
							netManager.doDeleteMyLdx(userInfo.getUserId(), themeId, handler_delete);
						} else {
							Toast.makeText(context, "当前用户信息为空，请重新登录", Toast.LENGTH_SHORT).show();
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isShowDelete) {
							isShowDelete = false;
						}

						adapter.setIsShowDelete(isShowDelete);
						dialog_delete.dismiss();
					}
				}, "取消", "确定");
			}
		};
	};

	public Handler handler_delete = new Handler() {
		public void handleMessage(Message msg) {
			// Assumes dialog_delete was set by an earlier 10001 message; the dialog is dismissed
			// before any other check.
			dialog_delete.dismiss();

			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}

			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
				} else {
					if (res.getCode().equals("200")) {
						Toast.makeText(context, "刪除成功", Toast.LENGTH_SHORT).show();

						// 删除sd卡来电秀
						String SDFileExtension = themeUrl.substring(themeUrl.length() - 4, themeUrl.length());
						String SDPath = Constants.FolderConstants.COLOR_RING_FOLDER + "/" + themeId + SDFileExtension;

						File file = new File(SDPath);
						// The local copy is removed only while external storage is mounted;
						// otherwise only a toast appears and the server delete still stands.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							if (file.exists()) {
								file.delete();
							}
						} else {
							Toast.makeText(context, "SD卡不存在，请检查", Toast.LENGTH_SHORT).show();
						}

						// When isUse is "0", the stored ring path for this user is reset with type
						// "2", picType and empty strings.
						if (isUse.equals("0")) {
							dbService.updataRingPathByUserId(userInfo.getUserId(), "2", picType, "", "", "", "", "");
						}
						// Removes by the position stored earlier, so that index must still point
						// at the same row in list.
						list.remove(position);

						if (isShowDelete) {
							isShowDelete = false;
						}
						adapter.setIsShowDelete(isShowDelete);

						// Deleting the last row switches to the empty view and hides the package
						// bar.
						if (list.size() == 0) {
							mPullToRefreshLayout.setVisibility(View.GONE);
							ll_empty.setVisibility(View.VISIBLE);
							ll_hasPackage.setVisibility(View.GONE);
							tv_hasPackage.setText("");
						}
					} else {
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				// Failure codes 1 to 3 only show a toast; the list and delete mode stay as they
				// were.
				Toast.makeText(context, "删除来电秀失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "删除来电秀错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
