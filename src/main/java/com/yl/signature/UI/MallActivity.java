/*
 * Shows a paged list of exchangeable items fetched from a server, lets the user filter it by cost
 * band, and runs an exchange flow in a dialog with a quantity stepper and an SMS verification
 * code. QueryMallTask posts a page request. It parses the user's point balance into userInteger
 * and the items into lstMalls and lstShowMalls. SUCCESS_LOAD on the handler then starts image
 * downloads and binds the adapter. Filter taps rebuild lstShowMalls from lstMalls, and openDialog
 * indexes into lstShowMalls by row position. Background work reports back through the handler's
 * message codes, and a successful exchange resets paging and reloads.
 */
package com.yl.signature.UI;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.adapter.MallListAdapter;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.MallBean;
import com.yl.signature.enums.ShopThemeEnum;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兑换中心
 * 
 */
public class MallActivity extends BaseActivity {

	/* 加载成功 */
	public static final int SUCCESS_LOAD = 1;
	/* 错误 */
	public static final int CONN_ERROR = 2;
	/* 访问超时 */
	public static final int CONN_TIMEOUT = 3;
	/* 更新30s */
	public static final int UPDATE_30 = 5;
	/* 短信提示消息 */
	public static final int TOAST_MSG = 7;
	/* 交易成功 */
	public static final int SUBMIT_SUCCESS = 25;
	/**
	 * 商品下方显示参数控件--start
	 */
	/* “全部”参数 */
	private TextView typeall;
	/* “5000可兑换” */
	private TextView type5000;
	/* 5000-20000 */
	private TextView type5000_20000;
	/* “20000-500000” */
	private TextView type20000_500000;
	/* “500000能起” */
	private TextView type500000;
	/* “我能兑” */
	private TextView typeuser;
	/* 参数控件集合 */
	List<TextView> tv_lst;
	// hc_btn 我的兑换
	private TextView hc_btn;
	private ListView duihuan_lst;
	private LinearLayout ll_progressBar;
	private LinearLayout hc_iv_back;
	/**
	 * Created on the first SUCCESS_LOAD; until then changeListColor only recolors the filter
	 * labels and rebuilds no list.
	 */
	MallListAdapter mallListAdapter;

