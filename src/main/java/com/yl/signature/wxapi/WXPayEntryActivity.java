/*
 * Receives WeChat SDK callbacks in an activity that shows the pay result layout. onCreate and
 * onNewIntent both hand the current intent to the API, which calls back onReq or onResp on this
 * object; requests are ignored. A pay response broadcasts a success or error action chosen by
 * Constant.WECHAT_ORDER_PAGE values "1" to "7", then resets that value to "-1" and closes the
 * activity.
 */
package com.yl.signature.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yl.signature.R;
import com.yl.signature.constant.Constants.Constant;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WJ WXPayEntryActivity";

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent instead of the launch
		// one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are acted on below; other types send nothing and do not finish, so
		// the activity stays open.
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: pay response
		if (resp.getType() == 5) {
			// Any nonzero errCode takes the error branch below.
			if (resp.errCode == 0) {// 支付成功
				// The page value picks one action, e.g. "1" broadcasts
				// com.yl.axdh.activity.lefttimepay; a value outside "1" to "7" sends nothing but
				// still reaches the reset and finish.
				if (Constant.WECHAT_ORDER_PAGE.equals("1")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.lefttimepay");
					sendBroadcast(intent);
				}else if (Constant.WECHAT_ORDER_PAGE.equals("2")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.account.xiubipay");
					sendBroadcast(intent);
				}else if (Constant.WECHAT_ORDER_PAGE.equals("3")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.ldxpay");
					sendBroadcast(intent);
				}else if (Constant.WECHAT_ORDER_PAGE.equals("4")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.ldxmonthpay");
					sendBroadcast(intent);
				}else if (Constant.WECHAT_ORDER_PAGE.equals("5")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.festivalay");
					sendBroadcast(intent);
				}else if (Constant.WECHAT_ORDER_PAGE.equals("6")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.ldxmapbg");
					sendBroadcast(intent);
				}else if (Constant.WECHAT_ORDER_PAGE.equals("7")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.ldxmapbg_monthpay");
					sendBroadcast(intent);
				}
			} else {
				// Failures use the same page choice, each to its own action ending in .error, e.g.
				// "4" broadcasts com.yl.axdh.activity.ldxmonthpay.error.
				if (Constant.WECHAT_ORDER_PAGE.equals("1")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.lefttimepay.error");
					sendBroadcast(intent);
				}else if (Constant.WECHAT_ORDER_PAGE.equals("2")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.account.xiubipay.error");
					sendBroadcast(intent);
				}else if (Constant.WECHAT_ORDER_PAGE.equals("3")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.ldxpay.error");
					sendBroadcast(intent);
				}else if (Constant.WECHAT_ORDER_PAGE.equals("4")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.ldxmonthpay.error");
					sendBroadcast(intent);
				}else if (Constant.WECHAT_ORDER_PAGE.equals("5")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.festivalpay.error");
					sendBroadcast(intent);
				}else if (Constant.WECHAT_ORDER_PAGE.equals("6")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.ldxmapbg.error");
					sendBroadcast(intent);
				}else if (Constant.WECHAT_ORDER_PAGE.equals("7")) {
					Intent intent = new Intent();
					intent.setAction("com.yl.axdh.activity.ldxmapbg_monthpay.error");
					sendBroadcast(intent);
				}
			}
			// After this reset, a second pay response with no new page set matches none of the
			// branches and broadcasts nothing.
			Constant.WECHAT_ORDER_PAGE = "-1";
			finish();
		}
	}
}
