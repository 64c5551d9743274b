package com.solrolin.housekeeping.util;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.solrolin.framework.ParseImpl;
import com.solrolin.framework.Result;
import com.solrolin.housekeeping.entity.AboutMsg;
import com.solrolin.housekeeping.entity.Account;
import com.solrolin.housekeeping.entity.AddOrder;
import com.solrolin.housekeeping.entity.Code;
import com.solrolin.housekeeping.entity.Comment;
import com.solrolin.housekeeping.entity.Coupon;
import com.solrolin.housekeeping.entity.Craft;
import com.solrolin.housekeeping.entity.Order;
import com.solrolin.housekeeping.entity.OrderPay;
import com.solrolin.housekeeping.entity.RechargeCalendar;
import com.solrolin.housekeeping.entity.ServeTime;
import com.solrolin.housekeeping.entity.Version;
import com.solrolin.housekeeping.entity.WCPayMsg;
import com.solrolin.housekeeping.entity.Worker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds the request layout, endpoint and response type for each numeric urlFlag. The three switch
 * statements must stay in agreement for every flag.
 */
public class ParseUitl extends ParseImpl implements HttpUrl{
	/**
	 * Every endpoint URL is this prefix plus a handler file name chosen in getHttpUrl, so the
	 * trailing slash is required.
	 */
	private static final String BASE_URL = System.getProperty("housekeeping.base_url",
			"https://api.housekeeping.example/AjaxSources/appInterface/");
	
