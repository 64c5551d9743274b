/*
 * Lets the user pick a service date from the next seven days, a duration in half-hour steps and a
 * free time slot, then hands the choice back to the previous fragment. Once the date strip is
 * measured, seven date items are built and the first is clicked, which moves the cursor and
 * requests free slots for that date and the current duration. Picking another date or duration
 * repeats the request and clears any chosen slot. Replies arrive in getResult, which refills the
 * list shared with the grid adapter. Tapping a free slot fills bundle, and sure passes it on only
 * once both a duration and a slot have been chosen.
 */
package com.solrolin.housekeeping.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.adapter.TimeAdapter;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.entity.ServeTime;
import com.solrolin.housekeeping.entity.Timetable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChooseServeTimeFragment extends HousekeepingFragment implements
		OnClickListener {

	private ImageView cursor;
	private HorizontalScrollView date_sv;
	private LinearLayout date_ll;
	/**
	 * Width in pixels of the cursor bitmap, used to place the cursor relative to the centre of a
	 * date item.
	 */
	private int bmpW;
	private int screenW;
	private int offset;
	private Handler handler;
	private boolean hasMeasured;
	/**
	 * Measured size of the date scroll view; each date item is width / 4 wide, so four items fit
	 * on screen.
	 */
	private int height, width;
	private List<View> views;
	private View left, right, sure, duration_ll;
	private int Sindex;
	/**
	 * Cursor animation duration in milliseconds; it starts at 0 so the first, programmatic
	 * selection jumps, and setAnimation sets it to 300 for later moves.
	 */
	private int dir;
	/**
	 * Current x of the cursor, used as the start point of the next translate animation.
	 */
	private float nowIndex;
	/**
	 * weekTvs and dayTvs hold the labels of the date items in the same order, so restore can reset
	 * all of them.
	 */
	private List<TextView> weekTvs = new ArrayList<TextView>();
	private List<TextView> dayTvs = new ArrayList<TextView>();
	/**
	 * dates and weeks are filled in item order, so the index in sv_index picks the matching date
	 * string and weekday label.
	 */
	private List<String> dates = new ArrayList<String>();
	private List<String> weeks = new ArrayList<String>();
	private GridView time_gv;
	private TimeAdapter adapter;
	/**
	 * Index of the selected date item, read from the clicked view's tag.
	 */
	private Integer sv_index;
	private DialogFragment dialog;
	/**
	 * Holds the chosen slot; it stays null until a free slot is tapped and is set back to null
	 * whenever the date or duration changes.
	 */
	private Bundle bundle;
	/**
	 * Slot list shared with the grid adapter; getResult refills it in place.
	 */
	private List<ServeTime> list;
	private int num;
	/**
	 * Service duration in hours, 2 by default, replaced by the value picked in the popup.
	 */
	private double duration = 2;
	private TextView duration_tv;
	private View ps_tv;
	private ImageView ps_iv;
	private ArrayList<Timetable> tts;
	/**
	 * Worker id read from the arguments on each slot request; when it is set, sure reports type 4
	 * instead of 1.
	 */
	private String workerId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// Scrolling by width / 4 moves the strip by exactly one date item, in either
			// direction.
			date_sv.scrollTo(date_sv.getScrollX() - width / 4, 0);
			break;
		case R.id.right:
			Log.i("info", offset + "::");
			date_sv.scrollTo(date_sv.getScrollX() + width / 4, 0);
			break;
		case R.id.sure:
			// A non-null bundle means a free slot was tapped since the last date or duration
			// change.
			if (bundle != null) {
				// The label still showing its placeholder means no duration was picked since
				// onShow reset it.
				if (duration_tv.getText().toString().equals("请选择服务时长")) {
					baseactivity.showToast("请选择服务时长");
				} else {
					bundle.putDouble("duration", duration);
					if(workerId==null){
						bundle.putInt("type", 1);
					}else{
						//传递了工人id，也就是只是选择时间，不选择工人
						bundle.putInt("type", 4);
					}
					// The choice goes back by becoming the arguments of the previous fragment
					// before returning to it.
					baseactivity.getFragmentByTag(baseactivity.getPrevious())
							.setArguments(bundle);
					baseactivity.back();
				}
			} else {
				baseactivity.showToast("请选择服务时间段");
			}
			break;
		case R.id.duration_ll:
			new PopupWindows(baseactivity, duration_tv);
			break;
		}
	}

	/**
	 * Full-screen popup anchored at the bottom that lists durations; it shows itself from the
	 * constructor, so creating one is enough to open it.
	 */
	public class PopupWindows extends PopupWindow {
		private ArrayList<Double> durations;

		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.dialog_choose_time,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			ListView listView = (ListView) view
					.findViewById(R.id.duration_listView);
			durations = new ArrayList<Double>();
			// Each whole hour from 2 to 12 is followed by its half hour, giving 22 values from 2
			// up to 12.5.
			for (double i = 2; i < 13; i++) {
				durations.add(i);
				durations.add(i + 0.5);
			}
			TimeAdapter timeAdapter = new TimeAdapter();
			listView.setAdapter(timeAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking a duration stores it, updates the label and requests slots again for
					// the selected date.
					Double i = durations.get(position);
					duration = i;
					duration_tv.setText(i + "小时");
					getServeDate(i);
					// The free slots change with the duration, so a slot has to be chosen again.
					bundle = null;
					PopupWindows.this.dismiss();
				}
			});
		}

		/**
		 * Adapter over durations that shows each value with an hour suffix; getItemId returns 0
		 * for every row.
		 */
		class TimeAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return durations.size();
			}

			@Override
			public Object getItem(int position) {
				return durations.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(baseactivity).inflate(
							R.layout.item_duration, null);
					holder = new ViewHolder();
					holder.dateTv = (TextView) convertView
							.findViewById(R.id.duration_tv);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.dateTv.setText(durations.get(position) + "小时");
				return convertView;
			}

			class ViewHolder {
				TextView dateTv;
			}

		}
	}

	/**
	 * Requests free slots (getDateList) for the selected date and the given duration; the worker id is
	 * appended only when the arguments carry one.
	 */
	private void getServeDate(Double i) {
		showDialog(1);
		List<Object> list = new ArrayList<Object>();
		// Relies on sv_index already being set by a date click; the request arguments are the date
		// string, the duration, the fixed "1280" value and then the optional worker id.
		list.add(dates.get(sv_index));
		list.add(i);
		list.add("1280");
		workerId=getBundle().getString("id");
		if(workerId!=null){
			list.add(workerId);
		}
		getData(getDateList, list, true);
	}

	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseactivity.back();
			}
		});
		cursor = (ImageView) getView(R.id.date_cursor);
		date_sv = (HorizontalScrollView) getView(R.id.horizontalScrollView1);
		date_ll = (LinearLayout) getView(R.id.date_ll);
		left = getView(R.id.left);
		right = getView(R.id.right);
		sure = getView(R.id.sure);
		duration_tv = (TextView) getView(R.id.duration_tv);
		duration_ll = getView(R.id.duration_ll);
		duration_ll.setOnClickListener(this);
		sure.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		ViewTreeObserver vto = date_sv.getViewTreeObserver();
		views = new ArrayList<View>();
		// The date items are built once, after the scroll view has been measured
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// hasMeasured makes the build run once; every pre-draw pass returns true, so
				// drawing is never cancelled.
				if (!hasMeasured) {
					height = date_sv.getMeasuredHeight();
					width = date_sv.getMeasuredWidth();
					Log.i("info", height + ":" + width);
					hasMeasured = true;
					LayoutInflater factorys = LayoutInflater
							.from(getActivity());
					// Every item gets the same params, a quarter of the measured width wide.
					LayoutParams lp = new LayoutParams(width / 4,
							LayoutParams.WRAP_CONTENT);
					Calendar calendar = Calendar.getInstance();
					int year = calendar.get(Calendar.YEAR);
					int moon = calendar.get(Calendar.MONTH) + 1;
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					// DAY_OF_WEEK counts Sunday as 1, so subtracting 1 gives Sunday 0 and Monday 1
					// up to Saturday 6, the numbering setWeek expects once 1 is added.
					int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
					Log.i("info", day_of_week + "!!!");
					for (int i = 0; i < 7; i++) {
						final View view = factorys.inflate(R.layout.item_date, null);
						view.setLayoutParams(lp);
						final TextView dayOfWeek = (TextView) view
								.findViewById(R.id.dayOfWeek);
						final TextView dayOfMoon = (TextView) view
								.findViewById(R.id.dayOfMoon);
						// Items start tomorrow: if today is Saturday, day_of_week is 6 and item 0
						// gets 6 + 0 + 1 = 7, shown as Sunday.
						setWeek(dayOfWeek, day_of_week + i + 1);
						setDay(dayOfMoon, i + 1, year, moon, day);
						// The tag is the item index, read back as sv_index when the item is
						// clicked.
						view.setTag(i);
						view.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								restore();
								// A date click highlights the item and moves the cursor, then
								// fetches slots for the new date and drops any chosen slot.
								sv_index = (Integer) v.getTag();
								getServeDate(duration);
								bundle=null;
							}

							private void restore() {
								for (int i = 0; i < weekTvs.size(); i++) {
									weekTvs.get(i)
											.setTextColor(
													getResources().getColor(
															R.color.TEXT));
									dayTvs.get(i)
											.setTextColor(
													getResources().getColor(
															R.color.TEXT));
								}
								dayOfWeek.setTextColor(getResources().getColor(
										R.color.yellow));
								dayOfMoon.setTextColor(getResources().getColor(
										R.color.yellow));
								// The cursor target is the item's x plus width / 8 - bmpW; with
								// width 800 and bmpW 20, an item at x 200 gives 200 + 100 - 20 =
								// 280.
								float x = view.getX();
								Sindex = date_sv.getScrollX();
								x += (width / 4 / 2 - bmpW);
								setAnimation(x);
								nowIndex = x;
							}
						});
						weekTvs.add(dayOfWeek);
						dayTvs.add(dayOfMoon);
						date_ll.addView(view);
						views.add(view);
						// Clicking item 0 as soon as it is added selects the first date and starts
						// the first slot request; at that point restore only sees the labels added
						// so far.
						if (i == 0) {
							view.performClick();
						}
					}
					return true;
				}
				return true;
			}
		});
		InitImageView();
		handler = new Handler() {
		};

		time_gv = (GridView) getView(R.id.gridView1);
		list = new ArrayList<ServeTime>();
		time_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A slot whose getIsldle() is 0 is treated as free; any other value is treated as
				// fully booked.
				if (list.get(position).getIsldle() == 0) {
					bundle = new Bundle();
					// The bundle carries the slot, the date string and the weekday label in
					// parentheses.
					bundle.putSerializable("time", (Serializable) list.get(position));
					bundle.putString("date", dates.get(sv_index));
					bundle.putString("week", "(" + weeks.get(sv_index) + ")");
					view.setBackgroundResource(R.drawable.recommend_ok);
					// The adapter's choose index marks the picked slot; getResult and onShow reset
					// it to -1.
					adapter.setChooseIndex(position);
					adapter.notifyDataSetChanged();
				} else {
					baseactivity.showToast("这时间段已经被预约满了,请选择其他时间段");
				}

			}
		});
		ps_iv = (ImageView) getView(R.id.ps_iv);
		ps_tv = getView(R.id.ps_tv);
		ps_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ps_iv toggles the visibility of ps_tv and swaps the triangle icon to match.
				if (ps_tv.getVisibility() == View.GONE) {
					ps_tv.setVisibility(View.VISIBLE);
					ps_iv.setImageResource(R.drawable.triangle1);
				} else {
					ps_tv.setVisibility(View.GONE);
					ps_iv.setImageResource(R.drawable.triangle2);
				}
			}
		});
	}

	/**
	 * Loads the cursor bitmap, records its width in bmpW and sets an image matrix that shifts it
	 * by screenW / 8 - bmpW.
	 */
	private void InitImageView() {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.triangle_back);
		bmpW = bmp.getWidth();
		screenW = width;
		offset = screenW / 4;

		Matrix matrix = new Matrix();
		matrix.postTranslate(screenW / 4 / 2 - bmpW, 0);
		cursor.setImageBitmap(bmp);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * Animates the cursor from nowIndex to targetX + 10 and keeps it there after the animation
	 * ends; the duration used is the value of dir left by the previous call.
	 */
	public void setAnimation(float targetX) {
		Animation animation = new TranslateAnimation(nowIndex, targetX + 10,
				0, 0);
		if (animation != null) {
			animation.setFillAfter(true);
			animation.setDuration(dir);
			dir = 300;
			cursor.startAnimation(animation);
			nowIndex = targetX;
		}
	}

	/**
	 * Maps 1 to 7 onto the weekday labels from Monday to Sunday, subtracting 7 once for sums up to
	 * 13, and appends the label to weeks in item order.
	 */
	protected void setWeek(TextView dayOfWeek, int day_of_week) {
		String day = "";
		if (day_of_week > 7) {
			day_of_week -= 7;
		}
		switch (day_of_week) {
		case 1:
			day = "周一";
			break;
		case 2:
			day = "周二";
			break;
		case 3:
			day = "周三";
			break;
		case 4:
			day = "周四";
			break;
		case 5:
			day = "周五";
			break;
		case 6:
			day = "周六";
			break;
		case 7:
			day = "周日";
			break;
		default:
			break;
		}
		weeks.add(day);
		dayOfWeek.setText(day);
	}

	/**
	 * Adds i days to the day, rolling over at most once by that month's length (28 or 29 for
	 * February under the Gregorian leap rule) and into the next year after December. The result is
	 * appended to dates as year-month-day without zero padding and shown as month and day; for
	 * example, dayx 30 and i 3 in a 31-day month gives 33 - 31 = 2 in the next month.
	 */
	protected void setDay(TextView dayOfMoon, int i, int year, int moonx,
			int dayx) {
		switch (moonx) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			if (dayx + i > 31) {
				dayx = dayx + i - 31;
				moonx++;
				if (moonx > 12) {
					year++;
					moonx = 1;
				}
			} else {
				dayx = dayx + i;
			}
			break;
		case 2:
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				if (dayx + i > 29) {
					dayx = dayx + i - 29;
					moonx++;
				} else {
					dayx = dayx + i;
				}
			} else {
				if (dayx + i > 28) {
					dayx = dayx + i - 28;
					moonx++;
				} else {
					dayx = dayx + i;
				}
			}
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			if (dayx + i > 30) {
				dayx = dayx + i - 30;
				moonx++;
			} else {
				dayx = dayx + i;
			}
			break;
		}
		dates.add(year + "-" + moonx + "-" + dayx);
		dayOfMoon.setText(moonx + "月" + dayx + "日");
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_serve_time;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.time);
	}

	/**
	 * Resets the screen each time it is shown: the duration goes back to its placeholder and 2
	 * hours, no slot is highlighted, the strip scrolls to the start, and the first date is clicked
	 * again, which refetches slots and clears the bundle. views is empty before the first measure,
	 * so the click is skipped then.
	 */
	@Override
	public void onShow() {
		duration_tv.setText("请选择服务时长");
		duration = 2;
		if(adapter!=null){
			adapter.setChooseIndex(-1);
			adapter.notifyDataSetChanged();
		}
		date_sv.scrollTo(0, 0);
		if(views.size()!=0){
			views.get(0).performClick();
		}
	}

	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
		case getDateList:
			Result<List<ServeTime>> result = (Result<List<ServeTime>>) msg.obj;
			List<ServeTime> keyResult = result.getResult();
			// A null result is handled as an empty slot list.
			if (keyResult == null) {
				keyResult = new ArrayList<ServeTime>();
			}
			// list is the adapter's own list, so it is refilled in place rather than replaced; the
			// adapter is created only on the first reply.
			list.clear();
			list.addAll(keyResult);
			if (adapter == null) {
				adapter = new TimeAdapter(list, getActivity());
				time_gv.setAdapter(adapter);
			} else {
				adapter.setChooseIndex(-1);
				adapter.notifyDataSetChanged();
			}
			dismissDialog();
			break;
		default:
			break;
		}
		if (dialog != null) {
			showDialog(1);
		}
		super.getResult(msg);
	}
}
