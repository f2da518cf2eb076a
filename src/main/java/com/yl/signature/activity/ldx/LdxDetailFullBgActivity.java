/*
 * Shows one call-screen theme in full screen. It fetches the theme's details from the server,
 * renders its price, like count and source, and keeps a local copy of the theme media so it can be
 * shown as a still image, a GIF or a looping video. Each network request has its own Handler
 * (detail, like, add-download record, enable, disable, user detail), and all of them read and
 * write the shared fields themeLdx, SDPath, SDFileExtension, type and queryType. onCreate calls
 * initData, and the detail reply runs showData, which builds SDPath and calls downData; downData
 * either starts downLoad on a worker thread, which reports back to downHandler, or uses the
 * existing file. The settings dialog posts commands to handler to switch the theme on or off, and
 * purchases go through another activity whose answer returns in onActivityResult.
 */
package com.yl.signature.activity.ldx;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.UMShareAPI;
import com.yl.cr.CRMyGifView;
import com.yl.cr.CRVideo;
import com.yl.signature.R;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.ColorRingBean;
import com.yl.signature.bean.LdxFreeCall;
import com.yl.signature.bean.MapBgTheme;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.WIFIDialog;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.net.DownFile1;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.CircleImageView;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.NetWorkUtil;
import com.yl.signature.utils.OSUtils;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.utils.YoumengShareLdxUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.LdxSettingDialog;
import com.yl.signature.view.LdxShowDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 来电秀详情
 * 
 */
public class LdxDetailFullBgActivity extends BaseActivity implements OnClickListener {
	private Button btn_back;
	private TextView tv_discount_price, tv_price, tv_price_word, tv_likecount;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageView iv_background, iv_like, iv_setting_icon;
	private CircleImageView iv_comefrom_head;
	private LinearLayout ll_theme_setting, ll_zan, ll_price, ll_share,
			ll_comefrom, ll_look;
	private TextView tv_comefrom;
	private DBService dbService;
	private SharePreferenceUtil sharePreference;
	private NetManager netManager;
	private UserInfo user = null;
	private ThemeLdx themeLdx = null;

	private String signContent = "";
	private String imgPath = "";
	/**
	 * Theme id from the intent extras; used for the detail request, the like request and the
	 * preview dialog.
	 */
	private String themeId = "";
	/**
	 * Mode read by downData, downLoad and downHandler: "no" is the first display from showData,
	 * "add" also reports the download to the server, "download" only toasts on completion, and
	 * "download1" is a silent fetch after a toggle in the settings dialog.
	 */
	private String type = "";
	private String theme_price = "";
	/**
	 * Read in showData from preferences under the user id plus "b_3g4g_state"; when true, downData
	 * downloads on any connection without asking.
	 */
	private boolean b_3g4g_state = false;
	private CRMyGifView gif_view;
	private CRVideo crvideo_view;

	/**
	 * Local media path, built as the folder + "/" + theme id + SDFileExtension; it stays empty
	 * until showData or an enable/disable reply fills it.
	 */
	private String SDPath = "";
	/**
	 * Intent extra: "mapbgldx" means pricing and order state come from mapBgTheme and leaving
	 * returns result 10001; "myldx" returns result 10003.
	 */
	private String flag = "";

	/**
	 * Set to "true" after any successful enable or disable reply and returned as the "isLoad"
	 * extra when flag is "myldx".
	 */
	private String isSettingUseLoad = "false";

	/**
	 * Colour-ring type written into the local row when the theme is enabled as the call
	 * background.
	 */
	private String dbType = "2";

	private YoumengShareLdxUtil youmengShare;
	private com.yl.signature.dialog.WIFIDialog dialog;
	private Context context;

	private MapBgTheme mapBgTheme = null;
	/**
	 * Set to "order" when a purchase returns; showData then opens the settings dialog once and
	 * clears it.
	 */
	private String flag_order_show = "";// 标记购买返回后是否弹出设置对话框

