/*
 * Manages a stack of fragment tags, with the top tag last, and keeps one fragment visible at a
 * time in the container from getParentId, tracked as oldFragment. add either shows an
 * already-added fragment and moves its tag to the top, or adds a new one. back shows the tag just
 * below the top, and the pop methods remove every fragment above a target and show the target
 * again. With a single tag, Back needs a second press within 2 seconds to exit through the
 * application. The tag stack and its top tag are saved and restored with the instance state.
 */
package com.solrolin.framework;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivityImpl extends FragmentActivity {
	// 关于fragment使用的一些思路。一般都是地址保存进集合，然后获取的时候直接去集合中取出来。。。。。
	private boolean isExit = false;
	/**
	 * The fragment currently shown; each add hides it before it is replaced.
	 */
	private BaseFragmentImpl oldFragment;
	public int keyBackClickCount = 0;
	private long mExitTime;
	/**
	 * Set in onPause and cleared by BaseActivity.dissLoding after it dismisses the loading
	 * animation.
	 */
	public boolean isPause = false;

	public abstract int getParentId();

	/**
	 * Tag stack, oldest first; each tag appears at most once when it changes through add.
	 */
	private List<String> list = new ArrayList<String>();

	public Fragment getFragmentByTag(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

	public void add(Class<?> cls, Bundle bundle, String tag) {
		// Nothing is added when createInstance returns null. The class must extend
		// BaseFragmentImpl, or the cast fails.
		BaseFragmentImpl fragment = (BaseFragmentImpl) ObjectUtils
				.createInstance(cls);
		if (fragment != null) {
			add(fragment, tag, bundle);
		}
	}

	public String getPrevious() {
		// Tag just below the top, or an empty string when fewer than two tags are stacked.
		return list.size() > 1 ? list.get(list.size() - 2) : "";
	}

	public BaseFragmentImpl getFramentPrevious() {
		return (BaseFragmentImpl) getFragmentByTag(getPrevious());
	}

	public void add(Class<?> classs) {
		add(classs, null, classs.getName());
	}

	public void add(Class<?> classs, Bundle bundle) {
		add(classs, bundle, classs.getName());
	}

	public void add(BaseFragmentImpl f, String tag, Bundle bundle) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (bundle != null)
			f.setArguments(bundle);
		Log.i("info", tag);
		// Reshow branch: the fragment already registered under tag is shown, and the passed f is
		// used only for setArguments.
		if (getFragmentByTag(tag) != null) {
			if (oldFragment != null) {
				transaction.hide(oldFragment);
				oldFragment.hide();
			}
			transaction.show(getFragmentByTag(tag));
			oldFragment = (BaseFragmentImpl) getFragmentByTag(tag);
			transaction.commitAllowingStateLoss();
			if (bundle != null)
				oldFragment.setArguments(bundle);
			// Moves the tag to the top: with [A,B,C], add for A leaves [B,C,A].
			if (list.contains(tag))
				list.remove(tag);
			list.add(tag);
			// onShow runs only when an existing fragment is shown again, not when a new one is
			// added.
			oldFragment.onShow();
		} else {
			transaction.add(getParentId(), f, tag);
			if (oldFragment != null) {
				transaction.hide(oldFragment);
				oldFragment.hide();
			}
			if (!list.contains(tag))
				list.add(tag);
			oldFragment = f;
			transaction.commitAllowingStateLoss();

		}
	}

	/**
	 * Example: with [A,B,C], C's tag is dropped, then add moves B to the top and hides C. C stays
	 * in the FragmentManager, only hidden.
	 */
	public void back() {
		if (list.size() > 1) {
			String old = list.get(list.size() - 2);
			BaseFragmentImpl oldFragment = (BaseFragmentImpl) getFragmentByTag(old);
			list.remove(list.size() - 1);
			if (oldFragment != null)
				add(oldFragment, old, null);
		}
	}

	public void pop() {
		int index = -1;
		// Uses the last tag in the stack whose fragment is the main page, removes every fragment
		// above it and shows it again; nothing happens when no main page is found.
		for (int i = 0; i < list.size(); i++) {
			BaseFragmentImpl oldFragment = (BaseFragmentImpl) getFragmentByTag(list
					.get(i));
			if (oldFragment != null && oldFragment.isMainPage()) {
				index = i;
			}
		}
		// Example: with [M,X,Y], where M is the main page, X and Y are removed from both the
		// manager and the stack, leaving [M], and M is shown.
		if (index != -1) {
			List<String> temp = new ArrayList<String>();
			for (int i = index + 1; i < list.size(); i++) {
				temp.add(list.get(i));
			}
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			for (int i = 0; i < temp.size(); i++) {
				BaseFragmentImpl oldFragment = (BaseFragmentImpl) getFragmentByTag(temp
						.get(i));
				transaction.remove(oldFragment);
				list.remove(temp.get(i));
			}
			oldFragment = (BaseFragmentImpl) getFragmentByTag(list.get(index));
			transaction.show(oldFragment);
			transaction.commitAllowingStateLoss();
			oldFragment.onShow();
		}
	}

	/**
	 * Removes every fragment above the one tagged with fromClass's name and shows that fragment
	 * again. Does nothing when that tag is not in the stack.
	 */
	public void pop(Class<?> fromClass) {
		String tag = fromClass.getName();
		int index = list.indexOf(tag);
		if (index != -1) {
			List<String> temp = new ArrayList<String>();
			for (int i = index + 1; i < list.size(); i++) {
				temp.add(list.get(i));
			}
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			for (int i = 0; i < temp.size(); i++) {
				BaseFragmentImpl oldFragment = (BaseFragmentImpl) getFragmentByTag(temp
						.get(i));
				transaction.remove(oldFragment);
				list.remove(temp.get(i));
			}
			oldFragment = (BaseFragmentImpl) getFragmentByTag(tag);
			transaction.show(oldFragment);
			transaction.commitAllowingStateLoss();
			oldFragment.onShow();
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			View view = getWindow().peekDecorView();
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 重写returnKey事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With one tag, the first Back press shows a toast and records the time, and a second
		// press within 2000 ms exits. Example: presses at 0 and 1500 ms exit, while presses at 0
		// and 2500 ms show the toast again. Other keys are reported as unhandled, and with zero or
		// several tags the default handling runs.
		boolean processed = true;
		if (list.size() == 1) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (System.currentTimeMillis() - mExitTime > 2000) {
					Toast.makeText(BaseActivityImpl.this, "再按一次退出程序",Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					getBaseApplication().exitApp();
				}
			} else {
				processed = false;
			}
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	public FrameworkApplication<?> getBaseApplication() {
		return (FrameworkApplication<?>) getApplication();
	}

	@Override
	public void onBackPressed() {
		// Does not call super, so Back itself only hides the keyboard and never finishes the
		// activity here.
		hideSoftInput();
	}

	public void defaultFinish() {
		super.finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	public boolean isExit() {
		return isExit;
	}

	public BaseFragmentImpl getOldFragment() {
		return oldFragment;
	}

	public void setOldFragment(BaseFragmentImpl fragment) {
		this.oldFragment = fragment;
	}

	public int getKeyBackClickCount() {
		return keyBackClickCount;
	}

	public void setKeyBackClickCount(int keyBackClickCount) {
		this.keyBackClickCount = keyBackClickCount;
	}

	public long getmExitTime() {
		return mExitTime;
	}

	public void setmExitTime(long mExitTime) {
		this.mExitTime = mExitTime;
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	public void setExit(boolean isExit) {
		this.isExit = isExit;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast holds because list is always an ArrayList, whether created here or restored by
		// getStringArrayList.
		outState.putStringArrayList("list", (ArrayList<String>) list);
		// The saved tag is the top one, so after restore oldFragment is the visible fragment.
		outState.putString("old", list.isEmpty() ? "" : list.get(list.size() - 1));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		list = savedInstanceState.getStringArrayList("list");
		String tag = savedInstanceState.getString("old");
		// Looked up by the saved top tag, so oldFragment again points at the fragment that was
		// visible.
		oldFragment = (BaseFragmentImpl) getFragmentByTag(tag);
	}

}
