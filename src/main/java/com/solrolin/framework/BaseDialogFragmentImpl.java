package com.solrolin.framework;

import android.os.Message;
import android.support.v4.app.DialogFragment;

/**
 * The dialog fragment type: a layout, its views, and the result of its requests.
 */
public abstract class BaseDialogFragmentImpl extends DialogFragment {

	protected abstract void initView();

	protected abstract int getViewLayoutId();

	/**
	 * Subclasses receive the reply Message of their requests here.
	 */
	public abstract void getResult(Message msg);
}
