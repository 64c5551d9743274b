package com.solrolin.framework;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Runs one request on its own thread and posts the parsed Result to the handler, with what set to
 * the request flag and arg1 set to the thread id.
 */
public class HttpClientThread extends Thread implements HttpUrl{
private HttpUtil httpUtil;
private Handler myhandler;
private FrameworkApplication<?> application;
private int _urlFlag;
private boolean isPost;
private String url;//为 null 时用 ParseImpl 的 getHttpUrl 方法
private String encoding;
public HttpClientThread(FrameworkApplication<?> application,
		int urlFlag, List<Object> list, Handler handler, boolean isPost) {
	this._urlFlag = urlFlag;
	this.application = application;
	try {
		// A parameter-building exception leaves nameValuePairs null, and run() then sends nothing.
		nameValuePairs = application.getParseImpl().InitObject(_urlFlag, list);
	} catch (Exception e) {}
	this.isPost = isPost;
	this.myhandler = handler;
	httpUtil = HttpUtil.getInstance();
}

private List<NameValuePair> nameValuePairs;
public void run() {
	// url is never assigned elsewhere in this class, so the parser always supplies it per flag;
	// encoding likewise stays null.
	if(url == null){
		url = application.getParseImpl().getHttpUrl(_urlFlag);
	}
	String result;
	if (nameValuePairs == null) {
		// Parameters that could not be built send nothing; the empty result is a failure.
		result = "";
	} else if (isPost) {
		result = httpUtil.DoingBackGround( nameValuePairs,encoding ,url);
	}else{
		result = httpUtil.DoingBackGround_GET(nameValuePairs,encoding, url);
	}

	Message msg = new Message();
	Log.i("info", result + "=result");
	msg.obj = application.getParseImpl().ParseObject(_urlFlag, result);
	msg.what = _urlFlag;
	msg.arg1 = (int) this.getId();
	if (myhandler != null) {
		try {
			// Send failures are ignored, so no message arrives when sending fails.
			myhandler.sendMessage(msg);
		} catch (Exception e) {
		}
	}
}


}
