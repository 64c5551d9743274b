/*
 * Collects a name and feedback text and sends them in a feedback request together with the
 * account's user name, session id and a fixed numeric argument. Reset clears both fields, and
 * submit checks that both are filled before showing the progress dialog and sending. Showing the
 * page hides the main activity's bottom bar, and the back button calls disposeBottom.
 */
package com.solrolin.housekeeping.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends HousekeepingFragment implements OnClickListener{

	private EditText name_et,content_et;
	private View reset,submit;
	
	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseactivity.back();
				((MainActivity)getActivity()).disposeBottom();
			}
		});
		name_et=(EditText) getView(R.id.name);
		content_et=(EditText) getView(R.id.content);
		reset=getView(R.id.reset);
		submit=getView(R.id.submit);
		reset.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_feedback;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.feedback);
	}
	
	@Override
	public void onShow() {
		((MainActivity)getActivity()).setBottomHide(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset:
			name_et.setText("");
			content_et.setText("");
			break;
		case R.id.submit:
			final String name=name_et.getText().toString();
			String content=content_et.getText().toString();
			// The name is checked before the content, so with both empty only the name toast
			// appears; TextUtils.isEmpty rejects only null or zero-length text, so text of spaces
			// alone passes.
			if (TextUtils.isEmpty(name)) {
				baseactivity.showToast("请填写姓名");
				return;
			}
			if (TextUtils.isEmpty(content)) {
				baseactivity.showToast("请填写您要反馈的内容");
				return;
			}
			showDialog(1);
			List<Object> list=new ArrayList<Object>();
			// Relies on Constants.account being set, since it is read directly; the request
			// arguments are user name, session id, the fixed number, then name and content.
			list.add(Constants.account.getUserName());
			list.add(Constants.account.getSessionId());
			list.add(1861);
			list.add(name);
			list.add(content);
			// The feedback request code must match the case in getResult, where the form is cleared and the
			// user is thanked.
			getData(feedback, list, true);
			break;
		}
	}
	
	@Override
	public void getResult(Message msg) {
		// Every reply closes the progress dialog; only feedback also clears the form.
		switch (msg.what) {
		case feedback:
			name_et.setText("");
			content_et.setText("");
			baseactivity.showToast("谢谢你宝贵的意见");
			dismissDialog();
			break;
		default:
			dismissDialog();
			break;
		}
		super.getResult(msg);
	}

}
