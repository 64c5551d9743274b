/*
 * Static help page: onShow hides the bottom bar, and the back button pops this fragment and calls
 * disposeBottom.
 */
package com.solrolin.housekeeping.fragment;

import android.view.View;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.ui.MainActivity;

public class QuestionFragment extends HousekeepingFragment {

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
		return R.layout.fragment_question;
	}

	@Override
	public void onShow() {

		((MainActivity) getActivity()).setBottomHide(true);

	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.question);
	}

}
