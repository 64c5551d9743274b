package com.solrolin.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A view built by CreateView, by default from getViewLayoutId(), inside the BaseActivity that
 * hosts it.
 */
public class BaseView extends LinearLayout {
	protected BaseActivity baseActivity;
	protected View baseView;

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Views of this type must be inflated in a BaseActivity; any other context throws
		// ClassCastException.
		baseActivity = (BaseActivity) context;
		// This runs inside the constructor, before subclass fields are set, so overrides of
		// CreateView or getViewLayoutId must not read them.
		baseView = CreateView();
		if (baseView != null)
			addView(baseView);
	}

	public View CreateView() {
		return getViewLayoutId() == 0 ? null : inflate(baseActivity, getViewLayoutId(), null);
	}

	public int getViewLayoutId() {
		return 0;
	}

	/**
	 * baseView is null when getViewLayoutId gives 0, so this then throws NullPointerException.
	 */
	public View getView(int id) {
		return baseView.findViewById(id);
	}

	/** The base view has no background of its own; subclasses that have one apply it here. */
	public void setBackGround() {
	}
}
