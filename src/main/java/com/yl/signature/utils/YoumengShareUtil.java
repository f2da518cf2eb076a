/*
 * Shares invitation and daily-task web pages through the Umeng SDK and, after some shares, asks
 * the server for the monthly first-share reward. shareHavePanel and shareNoPanel rebuild url and
 * description from ishowId and register umShareListener. On success for QZONE, WEIXIN_CIRCLE or
 * SINA, that listener calls netManager.doShareToEveryMonth, whose reply returns through
 * handler_share as a dialog or toast. sharePageNoPanel and shareDaliytaskNoPanel pass the caller's
 * listener instead, so they trigger no reward request. The reward call relies on netManager, which
 * only the three-argument constructor sets.
 */
package com.yl.signature.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yl.signature.R;
import com.yl.signature.bean.Result;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.view.GeneralDialogView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance uses the context it was constructed with. This includes its listener and
 * handler.
 */
public class YoumengShareUtil {
	/** 上下文对象 */
	public Context context;
	/**
	 * Static, so one service object is shared by every instance.
	 */
	public static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private ShareAction mShareAction;
	private NetManager netManager = null;
	public String url = ""; // 链接
	public String description = "";// 描述
	/**
	 * Goes into the share url and the invitation text as the invite code.
	 */
	private String ishowId = ""; // ishow id值
	/**
	 * Identifies the user in the reward request and starts the daily-task state value.
	 */
	private String userId = ""; // 用户的id值

	public YoumengShareUtil(Context context) {
		this.context = context;
	}

	public YoumengShareUtil(Context context, String ishowId, String userId) {
		this.context = context;
		this.ishowId = ishowId;
		this.userId = userId;
		netManager = NetManager.getInstance();
	}

