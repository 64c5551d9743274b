/*
 * Base for each screen fragment: it puts a TitleLayoutView above the screen's own content inside
 * one vertical LinearLayout, sends data requests through the hosting BaseActivity and hands their
 * results to getResult through a Handler. The host must be a BaseActivity, stored in onAttach,
 * because building, showing, hiding and requests all go through it. onCreateView builds the title
 * bar once, then runs baseInitView, setBackGround, the subclass's initView and onShow in that
 * order. Arguments live in mBundle, which is carried across recreation by onSaveInstanceState and
 * onCreate. The title-bar helpers near the end only forward to the TitleLayoutView.
 */
package com.solrolin.framework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public abstract class BaseFragment extends BaseFragmentImpl {
	/**
	 * Read through isMainPage; stays false unless setMainPage is called.
	 */
	private boolean MainPage = false;
	/**
	 * Set to true by onShow once a title bar exists, and set back to false by hide and onDestroy.
	 */
	public boolean isOnShow = false;
	/** 这个由父亲传来的 */
	protected BaseActivity baseactivity;
	/** setArguments 传过来的数据 */
	protected Bundle mBundle;

	public View getView(int id) {
		return view.findViewById(id);
	}

	protected abstract void initView();

	public String getTitle() {
		return "";
	}

	protected LayoutInflater inflater;
	/**
	 * Outer vertical container, title bar first and content second; once built it is reused by
	 * every later onCreateView call.
	 */
	protected LinearLayout view;
	/**
	 * Created in onCreateView only while view is null, so one title bar lasts for the whole life
	 * of the fragment instance.
	 */
	private TitleLayoutView impl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// The title bar is created with the view, so getImpl() is non-null after onCreateView and
		// is the one inside view; it is only filled from a layout when getTitleLayoutId() is
		// non-zero.
		if (view == null) {
			impl = new TitleLayoutView(baseactivity, null);
			if (getTitleLayoutId() != 0) {
				impl.setTitleViewId(getTitleLayoutId());
				impl.initView();

			}
		}
		// baseInitView reuses view if it already exists, so a recreated view keeps its old tree
		// and title bar; removeParent then detaches it before it is returned again.
		view = (LinearLayout) baseInitView();
		baseactivity.removeParent(view);
		setBackGround();
		// initView runs after the tree is assembled so subclasses can use getView(id), and onShow
		// runs last so the title shows the current getTitle.
		initView();
		onShow();
		return view;
	}

	/**
	 * 为界面设置/改变背景图片
	 */
	public void setBackGround() {
		// getBackGroundId returns 0 unless overridden, so by default nothing changes; isAdded is
		// checked because getResources needs an attached fragment.
		if (getBackGroundId() != 0 && isAdded()) {
			Drawable drawable = getResources().getDrawable(getBackGroundId());
			if (drawable == null) {
				// When no drawable comes back, the same id is read as a colour resource.
				view.setBackgroundColor(getResources().getColor(
						getBackGroundId()));
			} else {
				view.setBackgroundDrawable(drawable);
			}
		}
	}

	@Override
	public int getBackGroundId() {
		return 0;
	}

	/** 默认是下面的内容 ，但你也可以在这里写自己的东西 */
	public View baseInitView() {
		if (view == null) {
			View temp;
			// Content comes from getViewLayoutId when non-zero, else from getViewFromView, else an
			// empty View.
			if (getViewLayoutId() == 0) {
				temp = getViewFromView();
				if (temp == null) {
					temp = new View(baseactivity);
				}
			} else {
				// Inflated with a null root, so the XML root's own layout params are dropped and
				// replaced by the MATCH_PARENT params added below.
				temp = inflater.inflate(getViewLayoutId(), null);
			}
			view = new LinearLayout(baseactivity);
			// The title bar is added first so it sits above the content.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			view.setOrientation(LinearLayout.VERTICAL);
			view.setLayoutParams(lp);
			// Relies on impl having been created in onCreateView before this runs.
			view.addView(impl);
			view.addView(temp, lp);
		}
		return view;
	}

	public void onShow() {
		// Called on every show, so the activity's setTarViewHidden(false) is applied even when a
		// previous screen set it to true.
		baseactivity.setTarViewHidden(false);
		if (impl != null) {
			impl.setTitle();
			if (isOnShow == false) {
				isOnShow = true;
			}
		}
	}

	public void hide() {
		isOnShow = false;
		// Only clears the flag and calls hideSoftInput on the activity; the view's visibility is
		// left alone.
		baseactivity.hideSoftInput();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		// With any other host, baseactivity stays null, and onCreateView, getData and the other
		// methods that use it cannot work.
		if (activity instanceof BaseActivity) {
			baseactivity = (BaseActivity) activity;
		}
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the Bundle written under "mBundle" in onSaveInstanceState, so data given to
		// setArguments survives recreation.
		if (savedInstanceState != null)
			mBundle = savedInstanceState.getBundle("mBundle");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("mBundle", mBundle);
	}

	/**
	 * 通过 activity 请求数据，结果回到 getResult
	 */
	public long getData(int urlFlag, List<Object> list, boolean isShow) {
		// Passes this fragment's own handler, so the reply comes back to getResult; the activity's
		// long return value is returned unchanged.
		return baseactivity.getDataWithHandler(urlFlag, list, isShow, handler);

	}

	/**
	 * A Handler made with the no-argument constructor is bound to the looper of the thread that
	 * creates the fragment, so getResult runs on that thread.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Uses msg.what while it still holds the request flag; the failure branches below
			// overwrite it.
			baseactivity.dissLoding(msg.what);
			// msg.obj must be a Result; any other object throws ClassCastException here.
			Result<?> result = (Result<?>) msg.obj;
			// Example: a failed request with flag 5 and another error text shows a toast, then
			// reaches getResult with what 9999 and obj still the Result, so flag 5 is no longer in
			// msg.what.
			if (!result.isSu()) {
				// 1111: 需要重新登录；9999: 其它错误
				if (result.getErrorMsg().equals("参数不正确,访问不到数据,请重新登录")) {
					msg.obj = result.getErrorMsg();
					msg.what = 1111;
					getResult(msg);
				} else {
					baseactivity.showToast(result.getErrorMsg());
					msg.what = 9999;
					getResult(msg);
				}
			} else {
				// On success the message is passed on as it is: what is the request flag and obj
				// is the Result.
				getResult(msg);
			}
		};
	};

	/**
	 * Default ignores every result; subclasses override it and check msg.what for the flag, 1111
	 * or 9999.
	 */
	public void getResult(Message msg) {

	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/** 可见 -》 不可见 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/** 在Fragment里面不可见 -》可见 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isOnShow = false;
	}

	@Override
	public void setArguments(Bundle args) {
		// The Bundle is kept only in mBundle and super is not called (an active fragment takes no
		// new arguments), so getArguments() does not see it; read it through getBundle(). It is
		// saved and restored with the fragment's state.
		mBundle = args;
	}

	/** 可重写 */
	public Bundle getBundle() {
		if (mBundle == null) {
			// A new empty Bundle is returned each time and not stored, so anything put into it is
			// lost; use setArguments to keep data.
			return new Bundle();
		}
		return mBundle;
	}

	/** 可重写 */
	@Override
	public boolean onBackPressed() {
		return false;
	}

	/** 可重写 */
	@Override
	public boolean onKeyBack() {
		return false;
	}

	/**
	 * 获取基础应用
	 */
	public FrameworkApplication<?> getBaseApplication() {
		// The cast requires the application class to extend FrameworkApplication.
		return (FrameworkApplication<?>) getActivity().getApplication();
	}

	// 获取背景图片对应id
	public int getBackGroundIdFromString(String idName) {
		return baseactivity.getBackGroundIdFromString(idName);
	}

	public TitleLayoutView getImpl() {
		// Null until the first onCreateView, so the setLeft/Right and hidden helpers below work
		// only after the view has been created.
		return impl;
	}

	/**
	 * 0 keeps the title bar as TitleLayoutView builds it by default; a non-zero layout id makes
	 * onCreateView fill the bar from that layout through initView.
	 */
	public int getTitleLayoutId() {
		return 0;
	}

	public void setRightCustomView(int imageViewId, OnClickListener onClickListener) {
		getImpl().setRightCustomView(imageViewId, onClickListener);
	}

	public void setRightCustomView(String title,OnClickListener onClickListener) {
		getImpl().setRightCustomView(title, onClickListener);
	}

	public void setRightCustomView(View view,
			OnClickListener onClickListener) {
		getImpl().setRightCustomView(view, onClickListener);
	}
	public void setLeftCustomView(int imagViewBgId , OnClickListener onClickListener){
		getImpl().setLeftCustomView(imagViewBgId, onClickListener);
	}
	public void setLeftCustomView(String title,OnClickListener onClickListener) {
		getImpl().setLeftCustomView(title, onClickListener);
	}

	public void setLeftCustomView(View view,
			OnClickListener onClickListener) {
		getImpl().setLeftCustomView(view, onClickListener);
	}

	public void setLeftCustomViewHidden(boolean isHidden) {
		getImpl().setLeftHidden(isHidden);

	}

	public void setRightCustomViewHidden(boolean isHidden) {
		getImpl().setRightHidden(isHidden);

	}

	/**
	 * Used by baseInitView only when getViewLayoutId() is 0; returning null gives an empty View as
	 * the content.
	 */
	public View getViewFromView(){
		return null;
		
	}
	public void setTitleViewHidden(boolean isHidden){
		if (isHidden) {
			// GONE rather than INVISIBLE, so the content below moves up into the freed space.
			getImpl().setVisibility(View.GONE);
		}else{
			getImpl().setVisibility(View.VISIBLE);
		}
	}
	@Override
	public boolean isMainPage() {
		return MainPage;
	}

	public void setMainPage(boolean mainPage) {
		MainPage = mainPage;
	}
}
