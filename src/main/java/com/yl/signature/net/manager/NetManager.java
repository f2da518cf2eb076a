package com.yl.signature.net.manager;

import android.os.Handler;
import android.os.Message;

import com.yl.signature.bean.Result;
import com.yl.signature.json.ResolveResult;

import com.yl.signature.utils.HttpConnect;

import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's requests to its back end. Every method posts a form to one path under {@link #BASE_URL} on a
 * worker thread and reports to the handler: what 0 with msg.obj the {@link Result} parsed from the reply
 * (null when the reply can't be read), 1 when the request fails, 3 when the server answers with an error
 * status, 2 on a timeout. msg.arg1/arg2 carry the int arguments of the call.
 */
public class NetManager {

	public static final String BASE_URL = "http://www.ishow-api.example/ishowMH/admin/";
	private static NetManager instance;
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "NetManager");
		t.setDaemon(true);
		return t;
	});

	public NetManager() {
	}

	public static synchronized NetManager getInstance() {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	/** Posts the name/value pairs in kv to BASE_URL + path and reports the outcome to handler. */
	private void post(final String path, final Handler handler, final int arg1, final int arg2, final Object... kv) {
		POOL.execute(() -> {
			int what;
			Object obj = null;
			try {
				Map<String, String> params = new LinkedHashMap<String, String>();
				for (int i = 0; i + 1 < kv.length; i += 2) {
					params.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
				}
				byte[] reply = HttpConnect.fetch(BASE_URL + path, HttpConnect.form(params));
				what = 0;
				obj = ResolveResult.resolveResult(new String(reply, "UTF-8"));
			} catch (HttpConnect.StatusException e) {
				what = 3;
			} catch (SocketTimeoutException e) {
				what = 2;
			} catch (Exception e) {
				what = 1;
			}
			if (handler != null) {
				Message msg = handler.obtainMessage(what, arg1, arg2, obj);
				handler.sendMessage(msg);
			}
		});
	}

	public void AGREE_TYSX(String userId, Handler handler) {
		post("order/agreeTysx.do", handler, 0, 0, "userId", userId);
	}

	public void GoOrder(String ordernum, String verifyCode, Handler handler) {
		post("order/goOrder.do", handler, 0, 0, "ordernum", ordernum, "verifyCode", verifyCode);
	}

	public void checkIsSendFlashSignalToSelf(String userId, String phone, Handler handler) {
		post("flashSignal/checkIsSendFlashSignalToSelf.do", handler, 0, 0, "userId", userId, "phone", phone);
	}

	public void doAccept(String userId, String toUserId, Handler handler) {
		post("friend/accept.do", handler, 0, 0, "userId", userId, "toUserId", toUserId);
	}

	public void doAddFlashSignal(String userId, String name, String content, Handler handler) {
		post("flashSignal/addFlashSignal.do", handler, 0, 0, "userId", userId, "name", name, "content", content);
	}

	public void doAddMapBgDownload(String userId, String themeId, Handler handler) {
		post("theme/addMapBgDownload.do", handler, 0, 0, "userId", userId, "themeId", themeId);
	}

	public void doAddOrder(String packageId, String phone, String price, String type, String orderType, String orderCount, String ordernum, String isPackage, Handler handler) {
		post("order/addOrder.do", handler, 0, 0, "packageId", packageId, "phone", phone, "price", price, "type", type, "orderType", orderType, "orderCount", orderCount, "ordernum", ordernum, "isPackage", isPackage);
	}

	public void doAddSignCalendar(String userId, Handler handler) {
		post("task/addSignCalendar.do", handler, 0, 0, "userId", userId);
	}

	public void doAddTelOrderRecord(String userId, String phone, String themeId, String price, String themeType, Handler handler) {
		post("order/addTelOrderRecord.do", handler, 0, 0, "userId", userId, "phone", phone, "themeId", themeId, "price", price, "themeType", themeType);
	}

	public void doAllLikeInfo(String circleFriendId, Handler handler) {
		post("circle/allLikeInfo.do", handler, 0, 0, "circleFriendId", circleFriendId);
	}

	public void doAllSDLInfo(int pageIndex, String pageSize, String userId, Handler handler) {
		post("circle/allSDLInfo.do", handler, pageIndex, 0, "pageIndex", pageIndex, "pageSize", pageSize, "userId", userId);
	}

	public void doAllTopicInfo(int pageIndex, String pageSize, Handler handler) {
		post("circle/allTopicInfo.do", handler, pageIndex, 0, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	public void doBannerBackgroundUrl(String type, Handler handler) {
		post("theme/bannerBackgroundUrl.do", handler, 0, 0, "type", type);
	}

	public void doBannerClickCount(String adId, Handler handler) {
		post("theme/bannerClickCount.do", handler, 0, 0, "adId", adId);
	}

	public void doBindPhone(String phone, String newPhone, String code, Handler handler) {
		post("uc/bindPhone.do", handler, 0, 0, "phone", phone, "newPhone", newPhone, "code", code);
	}

	public void doBlackUserInfo(String userId, int pageIndex, int pageSize, Handler handler) {
		post("friend/blackUserInfo.do", handler, pageIndex, pageSize, "userId", userId, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	public void doCall(String phone, String calledPhone, Handler handler) {
		post("call/call.do", handler, 0, 0, "phone", phone, "calledPhone", calledPhone);
	}

	public void doCheckAward(String userId, Handler handler) {
		post("task/checkAward.do", handler, 0, 0, "userId", userId);
	}

	public void doCheckIsFirstOpenApp(String userId, Handler handler) {
		post("uc/checkIsFirstOpenApp.do", handler, 0, 0, "userId", userId);
	}

	public void doCheckVersion(String versionCode, String queryName, Handler handler) {
		post("uc/checkVersion.do", handler, 0, 0, "versionCode", versionCode, "queryName", queryName);
	}

	public void doComment(String commentUserId, String replyUserId, String circleFriendId, String content, Handler handler) {
		post("circle/comment.do", handler, 0, 0, "replyUserId", replyUserId, "commentUserId", commentUserId, "circleFriendId", circleFriendId, "content", content);
	}

	public void doDailyTask(String userId, Handler handler) {
		post("task/dailyTask.do", handler, 0, 0, "userId", userId);
	}

	public void doDecideIsAXUser(String phone, Handler handler) {
		post("call/decideIsAXUser.do", handler, 0, 0, "phone", phone);
	}

	public void doDeleteFlashSignal(String userId, String id, Handler handler) {
		post("flashSignal/deleteFlashSignal.do", handler, 0, 0, "userId", userId, "id", id);
	}

	public void doDeleteFriendCircle(String circleFriendId, Handler handler) {
		post("circle/deleteFriendCircle.do", handler, 0, 0, "circleFriendId", circleFriendId);
	}

	public void doDeleteMyLdx(String userId, String themeId, Handler handler) {
		post("theme/deleteMyLdx.do", handler, 0, 0, "userId", userId, "themeId", themeId);
	}

	public void doDeletefriend(String userId, String toUserId, Handler handler) {
		post("friend/deletefriend.do", handler, 0, 0, "userId", userId, "toUserId", toUserId);
	}

	public void doDeltetauth(String userId, String toUserId, Handler handler) {
		post("friend/deltetauth.do", handler, 0, 0, "userId", userId, "toUserId", toUserId);
	}

	public void doDesignerMore(int pageIndex, String pageSize, String userId, Handler handler) {
		post("theme/designerMore.do", handler, pageIndex, 0, "pageIndex", pageIndex, "pageSize", pageSize, "userId", userId);
	}

	public void doDesignerThemeInfo(String designerUserId, int pageIndex, String pageSize, String picType, Handler handler) {
		post("theme/designerThemeInfo.do", handler, pageIndex, 0, "designerUserId", designerUserId, "pageIndex", pageIndex, "pageSize", pageSize, "picType", picType);
	}

	public void doEditPwd(String userId, String oldPwd, String newPwd, String rePwd, Handler handler) {
		post("uc/editPwd.do", handler, 0, 0, "userId", userId, "oldPwd", oldPwd, "newPwd", newPwd, "rePwd", rePwd);
	}

	public void doFanInfo(String userId, String type, int pageIndex, int pageSize, Handler handler) {
		post("friend/fanInfo.do", handler, pageIndex, pageSize, "userId", userId, "type", type, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	public void doFeedbackRecord(String userId, Handler handler) {
		post("uc/feedbackRecord.do", handler, 0, 0, "userId", userId);
	}

	public void doFocusFriendCircleInfo(String userId, int pageIndex, String pageSize, Handler handler) {
		post("circle/focusFriendCircleInfo.do", handler, pageIndex, 0, "userId", userId, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	public void doFriendCircelDetail(String userId, String circleFriendId, Handler handler) {
		post("circle/friendCircelDetail.do", handler, 0, 0, "userId", userId, "circleFriendId", circleFriendId);
	}

	public void doFriendCircleReport(String userId, Handler handler) {
		post("circle/friendCircleReport.do", handler, 0, 0, "userId", userId);
	}

	public void doFriendInfo(String userId, int pageIndex, int pageSize, Handler handler) {
		post("friend/friendInfo.do", handler, pageIndex, pageSize, "userId", userId, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	public void doGetAlipay(String packageName, String price, String ordernum, String queryName, Handler handler) {
		post("order/getAlipay.do", handler, 0, 0, "packageName", packageName, "price", price, "ordernum", ordernum, "queryName", queryName);
	}

	public void doGetAllColorRing(Handler handler) {
		post("theme/getAllColorRing.do", handler, 0, 0);
	}

	public void doGetIdentifyCode(String phone, Handler handler) {
		post("uc/getIdentifyCode.do", handler, 0, 0, "phone", phone);
	}

	public void doGetRegister(String phone, String passwd, String code, String inviteCode, String imsi, String channelNum, String loginType, String openid, String headimgurl, String nickname, Handler handler) {
		post("uc/getRegister.do", handler, 0, 0, "phone", phone, "passwd", passwd, "code", code, "inviteCode", inviteCode, "imsi", imsi, "channelNum", channelNum, "loginType", loginType, "openid", openid, "headimgurl", headimgurl, "nickname", nickname);
	}

	public void doGetSDNDetail(String userId, String circleFriendId, Handler handler) {
		post("circle/getSDNDetail.do", handler, 0, 0, "userId", userId, "circleFriendId", circleFriendId);
	}

	public void doGetWechat(String packageName, String price, String ordernum, String queryName, Handler handler) {
		post("order/getWechat.do", handler, 0, 0, "packageName", packageName, "price", price, "ordernum", ordernum, "queryName", queryName);
	}

	public void doInstallInfo(String channel, String versionName, Handler handler) {
		post("uc/installInfo.do", handler, 0, 0, "channel", channel, "versionName", versionName);
	}

	public void doIsFriend(String userId, String toUserId, Handler handler) {
		post("friend/isFriend.do", handler, 0, 0, "userId", userId, "toUserId", toUserId);
	}

	public void doLdxAddLoad(String userId, String themeId, Handler handler) {
		post("theme/ldxAddLoad.do", handler, 0, 0, "userId", userId, "themeId", themeId);
	}

	public void doLdxCommingShowByPage(String userId, int pageIndex, String pageSize, String themeType, String queryType, String labelId, Handler handler) {
		post("theme/ldxCommingShowByPage.do", handler, pageIndex, 0, "userId", userId, "pageIndex", pageIndex, "pageSize", pageSize, "themeType", themeType, "queryType", queryType, "labelId", labelId);
	}

	public void doLdxCommingShowByPageSecondLabel(String labelId, String queryType, int pageIndex, String pageSize, Handler handler) {
		post("theme/ldxCommingShowByPageSecondLabel.do", handler, pageIndex, 0, "labelId", labelId, "queryType", queryType, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	public void doLdxCommingShowByPageSecondLabel(String labelId, String queryType, int pageIndex, String pageSize, String themeType, Handler handler) {
		post("theme/ldxCommingShowByPageSecondLabel.do", handler, pageIndex, 0, "labelId", labelId, "queryType", queryType, "pageIndex", pageIndex, "pageSize", pageSize, "themeType", themeType);
	}

	public void doLdxDetail(String userId, String themeId, Handler handler) {
		post("theme/ldxDetail.do", handler, 0, 0, "userId", userId, "themeId", themeId);
	}

	public void doLdxGroupOneLevel(Handler handler) {
		post("theme/ldxGroupOneLevel.do", handler, 0, 0);
	}

	public void doLdxGroupSecondLevel(String labelId, Handler handler) {
		post("theme/ldxGroupSecondLevel.do", handler, 0, 0, "labelId", labelId);
	}

	public void doLdxInfo(String type, String queryType, String labelId, int pageIndex, String pageSize, Handler handler) {
		post("theme/ldxInfo.do", handler, pageIndex, 0, "type", type, "queryType", queryType, "labelId", labelId, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	public void doLdxLableByPage(String type, String pageIndex, String pageSize, String moduleType, Handler handler) {
		post("theme/ldxLableByPage.do", handler, 0, 0, "type", type, "pageIndex", pageIndex, "pageSize", pageSize, "moduleType", moduleType);
	}

	public void doLdxLikeNum(String userId, String themeId, String flag, Handler handler) {
		post("theme/ldxLikeNum.do", handler, 0, 0, "userId", userId, "themeId", themeId, "flag", flag);
	}

	public void doLdxMonthlyCancelPay(String userId, String phone, String packageId, Handler handler) {
		post("order/ldxMonthlyCancelPay.do", handler, 0, 0, "userId", userId, "phone", phone, "packageId", packageId);
	}

	public void doLdxMonthlyPay(String userId, String packageId, String payType, String price, String num, String ordernum, Handler handler) {
		post("order/ldxMonthlyPay.do", handler, 0, 0, "userId", userId, "packageId", packageId, "payType", payType, "price", price, "num", num, "ordernum", ordernum);
	}

	public void doLdxMonthlyReturnOrder(String userId, String phone, String packageId, Handler handler) {
		post("order/ldxMonthlyReturnOrder.do", handler, 0, 0, "userId", userId, "phone", phone, "packageId", packageId);
	}

	public void doLdxMonthlyTelPay(String userId, String phone, String packageId, Handler handler) {
		post("order/ldxMonthlyTelPay.do", handler, 0, 0, "userId", userId, "phone", phone, "packageId", packageId);
	}

	public void doLdxOrderComShowPackage(String phone, String packageType, String imsi, Handler handler) {
		post("order/ldxOrderComShowPackage.do", handler, 0, 0, "phone", phone, "packageType", packageType, "imsi", imsi);
	}

	public void doLdxOrderFlashSignalPackage(String userId, String phone, Handler handler) {
		post("order/ldxOrderFlashSignalPackage.do", handler, 0, 0, "userId", userId, "phone", phone);
	}

	public void doLdxSetNoUse(String userId, String themeId, String queryType, Handler handler) {
		post("theme/ldxSetNoUse.do", handler, 0, 0, "userId", userId, "themeId", themeId, "queryType", queryType);
	}

	public void doLdxSetUseNew(String userId, String themeId, String queryType, Handler handler) {
		post("theme/ldxSetUseNew.do", handler, 0, 0, "userId", userId, "themeId", themeId, "queryType", queryType);
	}

	public void doLdxThemeTag(String type, Handler handler) {
		post("theme/ldxThemeTag.do", handler, 0, 0, "type", type);
	}

	public void doLdxTopInfo(String type, Handler handler) {
		post("theme/ldxTopInfo.do", handler, 0, 0, "type", type);
	}

	public void doLoginWechatOrSign(String openid, String loginType, Handler handler) {
		post("uc/loginWechatOrSign.do", handler, 0, 0, "openid", openid, "loginType", loginType);
	}

	public void doLuckyDrawCount(String userId, Handler handler) {
		post("task/luckyDrawCount.do", handler, 0, 0, "userId", userId);
	}

	public void doMultimediaInfo(String phone, Handler handler) {
		post("uc/multimediaInfo.do", handler, 0, 0, "phone", phone);
	}

	public void doMultimediaUserSign(String phone, String sign, Handler handler) {
		post("uc/multimediaUserSign.do", handler, 0, 0, "phone", phone, "sign", sign);
	}

	public void doMyLdxInfo(String userId, String queryType, String picType, int pageIndex, String pageSize, Handler handler) {
		post("theme/myLdxInfo.do", handler, pageIndex, 0, "userId", userId, "queryType", queryType, "picType", picType, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	public void doMyVoice(String userId, Handler handler) {
		post("uc/myVoice.do", handler, 0, 0, "userId", userId);
	}

	public void doOnLine(String userId, String flag, Handler handler) {
		post("uc/onLine.do", handler, 0, 0, "userId", userId, "flag", flag);
	}

	public void doOuYuSearch(String ishowid, String userId, Handler handler) {
		post("friend/ouYuSearch.do", handler, 0, 0, "ishowid", ishowid, "userId", userId);
	}

	public void doOuyu(String userId, int pageIndex, String pageSize, String sex, Handler handler) {
		post("friend/ouyu.do", handler, pageIndex, 0, "userId", userId, "pageIndex", pageIndex, "pageSize", pageSize, "sex", sex);
	}

	public void doOuyuAddGunzhu(String userId, String toUserId, Handler handler) {
		post("friend/ouyuAddGunzhu.do", handler, 0, 0, "userId", userId, "toUserId", toUserId);
	}

	public void doOuyuDefirend(String userId, String toUserId, String flag, Handler handler) {
		post("friend/ouyuDefirend.do", handler, 0, 0, "userId", userId, "toUserId", toUserId, "flag", flag);
	}

	public void doOuyuDeleteGunzhu(String userId, String toUserId, Handler handler) {
		post("friend/ouyuDeleteGunzhu.do", handler, 0, 0, "userId", userId, "toUserId", toUserId);
	}

	public void doOuyuReport(String userId, String toUserId, String reportType, Handler handler) {
		post("friend/ouyuReport.do", handler, 0, 0, "userId", userId, "toUserId", toUserId, "reportType", reportType);
	}

	public void doPhoneLogin(String phone, String passwd, Handler handler) {
		post("uc/phoneLogin.do", handler, 0, 0, "phone", phone, "passwd", passwd);
	}

	public void doQueryFlashSignal(String userId, Handler handler) {
		post("flashSignal/queryFlashSignal.do", handler, 0, 0, "userId", userId);
	}

	public void doQueryIsOrderFlashSignal(String userId, Handler handler) {
		post("flashSignal/queryIsOrderFlashSignal.do", handler, 0, 0, "userId", userId);
	}

	public void doRegisterWechatOrSign(String openid, String loginType, String phone, String code, Handler handler) {
		post("uc/registerWechatOrSign.do", handler, 0, 0, "openid", openid, "loginType", loginType, "phone", phone, "code", code);
	}

	public void doSDLTp(String userId, String circleFriendId, String content, Handler handler) {
		post("circle/sDLTp.do", handler, 0, 0, "userId", userId, "circleFriendId", circleFriendId, "content", content);
	}

	public void doSDLTp(String userId, String circleFriendId, String content, int position, int option, Handler handler) {
		post("circle/sDLTp.do", handler, position, option, "userId", userId, "circleFriendId", circleFriendId, "content", content, "position", position, "option", option);
	}

	public void doSendCode(String phone, Handler handler) {
		post("uc/sendCode.do", handler, 0, 0, "phone", phone);
	}

	public void doSendapply(String userId, String toUserId, String topic, Handler handler) {
		post("friend/sendapply.do", handler, 0, 0, "userId", userId, "toUserId", toUserId, "topic", topic);
	}

	public void doShareToEveryMonth(String userId, String type, Handler handler) {
		post("task/shareToEveryMonth.do", handler, 0, 0, "userId", userId, "type", type);
	}

	public void doSignCalendar(String userId, Handler handler) {
		post("task/signCalendar.do", handler, 0, 0, "userId", userId);
	}

	public void doSignCalendarReceive(String userId, Handler handler) {
		post("task/signCalendarReceive.do", handler, 0, 0, "userId", userId);
	}

	public void doSureCode(String phone, String code, Handler handler) {
		post("uc/sureCode.do", handler, 0, 0, "phone", phone, "code", code);
	}

	public void doTheHarassment(String userId, String phone, String imsi, Handler handler) {
		post("call/theHarassment.do", handler, 0, 0, "userId", userId, "phone", phone, "imsi", imsi);
	}

	public void doToUserDetail(String userId, String toUserId, Handler handler) {
		post("friend/toUserDetail.do", handler, 0, 0, "userId", userId, "toUserId", toUserId);
	}

	public void doTopicDetail(String userId, String topicId, int pageIndex, String pageSize, Handler handler) {
		post("circle/topicDetail.do", handler, pageIndex, 0, "userId", userId, "topicId", topicId, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	public void doTopicListInfo(int pageIndex, String pageSize, String title, Handler handler) {
		post("circle/topicListInfo.do", handler, pageIndex, 0, "pageIndex", pageIndex, "pageSize", pageSize, "title", title);
	}

	public void doUpcontacts(String userId, String contacts, Handler handler) {
		post("uc/upcontacts.do", handler, 0, 0, "userId", userId, "contacts", contacts);
	}

	public void doUpdatePwd(String phone, String newPwd, String rePwd, String code, Handler handler) {
		post("uc/updatePwd.do", handler, 0, 0, "phone", phone, "newPwd", newPwd, "rePwd", rePwd, "code", code);
	}

	public void doUserCallPic(String userId, Handler handler) {
		post("theme/userCallPic.do", handler, 0, 0, "userId", userId);
	}

	public void doUserFriendCircleInfo(String userId, String toUserId, int pageIndex, String pageSize, Handler handler) {
		post("circle/userFriendCircleInfo.do", handler, pageIndex, 0, "userId", userId, "toUserId", toUserId, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	public void doUserInfoByAccount(String userId, Handler handler) {
		post("uc/userInfoByAccount.do", handler, 0, 0, "userId", userId);
	}

	public void doVolidateCode(String phone, String code, Handler handler) {
		post("order/volidateCode.do", handler, 0, 0, "phone", phone, "code", code);
	}

	public void doWithdrawalShowb(String userId, String code, String alipayAccount, String price, String showb, String realName, Handler handler) {
		post("task/withdrawalShowb.do", handler, 0, 0, "userId", userId, "code", code, "alipayAccount", alipayAccount, "price", price, "showb", showb, "realName", realName);
	}

	public void doZan(String userId, String circleFriendId, int position, Handler handler) {
		post("circle/zan.do", handler, position, 0, "userId", userId, "circleFriendId", circleFriendId, "position", position);
	}

	public void getCodeByUpdatePwd(String phone, Handler handler) {
		post("uc/getCodeByUpdatePwd.do", handler, 0, 0, "phone", phone);
	}

	public void sendFlashSignal(String userId, String toPhone, String content, String phone, Handler handler) {
		post("flashSignal/sendFlashSignal.do", handler, 0, 0, "userId", userId, "toPhone", toPhone, "content", content, "phone", phone);
	}

	public void sendFlashSignalToSelf(String userId, String phone, Handler handler) {
		post("flashSignal/sendFlashSignalToSelf.do", handler, 0, 0, "userId", userId, "phone", phone);
	}
}
