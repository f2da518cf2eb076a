/*
 * Shows a user's sign-in calendar with gift tiles at the 7, 15 and 25 day counts, and lets the
 * user sign in for today and claim the tile matching their count. onCreate reads the stored user,
 * fixes today's date string and builds the views. initData asks NetManager for the calendar, and
 * handler_sign parses the reply into isSign, signDays, lists and the three isReceive flags. Clicks
 * start a sign request answered in handler_addsign or a claim request answered in handler_receive.
 * Each handler updates those shared fields and then redraws the tiles through showPackageState or
 * the sign_day_not helpers.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.SignCalendar;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.emoji.FaceConversionUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.SignCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Desc 签到日历
 */
public class SignCalendarActiviy extends BaseActivity implements View.OnClickListener {

	private Context context;
	private DBService dbService;
	private NetManager netManager;
	/**
	 * Holds every record parsed by handler_sign; their signDate_str values become calendar marks,
	 * and records whose signDays is 7, 15 or 25 supply the matching isReceive flag.
	 */
	private List<SignCalendar> lists;
	private UserInfo userInfo;

	private ScrollView scrollview;
	private LinearLayout ll_empty;
	private TextView tv_empty;

	private LinearLayout ll_top;
	private TextView tv_sign_txt, tv_sign_day;
	private LinearLayout ll_sign;
	private LinearLayout ll_received_7, ll_received_15, ll_received_25;

	private LinearLayout ll_sign_days_7, ll_sign_days_15, ll_sign_days_25;
	private ImageView iv_sign_received_state_7, iv_sign_received_state_15, iv_sign_received_state_25;

	private ImageView iv_sign_givepackage_7, iv_sign_givepackage_15, iv_sign_givepackage_25;

	private SignCalendarView sign_calendar;

	/**
	 * Count reported by the server; it picks the branch in showPackageState, and only an exact 7,
	 * 15 or 25 lets the matching tile send a claim.
	 */
	private int signDays = 0;
	/**
	 * "1" means today is already signed, and any other value lets a click on ll_sign send a sign
	 * request; set from the query reply and from the sign reply.
	 */
	private String isSign = "0";
	private SimpleDateFormat formatter = null;
	private Date curDate = null;
	/**
	 * Today's date in yyyy-MM-dd form, taken once in onCreate and marked on the calendar after a
	 * successful sign.
	 */
	private String current_date = "";
	private Animation animation = null;
	/**
	 * Names the tile ("7", "15" or "25") whose gift icon was last given the scale animation, or is
	 * empty when none was, so that animation can be cleared before a redraw or after a claim.
	 */
	private String animation_flag = "";

