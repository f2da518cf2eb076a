/*
 * Shows one designer's profile header above a paged, pull-to-refresh list of that designer's theme
 * items, and links on to theme, friend-circle and user-detail screens. onCreate reads
 * designerUserId from the Intent, builds the header in initView, and then starts two requests in
 * parallel. The profile request is answered on handler_getuserinfo, which fills designer_userinfo
 * and calls initData. The theme request is answered on handler_designer_theme, which appends to
 * the shared list using the pageNo and totalPages counters that onRefresh and onLoadMore move.
 * Tapping the head image fetches the designer's full details into handler_userinfo, which opens
 * UserInfoDetailActivity.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yl.signature.R;
import com.yl.signature.activity.LdxDetailActivity;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.activity.friend.UserFriendCircleDetailActivity;
import com.yl.signature.adapter.DesignerThemeLdxAdapter;
import com.yl.signature.adapter.ImageAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.CommonUtil;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.CircleImageView;
import com.yl.signature.utils.MyGridView;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.utils.emoji.FaceConversionUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so that the list's pull-down and pull-up gestures call onRefresh
 * and onLoadMore. onClick overrides BaseActivity's handler for the header and item views.
 */
public class DesignerDetailActivity extends BaseActivity implements XListView.IXListViewListener {

	private Context context;
	private NetManager netManager = null;
	private DBService dbService = null;
	private SharePreferenceUtil sharePreference = null;
	/**
	 * Created empty in onCreate and filled in place by handler_getuserinfo. initData reads it, so
	 * header fields stay unset until that response is parsed.
	 */
	private UserInfo designer_userinfo = null;
	/**
	 * Comes from Constants.CacheConstants.USER with a database fallback and may still be null,
	 * which the head-image click checks before use.
	 */
	private UserInfo oneself_userinfo = null;
	private ImageAdapter adapter_fcphone = null;
	private DesignerThemeLdxAdapter adapter_themeLdx = null;

	/**
	 * 1-based number of the theme page last requested. onLoadMore raises it before sending, and
	 * handler_designer_theme lowers it again when that page fails.
	 */
	private int pageNo = 1;
	/**
	 * Page count from the latest theme response. It stays 0 until the first response arrives, so
	 * an early load-more only shows the no-more footer.
	 */
	private int totalPages = 0;
	private String pageSize = "10";
	/**
	 * Holds the items of every loaded page in order. It is handed to the adapter through
	 * freshDataList, and onClick indexes it by the position stored in an item view's tag.
	 */
	private List<ThemeLdx> list = null;

	/**
	 * Previous refresh time, read from preferences in onLoad and shown on the list header.
	 */
	private String designertime = "";
	private ImageLoader imageLoader = null;
	private String designerUserId = "";

	private LinearLayout ll_back = null;
	private CircleImageView iv_head = null;
	private ImageView iv_xiubi_price = null;
	private TextView tv_username = null;
	private ImageView iv_sex = null;
	private TextView tv_age = null;

	private ImageView iv_constellation = null;
	private TextView tv_sign = null;

	private RelativeLayout rl_friendcircle = null;
	private View view_friendcircle_line = null;
	private MyGridView my_gridView = null;
	private LinearLayout ll_worknum = null;
	private TextView tv_worknum = null;
	private LinearLayout ll_looknum = null;
	private TextView tv_looknum = null;

	private LinearLayout ll_empty = null;
	private XListView xlistview = null;// 自定义的下拉刷新listview

