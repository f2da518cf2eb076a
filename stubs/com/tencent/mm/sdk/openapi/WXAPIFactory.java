// Stand-in for the WeChat SDK's API factory: billing always answers unpaid, no payment ever succeeds.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			/** No WeChat client here: the pay request is not sent. */
			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			/** Only WeChat's own answer intents carry a response; none arrives here. */
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}
}
