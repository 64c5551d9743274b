// Stand-in for the old WeChat SDK: WeChat is billing and is not here, so no payment is ever
// completed. A (pay) request is answered as cancelled (-2) through the calling app's
// .wxapi.WXPayEntryActivity, as WeChat answers.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final String ERR_CODE = "wxapi_errCode";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			// req is never read, so any request gets -2; WeChat answers by the request it
			// receives.
			public boolean sendReq(BaseReq req) {
				context.startActivity(new Intent().setClassName(context, context.getPackageName()
						+ ".wxapi.WXPayEntryActivity").putExtra(ERR_CODE, -2));
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(ERR_CODE))
					return false;
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