	/**
	 * Receives the profile lookup. what 0 carries a Result in obj, 2 is a timeout, and 1 and 3 are
	 * generic failures. Every branch closes the shared progress dialog first.
	 */
	public Handler handler_getuserinfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 关闭进度条
			GeneralDialogView.closeProgress();
			// When the device is offline, only the network toast is shown, whatever msg.what is,
			// so even a delivered Result is dropped.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(DesignerDetailActivity.this.context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(DesignerDetailActivity.this.context, "获取用户信息失败，请稍后重试!", Toast.LENGTH_SHORT)
								.show();
					} else {
						String code = res.getCode();
						// Only code "200" is parsed; any other code shows the server's own
						// message.
						if (code.equals("200")) {
							String data = res.getData();
							try {
								JSONObject jobj = new JSONObject(data);
								// 用户独有信息
								designer_userinfo.setUserId(jobj.optString("userId"));
								designer_userinfo.setAge(jobj.optString("age"));
								designer_userinfo.setBackgroundImg(jobj.optString("backgroundPhath"));
								designer_userinfo.setBirthday(jobj.optString("birthday_str"));
								designer_userinfo.setConstellation(jobj.optString("constellation"));
								designer_userinfo.setDescription(jobj.optString("description"));
								designer_userinfo.setEmotionName(jobj.optString("emotion"));
								designer_userinfo.setIshowId(jobj.optString("ishowId"));
								designer_userinfo.setJobName(jobj.optString("job"));
								designer_userinfo.setLiveArea(jobj.optString("liveArea"));
								designer_userinfo.setNativeplace(jobj.optString("nativePlace"));
								designer_userinfo.setNickName(jobj.optString("nickname"));
								designer_userinfo.setPhoneNumber(jobj.optString("phone"));
								designer_userinfo.setGender(jobj.optString("sex"));
								designer_userinfo.setHeadImg(jobj.optString("headimge"));
								designer_userinfo.setVoicePrice(jobj.optString("voicePrice"));
								designer_userinfo.setVoiceSign(jobj.optString("voiceDesc"));
								// Unlike its neighbours this uses getString, so a missing
								// voiceTime throws. That skips the rest of the parse and initData
								// and shows the failure toast.
								designer_userinfo.setVoiceTime(jobj.getString("voiceTime"));
								designer_userinfo.setNetTelephoneTime(jobj.optString("netTelephoneTime"));
								designer_userinfo.setUserLabel(jobj.optString("userLabel"));
								designer_userinfo.setLeftshowb(jobj.optString("leftShowb"));
								designer_userinfo.setLeftTime(jobj.optString("leftTime"));

								designer_userinfo.setWorknum(jobj.optString("worksNumber"));
								designer_userinfo.setLooknum(jobj.optString("lookNumbers"));

								// getJSONArray also throws when "list" is absent or not an array,
								// with the same outcome as above.
								JSONArray jarr = jobj.getJSONArray("list");
								List<String> list_bigimg = new ArrayList<String>();
								List<String> list_smallimg = new ArrayList<String>();

								if (!jarr.equals("")) {
									for (int i = 0; i < jarr.length(); i++) {
										String bigurl = jarr.getString(i);
										// Derives a thumbnail URL. For ".../a/p.jpg", oldChar is
										// ".jpg", newChar is "_s.jpg" and smallurl is
										// ".../a/p_s.jpg". replace changes every occurrence of
										// that suffix text. A URL with no dot makes substring(-1,
										// ...) throw StringIndexOutOfBoundsException, which the
										// JSONException catch does not handle.
										int index = bigurl.lastIndexOf(".");
										String oldChar = bigurl.substring(index, bigurl.length());
										String newChar = "_s" + oldChar;
										String smallurl = bigurl.replace(oldChar, newChar);
										list_bigimg.add(bigurl);
										list_smallimg.add(smallurl);
									}
									designer_userinfo.setList_bigimg(list_bigimg);
									designer_userinfo.setList_smallimg(list_smallimg);
								}

								// Each element is an object whose imgUrl becomes one grid image,
								// or "" if that key is missing. An empty array stores an empty
								// list, which initData treats like no images.
								JSONArray jarr_fc = jobj.getJSONArray("cfplist");
								List<String> list_fcphone = new ArrayList<>();
								if (jarr_fc != null && !jarr_fc.equals("")) {

									for (int i = 0; i < jarr_fc.length(); i++) {
										JSONObject jobj_fc = jarr_fc.getJSONObject(i);
										list_fcphone.add(jobj_fc.optString("imgUrl"));
									}
									designer_userinfo.setList_fcphone(list_fcphone);
								}
								// Called only after the whole object parsed, so the header is
								// never drawn from a partial parse.
								initData();
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(DesignerDetailActivity.this.context, "获取用户信息失败，请稍后重试!", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(DesignerDetailActivity.this.context, res.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				case 1:
					Toast.makeText(DesignerDetailActivity.this.context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(DesignerDetailActivity.this.context, "请求超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(DesignerDetailActivity.this.context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
				}
			}

		};
	};

	/**
	 * Receives one page of the designer's themes. loaded records whether the page was parsed, so
	 * that a failed load-more can roll pageNo back at the end.
	 */
	public Handler handler_designer_theme = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 关闭进度条
			GeneralDialogView.closeProgress();
			boolean loaded = false;
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(DesignerDetailActivity.this.context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(DesignerDetailActivity.this.context, "获取设计师作品失败，请稍后重试", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (res.getCode().equals("200")) {
							String data = res.getData();
							try {
								JSONObject jobj = new JSONObject(data);
								// optInt gives 0 when totalPages is absent, which makes every
								// later onLoadMore show the no-more footer.
								totalPages = jobj.optInt("totalPages");
								JSONArray jarr = jobj.getJSONArray("list");
								if (jarr.length() > 0) {
									ll_empty.setVisibility(View.GONE);
									// Items are appended rather than replacing earlier pages;
									// onRefresh empties list before page 1 is requested again.
									for (int i = 0; i < jarr.length(); i++) {
										JSONObject jsonObject = jarr.getJSONObject(i);
										ThemeLdx themeLdx = getThemeLdx(jsonObject);
										list.add(themeLdx);
									}
									// The first non-empty page creates and attaches the adapter.
									// Later pages push the grown list into the same adapter and
									// notify it.
									if (adapter_themeLdx == null) {
										adapter_themeLdx = new DesignerThemeLdxAdapter(context,
												DesignerDetailActivity.this);
										adapter_themeLdx.freshDataList(list);
										xlistview.setAdapter(adapter_themeLdx);
									} else {
										adapter_themeLdx.freshDataList(list);
										adapter_themeLdx.notifyDataSetChanged();
									}

									// With a single page, the footer switches to its no-more state
									// at once; otherwise it waits for onLoadMore to reach
									// totalPages.
									if (totalPages == 1) {
										xlistview.stopRefresh();
										xlistview.stopLoadMore();
										xlistview.showFootNull();
									} else {
										xlistview.stopRefresh();
										xlistview.stopLoadMore();
									}
								} else {
									// Any page whose array is empty takes this branch, including a
									// later page. It shows ll_empty and binds a fresh adapter over
									// the current list.
									ll_empty.setVisibility(View.VISIBLE);
									adapter_themeLdx = new DesignerThemeLdxAdapter(context,
											DesignerDetailActivity.this);
									adapter_themeLdx.freshDataList(list);
									xlistview.setAdapter(adapter_themeLdx);
								}
								// Set only after a "200" response parsed without exception. Every
								// toast branch leaves it false.
								loaded = true;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(DesignerDetailActivity.this.context, res.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				case 1:
					Toast.makeText(DesignerDetailActivity.this.context, "获取设计师作品失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(DesignerDetailActivity.this.context, "获取设计师作品失败，请检查网络后重试", Toast.LENGTH_SHORT)
							.show();
					break;
				case 3:
					Toast.makeText(DesignerDetailActivity.this.context, "获取设计师作品失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
			// Rolls back onLoadMore's increment. For example, if page 3 fails, pageNo returns to 2
			// and the next pull retries page 3. Page 1 is never decremented, so pageNo stays at
			// least 1.
			if (!loaded && pageNo > 1) {
				pageNo--;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ldx_designer_detail);
		context = DesignerDetailActivity.this;
		netManager = new NetManager();
		dbService = new DBService(context);
		sharePreference = new SharePreferenceUtil(context);
		list = new ArrayList<ThemeLdx>();
		imageLoader = ImageLoader.getInstance();

		designer_userinfo = new UserInfo();
		oneself_userinfo = Constants.CacheConstants.USER;
		if (oneself_userinfo == null) {
			oneself_userinfo = dbService.selectUserInfo();
		}

		// The same designer id drives the profile request, every theme page and the head-image
		// detail request.
		designerUserId = getIntent().getStringExtra("designerUserId");

		initView();

		GeneralDialogView.showProgress(context, "加载中...");
		netManager.doUserInfoByAccount(designerUserId, handler_getuserinfo);

		// Requests theme page 1 alongside the profile request; the two responses can arrive in
		// either order.
		showData();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_left:
		case R.id.ll_right:
			int position = (int) view.getTag();
			// Opens LdxDetailActivity for the tapped theme, passing the current user and the flag
			// "ldx".
			Intent intent = new Intent(context, LdxDetailActivity.class);
			intent.putExtra("themeId", list.get(position).getId());
			intent.putExtra("user", oneself_userinfo);
			intent.putExtra("flag", "ldx");
			startActivity(intent);
			break;
		// Opens the designer's friend-circle screen, the same target as any cell of the image
		// grid.
		case R.id.rl_friendcircle:
			intent = new Intent(context, UserFriendCircleDetailActivity.class);
			intent.putExtra("toUserId", designer_userinfo.getUserId());
			intent.putExtra("toUserName", designer_userinfo.getNickName());
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		xlistview.setSelector(new ColorDrawable(0));// 去除蓝边
		xlistview.setXListViewListener(this);
		// Enables pull-up loading so that onLoadMore is called at the list's end.
		xlistview.setPullLoadEnable(true);

		View headView = LayoutInflater.from(context).inflate(R.layout.activity_ldx_designer_detail_top, null);
		ll_back = (LinearLayout) headView.findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		ll_empty = (LinearLayout) headView.findViewById(R.id.ll_empty);

		// 个人信息
		ll_worknum = (LinearLayout) headView.findViewById(R.id.ll_worknum);
		ll_looknum = (LinearLayout) headView.findViewById(R.id.ll_looknum);
		iv_head = (CircleImageView) headView.findViewById(R.id.iv_head);
		iv_xiubi_price = (ImageView) headView.findViewById(R.id.iv_xiubi_price);
		tv_username = (TextView) headView.findViewById(R.id.tv_username);
		tv_age = (TextView) headView.findViewById(R.id.tv_age);
		tv_worknum = (TextView) headView.findViewById(R.id.tv_worknum);
		tv_looknum = (TextView) headView.findViewById(R.id.tv_looknum);
		tv_sign = (TextView) headView.findViewById(R.id.tv_sign);
		iv_sex = (ImageView) headView.findViewById(R.id.iv_sex);
		iv_constellation = (ImageView) headView.findViewById(R.id.iv_constellation);

		rl_friendcircle = (RelativeLayout) headView.findViewById(R.id.rl_friendcircle);
		rl_friendcircle.setOnClickListener(this);
		view_friendcircle_line = (View) headView.findViewById(R.id.view_friendcircle_line);
		my_gridView = (MyGridView) headView.findViewById(R.id.gridView_friendcircle);
		my_gridView.setSelector(new ColorDrawable(0));
		// Every cell opens the same screen; the tapped position is ignored.
		my_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(context, UserFriendCircleDetailActivity.class);
				intent.putExtra("toUserId", designer_userinfo.getUserId());
				intent.putExtra("toUserName", designer_userinfo.getNickName());
				startActivity(intent);
			}
		});

		iv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Requires the current user's nickname, head image, birthday and gender to be
				// non-empty. A null field passes this check, because "".equals(null) is false. The
				// reply arrives on handler_userinfo.
				if (oneself_userinfo != null && !"".equals(oneself_userinfo.getNickName())
						&& !"".equals(oneself_userinfo.getHeadImg()) && !"".equals(oneself_userinfo.getBirthday())
						&& !"".equals(oneself_userinfo.getGender())) {
					GeneralDialogView.showProgress(DesignerDetailActivity.this.context, "加载中...");
					netManager.doToUserDetail(oneself_userinfo.getUserId(), designerUserId, handler_userinfo);
				} else {
					Toast.makeText(DesignerDetailActivity.this.context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Added here, before handler_designer_theme sets any adapter, which older Android versions
		// require for ListView headers.
		xlistview.addHeaderView(headView);
	}

	@Override
	public void initData() {
		imageLoader.displayImage(designer_userinfo.getHeadImg(), iv_head);
		tv_username.setText(designer_userinfo.getNickName());

		// Gender "0" gets the male icon and "1" the female icon. Any other value leaves the icon
		// as it was.
		if (designer_userinfo.getGender().equals("0")) {
			iv_sex.setBackgroundResource(R.drawable.ouyu_detail_male);
		} else if (designer_userinfo.getGender().equals("1")) {
			iv_sex.setBackgroundResource(R.drawable.ouyu_detail_female);
		}

		// Age is hidden when empty or "-1". Its colours follow gender: "0" gives blue, and any
		// other value gives red.
		if (designer_userinfo.getAge() != null && !designer_userinfo.getAge().equals("")
				&& !designer_userinfo.getAge().equals("-1")) {
			tv_age.setText(designer_userinfo.getAge());
			if (designer_userinfo.getGender().equals("0")) {
				tv_age.setTextColor(Color.parseColor("#769dff"));
				tv_age.setBackgroundResource(R.drawable.age_blue_bg);
			} else {
				tv_age.setTextColor(Color.parseColor("#ff9090"));
				tv_age.setBackgroundResource(R.drawable.age_red_bg);
			}
		} else {
			tv_age.setText("");
		}

		if (designer_userinfo.getConstellation() != null && !designer_userinfo.getConstellation().equals("")) {
			CommonUtil.getConstellation(iv_constellation, designer_userinfo.getConstellation());
		}

		if (designer_userinfo.getDescription() != null || !designer_userinfo.getDescription().equals("")) {
			// The description passes through FaceConversionUtil to become a SpannableString before
			// it is shown.
			SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context,
					designer_userinfo.getDescription());
			tv_sign.setText(spannableString);
		}

		// The price icon shows only for a non-empty price other than "0"; for example, "5" shows
		// it and "0" hides it.
		if (designer_userinfo.getVoicePrice() != null && !designer_userinfo.getVoicePrice().equals("")
				&& !designer_userinfo.getVoicePrice().equals("0")) {
			iv_xiubi_price.setVisibility(View.VISIBLE);
		} else {
			iv_xiubi_price.setVisibility(View.GONE);
		}

		// The image row and its divider appear only when at least one image URL was parsed. The
		// grid adapter is rebuilt on each call.
		if (designer_userinfo.getList_fcphone() != null && designer_userinfo.getList_fcphone().size() > 0) {
			rl_friendcircle.setVisibility(View.VISIBLE);
			view_friendcircle_line.setVisibility(View.VISIBLE);
			adapter_fcphone = new ImageAdapter(context, designer_userinfo.getList_fcphone());
			my_gridView.setAdapter(adapter_fcphone);
		} else {
			rl_friendcircle.setVisibility(View.GONE);
			view_friendcircle_line.setVisibility(View.GONE);
		}

		// Counts are shown as the strings returned; an absent key arrives as "" and hides its row.
		if (!designer_userinfo.getWorknum().equals("")) {
			ll_worknum.setVisibility(View.VISIBLE);
			tv_worknum.setText(designer_userinfo.getWorknum() + "");
		} else {
			ll_worknum.setVisibility(View.GONE);
		}
		if (!designer_userinfo.getLooknum().equals("")) {
			ll_looknum.setVisibility(View.VISIBLE);
			tv_looknum.setText(designer_userinfo.getLooknum() + "");
		} else {
			ll_looknum.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests page pageNo with pageSize items for this designer; the reply is handled by
	 * handler_designer_theme.
	 */
	public void showData() {
		netManager.doDesignerThemeInfo(designerUserId, pageNo, pageSize, "", handler_designer_theme);
	}

	public void onRefresh() {
		// Clears and notifies before the request, so old rows vanish immediately rather than
		// mixing with the new page 1.
		list.clear();
		if (adapter_themeLdx != null) {
			adapter_themeLdx.notifyDataSetChanged();
		}
		pageNo = 1;
		showData();
		// Runs right after sending the request, not on its reply, so the refresh indicator stops
		// immediately.
		onLoad();
	}

	public void onLoadMore() {
		// For example, with totalPages 3 and pageNo 2 this requests page 3. At pageNo 3 it only
		// shows the no-more footer.
		if (pageNo < totalPages) {
			++pageNo;
			showData();
			onLoad();
		} else {
			xlistview.stopRefresh();
			xlistview.stopLoadMore();
			xlistview.showFootNull();
		}
	}

	/**
	 * Shows the stored time of the previous refresh, or the default text before any refresh. It
	 * then stores the current time in the form yyyy-MM-dd HH:mm:ss for the next call.
	 */
	private void onLoad() {
		designertime = sharePreference.getString("designer_time", "刚刚");
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		xlistview.setRefreshTime(designertime + "");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("designer_time", time);
	}

	/**
	 * Maps one theme JSON object to a ThemeLdx. Only opt calls are used, so missing keys become ""
	 * or 0 and nothing throws.
	 */
	public ThemeLdx getThemeLdx(JSONObject jsonObject) {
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
		return themeLdx;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Written by each successful parse in handler_userinfo before it is read to pick the detail
	 * screen's flag.
	 */
	String friendlevel = "";
	/**
	 * Receives the head-image detail request. Unlike the other handlers, it has no network check
	 * and does not call super.handleMessage.
	 */
	public Handler handler_userinfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				} else {
					String code = res.getCode();
					String data = res.getData();
					if (code.equals("200")) {
						List<String> list_bigimg = new ArrayList<String>();
						List<String> list_smallimg = new ArrayList<String>();
						// Null or empty data shows an empty-details toast instead of parsing.
						if (data != null && !data.equals("")) {
							UserInfo object = new UserInfo();
							try {
								JSONObject jobject = new JSONObject(data);
								JSONObject jobj = jobject.getJSONObject("userDetail");
								// These getString calls throw on any missing key. The catch then
								// reports the error and stops before the completeness check
								// below.
								object.setUserId(jobj.getString("id"));
								object.setNickName(jobj.getString("nickname"));
								object.setAge(jobj.getString("age"));
								object.setGender(jobj.getString("sex"));
								object.setBirthday(jobj.getString("birthday_str"));
								object.setConstellation(jobj.getString("constellation"));
								object.setDescription(jobj.getString("description"));
								object.setIshowId(jobj.getString("ishowid"));
								object.setLiveArea(jobj.getString("liveArea"));
								object.setJobName(jobj.getString("job"));
								object.setEmotionName(jobj.getString("emotion"));
								object.setNativeplace(jobj.getString("nativePlace"));
								object.setPhoneNumber(jobj.getString("phone"));
								object.setHeadImg(jobj.getString("headimge"));
								object.setPasswd(jobj.getString("passwd"));
								object.setImei(jobj.getString("imsi"));
								object.setClientAccount(jobj.getString("client"));
								object.setClientPwd(jobj.getString("clientPwd"));
								object.setNetTelephoneTime(jobj.getString("netTelephoneTime"));
								object.setVoicePrice(jobj.getString("voicePrice"));
								object.setVoiceSign(jobj.getString("voiceUrl"));
								object.setVoiceTime(jobj.getString("voiceTime"));
								object.setIsBlack(jobj.getString("isBlack"));
								object.setIsFocus(jobj.getString("isFocus"));
								object.setBackgroundImg(jobj.optString("backgroundImg"));
								object.setIsFans(jobj.optString("isFans"));
								object.setUserLabel(jobj.optString("userLabel"));

								friendlevel = jobj.optString("friendlevel");

								JSONArray jarr = jobj.getJSONArray("picList");

								// Thumbnail URLs are derived the same way as in
								// handler_getuserinfo, by inserting "_s" before the last
								// extension.
								if (!jarr.equals("")) {
									for (int i = 0; i < jarr.length(); i++) {
										String bigurl = jarr.getString(i);
										int index = bigurl.lastIndexOf(".");
										String oldChar = bigurl.substring(index, bigurl.length());
										String newChar = "_s" + oldChar;
										String smallurl = bigurl.replace(oldChar, newChar);
										list_bigimg.add(bigurl);
										list_smallimg.add(smallurl);
									}
									object.setList_bigimg(list_bigimg);
									object.setList_smallimg(list_smallimg);
								}

								JSONArray jarr_fc = jobj.getJSONArray("cfplist");
								List<String> list_fcphone = new ArrayList<>();
								if (jarr_fc != null && !jarr_fc.equals("")) {

									for (int i = 0; i < jarr_fc.length(); i++) {
										JSONObject jobj_fc = jarr_fc.getJSONObject(i);
										list_fcphone.add(jobj_fc.optString("imgUrl"));
									}
									object.setList_fcphone(list_fcphone);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
								return;
							}

							// The target profile must have a non-empty nickname, head image,
							// birthday and gender, or only a toast is shown.
							if (object != null && !"".equals(object.getNickName()) && !"".equals(object.getHeadImg())
									&& !"".equals(object.getBirthday()) && !"".equals(object.getGender())) {
								// oneself_userinfo is non-null here because the head click checked
								// it. The user's own id opens the screen with "oneSelf_noupdate".
								if (!oneself_userinfo.equals("") && object.getUserId().equals(oneself_userinfo.getUserId())) {
									Intent intent = new Intent(context, UserInfoDetailActivity.class);
									intent.putExtra("userinfo", object);
									intent.putExtra("flag", "oneSelf_noupdate");
									context.startActivity(intent);
								} else {
									Intent intent = new Intent(context, UserInfoDetailActivity.class);
									intent.putExtra("userinfo", object);
									// friendlevel "0" maps to friend_tel, "1" to friend_putong and
									// "2" to friendInfo. Any other value starts the screen with no
									// flag extra.
									if (friendlevel.equals("0")) {
										intent.putExtra("flag", "friend_tel");
									} else if (friendlevel.equals("1")) {
										intent.putExtra("flag", "friend_putong");
									} else if (friendlevel.equals("2")) {
										intent.putExtra("flag", "friendInfo");
									}
									context.startActivity(intent);
								}
							} else {
								Toast.makeText(context, "对方资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "详情为空", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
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
}
