// Stand-in for the old WeChat SDK: WeChat is billing and is not here, so a request is taken and
// no payment is ever completed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			private String registered;

			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			public boolean sendReq(BaseReq req) {
				return registered != null && req != null;
			}
		};
	}
}
