/*
 * Shows the user's flash-message templates in two lists, custom ones and system ones, both fetched
 * from the server, and lets the user pick one for a group, for strangers or for ungrouped
 * contacts, as chosen by the "flag" intent extra. onCreate reads the flag and, for flag 0, the
 * group. initData then sets the title and starts the query, whose reply handler_query parses into
 * list_user, list_system and their adapters. Long-pressing a custom template asks for confirmation
 * and calls deleteAt; its reply in handler_delete clears stored references to that template and
 * removes it from the list. Tapping any template opens SettingDialog, which saves the choice
 * through GroupUtils for a group, or in shared preferences under the user id plus "-1" or "-2".
 */
package com.yl.signature.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.FlashSinalSystemSetAdapter;
import com.yl.signature.adapter.FlashSinalUserdefinedAdapter;
import com.yl.signature.app.APP;
import com.yl.signature.bean.FlashSignal;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.GroupUtils;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashSignalModelActivity extends Activity implements View.OnClickListener {
	private TextView mTvTitle;
	private LinearLayout ll_app_back;// 返回
	private LinearLayout ll_add_flashsignal;// 新增闪信模板

	private NoScrollListview lv_userdefined_model;// 自定义模板
	private NoScrollListview lv_systemsetting;// 系统设置

	private UserInfo userInfo = null;
	private DBService dbService = null;
	/**
	 * For flag 0 this starts as the Serializable from the intent and is replaced in initData by
	 * the record GroupUtils looks up from it. The adapters and SettingDialog share this same
	 * object.
	 */
	private Group groupInfo;
	private GroupUtils mGroupUtils;
	private SharePreferenceUtil mSPU;

	/**
	 * Rebuilt on each successful query reply. deleteAt and handler_delete index into it, so its
	 * positions must match the rows adapter_user shows.
	 */
	private List<FlashSignal> list_user;// 自定义数据集合
	private List<FlashSignal> list_system;// 系统数据集合
	private FlashSinalUserdefinedAdapter adapter_user;
	private FlashSinalSystemSetAdapter adapter_system;

	private int index = 0;// 删除自定义模板的下标
	// True while a delete request is in flight; cleared when handler_delete receives its reply.
	private boolean deleting = false;
	private int flag = 0;// 0：分组闪信；1：陌生人闪信；2：未分组闪信

	private NetManager netManager = null;
	private Context context;

	/**
	 * Holds the most recently shown confirm dialog. The button listeners dismiss through this
	 * field rather than through a local variable.
	 */
	Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account_flashsignal_model);

		APP.getInstance().addActivity(this);

		context = this;

		mGroupUtils = new GroupUtils(context);
		mSPU = new SharePreferenceUtil(context);

		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();

		// Loaded once here. Every network call and preference key below uses its user id.
		userInfo = dbService.selectUserInfo();

		// A missing extra defaults to 0, the group mode. group_info is read only in that mode, so
		// groupInfo stays null for flags 1 and 2 and is passed to the adapters as null.
		flag = getIntent().getIntExtra("flag", 0);
		if (flag == 0) {
			groupInfo = (Group) getIntent().getSerializableExtra("group_info");
		}

		// initView must run first, because initData writes the title into mTvTitle, which initView
		// looks up.
		initView();
		initData();

	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);

		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(this);

		ll_add_flashsignal = (LinearLayout) findViewById(R.id.ll_add_flashsignal);
		ll_add_flashsignal.setOnClickListener(this);

		lv_userdefined_model = (NoScrollListview) findViewById(R.id.lv_userdefined_model);
		lv_userdefined_model.setSelector(R.color.transparent);
		lv_systemsetting = (NoScrollListview) findViewById(R.id.lv_systemsetting);
		lv_systemsetting.setSelector(R.color.transparent);

		// 对闪信长按删除
		lv_userdefined_model
				.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// This check only picks the warning text. A template that GroupUtils
						// reports as in use gets a stronger message, but both dialogs confirm
						// through deleteAt(position).
						if (mGroupUtils.flashIsUsed(context, userInfo, list_user.get(position).getId())) {
							dialog = GeneralDialogView.showAlertDialogTwoListener(
											context,
											"温馨提示",
											"闪信模板正在使用，是否确认删除？",
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													dialog.dismiss();
													deleteAt(position);
												}
											},
											new View.OnClickListener() {

												@Override
												public void onClick(View view) {
													dialog.dismiss();
												}
											}, "取消", "删除");
						} else {
							dialog = GeneralDialogView.showAlertDialogTwoListener(context, "温馨提示",
											"是否删除当前闪信模板？",
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													dialog.dismiss();
													deleteAt(position);
												}
											},
											new View.OnClickListener() {

												@Override
												public void onClick(View view) {
													dialog.dismiss();
												}
											}, "取消", "删除");
						}
						// Returning true consumes the long press, so the item click listener below
						// does not also open SettingDialog.
						return true;
					}
				});
		lv_userdefined_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> p , View v, int posi, long i) {
				// Both lists open the same dialog and differ only in the source list. The chosen
				// template is then applied according to flag.
				FlashSignal bean = list_user.get(posi);
				SettingDialog dialog = new SettingDialog(context, bean,
						R.style.CustomProgressDialogLoginSend);
				dialog.show();
			}
		});
		lv_systemsetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> p , View v, int posi, long i) {
				FlashSignal bean = list_system.get(posi);
				SettingDialog dialog = new SettingDialog(context, bean,
						R.style.CustomProgressDialogLoginSend);
				dialog.show();
			}
		});

	}

	private void initData() {
		if (flag == 0) {
			if (groupInfo != null) {
				// Reloads the group through GroupUtils so the title reflects stored data rather
				// than the intent's snapshot. If the lookup returns null, the title is left
				// unchanged.
				groupInfo = mGroupUtils.getGroupInfoById(groupInfo);
			}
			if (groupInfo != null) {
				mTvTitle.setText(groupInfo.getGroupName() + "");
			}
		}
		if (flag == 1) {
			mTvTitle.setText("陌生人");
		}
		if (flag == 2) {
			mTvTitle.setText("未分组");
		}

		// The progress shown here is closed at the top of handler_query for every message code.
		GeneralDialogView.showProgress(context, "加载中...");
		netManager.doQueryFlashSignal(userInfo.getUserId(), handler_query);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_app_back:
			finish();
			break;
		case R.id.ll_add_flashsignal:
			Intent intent = new Intent(this,
					AddFlashSignalModelActivity.class);
			startActivityForResult(intent, 1001);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload happens only when the result code is 1001 and isAddRefresh is true. The request
		// code is not checked, and a child that returns no data triggers nothing.
		if (resultCode == 1001 && null != data) {
			boolean isAddRefresh = data.getBooleanExtra("isAddRefresh", false);
			if (isAddRefresh) {
				initData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		APP.getInstance().removeActivity(this);
	}

	public Handler handler_query = new Handler() {
		public void handleMessage(Message msg) {

			GeneralDialogView.closeProgress();

			// The network check runs before msg.what is examined, so with no connection even a
			// successful reply is dropped and only the toast appears.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {

				super.handleMessage(msg);
				switch (msg.what) {
				// Code 0 carries a Result in msg.obj. Codes 1 and 3 give the same generic failure
				// toast, and code 2 gives a timeout toast.
				case 0:

					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "查询失败，请稍后重试", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Only the code "200" counts as success; any other code shows the server's
						// message.
						if (res.getCode().equals("200")) {

							String data = res.getData();
							try {
								// The data must be an object holding the arrays "userList" and
								// "sysList". getJSONArray throws if either is missing, which lands
								// in the catch below; if only sysList is missing, the custom list
								// has already been shown. optString fills absent fields with an
								// empty string.
								JSONObject jsonObject = new JSONObject(data);

								JSONArray jarr_user = jsonObject
										.getJSONArray("userList");
								if (jarr_user.length() > 0) {
									lv_userdefined_model.setVisibility(View.VISIBLE);

									list_user = new ArrayList<FlashSignal>();
									for (int i = 0; i < jarr_user.length(); i++) {
										FlashSignal bean = new FlashSignal();
										JSONObject jobj_user = jarr_user
												.getJSONObject(i);
										bean.setId(jobj_user.optString("id"));
										bean.setName(jobj_user.optString("name"));
										bean.setContent(jobj_user.optString("content"));
										bean.setStatus(jobj_user.optString("status"));
										bean.setType(jobj_user.optString("type"));
										list_user.add(bean);
									}

									// The last constructor argument always equals flag, so the
									// adapter receives the current mode along with the group.
									if (flag == 0) {
										adapter_user = new FlashSinalUserdefinedAdapter(context,
														userInfo, list_user,
														groupInfo, 0);
									}
									if (flag == 1) {
										adapter_user = new FlashSinalUserdefinedAdapter(
														context, userInfo,
														list_user, groupInfo, 1);
									}
									if (flag == 2) {
										adapter_user = new FlashSinalUserdefinedAdapter(
														context, userInfo,
														list_user, groupInfo, 2);
									}
									lv_userdefined_model.setAdapter(adapter_user);
								} else {
									// An empty array hides the list rather than showing an empty
									// one.
									lv_userdefined_model.setVisibility(View.GONE);
								}

								JSONArray jarr_sys = jsonObject
										.getJSONArray("sysList");
								if (jarr_sys.length() > 0) {
									lv_systemsetting.setVisibility(View.VISIBLE);

									list_system = new ArrayList<FlashSignal>();
									for (int i = 0; i < jarr_sys.length(); i++) {
										FlashSignal bean = new FlashSignal();
										JSONObject jobj_sys = jarr_sys
												.getJSONObject(i);
										bean.setId(jobj_sys.optString("id"));
										bean.setName(jobj_sys.optString("name"));
										bean.setContent(jobj_sys.optString("content"));
										bean.setStatus(jobj_sys.optString("status"));
										bean.setType(jobj_sys.optString("type"));
										list_system.add(bean);
									}

									if (flag == 0) {
										adapter_system = new FlashSinalSystemSetAdapter(
														context, userInfo,
														list_system, groupInfo,
														0);
									}
									if (flag == 1) {
										adapter_system = new FlashSinalSystemSetAdapter(
														context, userInfo,
														list_system, groupInfo,
														1);
									}
									if (flag == 2) {
										adapter_system = new FlashSinalSystemSetAdapter(
														context, userInfo,
														list_system, groupInfo,
														2);
									}
									lv_systemsetting.setAdapter(adapter_system);
								} else {
									lv_systemsetting.setVisibility(View.GONE);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(context, "查询失败，请稍后重试", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					}
					break;
				case 1:
					Toast.makeText(context, "查询失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:
					Toast.makeText(context, "查询超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "查询失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}

			}

		}
	};

	/**
	 * The position is kept in index because the reply arrives later in handler_delete, which reads
	 * list_user at that index. The deleting guard stops a second confirm from overwriting index
	 * before that reply. Example: confirming row 2 twice quickly sends one request, and row 2 is
	 * removed once.
	 */
	private void deleteAt(int position) {
		if (deleting) {
			return;
		}
		deleting = true;
		index = position;
		netManager.doDeleteFlashSignal(userInfo.getUserId(), list_user.get(position).getId(), handler_delete);
	}

	public Handler handler_delete = new Handler() {
		public void handleMessage(Message msg) {

			GeneralDialogView.closeProgress();
			// Cleared first, for every message code, so a failed or timed-out delete lets the user
			// try again.
			deleting = false;

			// Unlike handler_query, a code 0 reply is processed even if the network now reports
			// unavailable, so a delete the server confirmed is still applied locally.
			if (msg.what != 0 && !NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {

				super.handleMessage(msg);
				switch (msg.what) {
				case 0:

					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "删除失败，请稍后重试",
								Toast.LENGTH_SHORT).show();

					} else {
						if (res.getCode().equals("200")) {

							//删除分组和单个闪信时校验是否有删除的该模版-如果有则清除
							mGroupUtils.deleteGroupFlashSignal(userInfo.getUserId(), list_user.get(index).getId());
							
							//删除闪信时陌生人和未分组是否是删除的删除的闪信 如果是则清空
							String flashMoshengren = mSPU.getString(userInfo.getUserId() + "-1", null);
							// The stored value has the form id%content that SettingDialog writes.
							// Example: "17%Hello" splits into ["17", "Hello"]. If the deleted
							// template's id is "17", the entry becomes empty, so strangers no
							// longer point at it. A % inside the content only adds more parts and
							// leaves split[0] unchanged.
							if (!TextUtils.isEmpty(flashMoshengren)) {
								String[] split = flashMoshengren.split("%");
								if (!TextUtils.isEmpty(split[0])) {
									if (split[0].equals(list_user.get(index).getId())) {
										mSPU.putString(userInfo.getUserId() + "-1", "");
									}
								}
								
							}
							// The same check for the ungrouped key, the user id plus "-2".
							String flashWeiFenZu = mSPU.getString(userInfo.getUserId() + "-2", null);
							if (!TextUtils.isEmpty(flashWeiFenZu)) {
								String[] split = flashWeiFenZu.split("%");
								if (!TextUtils.isEmpty(split[0])) {
									if (split[0].equals(list_user.get(index).getId())) {
										mSPU.putString(userInfo.getUserId() + "-2", "");
									}
								}
							}
							
							//刷新界面
							list_user.remove(index);
							// The row is removed only after the preference checks, because those
							// read list_user.get(index). Removing it first would compare against
							// the next template's id.
							adapter_user.notifyDataSetChanged();

							Toast.makeText(context, "删除模板成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "删除失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "删除超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "删除失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}

			}

		}
	};

	/**
	 * A non-static inner dialog. It reads flag, userInfo, groupInfo, mSPU and both adapters from
	 * the enclosing activity, so the choice applies to whatever mode the activity was opened in.
	 */
	class SettingDialog extends Dialog implements View.OnClickListener {

		private Context context;

		private TextView tv_content;
		private TextView tv_title;
		private Button btn_cancel;
		private Button btn_setting;
		private FlashSignal bean;

		public SettingDialog(Context context, FlashSignal bean, int theme) {
			super(context, theme);
			this.context = context;
			this.bean = bean;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layout_flashsignal_dialog);

			// The window is resized to fill the screen, centred, with the background dimmed to
			// 40%. The attributes are written back with setAttributes.
			ViewGroup.LayoutParams params = getWindow().getAttributes();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;

			WindowManager.LayoutParams lp_temp = (WindowManager.LayoutParams) params;
			lp_temp.gravity = Gravity.CENTER;
			lp_temp.dimAmount = 0.4f;
			getWindow().setAttributes(lp_temp);

			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_content = (TextView) findViewById(R.id.tv_content);

			btn_setting = (Button) findViewById(R.id.btn_setting);
			btn_setting.setOnClickListener(this);

			btn_cancel = (Button) findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(this);

			// Templates with status "0" or "2" get a grey, unclickable set button.
			// setClickable(false) comes after setOnClickListener, which itself makes a view
			// clickable, so this order keeps the button from firing.
			if (bean.getStatus().equals("0") || bean.getStatus().equals("2")) {
				btn_setting.setBackgroundResource(R.drawable.btn_shape_dialog_sure2);
				btn_setting.setClickable(false);
				btn_setting.setTextColor(Color.parseColor("#818181"));
			} else {
				btn_setting.setClickable(true);
				btn_setting.setTextColor(Color.parseColor("#5c68ff"));
			}

			tv_title.setText("" + bean.getName());
			tv_content.setText("" + bean.getContent());
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_setting:
				// For a group, the choice goes through GroupUtils. For strangers (1) and ungrouped
				// contacts (2), it is stored in preferences as id%content under the user id plus
				// "-1" or "-2", the same keys handler_delete clears.
				if (flag == 0) {
					if (bean != null) {
						if (userInfo != null && groupInfo !=null) {
							boolean b = mGroupUtils.updateGroupFlashSignalInfo(userInfo.getUserId(),groupInfo.getGroupId(), bean.getId(), bean.getContent());
							// The in-memory Group is updated only when b is true. It is the object
							// the adapters were built with, so notifyDataSetChanged shows the new
							// template.
							if (b) {
								groupInfo.setFlashSignalId(bean.getId());
								groupInfo.setFlashSignalContent(bean.getContent());
								Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
								if (adapter_user != null) {
									adapter_user.notifyDataSetChanged();
								}
								if (adapter_system != null) {
									adapter_system.notifyDataSetChanged();
								}
								dismiss();
							} else {
								Toast.makeText(context, "设置失败,请稍后重试", Toast.LENGTH_SHORT).show();
								dismiss();
							}
						} else {
							Toast.makeText(context, "设置失败,请稍后重试", Toast.LENGTH_SHORT).show();
							dismiss();
						}
					} else {
						Toast.makeText(context, "设置失败,请稍后重试", Toast.LENGTH_SHORT).show();
						dismiss();
					}
				}
				if (flag == 1) {
					if (bean != null) {
						if (userInfo != null) {
							// Example: user "u5" choosing template "17" with content "Hi" stores
							// "17%Hi" under the key "u5-1".
							mSPU.putString(userInfo.getUserId()+"-1", bean.getId() + "%" + bean.getContent());
							Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
							if (adapter_user != null) {
								adapter_user.notifyDataSetChanged();
							}
							if (adapter_system != null) {
								adapter_system.notifyDataSetChanged();
							}
							dismiss();
						} else {
							Toast.makeText(context, "设置失败,请稍后重试", Toast.LENGTH_SHORT).show();
							dismiss();
						}
					} else {
						Toast.makeText(context, "设置失败,请稍后重试", Toast.LENGTH_SHORT).show();
						dismiss();
					}
				}
				if (flag == 2) {
					if (bean != null) {
						if (userInfo != null) {
							mSPU.putString(userInfo.getUserId()+"-2", bean.getId() + "%" + bean.getContent());
							Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
							if (adapter_user != null) {
								adapter_user.notifyDataSetChanged();
							}
							if (adapter_system != null) {
								adapter_system.notifyDataSetChanged();
							}
							dismiss();
						} else {
							Toast.makeText(context, "设置失败,请稍后重试", Toast.LENGTH_SHORT).show();
							dismiss();
						}
					} else {
						Toast.makeText(context, "设置失败,请稍后重试", Toast.LENGTH_SHORT).show();
						dismiss();
					}
				}
				// Reached after every branch, so the dialog also closes when flag is none of 0, 1
				// or 2.
				dismiss();
				break;
			default:
				break;
			}
		}

	}

}
