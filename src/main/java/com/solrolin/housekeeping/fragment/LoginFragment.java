package com.solrolin.housekeeping.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solrolin.framework.PatternUtil;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Account;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Login screen: requests an SMS code for a phone number, then logs in with it, stores the account
 * in Constants.account and saves phone and session id to preferences.
 */
public class LoginFragment extends HousekeepingFragment implements View.OnClickListener {

	
	private View login_tv,code_tv;
	private EditText code_et,phone_et;
	private  String phone;
	private int code;
	private ProgressDialog Loin_dialog;
	private SharedPreferences preferences;
	@Override
	public void onClick(View v) {
		// The phone is read again on every click, so the login request uses whatever number is in
		// the field at that moment, not the one the code was sent to.
		phone=phone_et.getText().toString().trim();
		switch (v.getId()) {
		case R.id.code_tv://获取验证码
			if(TextUtils.isEmpty(phone)){
				baseactivity.showToast("手机号不能为空");
				return;
			}
			if(!PatternUtil.isMobileNO(phone)){
				baseactivity.showToast("手机号格式不正确");
				return;
			}
			List<Object> list =new ArrayList<Object>();
			list.add(phone);
			// The string codes passed to getData ("1365", "1366", "1361") are sent along with the
			// request; keep them paired with getCode, login and userData.
			list.add("1365");
			showDialog(1);
			getData(getCode, list,true);
		
			break;
		case R.id.login://登录
			String code= code_et.getText().toString();
           if(TextUtils.isEmpty(code)){
        	   baseactivity.showToast("请输入验证码"); 
        	   return;
           }
           List<Object> list1 =new ArrayList<Object>();
           list1.add(phone);
           list1.add("1366");
           list1.add(code);
           // This dialog stays up until userData succeeds or the default result branch runs; an
           // empty account in login or userData returns early and leaves it showing.
           Loin_dialog = ProgressDialog.show(baseactivity, "正在登陆...", "请您稍候");
 			getData(login, list1,true);
           break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		preferences=baseactivity.getSharedPreferences("xiushou", Context.MODE_PRIVATE);
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				baseactivity.back();
			}
		});
		phone_et=(EditText) getView(R.id.phone_et);
		code_et=(EditText) getView(R.id.code_et);
		code_tv=getView(R.id.code_tv);
		code_tv.setOnClickListener(this);
		login_tv=getView(R.id.login);
		login_tv.setOnClickListener(this);
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_longin;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.login);
	}
	
	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
		case getCode://获取验证码
			baseactivity.showToast("验证码已经发到您手机");
			dismissDialog();
			break;
		case login://登录
			  // Login is two steps: login returns the account and session id, then userData
			  // is sent with that session id to fetch the full account.
			  Result<Account> result1 = (Result<Account>) msg.obj;
              Account account=result1.getRe();
              if(account!=null){
            	  Constants.account=account;
              }else{
            	  if (Loin_dialog != null && Loin_dialog.isShowing()) {
            		  Loin_dialog.dismiss();
            		  Loin_dialog = null;
            	  }
            	  return;
              }
        	  if(Constants.account!=null){
        		  List<Object> list=new ArrayList<Object>();
      		      list.add(phone);
      		      list.add(Constants.account.getSessionId());
      		      list.add("1361");
      		      getData(userData, list,true);
        	  }else{
        	
        		return;
        	  }
			
			break;
		case userData://登录
			
			
			  Result<Account> result2 = (Result<Account>) msg.obj;
			  Account account2=result2.getRe();
			  // The session id must be read before Constants.account is replaced, because the
			  // account from userData is given this id back on the next lines.
			  String Id=Constants.account.getSessionId();
			  if(account2!=null){
            	  Constants.account=account2;
            	  Constants.account.setSessionId(Id);
            	  // Each edit is committed on its own, so the phone is written even if the session
            	  // id write fails.
            	  preferences.edit().putString("phone", phone).commit();
            	  preferences.edit().putString("sessionId", Id).commit();
           }else{
         	  if (Loin_dialog != null && Loin_dialog.isShowing()) {
         		  Loin_dialog.dismiss();
         		  Loin_dialog = null;
         	  }
         	  return;
           }
				if (Loin_dialog != null && Loin_dialog.isShowing()) {
					Loin_dialog.dismiss();
					Loin_dialog = null;
				}
				baseactivity.showToast("登录成功");
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
			break;
		default: 
			
			if(Loin_dialog!=null&&Loin_dialog.isShowing()){
				Loin_dialog.dismiss();
				Loin_dialog=null;
			}
			dismissDialog();
			break;
		}
	}
	@Override
	public void onShow() {
		((MainActivity) getActivity()).setBottomHide(true);

	}
}