	/**
	 * Loading dialog opened by startPlay; handler_play closes it when the video view posts to it.
	 */
	@SuppressLint("HandlerLeak")
	private Dialog dialog_play = null;
	/**
	 * Passed to CRVideo.setVideoPath, so any message the player sends dismisses the loading
	 * dialog.
	 */
	private Handler handler_play = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (dialog_play != null) {
				dialog_play.dismiss();
			}
		};
	};

	/**
	 * Last four characters of the theme address, e.g. an address ending "/12.gif" gives ".gif". It
	 * decides between the GIF view and the video view and is part of the local file name.
	 */
	private String SDFileExtension;
	/**
	 * Receives DownFile1 results: what 2 means the file is saved at SDPath, what 3 means the
	 * download failed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler downHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:

				// Only dynamic themes ("1") use the GIF or video views; the extension picks
				// between them, so any dynamic extension other than ".gif" is handed to the video
				// player.
				if (themeLdx.getIs_dynamic_pictures().equals("1")) {
					if (SDFileExtension.equals(".gif")) {
						if (!SDPath.equals("")) {
							gif_view.setVisibility(View.VISIBLE);
							iv_background.setVisibility(View.GONE);
							crvideo_view.setVisibility(View.GONE);
							Movie movie = gif_view.setMoiveFile(SDPath);
							// A null Movie means the GIF could not be decoded, so the default long
							// placeholder image is shown in its place.
							if (movie == null) {
								gif_view.setVisibility(View.GONE);
								crvideo_view.setVisibility(View.GONE);
								iv_background.setVisibility(View.VISIBLE);
								iv_background
										.setBackgroundResource(R.drawable.photo_moren_long_icon);
							}
						} else {
							gif_view.setVisibility(View.GONE);
							crvideo_view.setVisibility(View.GONE);
							iv_background.setVisibility(View.VISIBLE);
							iv_background
									.setBackgroundResource(R.drawable.photo_moren_long_icon);
						}

					} else {
						startPlay(SDPath);
					}
				} else {
					// Static pictures are loaded from the saved file through a file URI with the
					// shared display options.
					gif_view.setVisibility(View.GONE);
					crvideo_view.setVisibility(View.GONE);
					iv_background.setVisibility(View.VISIBLE);
					imageLoader.displayImage("file:///" + SDPath,
							iv_background, options);
				}

				// The follow-up depends on the mode set before the download: "add" records the
				// download on the server, "download" only toasts, and "no" and "download1" do
				// nothing more.
				if (type.equals("add")) {
					netManager.doLdxAddLoad(user.getUserId(), themeLdx.getId(),
							handler_addload);
				} else if (type.equals("download")) {
					Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
				}

				// Asks the media scanner to index the new file so other apps can see it.
				MediaScannerConnection.scanFile(
						LdxDetailFullBgActivity.this,
						new String[] { SDPath },
						null,
						null);
				break;
			case 3:// 下载失败，删除残留文件

				// Deletes the partial file, because downData treats any existing file at this path
				// as a finished download and would never fetch it again.
				File file_video = new File(Constants.FolderConstants.LDX_BGPHONE_FOLDER
						+ File.separator
						+ themeLdx.getId()
						+ SDFileExtension);
				if (file_video != null && file_video.exists()) {
					file_video.delete();
				}
			
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Which toggle the pending enable or disable request targets: "3" is the free-call picture and
	 * "2" is the call background. The reply handlers read it to decide which state and local table
	 * to update.
	 */
	private String queryType = "";
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {// 下载
				// In "mapbgldx" mode every download is reported to the server. Otherwise it is
				// reported only when the server says the theme was never downloaded ("0" or
				// empty); any other state just toasts.
				if (flag.equals("mapbgldx")) {
					type = "add";
					downData();
				} else {
					if (themeLdx.getIsDownload().equals("0")
							|| themeLdx.getIsDownload().equals("")) {
						type = "add";
					} else {
						type = "download";
					}
					downData();
				}

			} else if (msg.what == 2) {

				// A state of "1" sends a disable request and "" or "0" sends an enable request.
				// Any other value sends nothing, but the download below still runs.
				queryType = "3";
				if (themeLdx.getIsUserCallPic().equals("1")) {
					GeneralDialogView.showProgress(context, "设置中...");
					netManager.doLdxSetNoUse(user.getUserId(),
							themeLdx.getId(), queryType, handler_setnouse);
				} else if (themeLdx.getIsUserCallPic().equals("")
						|| themeLdx.getIsUserCallPic().equals("0")) {
					GeneralDialogView.showProgress(context, "设置中...");
					netManager.doLdxSetUseNew(user.getUserId(),
							themeLdx.getId(), queryType, handler_setuse);
				}

				// "download1" makes downData only ensure the file exists; if it already exists,
				// that branch does nothing.
				type = "download1";
				downData();
			} else if (msg.what == 3) {

				queryType = "2";
				// "2" means the theme is currently the call background, so this press disables it;
				// every other state enables it.
				if (themeLdx.getIsDownload().equals("2")) {
					GeneralDialogView.showProgress(context, "设置中...");
					netManager.doLdxSetNoUse(user.getUserId(),
							themeLdx.getId(), queryType, handler_setnouse);
				} else {
					GeneralDialogView.showProgress(context, "设置中...");
					netManager.doLdxSetUseNew(user.getUserId(),
							themeLdx.getId(), queryType, handler_setuse);
				}

				type = "download1";
				downData();
			}

		};
	};
	/**
	 * Set to "true" after a purchase in "mapbgldx" mode and returned as the "isLoad" extra with
	 * result 10001.
	 */
	String isLoad = "";
	/**
	 * Detail reply. Connectivity is checked first, so while offline the reply is dropped with a
	 * toast. what 0 carries a Result; 1 and 3 are request errors and 2 is a timeout.
	 */
	public Handler handler_theme = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "获取详情信息错误，请重新获取",
								Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {

							String data = res.getData();
							// Starts from a fresh object. optString and optInt give "" and 0 for
							// missing keys, but getInt("buyTimes"), getJSONObject("theme") and
							// getString("userId") throw, and that skips every setter after them.
							themeLdx = new ThemeLdx();
							JSONObject jobj;
							try {
								jobj = new JSONObject(data);
								signContent = jobj.optString("signContent");
								imgPath = jobj.optString("imgPath");
								JSONObject jsonObject = jobj
										.getJSONObject("theme");
								themeLdx.setId(jsonObject.optString("id"));
								themeLdx.setThemeName(jsonObject
										.optString("themeName"));
								themeLdx.setAddress(jsonObject
										.optString("address"));
								themeLdx.setPrice(jsonObject.optString("price"));
								themeLdx.setBuyTimes(jsonObject
										.getInt("buyTimes"));
								themeLdx.setOrderStatus(jsonObject
										.optString("orderStatus"));
								themeLdx.setIsDownload(jsonObject
										.optString("isDownload"));
								themeLdx.setIsCurrentTheme(jsonObject
										.optString("isCurrentTheme"));
								themeLdx.setDescription(jsonObject
										.optString("description"));
								themeLdx.setType(jsonObject.optInt("type"));
								themeLdx.setDiscountFlag(jsonObject
										.optString("discount_flag"));
								themeLdx.setThemeDiscount(jsonObject
										.optString("theme_discount"));
								themeLdx.setComeFrom(jsonObject
										.optString("comeFrom"));
								themeLdx.setLookNum(jsonObject
										.optInt("lookNum"));
								themeLdx.setLikeNum(jsonObject
										.optInt("likeNum"));
								themeLdx.setUnLikeNum(jsonObject
										.optInt("unLikeNum"));
								themeLdx.setLikeFlag(jsonObject
										.optString("isZan"));
								themeLdx.setUnLikeFlag(jsonObject
										.optString("isCai"));
								themeLdx.setHitShelveTime(jsonObject
										.optString("hit_Shelve_time_str"));
								themeLdx.setHeadImg(jsonObject
										.optString("headImg"));
								themeLdx.setComeUserId(jsonObject
										.getString("userId"));
								themeLdx.setPicType(jsonObject
										.optString("picType"));
								themeLdx.setSilentAddress(jsonObject
										.optString("silentAddress"));
								themeLdx.setMp3Address(jsonObject
										.optString("mp3Address"));
								themeLdx.setIsUserCallPic(jsonObject
										.optString("isUserCallPic"));
								themeLdx.setIs_dynamic_pictures(jsonObject
										.optString("is_dynamic_pictures"));

							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (themeLdx != null) {
								// showData is run again on every successful detail reply,
								// including the refetch after a purchase.
								showData();
							} else {
								Toast.makeText(context, "获取详情信息错误",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "获取详情信息错误，请重新获取",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取详情信息错误，请重新获取",
							Toast.LENGTH_SHORT).show();
					break;

				}
			}

		};
	};

	/**
	 * User-detail reply for the source row. The progress dialog is closed first whatever the
	 * outcome.
	 */
	public Handler handler_userinfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			GeneralDialogView.closeProgress();

			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (res.getCode().equals("200")) {
						String data = res.getData();
						if (data != null && !data.equals("")) {
							UserInfo object = ResolveUserDetailResult
									.resolveGetUserDetailResult(data);
							// The uploader is compared with the current user. For your own theme
							// the detail page opens as "oneSelf_noupdate"; for anyone else
							// friendLevel "0", "1" and "2" map to "friend_tel", "friend_putong"
							// and "friendInfo", and any other level sends no flag extra.
							if (user.getUserId().equals(
									themeLdx.getComeUserId())) {
								Intent intent = new Intent(context,
										UserInfoDetailActivity.class);
								intent.putExtra("userinfo", object);
								intent.putExtra("flag", "oneSelf_noupdate");
								context.startActivity(intent);
							} else {
								Intent intent = new Intent(context,
										UserInfoDetailActivity.class);
								intent.putExtra("userinfo", object);
								if (object.getFriendLevel().equals("0")) {
									intent.putExtra("flag", "friend_tel");
								}

								else if (object.getFriendLevel().equals("1")) {
									intent.putExtra("flag", "friend_putong");
								}

								else if (object.getFriendLevel().equals("2")) {
									intent.putExtra("flag", "friendInfo");
								}
								context.startActivity(intent);
							}

						} else {
							Toast.makeText(context, "用户详情为空",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;

			}
		};
	};
	/**
	 * Settings dialog, created in showData or onClick. The enable and disable replies call it to
	 * recolour its toggles, so they expect it to exist before a reply arrives.
	 */
	LdxSettingDialog dialog_ldxsetting = null;

	/**
	 * Like reply. It makes ll_zan clickable again first, undoing the onClick lock, whatever the
	 * result.
	 */
	public Handler handler_ldxlike = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ll_zan.setClickable(true);
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "赞失败，请重试", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (res.getCode().equals("200")) {
							String data = res.getData();
							themeLdx.setLikeFlag("1");
							try {
								JSONObject jsonObject = new JSONObject(data);
								String like = jsonObject.optString("likeNum");
								// Counts above 999 are capped for display, e.g. 1200 shows "999+"
								// and 42 shows "42".
								int likeNum = Integer.valueOf(like);
								if (likeNum > 999) {
									tv_likecount.setText("999+");
								} else {
									tv_likecount.setText("" + likeNum);
								}

								iv_like.setBackgroundResource(R.drawable.ldx_detail_like_red_icon);
								tv_likecount.setTextColor(Color
										.parseColor("#f86da1"));
								Animation mAnimation;
								mAnimation = AnimationUtils.loadAnimation(
										context, R.anim.addlike_anim);
								// fillAfter keeps the heart icon at the animation's last frame.
								iv_like.setAnimation(mAnimation);
								mAnimation.setFillAfter(true);
								mAnimation.start();

								Toast.makeText(context, "赞+1", Toast.LENGTH_SHORT)
										.show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(context, "赞失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "赞失败，请重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "赞失败，请重试", Toast.LENGTH_SHORT).show();
					break;

				}
			}

		};
	};
	/**
	 * Add-download reply. On code 200 the theme is marked "1" (downloaded), so later download
	 * commands take the "download" path instead of reporting again.
	 */
	public Handler handler_addload = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "添加下载记录出现错误，请重新获取",
								Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							themeLdx.setIsDownload("1");
							Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "添加下载记录出现错误，请重新获取",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "添加下载记录出现错误，请重新获取",
							Toast.LENGTH_SHORT).show();
					break;

				}
			}

		};
	};

	/**
	 * Permission prompt shown after the call background is enabled; its own click listener
	 * dismisses it.
	 */
	Dialog dialog_power = null;

	/**
	 * Enable reply for the toggle named by queryType; each branch updates themeLdx, the dialog
	 * colours and a local database row.
	 */
	public Handler handler_setuse = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "设置来电秀出现错误，请重新获取",
								Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							// Marks that settings changed, so the "myldx" caller is told to
							// reload.
							isSettingUseLoad = "true";
							if (queryType.equals("3")) {

								// Free-call picture enabled: the state becomes "1" and a
								// LdxFreeCall row stores the local and server paths for this user.
								themeLdx.setIsUserCallPic("1");
								dialog_ldxsetting.setFreeCallBlue();

								LdxFreeCall bean = new LdxFreeCall();
								bean.setCurrentUserId(user.getUserId());
								bean.setFreeCallThemeId(themeLdx.getId());
								// SDPath is normally set by showData. If it is still empty, it is
								// rebuilt the same way, e.g. id "12" with an address ending ".gif"
								// gives folder + "/12.gif".
								if (!SDPath.equals("")) {
									bean.setLocalPath(SDPath);
								} else {
									SDFileExtension = themeLdx
											.getAddress()
											.substring(
													themeLdx.getAddress()
															.length() - 4,
													themeLdx.getAddress()
															.length());
									SDPath = Constants.FolderConstants.LDX_BGPHONE_FOLDER
											+ "/"
											+ themeLdx.getId()
											+ SDFileExtension;
									bean.setLocalPath(SDPath);
								}

								bean.setServerPath(themeLdx.getAddress());

								bean.setIsUserCallPic("1");
								dbService.updataLdxFreeCall(
										user.getUserId(), bean);
								
								Toast.makeText(context, res.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
							if (queryType.equals("2")) {
								// Call background enabled: isDownload "2" marks the theme as in
								// use, and a ColorRingBean of type dbType with picType "1" and
								// empty audio fields is stored.
								themeLdx.setIsDownload("2");
								dialog_ldxsetting.setLdxBgBule();

								ColorRingBean bean = new ColorRingBean();
								bean.setCurrentUserId(user.getUserId());
								bean.setColorRingType(dbType);
								bean.setPicType("1");
								bean.setColorRingId(themeLdx.getId());
								if (!SDPath.equals("")) {
									bean.setLocalPath(SDPath);
								} else {
									SDFileExtension = themeLdx
											.getAddress()
											.substring(
													themeLdx.getAddress()
															.length() - 4,
													themeLdx.getAddress()
															.length());
									SDPath = Constants.FolderConstants.LDX_BGPHONE_FOLDER
											+ "/"
											+ themeLdx.getId()
											+ SDFileExtension;
									bean.setLocalPath(SDPath);
								}

								bean.setServerPath(themeLdx.getAddress());
								bean.setSilentAddress("");
								bean.setMp3Address("");
								bean.setLocalMp3Address("");
								dbService.updataColorRingByNumber(
										user.getUserId(),
										dbType, bean);

								// Asks the user to grant the overlay permission; the listener
								// given here opens the device's permission screen through
								// goPermission.
								dialog_power = GeneralDialogView
										.showAlertTwoBtnOneLinDialog(
												context,
												"温馨提示",
												"来电秀启用成功，需要开启弹屏权限",
												new OnClickListener() {

													@Override
													public void onClick(
															View v) {
														goPermission();
														dialog_power
																.dismiss();
													}
												},
												"取消", "设置");

							}

							// downLoad is called directly, so the file is fetched again without
							// downData's exists check or network prompt. When it finishes,
							// downHandler redisplays it and, because type is "download1", takes no
							// further step.
							type = "download1";
							downLoad();

						} else {
							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "设置来电秀出现错误，请重新获取",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "设置来电秀出现错误，请重新获取",
							Toast.LENGTH_SHORT).show();
					break;

				}
			}

		};
	};
	/**
	 * Disable reply for the toggle named by queryType.
	 */
	public Handler handler_setnouse = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "设置当前使用的主题为未使用出现错误，请重新获取",
								Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							isSettingUseLoad = "true";
							if (queryType.equals("3")) {

								// Free-call picture disabled: the state becomes "0" and the same
								// LdxFreeCall row is rewritten with "0" rather than removed.
								themeLdx.setIsUserCallPic("0");
								dialog_ldxsetting
										.setFreeCallGray();

								LdxFreeCall bean = new LdxFreeCall();
								bean.setCurrentUserId(user.getUserId());
								bean.setFreeCallThemeId(themeLdx.getId());
								if (!SDPath.equals("")) {
									bean.setLocalPath(SDPath);
								} else {
									SDFileExtension = themeLdx
											.getAddress()
											.substring(
													themeLdx.getAddress()
															.length() - 4,
													themeLdx.getAddress()
															.length());
									SDPath = Constants.FolderConstants.LDX_BGPHONE_FOLDER
											+ "/"
											+ themeLdx.getId()
											+ SDFileExtension;
									bean.setLocalPath(SDPath);
								}

								bean.setServerPath(themeLdx.getAddress());

								bean.setIsUserCallPic("0");
								dbService.updataLdxFreeCall(
										user.getUserId(), bean);
							}

							if (queryType.equals("2")) {
								// Call background disabled: the local row is deleted and
								// isDownload returns to "1", meaning downloaded but not in use.
								dbService.deleteColorRingById(
										user.getUserId(),
										themeLdx.getId());
								themeLdx.setIsDownload("1");
								dialog_ldxsetting.setLdxBgGray();
							}

							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "设置当前使用的主题为未使用出现错误，请重新获取",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "设置当前使用的主题为未使用出现错误，请重新获取",
							Toast.LENGTH_SHORT).show();
					break;

				}
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ldx_detail_fullbg);

		// context must be set before the preferences, database and image loader are created,
		// because they all take it.
		context = this;
		sharePreference = new SharePreferenceUtil(context);
		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();
		imageLoader = ImageLoader.getInstance();
		// The image loader is initialised here because showData and downHandler call displayImage
		// on it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Missing or failed images fall back to the long placeholder; images are cached in memory
		// only, not on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.photo_moren_long_icon)
				.showImageOnFail(R.drawable.photo_moren_long_icon)
				.cacheInMemory(true).cacheOnDisk(false).build();

		themeId = getIntent().getStringExtra("themeId");
		flag = getIntent().getStringExtra("flag");
		// mapBgTheme is present only when a set is opened; showData and onClick read it in
		// "mapbgldx" mode.
		if (getIntent().getSerializableExtra("mapBgTheme") != null) {
			mapBgTheme = (MapBgTheme) getIntent().getSerializableExtra(
					"mapBgTheme");
		}
		// The stored user must be loaded before initData, since every request sends its user id.
		user = dbService.selectUserInfo();
		initView();
		initData();
	}

	@Override
	public void initView() {
		tv_comefrom = (TextView) findViewById(R.id.tv_comefrom);
		tv_discount_price = (TextView) findViewById(R.id.tv_discount_price);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_price_word = (TextView) findViewById(R.id.tv_price_word);
		tv_likecount = (TextView) findViewById(R.id.tv_likecount);
		iv_background = (ImageView) findViewById(R.id.iv_background);
		gif_view = (CRMyGifView) findViewById(R.id.gif_view);
		crvideo_view = (CRVideo) findViewById(R.id.crvideo_view);
		// The video view loops, so a video theme replays until it is stopped or released.
		crvideo_view.setLooper(true);
		iv_like = (ImageView) findViewById(R.id.iv_like);
		iv_setting_icon = (ImageView) findViewById(R.id.iv_setting_icon);
		iv_comefrom_head = (CircleImageView) findViewById(R.id.iv_comefrom_head);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		ll_theme_setting = (LinearLayout) findViewById(R.id.ll_theme_setting);
		ll_theme_setting.setOnClickListener(this);

		ll_comefrom = (LinearLayout) findViewById(R.id.ll_comefrom);
		ll_comefrom.setOnClickListener(this);

		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);

		ll_look = (LinearLayout) findViewById(R.id.ll_look);
		ll_look.setOnClickListener(this);

		ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
		ll_zan.setOnClickListener(this);

	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {
		// The only work at startup; everything visible waits for the handler_theme reply.
		netManager.doLdxDetail(user.getUserId(), themeId, handler_theme);
	}

	/**
	 * Builds the local path and share helper, fills price, like and source rows, picks the
	 * settings or buy icon, then calls downData in "no" mode for the first display.
	 */
	public void showData() {

		SDFileExtension = themeLdx.getAddress().substring(
				themeLdx.getAddress().length() - 4,
				themeLdx.getAddress().length());
		SDPath = Constants.FolderConstants.LDX_BGPHONE_FOLDER + "/"
				+ themeLdx.getId() + SDFileExtension;
		// Per-user switch allowing downloads over mobile data without the confirmation dialog.
		b_3g4g_state = sharePreference.getBoolean(user.getUserId()
				+ "b_3g4g_state", false);

		// Only ".mp4" and ".MP4" themes are shared as "video"; everything else is shared as "pic".
		if (SDFileExtension.equals(".mp4") || SDFileExtension.equals(".MP4")) {
			youmengShare = new YoumengShareLdxUtil(context,
					user.getPhoneNumber(), "video", themeLdx.getComeFrom(),
					themeLdx.getId());

		} else {
			youmengShare = new YoumengShareLdxUtil(context,
					user.getPhoneNumber(), "pic", themeLdx.getComeFrom(),
					themeLdx.getId());
		}

		// The price comes from the set in "mapbgldx" mode and from the theme otherwise. A discount
		// shows the discounted price and strikes through the original, e.g. price "10" and
		// discount "6" show "6秀币" over a struck "10秀币". "0" or "0.0" counts as free and hides the
		// price row.
		if (flag.equals("mapbgldx")) {
			if (mapBgTheme.getIsdiscount().equals("0")) {
				theme_price = mapBgTheme.getPrice();
				if (theme_price.equals("0") || (theme_price.equals("0.0"))) {// 免费

					ll_price.setVisibility(View.GONE);
					tv_price.setText("免费");

				} else {
					ll_price.setVisibility(View.VISIBLE);
					tv_price_word.setText("套图价格:");
					tv_price.setText(theme_price + "秀币");
					tv_price.setTextSize(12);

				}
			} else if (mapBgTheme.getIsdiscount().equals("1")) {
				theme_price = mapBgTheme.getDiscount();
				if (theme_price.equals("0") || (theme_price.equals("0.0"))) {// 免费

					ll_price.setVisibility(View.GONE);
					tv_discount_price.setText("免费");

				} else {
					ll_price.setVisibility(View.VISIBLE);
					tv_price_word.setText("套图价格:");
					tv_discount_price.setText(theme_price + "秀币");
					tv_price.setText(mapBgTheme.getPrice() + "秀币");
					tv_price.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
				}
			}

		} else {
			if (themeLdx.getDiscountFlag().equals("0")) {
				theme_price = themeLdx.getPrice();
				if (theme_price.equals("0") || (theme_price.equals("0.0"))) {// 免费

					ll_price.setVisibility(View.GONE);
					tv_price.setText("免费");
				} else {
					ll_price.setVisibility(View.VISIBLE);
					tv_price_word.setText("价格:");
					tv_price.setText(theme_price + "秀币");
					tv_price.setTextSize(12);
				}

			} else {
				if (themeLdx.getDiscountFlag().equals("1")) {
					theme_price = themeLdx.getThemeDiscount();
					if (theme_price.equals("0") || (theme_price.equals("0.0"))) {// 免费

						ll_price.setVisibility(View.GONE);
						tv_discount_price.setText("免费");

					} else {
						ll_price.setVisibility(View.VISIBLE);
						tv_price_word.setText("价格:");
						tv_discount_price.setText(theme_price + "秀币");
						tv_price.setText(themeLdx.getPrice() + "秀币");
						tv_price.getPaint()
								.setFlags(
										Paint.STRIKE_THRU_TEXT_FLAG);
					}
				}
			}
		}
		/**
		 * 赞的状态
		 */
		if (themeLdx.getLikeFlag().equals("0")) {// 没赞过
			iv_like.setBackgroundResource(R.drawable.ldx_detail_like_gray_icon);
			tv_likecount.setText("" + themeLdx.getLikeNum());
			tv_likecount.setTextColor(Color.parseColor("#ffffff"));

		} else if (themeLdx.getLikeFlag().equals("1")) {// 赞过
			iv_like.setBackgroundResource(R.drawable.ldx_detail_like_red_icon);
			tv_likecount.setText("" + themeLdx.getLikeNum());
			tv_likecount.setTextColor(Color.parseColor("#f86da1"));

		}
		// Themes of type 1 or 2, and themes whose source is empty or the official-release label,
		// hide the source row, so no user-detail request can start from them.
		if (themeLdx.getType() == 1 || themeLdx.getType() == 2) {
			ll_comefrom.setVisibility(View.GONE);
		} else {
			if (themeLdx.getComeFrom().equals("")
					|| themeLdx.getComeFrom().equals("官方发布")) {
				ll_comefrom.setVisibility(View.GONE);
			} else {
				ll_comefrom.setVisibility(View.VISIBLE);
				if (!themeLdx.getHeadImg().equals("")) {
					imageLoader.displayImage(themeLdx.getHeadImg(),
							iv_comefrom_head);
				} else {
					iv_comefrom_head
							.setBackgroundResource(R.drawable.account_head_icon);
				}
				tv_comefrom.setText("来源:" + themeLdx.getComeFrom());
			}
		}
		// Free themes always get the settings icon. Paid ones show the buy icon until the order
		// state is "1"; then the price row is hidden and, right after a purchase, the settings
		// dialog opens once.
		if (theme_price.equals("0") || (theme_price.equals("0.0"))) {// 免费
			iv_setting_icon
					.setBackgroundResource(R.drawable.ldx_fulldetail_setting_icon);
		} else {
			if (flag.equals("mapbgldx")) {
				if (mapBgTheme.getIsOrder().equals("0")) {// 没有购买
					iv_setting_icon
							.setBackgroundResource(R.drawable.ldx_fulldetail_buy_icon);
				} else if (mapBgTheme.getIsOrder().equals("1")) {
					ll_price.setVisibility(View.GONE);
					iv_setting_icon
							.setBackgroundResource(R.drawable.ldx_fulldetail_setting_icon);
					if (flag_order_show.equals("order")) {// 是购买之后显示
						flag_order_show = "";
						dialog_ldxsetting = new LdxSettingDialog(context,
								themeLdx.getIsDownload(), themeLdx
										.getIsUserCallPic(), handler,
								R.style.CustomProgressDialog);
						dialog_ldxsetting.show();
					}
				}
			} else {
				if (themeLdx.getOrderStatus().equals("0")) {
					iv_setting_icon
							.setBackgroundResource(R.drawable.ldx_fulldetail_buy_icon);
				} else if (themeLdx.getOrderStatus().equals("1")) {
					ll_price.setVisibility(View.GONE);
					iv_setting_icon
							.setBackgroundResource(R.drawable.ldx_fulldetail_setting_icon);
					if (flag_order_show.equals("order")) {// 是购买之后显示
						flag_order_show = "";
						dialog_ldxsetting = new LdxSettingDialog(context,
								themeLdx.getIsDownload(), themeLdx
										.getIsUserCallPic(), handler,
								R.style.CustomProgressDialog);
						dialog_ldxsetting.show();
					}
				}
			}
		}

		// "no" makes downData only display an existing file, and makes downLoad stream a static
		// picture straight from its address.
		type = "no";

		downData();
	}

	/**
	 * Needs mounted external storage. A missing file is downloaded at once on WiFi or when mobile
	 * data is allowed, is refused when NetWorkUtil reports none or unknown, and needs WIFIDialog
	 * confirmation on other networks. An existing file is handled according to type.
	 */
	public void downData() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(SDPath);
			if (!file.exists()) {
				if (b_3g4g_state) {
					downLoad();
				} else {
					String netState = NetWorkUtil
							.getCurrentNetworkType(context);
					if (netState.equals("无") || netState.equals("未知")) {
						Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT)
								.show();
					} else if (netState.equals("WiFi")) {
						downLoad();
					} else {
						dialog = new WIFIDialog(context, new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
								downLoad();
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						}, R.style.CustomProgressDialog);
						dialog.show();
					}
				}

			} else {

				if (type.equals("add")) {
					netManager.doLdxAddLoad(user.getUserId(), themeLdx.getId(),
							handler_addload);
				} else if (type.equals("download")) {
					Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
				} else if (type.equals("download1")) {

				} else {
					// Same view selection as downHandler's success path, used when the file was
					// saved earlier.
					if (themeLdx
							.getIs_dynamic_pictures().equals("1")) {
						if (SDFileExtension.equals(".gif")) {
							if (!SDPath.equals("")) {
								gif_view.setVisibility(View.VISIBLE);
								iv_background.setVisibility(View.GONE);
								crvideo_view.setVisibility(View.GONE);
								Movie movie = gif_view.setMoiveFile(SDPath);
								if (movie == null) {
									gif_view.setVisibility(View.GONE);
									crvideo_view.setVisibility(View.GONE);
									iv_background.setVisibility(View.VISIBLE);
									iv_background
											.setBackgroundResource(R.drawable.photo_moren_long_icon);
								}
							} else {
								gif_view.setVisibility(View.GONE);
								crvideo_view.setVisibility(View.GONE);
								iv_background.setVisibility(View.VISIBLE);
								iv_background
										.setBackgroundResource(R.drawable.photo_moren_long_icon);
							}

						} else {
							startPlay(SDPath);
						}
					} else {
						gif_view.setVisibility(View.GONE);
						crvideo_view.setVisibility(View.GONE);
						iv_background.setVisibility(View.VISIBLE);
						imageLoader.displayImage("file:///" + SDPath,
								iv_background, options);
					}
				}

			}
		} else {
			Toast.makeText(context, "SD卡不存在，请检查", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Switches to the video view and opens a loading dialog that handler_play closes.
	 */
	public void startPlay(String address) {
		gif_view.setVisibility(View.GONE);
		iv_background.setVisibility(View.GONE);
		crvideo_view.setVisibility(View.VISIBLE);

		dialog_play = GeneralDialogView.showCustomProgressDialog1(context,
				"加载中...");
		crvideo_view.setVideoPath(address,
				handler_play);
		crvideo_view.start();
	}

	public void downLoad() {
		// Every mode except "no" downloads to SDPath, and so do dynamic themes in "no" mode.
		// Example: type "no" with a static picture loads the remote address into iv_background
		// without saving it, while a dynamic theme goes through the thread and downHandler.
		if (type.equals("add") || type.equals("download")
				|| type.equals("download1") || themeLdx.getIs_dynamic_pictures().equals("1")) {
			DownFile1 downFile = new DownFile1(downHandler);
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						// Runs off the main thread; DownFile1 reports through downHandler, and
						// exceptions thrown here are only printed.
						downFile.doLdxDown(themeLdx.getAddress(), SDPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			thread.start();
		} else {
			imageLoader.displayImage(themeLdx.getAddress(), iv_background,
					options);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// Releases the video player before finishing, but only for dynamic ".mp4"/".MP4"
			// themes.
			if (themeLdx != null) {
				if (themeLdx.getIs_dynamic_pictures().equals("1")) {
					if (SDFileExtension.equals(".mp4")
							|| SDFileExtension.equals(".MP4")) {
						if (crvideo_view != null) {
							crvideo_view.release(true);
						}
					}
				}

			}
			// The result depends on flag: "myldx" returns 10003 with isSettingUseLoad, "mapbgldx"
			// returns 10001 with isLoad, and any other flag sets no result.
			if (flag.equals("myldx")) {
				Intent intent1 = new Intent();
				intent1.putExtra("isLoad", isSettingUseLoad);
				setResult(10003, intent1);
			} else if (flag.equals("mapbgldx")) {
				Intent intent1 = new Intent();
				intent1.putExtra("isLoad", isLoad);
				setResult(10001, intent1);
			}
			finish();
			break;
		case R.id.ll_share:
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				if (themeLdx != null) {
					if (themeLdx
							.getIs_dynamic_pictures().equals("1")) {
						if (SDFileExtension.equals(".mp4")
								|| SDFileExtension.equals(".MP4")) {
							if (crvideo_view != null) {
								youmengShare.shareHavePanel();
							}
						} else {
							youmengShare.shareHavePanel();
						}
					} else {
						youmengShare.shareHavePanel();
					}
				} else {
					Toast.makeText(context, "数据异常，请重新获取",
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case R.id.ll_zan:
			if (themeLdx != null) {
				if (themeLdx.getLikeFlag().equals("0")) {
					// Locked until handler_ldxlike runs, so repeated taps cannot send more than
					// one like request.
					ll_zan.setClickable(false);
					netManager.doLdxLikeNum(user.getUserId(), themeId, "1",
							handler_ldxlike);
				} else {
					Toast.makeText(context, "您已赞过", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "数据异常，请重新获取", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_comefrom:// 用户详情
			if (themeLdx != null) {
				// Types 1 and 2 have no uploader page, matching the hidden source row in showData.
				if (themeLdx.getType() == 1 || themeLdx.getType() == 2) {
				} else {
					GeneralDialogView.showProgress(context, "加载中...");
					netManager.doToUserDetail(user.getUserId(),
							themeLdx.getComeUserId(), handler_userinfo);
				}
			} else {
				Toast.makeText(context, "数据异常，请重新获取", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_theme_setting:// 设置（购买）
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				// Free or ordered items open the settings dialog. Paid, unordered items stop the
				// video and open LdxOrderHomeActivity with request code 10005.
				if (flag.equals("mapbgldx")) {
					if (mapBgTheme != null) {
						if (mapBgTheme.getIsOrder().equals("0")) {
							if (theme_price.equals("0")
									|| (theme_price.equals("0.0"))) {// 免费

								dialog_ldxsetting = new LdxSettingDialog(
										context, themeLdx.getIsDownload(),
										themeLdx.getIsUserCallPic(), handler,
										R.style.CustomProgressDialog);
								dialog_ldxsetting.show();
							} else {
								if (themeLdx != null) {
									if (themeLdx
											.getIs_dynamic_pictures().equals("1")) {
										if (SDFileExtension.equals(".mp4")
												|| SDFileExtension
														.equals(".MP4")) {
											if (crvideo_view != null) {
												crvideo_view.stopPlayback();
											}
										}
									}

								}
								Intent intent = new Intent(context,
										LdxOrderHomeActivity.class);
								// A set purchase sends the set's id, name and chosen price with
								// isSaraPicture "1"; a single theme sends the whole themeLdx with
								// "0".
								intent.putExtra("saraPictureId",
										mapBgTheme.getId());
								intent.putExtra("saraPictureName",
										mapBgTheme.getName());
								intent.putExtra("saraPicturePrice",
										theme_price);
								intent.putExtra("isSaraPicture", "1");
								startActivityForResult(intent,
										10005);
							}
						} else if (mapBgTheme.getIsOrder().equals("1")) {
							dialog_ldxsetting = new LdxSettingDialog(context,
									themeLdx.getIsDownload(),
									themeLdx.getIsUserCallPic(), handler,
									R.style.CustomProgressDialog);
							dialog_ldxsetting.show();
						}
					} else {
						Toast.makeText(context, "数据异常，请重新获取",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (themeLdx != null) {
						if (themeLdx.getOrderStatus().equals("0")) {
							if (theme_price.equals("0")
									|| (theme_price.equals("0.0"))) {// 免费
								dialog_ldxsetting = new LdxSettingDialog(
										context, themeLdx.getIsDownload(),
										themeLdx.getIsUserCallPic(), handler,
										R.style.CustomProgressDialog);

								dialog_ldxsetting.show();
							} else {
								if (themeLdx != null) {
									if (themeLdx
											.getIs_dynamic_pictures().equals("1")) {
										if (SDFileExtension.equals(".mp4")
												|| SDFileExtension
														.equals(".MP4")) {
											if (crvideo_view != null) {
												crvideo_view.stopPlayback();
											}
										}
									}

								}
								Intent intent = new Intent(context,
										LdxOrderHomeActivity.class);
								intent.putExtra("themeLdx", themeLdx);
								intent.putExtra("isSaraPicture", "0");
								startActivityForResult(intent,
										10005);

							}

						} else if (themeLdx.getOrderStatus().equals("1")) {
							dialog_ldxsetting = new LdxSettingDialog(context,
									themeLdx.getIsDownload(),
									themeLdx.getIsUserCallPic(), handler,
									R.style.CustomProgressDialog);
							dialog_ldxsetting.show();
						}
					} else {
						Toast.makeText(context, "数据异常，请重新获取",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.ll_look:
			if (themeLdx != null) {
				LdxShowDialog dialog_show = new LdxShowDialog(context, themeId,
						themeLdx.getAddress(), R.style.CustomProgressDialog);
				dialog_show.show();
			} else {
				Toast.makeText(context, "数据异常，请重新获取", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share SDK so share callbacks can complete.
		UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
		// Purchase return. In "mapbgldx" mode a true isFinishOrReload marks the set as ordered and
		// downloaded locally and reruns showData; otherwise the detail is fetched again. Both
		// paths set flag_order_show, so the settings dialog pops up afterwards.
		if (requestCode == 10005) {
			boolean isFinishOrReload = data.getBooleanExtra("isFinishOrReload",
					false);
			if (flag.equals("mapbgldx")) {
				if (isFinishOrReload) {
					isLoad = "true";
					mapBgTheme.setIsOrder("1");
					mapBgTheme.setIsDownload("1");
					flag_order_show = "order";
					showData();
				}
			} else {
				flag_order_show = "order";
				netManager.doLdxDetail(user.getUserId(), themeId, handler_theme);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back button, except that it stops playback instead of releasing the player.
		// It returns false after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (themeLdx != null) {
				if (themeLdx.getIs_dynamic_pictures().equals("1")) {
					if (SDFileExtension.equals(".mp4")
							|| SDFileExtension.equals(".MP4")) {
						if(crvideo_view != null){
							crvideo_view.stopPlayback();
						}
					}
				}

			}

			if (flag.equals("myldx")) {
				Intent intent1 = new Intent();
				intent1.putExtra("isLoad", isSettingUseLoad);
				setResult(10003, intent1);
			} else if (flag.equals("mapbgldx")) {
				Intent intent1 = new Intent();
				intent1.putExtra("isLoad", isLoad);
				setResult(10001, intent1);
			}
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 权限适配华为 魅族 小米
	 */

	private String APPLICATION_ID = "";

	/**
	 * Chooses a vendor-specific permission screen by matching substrings of Build.MODEL; models
	 * that match none open the app details page. APPLICATION_ID is filled here, and the vendor
	 * methods read it.
	 */
	public void goPermission() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String tm = Build.MODEL;
		APPLICATION_ID = OSUtils.getPackageNameAll(context);
		if (tm.contains("Huawei") || tm.contains("HUAWEI")) {
			goHuaWeiPermission();
		} else if (tm.contains("meizu") || tm.contains("M571C")) {
			gotoMeizuPermission();
		} else if (tm.contains("xiaomi") || tm.contains("XIAOMI")) {
			gotoMiuiPermission();
		} else {
			getAppDetailSettingIntent();
		}
	}

	/**
	 * 适配小米的权限跳转
	 */
	public void gotoMiuiPermission() {
		// Explicit security-center activity with the package name as an extra; if starting it
		// throws, the app details page opens instead.
		Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
		ComponentName componentName = new ComponentName(
				"com.miui.securitycenter",
				"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
		i.setComponent(componentName);
		i.putExtra("extra_pkgname", APPLICATION_ID);
		try {
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
			getAppDetailSettingIntent();
		}
	}

	/**
	 * 适配魅族权限
	 */
	private void gotoMeizuPermission() {
		// Vendor permission action for this package; on any exception it falls back to the app
		// details page.
		Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("packageName", APPLICATION_ID);
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			getAppDetailSettingIntent();
		}
	}

	/**
	 * 华为的权限管理页面
	 */
	private void goHuaWeiPermission() {
		// Tries the overlay-monitor screen first. A SecurityException tries the permission
		// manager, an ActivityNotFoundException tries the settings tab, and any other exception
		// opens the app details page.
		try {
			Intent intent = new Intent("com.example.activity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
			intent.setComponent(comp);
			startActivity(intent);
		} catch (SecurityException e) {
			Intent intent = new Intent("com.example.activity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName(
					"com.huawei.systemmanager",
					"com.huawei.permissionmanager.ui.MainActivity");// 华为权限管理
			intent.setComponent(comp);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent("com.example.activity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName(
					"com.Android.settings",
					"com.android.settings.permission.TabItem");// 华为权限管理
			intent.setComponent(comp);
			startActivity(intent);
			e.printStackTrace();
		} catch (Exception e) {
			getAppDetailSettingIntent();
		}
	}

	/**
	 * 跳转至应用详情设置页面
	 */
	public void getAppDetailSettingIntent() {
		// Opens the standard application-details settings page for this package. The branch for
		// API level 8 and below uses the explicit settings class and extra instead.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (android.os.Build.VERSION.SDK_INT <= 8) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName",
					getPackageName());
		}
		startActivity(intent);
	}

}
