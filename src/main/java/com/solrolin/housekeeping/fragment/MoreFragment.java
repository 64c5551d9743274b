/*
 * Builds the "more" page. initView wires every row to onClick and asks the server for the latest
 * version. getResult passes a returned Version to initData, which compares it with the installed
 * versionName and shows imageView2 as a marker when they differ. onClick opens other fragments
 * through baseactivity.add, or an update dialog using the same now_version and old_version
 * comparison. Version, info and both version strings are shared between the request callback and
 * later clicks.
 */
package com.solrolin.housekeeping.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.entity.Version;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.view.CallDialog;
import com.solrolin.housekeeping.view.UpdataDialog;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends HousekeepingFragment implements View.OnClickListener{
	private View feedback_ll,question_ll,grade_ll,serve_ll,versions_ll,clause_ll,about_ll;
	private PackageManager manager;
	private View imageView2;
	private String old_version,now_version;
	/**
	 * Holds the last Version the server returned; the update dialog receives it in a Bundle under
	 * the key "Version".
	 */
	private Version Version;
	private PackageInfo info;
	private SharedPreferences preferences;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_ll://反馈
           // Without a logged-in account the login page is pushed instead, and the feedback page
           // is not opened; the rating row below follows the same rule.
           if(Constants.account==null){
        	   baseactivity.showToast("请登录");
        	   baseactivity.add(LoginFragment.class);
            	return;
            }
			baseactivity.add(FeedbackFragment.class);
			break;
		case R.id.question_ll://常见问题
			baseactivity.add(QuestionFragment.class);
			break;
		case R.id.grade_ll://评价
			  if(Constants.account==null){
				   baseactivity.showToast("请登录");
				   baseactivity.add(LoginFragment.class);
		            	return;
		            }
			baseactivity.add(GradFragment.class);
			break;
		case R.id.serve_ll://客服电话
			CallDialog ca=new CallDialog();
			ca.show(getFragmentManager(), "1");
			
			break;
		case R.id.versions_ll://版本号
			
			// old_version and now_version are set only in initData, after the version request returns a
			// Version; before that, or when the server version is empty or "0.00", there is no
			// newer version to offer.
			if(now_version != null && !now_version.equals(old_version)){
				Bundle b=new Bundle();
				b.putSerializable("Version", Version);
				// The dialog gets the server Version through the Bundle and the installed
				// versionName from info.
				UpdataDialog updataDialog1 = new UpdataDialog(baseactivity, 0,
						b,info.versionName);
				Window window = updataDialog1.getWindow();

				// A ColorDrawable of 0 is fully transparent, so only the dialog's own layout
				// shows; setCancelable(false) stops the back key and outside taps from closing it.
				window.setBackgroundDrawable(new ColorDrawable(0));
				updataDialog1.setCancelable(false);
				updataDialog1.show();
			}else{
				baseactivity.showToast("当前已经是最新版本");
			}
			break;
		case R.id.clause_ll://服务条款
			baseactivity.add(ClauseFragment.class);
			break;
		case R.id.about_ll://关于
			baseactivity.add(AboutFragment.class);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		// The progress dialog is dismissed in initData, or in getResult when the version request gives no
		// Version or fails.
		showDialog(1);
		preferences=baseactivity.getSharedPreferences("version",Context.MODE_PRIVATE);
		imageView2=getView(R.id.imageView2);
		feedback_ll=getView(R.id.feedback_ll);//反馈
		question_ll=getView(R.id.question_ll);//常见问题
		grade_ll=getView(R.id.grade_ll);//评价
		serve_ll=getView(R.id.serve_ll);//客服电话
		versions_ll=getView(R.id.versions_ll);//版本号
		clause_ll=getView(R.id.clause_ll);//服务条款
		about_ll=getView(R.id.about_ll);//关于
		
		feedback_ll.setOnClickListener(this);
		question_ll.setOnClickListener(this);
		grade_ll.setOnClickListener(this);
		serve_ll.setOnClickListener(this);
		versions_ll.setOnClickListener(this);
		clause_ll.setOnClickListener(this);
		about_ll.setOnClickListener(this);
		//请求服务器的版本号
		List<Object> versions =new ArrayList<Object>();
		// This number is the only argument sent with the version request; the reply comes back to
		// getResult under the version case.
		versions.add(1863);
		getData(version, versions, true);
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_more;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.more);
	}

	@Override
	public void onShow() {
		((MainActivity) getActivity()).setBottomHide(false);
	}

	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
		case version:
			Result<Version> resultVersion = (Result<Version>) msg.obj;
			// A null Version skips initData, so the marker keeps its layout state and the progress
			// dialog is closed here instead.
			Version = resultVersion.getResult();
            if(Version!=null){
            	initData();
            }else{
            	dismissDialog();
            }
			break;
		default:
			dismissDialog();
			break;
		}
		// The message is also handed on to the base class after the cases above.
		super.getResult(msg);
	}

	private void initData() {
		// 当前版本
		if (preferences.getString("VERSION", null) == null) {
			manager = baseactivity.getPackageManager();
			try {
				info  = manager.getPackageInfo(baseactivity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			old_version=info.versionName;
		}
		Log.i("info",info.versionName+"-*-*-*-*-");
		if(Version==null){
			baseactivity.showToast("当前已经是最新版本");
		}else{
			// An empty version or "0.00" from the server leaves now_version as it was, and a null
			// one offers no update.
			if (!TextUtils.isEmpty(Version.getVersion())&& !Version.getVersion().equals("0.00")) {
				
				now_version = Version.getVersion();
			}
			
			// Example: installed "1.0" and server "1.1" make the marker visible; on a first call,
			// a server value of "0.00" leaves now_version null, so the marker is hidden.
			if(now_version != null && !now_version.equals(old_version)){
				imageView2.setVisibility(View.VISIBLE);
			}else{
				imageView2.setVisibility(View.GONE);
			}
			dismissDialog();
		}	
	}
}
