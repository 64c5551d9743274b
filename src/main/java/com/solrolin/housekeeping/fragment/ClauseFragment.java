/*
 * Shows a static clause page from its layout; the back button returns to the previous screen and
 * calls disposeBottom on the main activity, and showing the page hides the main activity's bottom
 * bar.
 */
package com.solrolin.housekeeping.fragment;

import android.view.View;
import android.widget.ImageView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.ui.MainActivity;

public class ClauseFragment extends HousekeepingFragment {

	private ImageView imageView;
	
	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseactivity.back();
				((MainActivity)getActivity()).disposeBottom();
			}
		});
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_clause;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.clause);
	}
	
	@Override
	public void onShow() {
		((MainActivity)getActivity()).setBottomHide(true);
	}
}
