package com.solrolin.framework;

import android.support.v4.app.Fragment;

/**
 * The fragment type the activity's own back stack handles: add, back, pop and the title bar call
 * these.
 */
public abstract class BaseFragmentImpl extends Fragment {

	protected abstract int getViewLayoutId();

	public abstract int getBackGroundId();

	/**
	 * The activity's back handling reads these flags; each subclass decides whether it handled the
	 * key.
	 */
	public abstract boolean onBackPressed();

	public abstract boolean onKeyBack();

	public abstract boolean isMainPage();

	public abstract String getTitle();

	public abstract void onShow();

	public abstract void hide();
}
