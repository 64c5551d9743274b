// Stand-in for the old WeChat SDK's answer: 0 done, -1 failed, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
