/*
 * Static service-area page with a fixed title; its back button pops the fragment and calls
 * disposeBottom, and onShow hides the bottom bar.
 */
package com.solrolin.housekeeping.fragment;

import android.view.View;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.ui.MainActivity;

/**
 * 服务范围
 */
public class ScopeFragment extends HousekeepingFragment {

	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
			}
		});
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_scope;
	}

	@Override
	public String getTitle() {
		return "服务范围";
	}

	@Override
	public void onShow() {
		((MainActivity) getActivity()).setBottomHide(true);
	}
}
