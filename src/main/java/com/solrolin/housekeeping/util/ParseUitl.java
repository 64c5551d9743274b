/*
 * Turns each numbered request kind from HttpUrl into three things: the form parameters to send,
 * the endpoint URL, and the typed object parsed from the server's JSON reply. Each of the three
 * methods switches on the same urlFlag constant. InitObject maps a positional list of caller
 * values onto named pairs, getHttpUrl appends a handler name to one shared base URL, and
 * ParseObject picks the Gson type for the reply. The only shared state is the static base URL, so
 * one instance can serve any request kind. A reply that cannot be turned into a result comes back
 * as a failure object, never as null.
 */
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
 * The int constants from HttpUrl are used as case labels in all three switches, so the language
 * requires them to be compile-time constants. Every other helper used here (getString, getResult)
 * comes from ParseImpl. The class keeps no per-request fields, so calls for different urlFlag
 * values do not affect one another.
 */
public class ParseUitl extends ParseImpl implements HttpUrl{
	private static final String BASE_URL = System.getProperty("housekeeping.base_url",
			"https://api.housekeeping.example/AjaxSources/appInterface/");
	
	/**
	 * Builds the POST parameters for urlFlag from a list of values whose meaning depends only on
	 * their position. Each value goes through getString before it becomes a pair, and the pairs
	 * are added in call order, which is also the order they appear in the list. The list must hold
	 * at least as many values as the highest index the chosen case reads, or object.get throws
	 * IndexOutOfBoundsException. Optional trailing fields are read only when a size check allows
	 * them. An urlFlag with no case yields an empty list.
	 */
	@Override
	public List<NameValuePair> InitObject(int urlFlag,
			List<Object> object) {
		// A new list is made on every call, so results from earlier calls are never mixed in.
		List<NameValuePair> ls = new ArrayList<NameValuePair>();
		switch (urlFlag) {
		case nanny_list:
			// nanny_list is one of the few requests that sends no userName or sessionId. It needs
			// three values: activetype, page size and page number.
			CreateValue(ls,"activetype", getString(object.get(0)));
			CreateValue(ls,"Maxlen", getString(object.get(1)));
			CreateValue(ls,"Page", getString(object.get(2)));
			break;
		case login:
			// Login takes the phone at index 0, activetype at 1 and the verification code at 2;
			// getCode below uses the first two positions in the same way.
			CreateValue(ls,"phone", getString(object.get(0)));
			CreateValue(ls,"activetype", getString(object.get(1)));
			CreateValue(ls,"code", getString(object.get(2)));
			break;
		case getCode:
			CreateValue(ls,"phone", getString(object.get(0)));
			CreateValue(ls,"activetype", getString(object.get(1)));
			break;
		case userData:
			// userData and userexit build identical three-value lists, as does balance below, so
			// only the caller's activetype and the URL distinguish them.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			break;
		case userexit:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			break;
		case alterData:
			// alterData needs seven values: the three credential fields followed by name, sex,
			// phone and address at indexes 3 to 6.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"name", getString(object.get(3)));//姓名
			CreateValue(ls,"sex", getString(object.get(4)));//性别
			CreateValue(ls,"phone", getString(object.get(5)));//手机
			CreateValue(ls,"address", getString(object.get(6)));//地址
			break;
		case getPay:
			// getPay needs eight values. getRenewalPay further down reads the same eight positions
			// under the same keys.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"billNumber", getString(object.get(4)));
			CreateValue(ls,"mesdd5enID", getString(object.get(5)));
			CreateValue(ls,"pymentState", getString(object.get(6)));
			CreateValue(ls,"State", getString(object.get(7)));
			break;
		case balance:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			break;
		// expense_calendar and getObligationOrder share one parameter layout. They differ only by
		// the activetype value the caller supplies, and they go to the same endpoint.
		case expense_calendar:
		case getObligationOrder:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"Maxlen", getString(object.get(3)));
			CreateValue(ls,"Page", getString(object.get(4)));
			CreateValue(ls,"state", getString(object.get(5)));
			// If the list holds more than six values, index 7 is read as well, so the caller must
			// pass either exactly six values (no date range sent) or at least eight. Exactly seven
			// would throw.
			if(object.size()>6){
				CreateValue(ls,"addTimeStart", getString(object.get(6)));
				CreateValue(ls,"addTimeEnd", getString(object.get(7)));
			}
			break;
		case recharge:
		    // recharge and rechargeByWc read the same five positions under the same keys, so their
		    // pair lists are identical for equal inputs.
		    CreateValue(ls,"userName", getString(object.get(0)));
		    CreateValue(ls,"sessionId", getString(object.get(1)));
		    CreateValue(ls,"activetype", getString(object.get(2)));
		    CreateValue(ls,"mesdd5enID", getString(object.get(3)));
		    CreateValue(ls,"money", getString(object.get(4)));
		    break;
		case recharge_calendar:
			// recharge_calendar has no size check, so the date range is always sent and the caller
			// must supply at least seven values.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"Maxlen", getString(object.get(3)));
			CreateValue(ls,"Page", getString(object.get(4)));
			// The date field names here are spelled addTimestar and addTimeend, unlike the
			// addTimeStart and addTimeEnd used by expense_calendar and getObligationOrder. Each name is sent to the server
			// exactly as written.
			CreateValue(ls,"addTimestar", getString(object.get(5)));
			CreateValue(ls,"addTimeend", getString(object.get(6)));
			break;
		case getPrice:
			// getPrice sends only activetype.
			CreateValue(ls,"activetype", getString(object.get(0)));
			break;	
		case getDateList:
			CreateValue(ls,"dateTime", getString(object.get(0)));
			CreateValue(ls,"hour", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			// With three values only the date, hour and activetype are sent; a fourth value adds
			// EnCrypId.
			if(object.size()>3){
				CreateValue(ls,"EnCrypId", getString(object.get(3)));
			}
			break;
		case getAllOrder:
		case myComment:
			// getAllOrder and myComment share this five-value paging layout. getCollect below
			// builds the same pairs from the same positions.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"Maxlen", getString(object.get(3)));
			CreateValue(ls,"Page", getString(object.get(4)));
			break;
		case oneKey:
			// oneKey needs nine values, with mesdd5enID at index 6 and hao at 7. A tenth value
			// adds Claim.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"address", getString(object.get(3)));//地址
			CreateValue(ls,"startTime", getString(object.get(4)));
			CreateValue(ls,"endTime", getString(object.get(5)));
			CreateValue(ls,"mesdd5enID", getString(object.get(6)));
			CreateValue(ls,"hao", getString(object.get(7)));
			CreateValue(ls,"TradesId", getString(object.get(8)));
			if(object.size()>9){
				CreateValue(ls,"Claim", getString(object.get(9)));
			}
			break;
		case getOrderNum:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			break;
		case accurate:
			// accurate puts hao at index 7 and mesdd5enID at 8, the reverse of their order in
			// oneKey, so the two lists cannot be filled by the same caller code.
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
			// index 6. Its positions differ from oneKey.
			if(object.size()>10){
				CreateValue(ls,"Claim", getString(object.get(10)));
			}
			break;
		case getCoupon:
			// getCoupon uses the paging layout of getAllOrder plus a state value at index 5, for
			// six values in all.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"Maxlen", getString(object.get(3)));
			CreateValue(ls,"Page", getString(object.get(4)));
			CreateValue(ls,"state",getString(object.get(5)));
			break;
		case getOneCoupon:
			// getOneCoupon puts hao first and activetype second, with userName and sessionId at
			// the end, unlike the usual credentials-first order.
			CreateValue(ls,"hao", getString(object.get(0)));
			CreateValue(ls,"activetype", getString(object.get(1)));
			CreateValue(ls,"userName", getString(object.get(2)));
			CreateValue(ls,"sessionId", getString(object.get(3)));
			break;	
		case getCollect:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"Maxlen", getString(object.get(3)));
			CreateValue(ls,"Page", getString(object.get(4)));
			break;
		case canAddTime:
			// canAddTime needs five values, ending with orderEnCrypId and overtime. renewal below
			// uses the same layout.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"overtime", getString(object.get(4)));
			break;
		case collect:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			// Unlike most cases, activetype is the last value at index 3, and EnCrypId comes
			// before it at index 2. deleteCollect and isCollect use the same layout.
			CreateValue(ls,"EnCrypId", getString(object.get(2)));
			CreateValue(ls,"activetype", getString(object.get(3)));
			break;
		case getCommentById:
			// getCommentById sends no credentials. It takes the identifier at index 0, then
			// activetype and the two paging values.
			CreateValue(ls,"nurseMemEnCrypId", getString(object.get(0)));
			CreateValue(ls,"activetype", getString(object.get(1)));
			CreateValue(ls,"Maxlen", getString(object.get(2)));
			CreateValue(ls,"Page", getString(object.get(3)));
			break;
		case getRecommen:
			// getRecommen, getOrderById, deleteOrder, refund and changeOrder all read the same
			// four positions under the same keys.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			break;
		case getOrderById:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			break;
		case getOneShare:
			// getOneShare sends only the three credential fields.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			break;
		case deleteCollect:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"EnCrypId", getString(object.get(2)));
			CreateValue(ls,"activetype", getString(object.get(3)));
			break;
		case updateAvatar:
			// Both the image and its bytes value pass through getString, so whatever object the
			// caller puts at indexes 3 and 4 is sent as text.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"img", getString(object.get(3)));
			CreateValue(ls,"bytes", getString(object.get(4)));
			break;
		case getEvaluateOrder:
			// getEvaluateOrder needs seven values; reviewState is at index 5 and state at index 6.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"Maxlen", getString(object.get(3)));
			CreateValue(ls,"Page", getString(object.get(4)));
			CreateValue(ls,"reviewState", getString(object.get(5)));
			CreateValue(ls,"state", getString(object.get(6)));
			break;
		case SubmitOrder:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"payment", getString(object.get(4)));
			CreateValue(ls,"mesdd5enID", getString(object.get(5)));
			// With six values no coupon is sent; a seventh value adds couponCodeHao.
			if(object.size()>6){
				CreateValue(ls,"couponCodeHao", getString(object.get(6)));
			}
			break;
		case isCollect:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"EnCrypId", getString(object.get(2)));
			CreateValue(ls,"activetype", getString(object.get(3)));
			break;
		case getWorker:
			// getWorker sends two values with activetype first.
			CreateValue(ls,"activetype", getString(object.get(0)));
			CreateValue(ls,"EnCrypId", getString(object.get(1)));
			break;
		case getWorkerDateList:
			// EnCrypId is index 0 and activetype is index 1, the reverse of getWorker.
			CreateValue(ls,"EnCrypId", getString(object.get(0)));
			CreateValue(ls,"activetype", getString(object.get(1)));
			CreateValue(ls,"dateTime", getString(object.get(2)));
			break;
		case commenById:
			// commenById puts content at index 3 and fen at index 4. grad below reverses them, fen
			// at 3 and content at 4, in both position and pair order.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"content", getString(object.get(3)));
			CreateValue(ls,"fen", getString(object.get(4)));
			CreateValue(ls,"EnCrypId", getString(object.get(5)));
			break;
		case setWorker:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			// orderEnCrypId is read from index 3 but added before activetype from index 2, so the
			// pair order does not follow the index order. setWorker needs five values.
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"nurseMemEnCrypId", getString(object.get(4)));
			break;
		case deleteOrder:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			break;
		case about:
			// about sends typeInfo first and activetype second and needs no credentials.
			CreateValue(ls,"typeInfo", getString(object.get(0)));
			CreateValue(ls,"activetype", getString(object.get(1)));
			break;
		case feedback:
			// feedback needs five values, with name at index 3 and content at index 4.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"name", getString(object.get(3)));
			CreateValue(ls,"content", getString(object.get(4)));
			break;
		case grad:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"fen", getString(object.get(3)));
			CreateValue(ls,"content", getString(object.get(4)));
			break;
		case refund:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			break;
		case getCraft:
		case version:
			// getCraft and version each send a single activetype value.
			CreateValue(ls,"activetype", getString(object.get(0)));
			break;
		case StartService:
			// StartService needs four values, with userNameCode last.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"userNameCode", getString(object.get(3)));
			break;
		case changeOrder:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			break;
		case renewal:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"overtime", getString(object.get(4)));
			break;
		case renewalMsg:
			// renewalMsg and deleteAddOrder both key the order by orderAddEnCrypId instead of
			// orderEnCrypId.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderAddEnCrypId", getString(object.get(3)));
			break;
		case deleteAddOrder:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderAddEnCrypId", getString(object.get(3)));
			break;
		case SubmitRenewalOrder:
			// SubmitRenewalOrder and SubmitOverTimeOrder read the same six positions, go to the
			// same handler and parse to the same type. The request they build is identical for
			// equal inputs.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderAddEnCrypId", getString(object.get(3)));
			CreateValue(ls,"payment", getString(object.get(4)));
			CreateValue(ls,"mesdd5enID", getString(object.get(5)));
			break;
		case getWCOrderNum:
			// getWCOrderNum needs six values, with orderType at index 5.
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"mesdd5enID", getString(object.get(4)));
			CreateValue(ls,"orderType", getString(object.get(5)));
			break;
		case getRenewalPay:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderEnCrypId", getString(object.get(3)));
			CreateValue(ls,"billNumber", getString(object.get(4)));
			CreateValue(ls,"mesdd5enID", getString(object.get(5)));
			CreateValue(ls,"pymentState", getString(object.get(6)));
			CreateValue(ls,"State", getString(object.get(7)));
			break;
		case rechargeByWc:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"mesdd5enID", getString(object.get(3)));
			CreateValue(ls,"money", getString(object.get(4)));
			break;
		case SubmitOverTimeOrder:
			CreateValue(ls,"userName", getString(object.get(0)));
			CreateValue(ls,"sessionId", getString(object.get(1)));
			CreateValue(ls,"activetype", getString(object.get(2)));
			CreateValue(ls,"orderAddEnCrypId", getString(object.get(3)));
			CreateValue(ls,"payment", getString(object.get(4)));
			CreateValue(ls,"mesdd5enID", getString(object.get(5)));
			break;
		// An unknown urlFlag adds nothing, so the caller gets an empty list rather than an
		// exception.
		default:
			break;
		}
		return ls;
	}

	/**
	 * Turns the raw reply for urlFlag into a typed Result. Each case builds a Gson TypeToken for
	 * the expected payload and passes it to getResult. If that attempt throws, it parses again as
	 * Result<String>. The declared return type is the framework Result, so the entity Result
	 * returned here must be assignable to it. The method never returns null.
	 */
	@Override
	public Result<?> ParseObject(int urlFlag, String msg) {
		// result stays null for changeOrder and for an urlFlag with no case, and those are turned
		// into a failure below.
		com.solrolin.housekeeping.entity.Result<?> result = null;
		// The whole body is logged before any rewrite, so the log shows the server's original
		// keys.
		Log.i("info", msg);
		
		//列表接口返回的"rows"统一改为"Obj"再解析；解析失败时按字符串结果重新解析
		switch (urlFlag) {
		case nanny_list:
		case getRecommen:
			try {
				// The quoted key "rows" in the body is replaced with "Obj" before parsing, so the
				// list the server sends under "rows" is read into the Obj field of the shared
				// Result type. The same replacement is made in every list case below.
				msg = msg.replace("\"rows\"", "\"Obj\"");
				// Only the tail is logged: a 1000-character body logs from index 800, and a
				// 150-character body logs from index 0, all of it.
				Log.i("info", msg.substring(Math.max(0, msg.length()-200)));
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<List<Worker>>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
				// If getResult returns null, this call throws NullPointerException, which also
				// sends control to the Result<String> fallback below.
				Log.i("info", result.getCode()+"");
			} catch (Exception e) {
				e.printStackTrace();
				// The fallback parse is not inside its own try, so if it also throws, the
				// exception leaves ParseObject and the null check at the end never runs.
				Type type = new TypeToken<com.solrolin.housekeeping.entity.Result<String>>() {
				}.getType();
				result = (com.solrolin.housekeeping.entity.Result<?>)getResult(msg, type);
			}
			break;
		case login:
			try {
				Log.i("info", msg);
				// login, userData, userexit, alterData, balance and getPrice all expect an Account
				// in the reply.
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
		case getCode:
			try {
				// getCode does not call result.getCode(), so a null from getResult is not caught
				// here and reaches the failure object at the end.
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
		case userData:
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
		case userexit:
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
		case alterData:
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
		case getPay:
		// getPay and getRenewalPay share the Account payload as well as the request layout.
		case getRenewalPay:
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
		case balance:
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
		case expense_calendar:
		case getAllOrder:
		case getObligationOrder:
		case getEvaluateOrder:
			try {
				msg = msg.replace("\"rows\"", "\"Obj\"");
				// expense_calendar, getAllOrder, getObligationOrder and getEvaluateOrder all parse
				// into a list of Order, even though they send different parameters.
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
		case recharge:
			try {
				Log.i("info", msg);
				// The recharge request is parsed as a single Order, while rechargeByWc, built from the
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
		case recharge_calendar:
			try {
				// Recharge history rows are read as RechargeCalendar items, not the Order items
				// used by expense_calendar.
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
		case getPrice:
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
		case getDateList:
		case getWorkerDateList:
			try {
				// Both date-list requests parse into ServeTime items, though they go out with
				// different parameters.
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
		case oneKey:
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
		case getOrderNum:
			try {
				// Every occurrence of "Hao" is rewritten to "order_number" before parsing, so that
				// value is read into the Order field with that name. Only this case does it.
				// accurate also parses an Order but gets no such rewrite.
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
		case accurate:
			try {
				
				// accurate gets no log of the raw body here beyond the one at the top of the
				// method.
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
		case getCoupon:
			try {
				msg = msg.replace("\"rows\"", "\"Obj\"");
				Log.i("info", msg);
				// getCoupon reads a list of Coupon, while getOneCoupon below reads a single Coupon
				// without the rows rewrite.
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
		case getOneCoupon:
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
		case getCollect:
			try {
				msg = msg.replace("\"rows\"", "\"Obj\"");
				Log.i("info", msg);
				// Favourites are parsed into the same Worker items as nanny_list.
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
		case canAddTime:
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
		case collect:
		case deleteCollect:
		case updateAvatar:
			try {
				// collect, deleteCollect and updateAvatar expect an Account payload, while
				// isCollect, sent with the same parameter layout, is parsed as a Worker further
				// down.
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
		case getCommentById:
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
		case getOrderById:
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
		case getOneShare:
			try {
				// Like getCode, this case skips the getCode log, so a null parse result reaches
				// the failure object at the end instead of the fallback.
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
		case SubmitOrder:
		case SubmitRenewalOrder:
		case SubmitOverTimeOrder:
			try {
				// All three submit requests parse an OrderPay payload.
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
		case isCollect:
		case getWorker:
			try {
				Log.i("info", msg);
				// isCollect and getWorker both read a single Worker.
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
		case commenById:
		case setWorker:
		case deleteOrder:
		case deleteAddOrder:
			try {
				// commenById, setWorker, deleteOrder and deleteAddOrder all parse the reply as a
				// Coupon payload.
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
		case myComment:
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
		case about:
			try {
				// about reads an AboutMsg and has no fallback trigger from a null result, so a
				// null is handled by the check at the end.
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
		case feedback:
		case grad:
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
		case refund:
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
		case getCraft:
			try {
				msg = msg.replace("\"rows\"", "\"Obj\"");
				Log.i("info", msg);
				// Craft items come back under rows like the other lists and get the same rewrite.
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
		case version:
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
		case StartService:
			try {
				// StartService and the later renewal and payment cases log under the tag
				// "changeOrder", not "info".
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
		case changeOrder:
			//只记录返回内容，结果按空处理
			Log.i("changeOrder", msg);
			break;
		case renewal:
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
		case renewalMsg:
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
		case getWCOrderNum:
		case rechargeByWc:
			try {
				Log.i("changeOrder", msg);
				// getWCOrderNum and rechargeByWc both parse a WCPayMsg.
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
			// An unknown urlFlag parses nothing and so also ends as the failure object.
			break;
		}
		//对接空处理
		if(result==null){
			// The failure object carries only code false and a fixed error text; its Obj is never
			// set.
			result = new com.solrolin.housekeeping.entity.Result<String>();
			result.setCode(false);
			result.setError("网络不给力");
		}
		return result;
	}

	/**
	 * Picks the server handler for urlFlag and appends it to BASE_URL. An unknown urlFlag returns
	 * BASE_URL unchanged, with no handler name.
	 */
	@Override
	public String getHttpUrl(int urlFlag) {
		// Starts from the base URL on every call, so appending never builds on an earlier result.
		String url = BASE_URL;
		switch (urlFlag) {
		case nanny_list:
		case getWorker:
		case getCraft:
			// Worker listings, single worker details and craft lists share one handler.
			url = url + "CompanyNurseMemberCenter.ashx";
			break;
		case login:
		case getCode:
		case userData:
		case userexit:
		case alterData:
		case balance:
		case recharge:
			// recharge goes to MemberCenter, while rechargeByWc, with identical parameters, goes to
			// CompanyWeiPay. Only the URL and activetype tell them apart.
			url = url + "MemberCenter.ashx";
			break;
		case getPay:
		case expense_calendar:
		case getPrice:
		case getAllOrder:
		case getObligationOrder:
		case oneKey:
		case getOrderNum:
		case accurate:
		case canAddTime:
		case getRecommen:
		case getOrderById:
		case getEvaluateOrder:
		case SubmitOrder:
		case setWorker:
		case deleteOrder:
		case refund:
		case changeOrder:
		case renewal:
		case deleteAddOrder:
			// Most order requests share this handler, including deleteAddOrder, even though its
			// parameters use orderAddEnCrypId like the additionals requests.
			url = url + "CompanyOrderClaim.ashx";
			break;
		case recharge_calendar:
			// Recharge history has its own handler, separate from recharge itself.
			url = url + "CompanyRechargeRecord.ashx";
			break;
		case getDateList:
		case getWorkerDateList:
			// Both date-list requests go to the same scheduling handler.
			url = url + "NurseMemTypesettingRecord.ashx";
			break;
		case getCoupon:
		case getOneCoupon:
		case getOneShare:
			// Both coupon requests and getOneShare go to the coupon handler.
			url = url + "CompanyCouponInit.ashx";
			break;
		case getCollect:
		case collect:
		case deleteCollect:
		case isCollect:
			// All four favourites requests share one handler.
			url = url + "CompanyEmployersFavorites.ashx";
			break;
		case getCommentById:
		case commenById:
			// Reading and posting reviews go to the same handler.
			url = url + "CompanyReview.ashx";
			break;
		// updateAvatar, myComment and StartService go to the same MemberCenter handler as the group above. They are
		// listed separately but give the same URL.
		case updateAvatar:
		case myComment:
		case StartService:
			url = url + "MemberCenter.ashx";
			break;
		case about:
		case feedback:
		case grad:
		case version:
			// about, feedback, grad and version share the miscellaneous-information handler.
			url = url + "OtherInformation.ashx";
			break;
		case renewalMsg:
		case SubmitRenewalOrder:
		case getRenewalPay:
		case SubmitOverTimeOrder:
			// The renewal requests that use orderAddEnCrypId or the extra billing fields are sent to
			// the additionals handler. deleteAddOrder and getWCOrderNum are routed elsewhere even
			// though their codes lie in the same numeric range.
			url = url + "CompanyOrderAdditionals.ashx";
			break;
		case getWCOrderNum:
		case rechargeByWc:
			// The WeChat-style payment requests are the only ones routed here.
			url = url + "CompanyWeiPay.ashx";
			break;
		default:
			break;
		}
		// The final URL is logged on every call, including the bare base URL for an unknown flag.
		Log.i("info", url);
		return url;
	}

	/**
	 * Appends one pair to the end of ls. It does not check for duplicate keys, so the same key
	 * added twice would appear twice.
	 */
	public void CreateValue(List<NameValuePair> ls, String key, String value) {
		ls.add(new BasicNameValuePair(key, value));
	}
	

}