	/* 总记录数 */
	private int tatalSize = 0;
	/* 下载文件用 */
	private MyDownFile myDownFile;
	/* 下载文件callback */
	private MyDownFileCallback myDownFileCallback = new MyDownFileCallback() {
		// Each finished image download just refreshes the list so rows can pick up the new image;
		// the path and other arguments are not used here.
		@Override
		public void updateUI(String imagePath, int viewTpe, String url) {
			if (mallListAdapter != null) {
				mallListAdapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * 商品下方显示参数控件--end
	 */

	/**
	 * 展开筛选框控件--start
	 */
	// duihuan_lst底部筛选框
	private LinearLayout show_screening_ll;
	/**
	 * 展开筛选框控件--end
	 */

	/**
	 * 获取验证码、加减数量--start
	 */
	private TextView get_code;
	private ImageView iv_jia;
	private ImageView iv_jian;
	/* 兑换弹框 */
	private Dialog dialog1;
	private EditText et_count;
	private EditText et_code;

	/**
	 * 获取验证码、加减数量--end
	 */

	/* 当前筛选类型 */
	private String find_type;
	/**
	 * Incremented before each request, so the first query asks for page 1; set back to 0 after a
	 * successful exchange so the reload starts over.
	 */
	private int pageNo = 0;
	private int pageSize = 30;
	/* 菜单是否展开 */
	boolean menuShow = false;
	/* 加载数据集合 */
	private List<MallBean> lstMalls;
	/* 显示数据集合 */
	private List<MallBean> lstShowMalls;
	private String userId;
	private String userPhone;
	/**
	 * Point balance read from the "integral" field of each page response. Every affordability
	 * check compares item cost times quantity against it, and a value of 0 blocks the exchange and
	 * code request entirely.
	 */
	public int userInteger;
	/** 兑换内容控件---start */
	// dialog中的合计兑换秀豆控件
	private TextView count_xiudou;
	// 礼物简介
	private TextView sign_detail;
	// 礼物名字
	private TextView hc_typename;
	// 取消兑换
	private TextView btnCancle;
	private TextView btnSubmit1;
	/** 兑换内容控件---end */

	private boolean isSendCode;
	private SharedPreferences share;

	/**
	 * Runs on the main thread, so background threads post these message codes here instead of
	 * touching views directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msgRet) {
			super.handleMessage(msgRet);
			switch (msgRet.what) {
			/* 成功 */
			case SUCCESS_LOAD:
				// The adapter is bound to lstMalls here, not lstShowMalls; onPostExecute fills
				// both with the same items.
				ll_progressBar.setVisibility(View.GONE);
				if (lstMalls != null && lstMalls.size() > 0) {
					// 下载图片
					for (int i = 0; i < lstMalls.size(); i++) {
						// Queues one image download per item; each completion refreshes the list
						// through myDownFileCallback.
						myDownFile.downFile(lstMalls.get(i).getImageUrl(), 111,
								false);
					}
					if (mallListAdapter == null) {
						mallListAdapter = new MallListAdapter(handler,
								lstMalls, MallActivity.this);
						duihuan_lst.setAdapter(mallListAdapter);
						mallListAdapter.notifyDataSetChanged();
					} else {
						mallListAdapter.setData(lstMalls);
						mallListAdapter.notifyDataSetChanged();
					}
				}
				break;
			/* 访问超时 */
			case CONN_TIMEOUT:
				ll_progressBar.setVisibility(View.GONE);
				Toast.makeText(MallActivity.this, ContentData.CONN_TIMEOUT_MSG,
						Toast.LENGTH_SHORT).show();
				break;
			/* 错误 */
			case CONN_ERROR:
				ll_progressBar.setVisibility(View.GONE);
				Toast.makeText(MallActivity.this, ContentData.CONN_ERROR_MSG,
						Toast.LENGTH_SHORT).show();
				break;
			/* 更新30s */
			case UPDATE_30:
				// arg1 carries the seconds left from the countdown thread; at 0 the button is
				// restored so a new code can be requested.
				int num = msgRet.arg1;
				if (num > 0) {
					get_code.setText(num + "秒");
				} else {
					get_code.setText("获取验证码");
					get_code.setTextColor(Color.parseColor("#5b5b5b"));
					get_code.setEnabled(true);
				}
				break;
			/* 短信提示消息 */
			case TOAST_MSG:
				Toast.makeText(MallActivity.this, "请出入您的短信验证码！",
						Toast.LENGTH_SHORT).show();
				break;
			/* 兑换提交结果 */
			case SUBMIT_SUCCESS:
				try {
					// The reply is JSON. A "state" of "error" shows "msg", then "result" decides
					// success; if "result" is absent, getString throws and the catch below
					// swallows it with no toast.
					String result1 = msgRet.obj.toString();
					JSONObject json = new JSONObject(result1);
					if (!json.isNull("state")
							&& json.getString("state").equals("error")) {
						Toast.makeText(MallActivity.this, json.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
					if ("1".equals(json.getString("result"))) {
						Toast.makeText(MallActivity.this,
								json.getString("message"), Toast.LENGTH_SHORT)
								.show();
						pageNo = 0; // 兑换后从第一页重新加载
						lstShowMalls.clear();
						// lstShowMalls is emptied first because QueryMallTask appends to it. With
						// tatalSize at 0, the task also swaps in a fresh lstMalls, so the new
						// balance and stock replace the old ones.
						queryMallTatal();
					} else {
						Toast.makeText(MallActivity.this,
								json.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_activity);
		// 获取验证码有效标志
		isSendCode = true;
		// userId and userPhone come from stored preferences; an empty phone number later sends the
		// user to activation instead of the exchange dialog.
		share = getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		userId = share.getString("sharedpersenid", "");
		userPhone = share.getString("sharedphonenum", "");
		tv_lst = new ArrayList<TextView>();
		lstShowMalls = new ArrayList<MallBean>();
		myDownFile = new MyDownFile(myDownFileCallback);
		// initView must run first: initData colors tv_lst.get(0), and initEvent attaches listeners
		// to the views initView finds.
		initView();
		initData();
		initViewData();
		initEvent();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The indices passed to changeListColor must match the order in which initView adds views
		// to tv_lst: all, user, 5000, 5000-20000, 20000-500000, 500000.
		switch (v.getId()) {
		case R.id.hc_iv_back:
			ContentData.baiduBack(MallActivity.this, getIntent());
			finish();
			break;
		case R.id.hc_btn:
			Intent it = new Intent(MallActivity.this, MyConvertActivity.class);
			startActivity(it);
			break;
		case R.id.typeall:
			changeListColor(0);
			break;
		case R.id.typeuser:
			changeListColor(1);
			break;
		case R.id.type5000:
			changeListColor(2);
			break;
		case R.id.type5000_20000:
			changeListColor(3);
			break;
		case R.id.type20000_500000:
			changeListColor(4);
			break;
		case R.id.type500000:
			changeListColor(5);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改数据列表背景
	 * 
	 * @param i
	 */
	public void changeListColor(int i) {
		// Highlights only the label at index i and grays the rest; an index outside 0..5 grays
		// them all.
		if (tv_lst != null && tv_lst.size() > 0) {
			for (int k = 0; k < tv_lst.size(); k++) {
				if (k == i) {
					tv_lst.get(k).setBackgroundResource(R.drawable.vi_on);
				} else {
					tv_lst.get(k).setBackgroundResource(R.drawable.gray_on);
				}
			}
		}
		// Each case is skipped when find_type already names that filter, so repeated taps on the
		// same label do not rebuild the list. Filtering always starts from the full lstMalls, not
		// from the current view.
		if (mallListAdapter != null) {
			int m;
			switch (i) {
			// 全部
			case 0:
				// find_type must be non-null here; initData sets it before any click listener is
				// attached.
				if (find_type.equals(ShopThemeEnum.ShopAll.getKey())) {
					break;
				}
				find_type = ShopThemeEnum.ShopAll.getKey();
				lstShowMalls.clear();
				for (m = 0; m < lstMalls.size(); m++) {
					lstShowMalls.add(lstMalls.get(m));
				} 
				mallListAdapter.setData(lstShowMalls);
				mallListAdapter.notifyDataSetChanged();
				break;
			// 我能兑(小于等于用户已拥有秀豆的商品list)
			case 1:
				if (find_type.equals(ShopThemeEnum.ShopCanIn.getKey())) {
					break;
				}
				find_type = ShopThemeEnum.ShopCanIn.getKey();
				lstShowMalls.clear();
				for (m = 0; m < lstMalls.size(); m++) {
					// Example: with userInteger 8000, items costing 5000 and 8000 are kept and one
					// costing 8001 is dropped.
					if (lstMalls.get(m).getCost() <= userInteger) {
						lstShowMalls.add(lstMalls.get(m));
					}
				}
				mallListAdapter.setData(lstShowMalls);
				mallListAdapter.notifyDataSetChanged();
				break;
			// 能兑5000的商品list(小于等于5000秀豆的商品list)
			case 2:
				if (find_type.equals(ShopThemeEnum.Shop5000.getKey())) {
					break;
				}
				find_type = ShopThemeEnum.Shop5000.getKey();
				lstShowMalls.clear();
				for (m = 0; m < lstMalls.size(); m++) {
					if (lstMalls.get(m).getCost() <= 5000) {
						lstShowMalls.add(lstMalls.get(m));
					}
				}
				mallListAdapter.setData(lstShowMalls);
				mallListAdapter.notifyDataSetChanged();
				break;
			// 5000-20000(大于等于5000小于等于20000的商品list)
			case 3:
				if (find_type.equals(ShopThemeEnum.Shop5000_20000.getKey())) {
					break;
				}
				find_type = ShopThemeEnum.Shop5000_20000.getKey();
				lstShowMalls.clear();
				for (m = 0; m < lstMalls.size(); m++) {
					// Both bounds are inclusive. An item costing exactly 5000 shows under both the
					// up-to-5000 and 5000-20000 filters, and one costing 20000 under both middle
					// filters.
					if (lstMalls.get(m).getCost() >= 5000&&lstMalls.get(m).getCost()<=20000) {
						lstShowMalls.add(lstMalls.get(m));
					}
				}
				mallListAdapter.setData(lstShowMalls);
				mallListAdapter.notifyDataSetChanged();
				break;
			// 20000-500000(大于等于20000小于等于500000的商品list)
			case 4:
				if (find_type.equals(ShopThemeEnum.Shop20000_500000.getKey())) {
					break;
				}
				find_type = ShopThemeEnum.Shop20000_500000.getKey();
				lstShowMalls.clear();
				for (m = 0; m < lstMalls.size(); m++) {
					// Likewise, an item costing exactly 500000 appears here and under the
					// 500000-and-up filter.
					if (lstMalls.get(m).getCost() >= 20000&&lstMalls.get(m).getCost()<=500000) {
						lstShowMalls.add(lstMalls.get(m));
					}
				}
				mallListAdapter.setData(lstShowMalls);
				mallListAdapter.notifyDataSetChanged();
				break;
			// 500000能起的商品list(大于等于500000的商品list)
			case 5:
				if (find_type.equals(ShopThemeEnum.Shop500000.getKey())) {
					break;
				}
				find_type = ShopThemeEnum.Shop500000.getKey();
				lstShowMalls.clear();
				for (m = 0; m < lstMalls.size(); m++) {
					if (lstMalls.get(m).getCost() >= 500000) {
						lstShowMalls.add(lstMalls.get(m));
					}
				}
				mallListAdapter.setData(lstShowMalls);
				mallListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void initData() {
		// Starts on the all filter, matching the unfiltered list the first load shows.
		find_type = ShopThemeEnum.ShopAll.getKey();
		tv_lst.get(0).setBackgroundResource(R.drawable.vi_on);
	}

	@Override
	protected void initView() {
		typeall = (TextView) findViewById(R.id.typeall);
		type5000 = (TextView) findViewById(R.id.type5000);
		type5000_20000 = (TextView) findViewById(R.id.type5000_20000);
		type20000_500000 = (TextView) findViewById(R.id.type20000_500000);
		type500000 = (TextView) findViewById(R.id.type500000);
		typeuser = (TextView) findViewById(R.id.typeuser);
		tv_lst.add(typeall);
		tv_lst.add(typeuser);
		tv_lst.add(type5000);
		tv_lst.add(type5000_20000);
		tv_lst.add(type20000_500000);
		tv_lst.add(type500000);
		hc_btn = (TextView) findViewById(R.id.hc_btn);
		ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
		hc_iv_back = (LinearLayout) findViewById(R.id.hc_iv_back);
		duihuan_lst = (ListView) findViewById(R.id.duihuan_lst);
		show_screening_ll = (LinearLayout) findViewById(R.id.show_screening_ll);
		duihuan_lst.setDivider(null);
	}

	@Override
	protected void initViewData() {
		queryMallTatal();
	}

	/**
	 * Creates a new task on each call, since an AsyncTask instance can be executed only once.
	 */
	public void queryMallTatal() {
		new QueryMallTask().execute();
	}

	@Override
	protected void initEvent() {
		hc_iv_back.setOnClickListener(this);
		hc_btn.setOnClickListener(this);
		typeall.setOnClickListener(this);
		typeuser.setOnClickListener(this);
		type5000.setOnClickListener(this);
		type5000_20000.setOnClickListener(this);
		type20000_500000.setOnClickListener(this);
		type500000.setOnClickListener(this);
	}

	/**
	 * 兑换中心跳转兑换界面
	 * @param count
	 */
	public void openDialog(int count) {
		// count is a row position, so it must index into lstShowMalls, the list the adapter shows
		// after any filter.
		if (lstShowMalls != null && lstShowMalls.size() > 0) {
			final MallBean mb = lstShowMalls.get(count);
			// Without a stored phone number the user is sent to ActivationActivity, because the
			// exchange and code requests both send userPhone.
			if (!StringUtil.isEmpty(userPhone)) {
				openDialogDuiHuan(mb);
			} else {
				Intent it = new Intent(MallActivity.this, ActivationActivity.class);
				startActivity(it);
			}
		}
	}

	/**
	 * 礼物兑换
	 * 
	 * @param mb
	 *            当前选中的礼物实体
	 */
	public void openDialogDuiHuan(final MallBean mb) {
		// The dialog and its views are built once and reused. The texts and every listener are set
		// again on each open so they capture the newly chosen mb.
		if (dialog1 == null) {
			dialog1 = new Dialog(this, R.style.dialog);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View vv = inflater.inflate(R.layout.duihuan_dialo, null);
			sign_detail = (TextView) vv.findViewById(R.id.sign_detail);
			hc_typename = (TextView) vv.findViewById(R.id.hc_typename);
			iv_jia = (ImageView) vv.findViewById(R.id.iv_jia);
			count_xiudou = (TextView) vv.findViewById(R.id.count_xiudou);
			iv_jian = (ImageView) vv.findViewById(R.id.iv_jian);
			et_count = (EditText) vv.findViewById(R.id.et_count);
			et_code = (EditText) vv.findViewById(R.id.et_code);
			get_code = (TextView) vv.findViewById(R.id.get_code);
			btnSubmit1 = (TextView) vv.findViewById(R.id.btnSubmit1);
			btnCancle = (TextView) vv.findViewById(R.id.btnCancle);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog1.addContentView(vv, params);
		}
		dialog1.show();
		// Each open starts at quantity 1, with the unit cost as the total.
		et_count.setText("1");
		count_xiudou.setText(mb.getCost() + "");
		count_xiudou.setEnabled(false);
		sign_detail.setText(mb.getDescription());
		hc_typename.setText(mb.getName());
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
		btnSubmit1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String code1 = et_code.getText().toString();
				String num1 = et_count.getText().toString();
				int cc = StringUtil.isEmpty(num1) ? 0 : Integer.parseInt(num1); // 数量为空时交给下面的空值提示
				int need = mb.getCost() * cc;
				// Example: cost 3000 and quantity 2 need 6000; with a balance of 5000, the toast
				// below shows and nothing is sent.
				if (need <= userInteger && userInteger != 0) {
					if (!StringUtil.isEmpty(num1) && !StringUtil.isEmpty(code1)) {
						// The worker re-reads both fields and rechecks stock and balance before
						// sending. Its view updates go through runOnUiThread or the handler.
						new Thread() {
							@Override
							public void run() {
								super.run();
								try {
									String code = et_code.getText().toString();
									String num = et_count.getText().toString();
									if (!StringUtil.isEmpty(code)
											&& !StringUtil.isEmpty(num)) {
										int nowcc = Integer.parseInt(num);
										// Example: with giftCount 2, a typed quantity of 3 resets
										// the field to 1 and reports the remaining stock.
										if (nowcc > mb.getGiftCount()) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													et_count.setText("1");
													count_xiudou.setText(mb.getCost()
															+ "");
													Toast.makeText(
															MallActivity.this,
															"当前商品最多还有"
																	+ mb.getGiftCount()
																	+ "个！",
															Toast.LENGTH_SHORT).show();
												}
											});
										} else if (mb.getCost() * nowcc <= userInteger) {
											// userPhone fills the sender, target and target name
											// parameters. All data travels in the query string, so
											// the posted map is empty.
											String url = String.format(
													"%s?myPhoneNum=%s&targetPhoneNum=%s&giftId=%s&giftCount=%s&targetPhoneName=%s&verifyCode=%s",
													"http://www.giftshop.example/iShow/api/gift/convertGiftSaveForV4",
													userPhone, userPhone,
													mb.getId(), num,
													userPhone, code);
											// 验证码不写入日志
											LogUtils.LogForClass(
													MallActivity.class, "url="
															+ url.substring(0, url.indexOf("&verifyCode=")),
													2);
											Map<String, String> params = new HashMap<String, String>();
											String result = com.yl.signature.utils.HttpConnect
													.MyPost(url, params);
											// MyPost replies of "1" and "0" are treated as timeout
											// and error; any other reply goes to SUBMIT_SUCCESS
											// for JSON parsing.
											if ("1".equals(result)) {
												handler.sendMessage(handler
														.obtainMessage(CONN_TIMEOUT));
											} else if ("0".equals(result)) {
												handler.sendMessage(handler
														.obtainMessage(CONN_ERROR));
											} else {
												handler.sendMessage(handler
														.obtainMessage(
																SUBMIT_SUCCESS,
																result));
											}
										} else {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													et_count.setText("1");
													count_xiudou.setText(mb.getCost()
															+ "");
													Toast.makeText(MallActivity.this,
															"对不起，您的秀豆不够哦！",
															Toast.LENGTH_SHORT).show();
												}
											});
										}
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}.start();
						// Dismissed right after the thread starts, so the stock and balance
						// messages appear as toasts with the dialog already closed.
						dialog1.dismiss();
					} else {
						// Reached when the quantity or the code field is empty.
						handler.sendMessage(handler.obtainMessage(TOAST_MSG));
					}
				} else {
					Toast.makeText(MallActivity.this, "对不起，您的秀豆不够哦！",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		iv_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Example: quantity 2, stock 3, cost 3000, balance 10000 gives quantity 3 and a
				// total of 9000; a further tap makes 4, which exceeds stock and only shows a
				// toast.
				int cc = StringUtil.isEmpty(et_count.getText().toString()) ? 0 : Integer.parseInt(et_count.getText().toString());
				cc++;
				int nowcc = cc;
				if (nowcc > mb.getGiftCount()){
					Toast.makeText(MallActivity.this, "当前礼品数量不足！",
							Toast.LENGTH_SHORT).show();
				} else if (mb.getCost() * nowcc <= userInteger) {
					count_xiudou.setText((mb.getCost() * nowcc) + "");
					et_count.setText(nowcc + "");
				} else {
					Toast.makeText(MallActivity.this, "对不起，您的秀豆不够哦！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		iv_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only steps down when the result stays above zero; from quantity 1, the tap does
				// nothing.
				int cc = StringUtil.isEmpty(et_count.getText().toString()) ? 0 : Integer.parseInt(et_count.getText().toString());
				cc--;
				int nowcc = cc;
				if (nowcc > 0) {
					int costnum = (mb.getCost() * nowcc);
					count_xiudou.setText(costnum + "");
					et_count.setText(nowcc + "");
				}
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
		get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A code is requested only when the current quantity passes the same balance test
				// as submit.
				int cc = StringUtil.isEmpty(et_count.getText().toString()) ? 0 : Integer.parseInt(et_count.getText().toString());
				int need = mb.getCost() * cc;
				if (need <= userInteger && userInteger != 0) {
					// isSendCode is the stop flag shared with the countdown thread and SendCode;
					// setting it true lets a new countdown run after a failed send cleared it.
					isSendCode = true;
					get_code.setEnabled(false);
					get_code.setTextColor(Color.RED);
					get_code.setText("30秒");
					new Thread() {
						@Override
						public void run() {
							super.run();
							try {
								// Sends 31 ticks, from 30 down to 0, one second apart, so the
								// button reads the seconds left and re-enables on the 0 tick. The
								// loop ends early once isSendCode turns false.
								for (int num = 30; num >= 0 && isSendCode; num--) {
									handler.sendMessage(handler.obtainMessage(
											UPDATE_30, num, 0));
									Thread.sleep(1000L);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}.start();
					new SendCode().execute();
				} else {
					Toast.makeText(MallActivity.this, "对不起，您的秀豆不够哦！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Fetches one page in the background and parses it on the main thread, where userInteger,
	 * lstMalls and lstShowMalls are updated before SUCCESS_LOAD is posted.
	 */
	class QueryMallTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
				pageNo++;
				// With tatalSize at 0, each run starts a new lstMalls, so results replace rather
				// than append. A nonzero tatalSize would cap pageNo at it and keep adding to the
				// existing list.
				if (tatalSize != 0) {
					if (pageNo > tatalSize) {
						pageNo = tatalSize;
					}
				} else {
					lstMalls = new ArrayList<MallBean>();
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("pageNo", pageNo + "");
				map.put("pageSize", pageSize + "");
				map.put("userId", userId);
				String url = "http://www.giftshop.example/iShow/api/gift/queryAllGiftByPage";
				result = HttpConnect.MyPost(url, map);
				// The "1" and "0" replies post the timeout and error messages and return null
				// instead of the text, so they are not parsed as items.
				if ("1".equals(result)) {
					handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT));
					return null;
				} else if ("0".equals(result)) {
					handler.sendMessage(handler.obtainMessage(CONN_ERROR));
					return null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!StringUtil.isEmpty(result)) {
				try {
					JSONObject jsonobj=new JSONObject(result);
					// A missing "integral" or "data" field, or a missing field in any item, throws
					// and skips SUCCESS_LOAD; items parsed before the failure stay in both lists.
					userInteger=jsonobj.getInt("integral");
					JSONArray array=jsonobj.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonn = array.getJSONObject(i);
							MallBean mb = new MallBean();
							mb.setDescription(jsonn.getString("description"));
							mb.setGuit(jsonn.getString("giftunit"));
							mb.setId(jsonn.getString("id"));
							mb.setCost(jsonn.getInt("cost"));
							mb.setGiftCount(jsonn.getInt("giftCount"));
							mb.setImageUrl(jsonn.getString("imageUrl"));
							mb.setName(jsonn.getString("name"));
							lstMalls.add(mb);
							lstShowMalls.add(mb);
						}
						handler.sendMessage(handler
								.obtainMessage(SUCCESS_LOAD));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Asks the server to send a verification code for userPhone. On a reply whose "code" is not
	 * "200", it resets the button and clears isSendCode to stop the countdown.
	 */
	class SendCode extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			Map<String,String> map=new HashMap<String, String>();
			try {
				map.put("myPhoneNum", userPhone);
					String url="http://www.giftshop.example/iShow/api/gift/getMsgCode";
				result = HttpConnect.MyPost(url, map);
				if ("1".equals(result)) {
					handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT));
					return null;
				} else if ("0".equals(result)) {
					handler.sendMessage(handler.obtainMessage(CONN_ERROR));
					return null;
				}
			} catch (Exception ex) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (!StringUtil.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					// On success, the server's message is shown and the countdown keeps running;
					// the button stays disabled until the 0 tick.
					if("200".equals(json.getString("code"))) {
						Toast.makeText(MallActivity.this,
								json.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}else{
						Toast.makeText(MallActivity.this, "获取验发送失败"
								, Toast.LENGTH_SHORT).show();
						get_code.setEnabled(true);
						get_code.setTextColor(Color.parseColor("#5b5b5b"));
						get_code.setText("获取验证码");
						isSendCode=false;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * 返回操作
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves through the same path as the on-screen back button and reports the
		// key as handled; other keys fall through to the default handling.
		boolean ret=false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ContentData.baiduBack(MallActivity.this, getIntent());
			finish();
			ret=true;
		}else{
			ret=super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
