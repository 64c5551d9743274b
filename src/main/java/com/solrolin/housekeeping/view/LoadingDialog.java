package com.solrolin.housekeeping.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.solrolin.housekeeping.R;

/**
 * A spinning loading indicator, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context);
		// The window feature has to be requested before content is set; Android throws if it comes
		// after setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
	}
}
