/*
 * Dialog fragment base whose requests go through the host BaseActivity's getDataWithHandler with
 * this fragment's own handler, so replies close the activity's loading entry but reach this
 * fragment's getResult. onCreateDialog builds a wrap-content BaseDialog. onCreateView inflates the
 * layout once, reuses it later, and detaches it from any old parent before initView. Everything
 * that uses baseactivity relies on onAttach having received a BaseActivity host.
 */
package com.solrolin.framework;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseDialogFragment extends BaseDialogFragmentImpl {

	/**
	 * Cached across onCreateView calls; setView can supply it before the view is created.
	 */
	protected View view;
	protected Bundle mBundle;
	private BaseDialog dialog;
	protected int pheight;
	protected LayoutInflater inflater;

	protected BaseActivity baseactivity;

	/**
	 * As in the activity's handler, a failure shows a toast and reaches getResult as 9999.
	 * baseactivity must be set, which needs a BaseActivity host.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			baseactivity.dissLoding(msg.what);
			Result<?> result = (Result<?>) msg.obj;
			if (!result.isSu()) {
				baseactivity.showToast(result.getErrorMsg());
				msg.what = 9999;
				getResult(msg);
			} else {
				getResult(msg);
			}
		};
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// baseactivity is null here when the host is not a BaseActivity.
		dialog = new BaseDialog(baseactivity, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pheight = dialog.getHeight();
		return dialog;
	}

	public View baseInitView() {
		if (view == null) {
			// A layout id of 0 yields an empty placeholder View instead of inflating.
			if (getViewLayoutId() == 0)
				view = new View(baseactivity);
			else
				view = inflater.inflate(getViewLayoutId(), null);
		}
		return view;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		view = baseInitView();
		// The cached view may still be attached from an earlier creation, which would block
		// returning it as new content.
		removeParent(view);
		initView();
		// A ColorDrawable with color 0 is fully transparent, so only the content view is drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		if (activity instanceof BaseActivity) {
			baseactivity = (BaseActivity) activity;
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mBundle is never null, so subclasses can read from it without checks.
		mBundle = getArguments() != null ? getArguments() : new Bundle();
		setCancelable(true);
		setStyle(STYLE_NO_TITLE, 0);
	}

	protected Bundle getBundle() {
		return getArguments() == null ? new Bundle() : getArguments();
	}

	/**
	 * 去掉该View的父控件
	 * 
	 * @param view
	 *            View
	 */
	protected void removeParent(View view) {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	protected ViewGroup getParent(View view) {
		return (ViewGroup) view.getParent();
	}
	
	public void setView(View view) {
		this.view = view;
	}

	public BaseDialogFragment getOwnFragment() {
		return this;
	}

	public long getData(int UrlFlag, List<Object> params, boolean isShow) {
		return baseactivity.getDataWithHandler(UrlFlag, params, isShow, handler);
	}

	@Override
	public void getResult(Message msg) {
	}

	public FrameworkApplication<?> getBaseApplication() {
		return (FrameworkApplication<?>) getActivity().getApplication();
	}

	public int getBackGroundIdFromString(String idName) {
		return baseactivity.getBackGroundIdFromString(idName);
	}
}