	@Override
	public List<NameValuePair> InitObject(int urlFlag,
			List<Object> object) {
		List<NameValuePair> ls = new ArrayList<NameValuePair>();
		switch (urlFlag) {
		case 1:
			CreateValue(ls,"activetype", getString(object.get(0)));
			CreateValue(ls,"Maxlen", getString(object.get(1)));
			CreateValue(ls,"Page", getString(object.get(2)));
			break;
		case 2:
			CreateValue(ls,"phone", getString(object.get(0)));
			CreateValue(ls,"activetype", getString(object.get(1)));
			CreateValue(ls,"code", getString(object.get(2)));
			break;
		case 3:
			CreateValue(ls,"phone", getString(object.get(0)));
			CreateValue(ls,"activetype", getString(object.get(1)));
			break;
		case 4:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			break;
		case 5:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			break;
		case 6:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"name", getString(object.get(3)));//姓名
			CreateValue(ls,"sex", getString(object.get(4)));//性别
			CreateValue(ls,"phone", getString(object.get(5)));//手机
			CreateValue(ls,"address", getString(object.get(6)));//地址
			break;
		case 7:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"billNumber", getString(object.get(4)));
			CreateValue(ls,"mesdd5enID", getString(object.get(5)));
			CreateValue(ls,"pymentState", getString(object.get(6)));
			CreateValue(ls,"State", getString(object.get(7)));
			break;
		case 8:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			break;
		// Cases 10 and 16 share one parameter layout. They differ only by the activetype value the
		// caller supplies, and they go to the same endpoint.
		case 10:
		case 16:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"Maxlen", getString(object.get(3)));
			CreateValue(ls,"Page", getString(object.get(4)));
			CreateValue(ls,"state", getString(object.get(5)));
			// Fields 6 and 7 are optional and are sent only as a pair. A list of exactly 7 values
			// passes this check and then fails on get(7). The caller must pass 6 values or at
			// least 8.
			if(object.size()>6){
				CreateValue(ls,"addTimeStart", getString(object.get(6)));
				CreateValue(ls,"addTimeEnd", getString(object.get(7)));
			}
			break;
		case 11:
		    CreateValue(ls,"userName", getString(object.get(0)));
		    CreateValue(ls,"sessionId", getString(object.get(1)));
		    CreateValue(ls,"activetype", getString(object.get(2)));
		    CreateValue(ls,"mesdd5enID", getString(object.get(3)));
		    CreateValue(ls,"money", getString(object.get(4)));
		    break;
		case 12:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"Maxlen", getString(object.get(3)));
			CreateValue(ls,"Page", getString(object.get(4)));
			// The date field names here are spelled addTimestar and addTimeend, unlike the
			// addTimeStart and addTimeEnd used in cases 10 and 16. Each name is sent to the server
			// exactly as written.
			CreateValue(ls,"addTimestar", getString(object.get(5)));
			CreateValue(ls,"addTimeend", getString(object.get(6)));
			break;
		case 13:
			CreateValue(ls,"activetype", getString(object.get(0)));
			break;	
		case 14:
			CreateValue(ls,"dateTime", getString(object.get(0)));
			CreateValue(ls,"hour", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			// A fourth value, when present, is sent as EnCrypId; with three values the request
			// carries only dateTime, hour and activetype.
			if(object.size()>3){
				CreateValue(ls,"EnCrypId", getString(object.get(3)));
			}
			break;
		case 15:
		case 39:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"Maxlen", getString(object.get(3)));
			CreateValue(ls,"Page", getString(object.get(4)));
			break;
		case 17:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"address", getString(object.get(3)));//地址
			CreateValue(ls,"startTime", getString(object.get(4)));
			CreateValue(ls,"endTime", getString(object.get(5)));
			CreateValue(ls,"mesdd5enID", getString(object.get(6)));
			CreateValue(ls,"hao", getString(object.get(7)));
			CreateValue(ls,"TradesId", getString(object.get(8)));
			// Claim is sent only when the caller passes a tenth value, at index 9.
			if(object.size()>9){
				CreateValue(ls,"Claim", getString(object.get(9)));
			}
			break;
		case 18:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			break;
		case 19:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"address", getString(object.get(3)));//地址
			CreateValue(ls,"startTime", getString(object.get(4)));
			CreateValue(ls,"endTime", getString(object.get(5)));
			CreateValue(ls,"phone", getString(object.get(6)));
			CreateValue(ls,"hao", getString(object.get(7)));
			CreateValue(ls,"mesdd5enID", getString(object.get(8)));
			CreateValue(ls,"TradesId", getString(object.get(9)));
			// Here the optional Claim comes at index 10, because this case also carries phone at
			// index 6. Its positions differ from case 17.
			if(object.size()>10){
				CreateValue(ls,"Claim", getString(object.get(10)));
			}
			break;
		case 20:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"Maxlen", getString(object.get(3)));
			CreateValue(ls,"Page", getString(object.get(4)));
			CreateValue(ls,"state",getString(object.get(5)));
			break;
		case 21:
			// This case reads its values in a different order from the rest: index 0 is hao and
			// index 1 is activetype, with userName and sessionId after them.
			CreateValue(ls,"hao", getString(object.get(0)));
			CreateValue(ls,"activetype", getString(object.get(1)));
			CreateValue(ls,"userName", getString(object.get(2)));
			CreateValue(ls,"sessionId", getString(object.get(3)));
			break;	
		case 22:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"Maxlen", getString(object.get(3)));
			CreateValue(ls,"Page", getString(object.get(4)));
			break;
		case 23:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"overtime", getString(object.get(4)));
			break;
		case 24:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			// Unlike most cases, activetype is the last value at index 3, and EnCrypId comes
			// before it at index 2. Cases 29 and 33 use the same layout.
			CreateValue(ls,"EnCrypId", getString(object.get(2)));
			CreateValue(ls,"activetype", getString(object.get(3)));
			break;
		case 25:
			// There is no userName or sessionId here, so this request is built without the session
			// fields.
			CreateValue(ls,"nurseMemEnCrypId", getString(object.get(0)));
			CreateValue(ls,"activetype", getString(object.get(1)));
			CreateValue(ls,"Maxlen", getString(object.get(2)));
			CreateValue(ls,"Page", getString(object.get(3)));
			break;
		case 26:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			break;
		case 27:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			break;
		case 28:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			break;
		case 29:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"EnCrypId", getString(object.get(2)));
			CreateValue(ls,"activetype", getString(object.get(3)));
			break;
		case 30:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"img", getString(object.get(3)));
			CreateValue(ls,"bytes", getString(object.get(4)));
			break;
		case 31:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"Maxlen", getString(object.get(3)));
			CreateValue(ls,"Page", getString(object.get(4)));
			CreateValue(ls,"reviewState", getString(object.get(5)));
			CreateValue(ls,"state", getString(object.get(6)));
			break;
		case 32:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"payment", getString(object.get(4)));
			CreateValue(ls,"mesdd5enID", getString(object.get(5)));
			// The coupon field is optional and goes last, so callers without a coupon pass exactly
			// 6 values.
			if(object.size()>6){
				CreateValue(ls,"couponCodeHao", getString(object.get(6)));
			}
			break;
		case 33:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"EnCrypId", getString(object.get(2)));
			CreateValue(ls,"activetype", getString(object.get(3)));
			break;
		case 34:
			CreateValue(ls,"activetype", getString(object.get(0)));
			CreateValue(ls,"EnCrypId", getString(object.get(1)));
			break;
		case 35:
			// EnCrypId is index 0 and activetype is index 1, the reverse of case 34.
			CreateValue(ls,"EnCrypId", getString(object.get(0)));
			CreateValue(ls,"activetype", getString(object.get(1)));
			CreateValue(ls,"dateTime", getString(object.get(2)));
			break;
		case 36:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"content", getString(object.get(3)));
			CreateValue(ls,"fen", getString(object.get(4)));
			CreateValue(ls,"EnCrypId", getString(object.get(5)));
			break;
		case 37:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			// Parameters are added out of index order. Index 3 is orderEnCrypId and index 2 is
			// activetype, so the caller's list order still follows the other cases.
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"nurseMemEnCrypId", getString(object.get(4)));
			break;
		case 38:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			break;
		case 40:
			CreateValue(ls,"typeInfo", getString(object.get(0)));
			CreateValue(ls,"activetype", getString(object.get(1)));
			break;
		case 41:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"name", getString(object.get(3)));
			CreateValue(ls,"content", getString(object.get(4)));
			break;
		case 42:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"fen", getString(object.get(3)));
			CreateValue(ls,"content", getString(object.get(4)));
			break;
		case 43:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			break;
		case 44:
		case 45:
			CreateValue(ls,"activetype", getString(object.get(0)));
			break;
		case 46:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"userNameCode", getString(object.get(3)));
			break;
		case 48:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			break;
		case 49:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"overtime", getString(object.get(4)));
			break;
		case 50:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderAddEnCrypId", getString(object.get(3)));
			break;
		case 51:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderAddEnCrypId", getString(object.get(3)));
			break;
		case 52:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderAddEnCrypId", getString(object.get(3)));
			CreateValue(ls,"payment", getString(object.get(4)));
			CreateValue(ls,"mesdd5enID", getString(object.get(5)));
			break;
		case 53:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"mesdd5enID", getString(object.get(4)));
			CreateValue(ls,"orderType", getString(object.get(5)));
			break;
		case 54:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"billNumber", getString(object.get(4)));
			CreateValue(ls,"mesdd5enID", getString(object.get(5)));
			CreateValue(ls,"pymentState", getString(object.get(6)));
			CreateValue(ls,"State", getString(object.get(7)));
			break;
		case 55:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"mesdd5enID", getString(object.get(3)));
			CreateValue(ls,"money", getString(object.get(4)));
			break;
		case 56:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderAddEnCrypId", getString(object.get(3)));
			CreateValue(ls,"payment", getString(object.get(4)));
			CreateValue(ls,"mesdd5enID", getString(object.get(5)));
			break;
		default:
			break;
		}
		return ls;
	}

	@Override
	public Result<?> ParseObject(int urlFlag, String msg) {
		// The local variable uses the app's own Result entity, not the framework Result in the
		// return type, so every value must be assigned from getResult through this cast.
		com.solrolin.housekeeping.entity.Result<?> result = null;
		Log.i("info", msg);
		
		//列表接口返回的"rows"统一改为"Obj"再解析；解析失败时按字符串结果重新解析
		switch (urlFlag) {
		case 1:
		case 26:
			try {
				// The quoted key "rows" in the body is replaced with "Obj" before parsing, so the
				// list the server sends under "rows" is read into the Obj field of the shared
				// Result type. The same replacement is made in every list case below.
				msg = msg.replace("\"rows\"", "\"Obj\"");
				// Only the last 200 characters are logged. Math.max keeps the start index at 0
				// when the body is shorter, for example 0 for a 150-character body.
				Log.i("info", msg.substring(Math.max(0, msg.length()-200)));
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<List<Worker>>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				// This line dereferences result. If getResult returns null here, the exception is
				// caught and the String fallback parse runs.
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				// If parsing into the typed list throws, the same text is parsed again as
				// Result<String>. Because msg was already reassigned, the retry sees the text
				// after the rename, not the raw server text.
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 2:
			try {
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Account>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
				
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);

			}
			break;
		case 3:
			try {
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Code>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);

			}
			break;
		case 4:
			try {
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Account>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
				
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);

			}
			break;
		case 5:
			try {
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Account>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
				
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);

			}
			break;
		case 6:
			try {
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Account>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
				
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);

			}
			break;
		case 7:
		case 54:
			try {
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Account>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
				
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);

			}
			break;
		case 8:
			try {
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Account>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
				
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);

			}
			break;
		case 10:
		case 15:
		case 16:
		case 31:
			try {
				msg = msg.replace("\"rows\"", "\"Obj\"");
				// Cases 10, 15, 16 and 31 all parse into a list of Order, even though they send
				// different parameters.
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<List<Order>>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 11:
			try {
				Log.i("info", msg);
				// The recharge request is parsed as a single Order, while case 55, built from the
				// same parameters, is parsed as WCPayMsg.
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Order>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
				
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);

			}
			break;
		case 12:
			try {
				msg = msg.replace("\"rows\"", "\"Obj\"");
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<List<RechargeCalendar>>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 13:
			try {
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Account>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
				
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);

			}
			break;
		case 14:
		case 35:
			try {
				msg = msg.replace("\"rows\"", "\"Obj\"");
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<List<ServeTime>>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 17:
			try {
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Account>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 18:
			try {
				// Every occurrence of "Hao" is rewritten to "order_number" before parsing, so that
				// value is read into the Order field with that name. Only this case does it. Case
				// 19 also parses an Order but gets no such rewrite.
				msg = msg.replace("Hao", "order_number");
				
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Order>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 19:
			try {
				
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Order>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 20:
			try {
				msg = msg.replace("\"rows\"", "\"Obj\"");
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<List<Coupon>>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 21:
			try {
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Coupon>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 22:
			try {
				msg = msg.replace("\"rows\"", "\"Obj\"");
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<List<Worker>>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 23:
			try {
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Account>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 24:
		case 29:
		case 30:
			try {
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Account>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 25:
			try {
				msg = msg.replace("\"rows\"", "\"Obj\"");
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<List<Comment>>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 27:
			try {
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Order>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 28:
			try {
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Coupon>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 32:
		case 52:
		case 56:
			try {
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<OrderPay>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
				
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);

			}
			break;
		case 33:
		case 34:
			try {
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Worker>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 36:
		case 37:
		case 38:
		case 51:
			try {
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Coupon>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 39:
			try {
				msg = msg.replace("\"rows\"", "\"Obj\"");
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<List<Comment>>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 40:
			try {
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<AboutMsg>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 41:
		case 42:
			try {
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Account>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 43:
			try {
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Account>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 44:
			try {
				msg = msg.replace("\"rows\"", "\"Obj\"");
				Log.i("info", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<List<Craft>>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 45:
			try {
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Version>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 46:
			try {
				Log.i("changeOrder", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<Account>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 48:
			//只记录返回内容，结果按空处理
			Log.i("changeOrder", msg);
			break;
		case 49:
			try {
				Log.i("changeOrder", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<AddOrder>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 50:
			try {
				Log.i("changeOrder", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<AddOrder>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case 53:
		case 55:
			try {
				Log.i("changeOrder", msg);
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<WCPayMsg>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			} catch (Exception e) {
				e.printStackTrace();
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		default:
			break;
		}
		//对接空处理
		if(result==null){
			result = new com.solrolin.housekeeping.entity.Result<String>();
			result.setCode(false);
			result.setError("网络不给力");
		}
		return result;
	}

	@Override
	public String getHttpUrl(int urlFlag) {
		String url = BASE_URL;
		switch (urlFlag) {
		case 1:
		case 34:
		case 44:
			url = url + "CompanyNurseMemberCenter.ashx";
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
		case 11:
			// Case 11 goes to MemberCenter, while case 55, with identical parameters, goes to
			// CompanyWeiPay. Only the URL and activetype tell them apart.
			url = url + "MemberCenter.ashx";
			break;
		case 7:
		case 10:
		case 13:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 23:
		case 26:
		case 27:
		case 31:
		case 32:
		case 37:
		case 38:
		case 43:
		case 48:
		case 49:
		case 51:
			url = url + "CompanyOrderClaim.ashx";
			break;
		case 12:
			url = url + "CompanyRechargeRecord.ashx";
			break;
		case 14:
		case 35:
			url = url + "NurseMemTypesettingRecord.ashx";
			break;
		case 20:
		case 21:
		case 28:
			url = url + "CompanyCouponInit.ashx";
			break;
		case 22:
		case 24:
		case 29:
		case 33:
			url = url + "CompanyEmployersFavorites.ashx";
			break;
		case 25:
		case 36:
			url = url + "CompanyReview.ashx";
			break;
		// Cases 30, 39 and 46 go to the same MemberCenter handler as the group above. They are
		// listed separately but give the same URL.
		case 30:
		case 39:
		case 46:
			url = url + "MemberCenter.ashx";
			break;
		case 40:
		case 41:
		case 42:
		case 45:
			url = url + "OtherInformation.ashx";
			break;
		case 50:
		case 52:
		case 54:
		case 56:
			// Cases 50 to 56 that use orderAddEnCrypId or the extra billing fields are sent to the
			// additionals handler. Cases 51 and 53 are routed elsewhere even though they belong to
			// the same numeric range.
			url = url + "CompanyOrderAdditionals.ashx";
			break;
		case 53:
		case 55:
			url = url + "CompanyWeiPay.ashx";
			break;
		default:
			break;
		}
		Log.i("info", url);
		return url;
	}

	/**
	 * Adds one form field. Keys may repeat; each call appends a pair without replacing an earlier
	 * one. The value string is passed through as given.
	 */
	public void CreateValue(List<NameValuePair> ls, String key, String value) {
		ls.add(new BasicNameValuePair(key, value));
	}
	

}
