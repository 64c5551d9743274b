/*
 * Shows a static guide page under a fixed title; its back button pops the screen and resets the
 * main activity's bottom bar.
 */
package com.solrolin.housekeeping.fragment;

import android.view.View;
import android.widget.TextView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.ui.MainActivity;

public class NewFragment extends HousekeepingFragment {
	private TextView msg_tv;
	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
			}
		});
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_new;
	}

	@Override
	public String getTitle() {
		return "新手指引";
	}

	/**
	 * Hides the main activity's bottom bar each time the page is shown.
	 */
	@Override
	public void onShow() {
		((MainActivity) getActivity()).setBottomHide(true);
	}
}