	// 判断 7 15 25 日有没有领取过礼包
	private String isReceive_7 = "0";
	/**
	 * "0" means not claimed; other values count as claimed. Each is copied from a server record's
	 * receiveType, or set to "1" here after a claim succeeds.
	 */
	private String isReceive_15 = "0";
	private String isReceive_25 = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signcalendar);
		context = this;
		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();
		userInfo = dbService.selectUserInfo();
		// Pattern must match the date strings the calendar marks, since current_date is passed to
		// addMarks next to the server's signDate_str values.
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		curDate = new Date(System.currentTimeMillis());// 获取当前时间
		current_date = formatter.format(curDate);
		lists = new ArrayList<SignCalendar>();
		initTitle("签到领奖");
		initAll();
	}

	@Override
	public void initView() {
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		tv_empty.setOnClickListener(this);

		// Content is shown by default; initData swaps to the empty panel when there is no network.
		scrollview.setVisibility(ScrollView.VISIBLE);
		ll_empty.setVisibility(LinearLayout.GONE);

		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		int[] num = FaceConversionUtil.getScreenSize(context);
		int width = num[0];
		double mul_height = 2.15;
		// Keeps the header at a fixed ratio of screen width, truncated to int, e.g. a 1080 px wide
		// screen gives 1080 / 2.15 = 502 px.
		int height = (int) (width / mul_height);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_top.getLayoutParams();
		params.width = width;
		params.height = height;
		ll_top.setLayoutParams(params);

		tv_sign_txt = (TextView) findViewById(R.id.tv_sign_txt);
		tv_sign_day = (TextView) findViewById(R.id.tv_sign_day);
		ll_sign = (LinearLayout) findViewById(R.id.ll_sign);
		ll_sign.setOnClickListener(this);

		ll_sign_days_7 = (LinearLayout) findViewById(R.id.ll_sign_days_7);
		ll_sign_days_15 = (LinearLayout) findViewById(R.id.ll_sign_days_15);
		ll_sign_days_25 = (LinearLayout) findViewById(R.id.ll_sign_days_25);

		iv_sign_received_state_7 = (ImageView) findViewById(R.id.iv_sign_received_state_7);
		iv_sign_received_state_15 = (ImageView) findViewById(R.id.iv_sign_received_state_15);
		iv_sign_received_state_25 = (ImageView) findViewById(R.id.iv_sign_received_state_25);

		iv_sign_givepackage_7 = (ImageView) findViewById(R.id.iv_sign_givepackage_7);
		iv_sign_givepackage_15 = (ImageView) findViewById(R.id.iv_sign_givepackage_15);
		iv_sign_givepackage_25 = (ImageView) findViewById(R.id.iv_sign_givepackage_25);

		ll_received_7 = (LinearLayout) findViewById(R.id.ll_received_7);
		ll_received_7.setOnClickListener(this);

		ll_received_15 = (LinearLayout) findViewById(R.id.ll_received_15);
		ll_received_15.setOnClickListener(this);

		ll_received_25 = (LinearLayout) findViewById(R.id.ll_received_25);
		ll_received_25.setOnClickListener(this);

		sign_calendar = (SignCalendarView) findViewById(R.id.sign_calendar);

	}

	@Override
	public void initViewData() {

	}

	/**
	 * With a network it shows a progress dialog and sends the query. Offline it shows the empty
	 * panel, whose tv_empty click calls this method again.
	 */
	@Override
	public void initData() {
		// 有网络
		if (NetHelp.isNetWorkAvailable(context)) {
			// 查询签到数据
			GeneralDialogView.showProgress(context, "查询中...");
			// The reply arrives in handler_sign, which closes the progress dialog before anything
			// else.
			netManager.doSignCalendar(userInfo.getUserId(), handler_sign);
		} else {
			scrollview.setVisibility(ScrollView.GONE);
			ll_empty.setVisibility(LinearLayout.VISIBLE);
		}
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 加载失败，点击重试
		case R.id.tv_empty:
			initData();
			break;
		case R.id.ll_sign:
			// 如果已经签到 无用
			if (isSign.equals("1")) {
				Toast.makeText(context, "已经签到", Toast.LENGTH_SHORT).show();
			} else {
				// Disabled so repeated taps cannot send duplicate sign requests; handler_addsign
				// enables it again whatever the outcome.
				ll_sign.setEnabled(false);
				netManager.doAddSignCalendar(userInfo.getUserId(), handler_addsign);
			}
			break;
		// 领取7日礼包
		case R.id.ll_received_7:
			// A tile acts only when the count equals its day exactly; at any other count the click
			// does nothing and shows no toast.
			if (signDays == 7) {
				if (isReceive_7.equals("0")) {
					ll_received_7.setEnabled(false);
					// All three tiles call the same request with only the user id; handler_receive
					// decides which tile to update from signDays.
					netManager.doSignCalendarReceive(userInfo.getUserId(), handler_receive);
				} else {
					// 已经领取过礼包
					Toast.makeText(context, "您已领取过礼包", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// 领取15日礼包
		case R.id.ll_received_15:
			if (signDays == 15) {
				if (isReceive_15.equals("0")) {
					ll_received_15.setEnabled(false);
					netManager.doSignCalendarReceive(userInfo.getUserId(), handler_receive);
				} else {
					// 已经领取过礼包
					Toast.makeText(context, "您已领取过礼包", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// 领取25日礼包
		case R.id.ll_received_25:
			if (signDays == 25) {
				if (isReceive_25.equals("0")) {
					ll_received_25.setEnabled(false);
					netManager.doSignCalendarReceive(userInfo.getUserId(), handler_receive);
				} else {
					// 已经领取过礼包
					Toast.makeText(context, "您已领取过礼包", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 显示礼包状态
	 */
	private void showPackageState() {

		// Stops the previously animated icon first, so a redraw does not leave an old tile
		// pulsing.
		if (!animation_flag.equals("")) {
			if (animation_flag.equals("7")) {
				iv_sign_givepackage_7.clearAnimation();
			} else if (animation_flag.equals("15")) {
				iv_sign_givepackage_15.clearAnimation();
			} else if (animation_flag.equals("25")) {
				iv_sign_givepackage_25.clearAnimation();
			}
		}

		// 小于7
		if (signDays < 7) {
			// 7天未领取
			sign_day_not07("un_received");
			// 15天未领取
			sign_day_not15("un_received");
			// 25天未领取
			sign_day_not25("un_received");
		}
		// 等于7
		else if (signDays == 7) {
			// At the milestone day with today not yet signed ("0"), an unclaimed gift is drawn as
			// invalid rather than claimable.
			if (isSign.equals("0")) {
				// 0表示没领取
				if (isReceive_7.equals("0")) {
					// 7天已失效
					sign_day_not07("already_invalid");
				} else {
					// 7天已领取
					sign_day_not07("already_received");
				}
			} else {
				// 0表示没领取
				if (isReceive_7.equals("0")) {
					// 7天可领取
					ll_sign_days_7.setVisibility(LinearLayout.GONE);
					// Claimable state: hides the day label, shows the gift icon on a blank state
					// background and starts the scale animation. The shared animation field then
					// points to this one, which onStop and onDestroy cancel.
					iv_sign_givepackage_7.setVisibility(ImageView.VISIBLE);
					iv_sign_received_state_7.setBackgroundResource(R.drawable.sign_received_blank);
					animation = AnimationUtils.loadAnimation(context, R.anim.sign_calendar_scale);
					iv_sign_givepackage_7.startAnimation(animation);
					animation_flag = "7";
				} else {
					// 7天已领取
					sign_day_not07("already_received");
				}
			}

			// 15天未领取
			sign_day_not15("un_received");
			// 25天未领取
			sign_day_not25("un_received");
		}
		// 大于7 小于15
		else if (signDays > 7 && signDays < 15) {
			// 0表示没领取
			if (isReceive_7.equals("0")) {
				// 7天已失效
				sign_day_not07("already_invalid");
			} else {
				// 7天已领取
				sign_day_not07("already_received");
			}
			// 15天未领取
			sign_day_not15("un_received");
			// 25天未领取
			sign_day_not25("un_received");
		}
		// 等于15
		else if (signDays == 15) {
			// 0表示没领取
			if (isReceive_7.equals("0")) {
				// 7天已失效
				sign_day_not07("already_invalid");
			} else {
				// 7天已领取
				sign_day_not07("already_received");
			}

			// Example: signDays 15, isSign "1", isReceive_7 "1", isReceive_15 "0" draws the 7 tile
			// as received, the 15 tile as an animated gift and the 25 tile as not yet reached.
			if (isSign.equals("0")) {
				// 0表示没领取
				if (isReceive_15.equals("0")) {
					// 15天已失效
					sign_day_not15("already_invalid");
				} else {
					// 15天已领取
					sign_day_not15("already_received");
				}
			} else {
				// 0表示没领取
				if (isReceive_15.equals("0")) {
					// 15天可领取
					ll_sign_days_15.setVisibility(LinearLayout.GONE);
					iv_sign_givepackage_15.setVisibility(ImageView.VISIBLE);
					iv_sign_received_state_15.setBackgroundResource(R.drawable.sign_received_blank);
					animation = AnimationUtils.loadAnimation(context, R.anim.sign_calendar_scale);
					iv_sign_givepackage_15.startAnimation(animation);
					animation_flag = "15";
				} else {
					// 15天已领取
					sign_day_not15("already_received");
				}
			}

			// 25天未领取
			sign_day_not25("un_received");
		}
		// 大于15 小于25
		else if (signDays > 15 && signDays < 25) {
			// 0表示没领取 7天已失效
			if (isReceive_7.equals("0")) {
				sign_day_not07("already_invalid");
			} else {
				// 7天已领取
				sign_day_not07("already_received");
			}
			// 0表示没领取 15天已失效
			if (isReceive_15.equals("0")) {
				sign_day_not15("already_invalid");
			} else {
				// 15天已领取
				sign_day_not15("already_received");
			}
			// 25天未领取
			sign_day_not25("un_received");
		}
		// 等于25
		else if (signDays == 25) {
			// 0表示没领取 7天已失效
			if (isReceive_7.equals("0")) {
				sign_day_not07("already_invalid");
			} else {
				// 7天已领取
				sign_day_not07("already_received");
			}
			// 0表示没领取 15天已失效
			if (isReceive_15.equals("0")) {
				sign_day_not15("already_invalid");
			} else {
				// 15天已领取
				sign_day_not15("already_received");
			}
			if (isSign.equals("0")) {
				// 0表示没领取 25天已失效
				if (isReceive_25.equals("0")) {
					sign_day_not25("already_invalid");
				} else {
					// 25天已领取
					sign_day_not25("already_received");
				}
			} else {
				// 0表示没领取
				if (isReceive_25.equals("0")) {
					// 25天可领取
					ll_sign_days_25.setVisibility(LinearLayout.GONE);
					iv_sign_givepackage_25.setVisibility(ImageView.VISIBLE);
					iv_sign_received_state_25.setBackgroundResource(R.drawable.sign_received_blank);
					animation = AnimationUtils.loadAnimation(context, R.anim.sign_calendar_scale);
					iv_sign_givepackage_25.startAnimation(animation);
					animation_flag = "25";
				} else {
					// 25天已领取
					sign_day_not25("already_received");
				}
			}
		}
		// 大于25
		else {
			// 0表示没领取 7天已失效
			if (isReceive_7.equals("0")) {
				sign_day_not07("already_invalid");
			} else {
				// 7天已领取
				sign_day_not07("already_received");
			}
			// 0表示没领取 15天已失效
			if (isReceive_15.equals("0")) {
				sign_day_not15("already_invalid");
			} else {
				// 15天已领取
				sign_day_not15("already_received");
			}
			// 0表示没领取 25天已失效
			if (isReceive_25.equals("0")) {
				sign_day_not25("already_invalid");
			} else {
				// 25天已领取
				sign_day_not25("already_received");
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Only the most recently loaded animation is held in the field, so only that one is
		// cancelled here.
		if (animation != null) {
			animation.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (animation != null) {
			animation.cancel();
		}
	}

	/**
	 * 7天 15天 25天 礼包不可领取时的显示
	 * 
	 * @param flag
	 *            un_received 未领取 already_received 已领取 already_invalid 已失效
	 */
	private void sign_day_not07(String flag) {
		// Puts the 7 tile back in its non-claimable form: label visible, gift hidden, state
		// drawable picked by flag. A flag outside the three known values leaves the background as
		// it was.
		ll_sign_days_7.setVisibility(LinearLayout.VISIBLE);

		iv_sign_givepackage_7.setVisibility(ImageView.GONE);

		if (flag.equals("un_received")) {
			iv_sign_received_state_7.setBackgroundResource(R.drawable.sign_un_received);
		} else if (flag.equals("already_received")) {
			iv_sign_received_state_7.setBackgroundResource(R.drawable.sign_already_received);
		} else if (flag.equals("already_invalid")) {
			iv_sign_received_state_7.setBackgroundResource(R.drawable.sign_already_unvalid);
		}
	}

	/**
	 * Same layout switch as sign_day_not07, for the 15 tile.
	 */
	private void sign_day_not15(String flag) {
		ll_sign_days_15.setVisibility(LinearLayout.VISIBLE);

		iv_sign_givepackage_15.setVisibility(ImageView.GONE);

		if (flag.equals("un_received")) {
			iv_sign_received_state_15.setBackgroundResource(R.drawable.sign_un_received);
		} else if (flag.equals("already_received")) {
			iv_sign_received_state_15.setBackgroundResource(R.drawable.sign_already_received);
		} else if (flag.equals("already_invalid")) {
			iv_sign_received_state_15.setBackgroundResource(R.drawable.sign_already_unvalid);
		}
	}

	/**
	 * Same layout switch as sign_day_not07, for the 25 tile.
	 */
	private void sign_day_not25(String flag) {
		ll_sign_days_25.setVisibility(LinearLayout.VISIBLE);

		iv_sign_givepackage_25.setVisibility(ImageView.GONE);

		if (flag.equals("un_received")) {
			iv_sign_received_state_25.setBackgroundResource(R.drawable.sign_un_received);
		} else if (flag.equals("already_received")) {
			iv_sign_received_state_25.setBackgroundResource(R.drawable.sign_already_received);
		} else if (flag.equals("already_invalid")) {
			iv_sign_received_state_25.setBackgroundResource(R.drawable.sign_already_unvalid);
		}
	}

	/**
	 * 查询日历
	 */
	private Handler handler_sign = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();

			// Network is checked again when the reply arrives; if it is gone, only a toast is
			// shown and the reply is ignored.
			if (NetHelp.isNetWorkAvailable(context)) {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "查询失败，请稍后重试", Toast.LENGTH_SHORT).show();
					} else if (res.getCode().equals("200")) {
						String data = res.getData();

						try {
							JSONObject jsonObject = new JSONObject(data);
							// 是否签到
							isSign = jsonObject.getString("isSign");
							// 签到天数
							signDays = jsonObject.optInt("signDays");

							JSONArray jsonArray = jsonObject.getJSONArray("signLists");
							for (int i = 0; i < jsonArray.length(); i++) {
								SignCalendar signCalendar = new SignCalendar();
								JSONObject jobj = jsonArray.getJSONObject(i);
								signCalendar.setId(jobj.optInt("id"));
								signCalendar.setUserId(jobj.optString("userId"));
								signCalendar.setReceiveDate(jobj.optString("receiveDate"));
								signCalendar.setReceiveType(jobj.optString("receiveType"));
								signCalendar.setRemark(jobj.optString("remark"));
								signCalendar.setSignDate(jobj.optString("signDate"));
								signCalendar.setSignDays(jobj.optInt("signDays"));
								signCalendar.setTypeId(jobj.optString("typeId"));
								signCalendar.setSysModel(jobj.optString("sysModel"));

								signCalendar.setSignDate_str(jobj.optString("signDate_str"));
								signCalendar.setReceiveDate_str(jobj.optString("receiveDate_str"));

								// Appends to the field; the list is not cleared in this method.
								lists.add(signCalendar);
							}

							// Signed shows the grey done text; unsigned shows the red prompt plus
							// the day count, e.g. "已签到3天".
							if (isSign.equals("1")) {
								tv_sign_txt.setText("今日已签到");
								tv_sign_txt.setTextColor(Color.parseColor("#898989"));
								tv_sign_day.setText("明日更多惊喜");
							} else {
								tv_sign_txt.setText("点击签到");
								tv_sign_txt.setTextColor(Color.parseColor("#f85050"));
								tv_sign_day.setText("已签到" + signDays + "天");
							}

							List<String> list_time = new ArrayList<String>();
							if (lists.size() > 0) {
								// One pass gathers the mark dates and copies receiveType from
								// records whose signDays is 7, 15 or 25. If several records share
								// a value, the last one wins.
								for (int j = 0; j < lists.size(); j++) {
									String signDate = lists.get(j).getSignDate_str();
									list_time.add(signDate);

									if (lists.get(j).getSignDays() == 7) {
										isReceive_7 = lists.get(j).getReceiveType();
									} else if (lists.get(j).getSignDays() == 15) {
										isReceive_15 = lists.get(j).getReceiveType();
									} else if (lists.get(j).getSignDays() == 25) {
										isReceive_25 = lists.get(j).getReceiveType();
									}
								}
							}
							// Must run after the flags above are set, because showPackageState
							// reads them.
							showPackageState();
							sign_calendar.addMarks(list_time, 0);

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "查询失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "查询超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "查询失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 签到
	 */
	private Handler handler_addsign = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			// Re-enabled before anything else, so the button works again after success, error or a
			// lost network.
			ll_sign.setEnabled(true);

			if (NetHelp.isNetWorkAvailable(context)) {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "签到失败，请稍后重试", Toast.LENGTH_SHORT).show();
					} else if (res.getCode().equals("200")) {
						String data = res.getData();
						SignCalendar signCalendar = null;

						try {
							JSONObject jsonObject = new JSONObject(data);
							// getString throws if isSign is absent, which skips the rest of the
							// try.
							isSign = jsonObject.getString("isSign");

							// optJSONObject returns null when the key is absent; reading from it
							// then throws inside the try.
							JSONObject jobj = jsonObject.optJSONObject("signCalendar");
							signCalendar = new SignCalendar();
							signCalendar.setId(jobj.optInt("id"));
							signCalendar.setUserId(jobj.optString("userId"));
							signCalendar.setReceiveDate(jobj.optString("receiveDate"));
							signCalendar.setReceiveType(jobj.optString("receiveType"));
							signCalendar.setRemark(jobj.optString("remark"));
							signCalendar.setSignDate(jobj.optString("signDate"));
							signCalendar.setSignDays(jobj.optInt("signDays"));
							signCalendar.setTypeId(jobj.optString("typeId"));
							signCalendar.setSysModel(jobj.optString("sysModel"));

							signCalendar.setSignDate_str(jobj.optString("signDate_str"));
							signCalendar.setReceiveDate_str(jobj.optString("receiveDate_str"));

						} catch (Exception e) {
							e.printStackTrace();
							// If the record was never created, a toast is shown and the break
							// leaves the switch, so nothing below runs. If it was created and a
							// later field failed, the code goes on with a partly filled record.
							if (signCalendar == null) {
								Toast.makeText(context, "签到失败，请稍后重试", Toast.LENGTH_SHORT).show();
								break;
							}
						}

						// The count is replaced by the new record's, e.g. signDays 7 with
						// receiveType "0" sets isReceive_7 to "0", and with isSign "1" the 7 tile
						// becomes an animated gift.
						signDays = signCalendar.getSignDays();

						if (signDays == 7) {
							isReceive_7 = signCalendar.getReceiveType();
						} else if (signDays == 15) {
							isReceive_15 = signCalendar.getReceiveType();
						} else if (signDays == 25) {
							isReceive_25 = signCalendar.getReceiveType();
						}

						// 刷新状态
						showPackageState();

						tv_sign_txt.setText("今日已签到");
						tv_sign_txt.setTextColor(Color.parseColor("#898989"));
						tv_sign_day.setText("明日更多惊喜");

						// Marks only today instead of querying the whole calendar again.
						List<String> list = new ArrayList<String>();
						list.add(current_date);
						sign_calendar.addMarks(list, 0);

						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "签到失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "签到超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "签到失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private Handler handler_receive = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Re-enables the tile that sent the request, chosen by signDays as in onClick.
			if (signDays == 7) {
				ll_received_7.setEnabled(true);
			} else if (signDays == 15) {
				ll_received_15.setEnabled(true);
			} else if (signDays == 25) {
				ll_received_25.setEnabled(true);
			}

			GeneralDialogView.closeProgress();

			if (NetHelp.isNetWorkAvailable(context)) {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "领取失败，请稍后重试", Toast.LENGTH_SHORT).show();
					} else if (res.getCode().equals("200")) {

						// On success the flag is set to "1" locally, the tile's animation is
						// stopped and the tile is redrawn as received, without a new query.
						if (signDays == 7) {
							isReceive_7 = "1";

							if (!animation_flag.equals("")) {
								if (animation_flag.equals("7")) {
									iv_sign_givepackage_7.clearAnimation();
								}
							}
							sign_day_not07("already_received");
						} else if (signDays == 15) {
							isReceive_15 = "1";

							if (!animation_flag.equals("")) {
								if (animation_flag.equals("15")) {
									iv_sign_givepackage_15.clearAnimation();
								}
							}

							sign_day_not15("already_received");
						}

						else if (signDays == 25) {
							isReceive_25 = "1";
							if (!animation_flag.equals("")) {
								if (animation_flag.equals("25")) {
									iv_sign_givepackage_25.clearAnimation();
								}
							}
							sign_day_not25("already_received");
						}

						// Shows the server's message for both success and a non-200 code.
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "领取失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "领取超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "领取失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

}
