package com.solrolin.framework;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * The loading overlay an activity shows while requests run.
 */
public class LoadingDataImpl extends DialogFragment {
	private FragmentActivity activity;

	public LoadingDataImpl(FragmentActivity activity) {
		this.activity = activity;
	}

	public void show(String tag) {
		show(activity.getSupportFragmentManager(), tag);
	}

	/** Whether the overlay is up, so that a dismiss is valid now. */
	public boolean isCanVisible() {
		return isAdded();
	}

	/**
	 * commitAllowingStateLoss removes the overlay even after the activity has saved its state,
	 * where commit would throw IllegalStateException.
	 */
	public void dismissAllowingStateLoss() {
		activity.getSupportFragmentManager().beginTransaction().remove(this)
				.commitAllowingStateLoss();
	}
}