	public UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Maps the platform to a channel code: QZONE sends "0", WEIXIN_CIRCLE "1", SINA "2";
			// other platforms such as QQ or WEIXIN send nothing and show nothing.
			if (platform.name().equals("QZONE")) {
				netManager.doShareToEveryMonth(userId, 0 + "", handler_share);
			} else if (platform.name().equals("WEIXIN_CIRCLE")) {
				netManager.doShareToEveryMonth(userId, 1 + "", handler_share);
			} else if (platform.name().equals("SINA")) {
				netManager.doShareToEveryMonth(userId, 2 + "", handler_share);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, "分享失败：" + t.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Receives NetManager's reply to the reward request on the looper of the thread that built
	 * this object.
	 */
	public Handler handler_share = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Checked when the reply arrives; without network only the network toast shows,
			// whatever msg.what is.
			boolean netAvailable = NetHelp.isNetWorkAvailable(context);
			if (netAvailable) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Code 0 carries a Result in msg.obj; codes 1 and 3 show the failure toast and 2
				// the timeout toast.
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context,
								"每月首次分享送时长失败，请稍后重试!",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// On "200" the data is a JSON object; isReceived "0" shows the dialog about
					// the granted talk time, any other value the plain success dialog.
					if (res.getCode().equals("200")) {
						final String result = res.getData();
						JSONObject jsonObjectt = null;
						try {
							jsonObjectt = new JSONObject(result);
							if (jsonObjectt.getString("isReceived").equals("0")) {
								GeneralDialogView.showOneBtnAlertDialog(context,"提示","分享成功，您已经获得5分钟永久免费通话时长。","确定");
							} else {
								GeneralDialogView.showOneBtnAlertDialog(context,"提示","分享成功","确定");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						// Any non-"200" code shows the server's own message.
						Toast.makeText(context, res.getMessage(),Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 1:
					Toast.makeText(context, "每月首次分享送时长失败，请稍后重试!", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:
					Toast.makeText(context,
							"每月首次分享送时长超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "每月首次分享送时长失败，请稍后重试!", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			} else {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * 会打开面板的分享方法
	 */
	public void shareHavePanel() {
		// Each share method overwrites the public url and description, so they hold whatever the
		// last call built.
		url = "http://www.share-host.example/ishowMH/shareNew.jsp?userlevel=9&type=qq&ishowid="
				+ ishowId;
		description = "没房没钱没车，却和壕交朋友，女友靓瞎人！别羡慕，因为他用……邀请码："
				+ ishowId;
		UMWeb web = new UMWeb(url);
		web.setTitle("爱秀电话");// 标题
		web.setDescription(description);
		web.setThumb(new UMImage(context, R.drawable.splash_4)); // 缩略图

		new ShareAction((Activity) context)
				.withMedia(web)
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
				.open();
	}

	/**
	 * 可以指定Share_MEDIA类型直接分享
	 * 不会打开面板
	 */
	public void shareNoPanel(SHARE_MEDIA share_MEDIA) {
		url = "http://www.share-host.example/ishowMH/shareNew.jsp?userlevel=9&type=qq&ishowid="
				+ ishowId;
		description = "没房没钱没车，却和壕交朋友，女友靓瞎人！别羡慕，因为他用……邀请码："
				+ ishowId;
		UMWeb web = new UMWeb(url);
		web.setTitle("爱秀电话");// 标题
		web.setDescription(description);
		web.setThumb(new UMImage(context, R.drawable.splash_4));

		new ShareAction((Activity) context).withMedia(web)
				.setPlatform(share_MEDIA).setCallback(umShareListener).share();
	}

	public void sharePageNoPanel(SHARE_MEDIA share_MEDIA,
			UMShareListener shareListener) {
		url = "http://www.share-host.example/ishowMH/shareNew.jsp?userlevel=9&type=qq&ishowid="
				+ ishowId;
		description = "发现变身潮人小秘密，他们分分钟逆袭，原来全靠……别羡慕，你也可以拥有……邀请码："
				+ ishowId;
		boolean isINstall = false;
		try {
			// Any exception from the install check leaves isINstall false, so the share is skipped
			// as if the client were missing.
			isINstall = UMShareAPI.get(context).isInstall((Activity) context,
					share_MEDIA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isINstall) {
			UMWeb web = new UMWeb(url);
			web.setTitle("爱秀电话");// 标题
			web.setDescription(description);
			web.setThumb(new UMImage(context, R.drawable.splash_4));
			// The caller's listener replaces umShareListener here, so no reward request follows.
			new ShareAction((Activity) context).withMedia(web)
					.setPlatform(share_MEDIA).setCallback(shareListener)
					.share();
		} else {
			// When the client is missing, QQ and QZONE share one hint, as do WEIXIN and
			// WEIXIN_CIRCLE; other platforms show nothing.
			if (share_MEDIA.name().equals("QQ")
					|| share_MEDIA.name().equals("QZONE")) {
				Toast.makeText(context, "请检查是否安装QQ客户端", Toast.LENGTH_LONG).show();
			}
			else if (share_MEDIA.name().equals("WEIXIN")
					|| share_MEDIA.name().equals("WEIXIN_CIRCLE")) {
				Toast.makeText(context, "请检查是否安装微信客户端", Toast.LENGTH_LONG)
						.show();
			} else if (share_MEDIA.name().equals("SINA")) {
				Toast.makeText(context, "请检查是否安装新浪微博客户端",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public void shareDaliytaskNoPanel(SHARE_MEDIA share_MEDIA,
			UMShareListener shareListener) {
		String nowtime = String.valueOf((new Date()).getTime());
		// The state joins userId and epoch milliseconds with "a", e.g. userId "42" at 1000 ms
		// gives "42a1000".
		String state = userId + "a" + nowtime;
		// redirect_uri is already percent-encoded in the literal; state is appended unencoded.
		url = "http://www.share-host.example/get-weixin-code.html?appid=YOUR_WEIXIN_APP_ID&redirect_uri=http%3A%2F%2Fwww.share-host.example%2FishowMH%2Fadmin%2FshareTaskController%2FshareTaskPage.do&scope=snsapi_base&state="
				+ state;
		description = "领爱秀红包，享双重豪礼，高清通话畅快聊";
		UMWeb web = new UMWeb(url);
		web.setTitle("爱秀电话");// 标题
		web.setDescription(description);
		// Uses the daily-task icon, not the splash image the other share methods use.
		web.setThumb(new UMImage(context, R.drawable.dailytask_share_icon));
		new ShareAction((Activity) context).withMedia(web)
				.setPlatform(share_MEDIA).setCallback(shareListener).share();
	}

}
