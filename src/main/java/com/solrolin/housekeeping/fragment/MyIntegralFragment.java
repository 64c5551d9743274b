/*
 * Shows a points record list with two tabs and a cursor image that slides between them, plus two
 * date fields filled from a date picker. initView sizes the list area, fills the shared list with
 * sample records, binds the adapter and then clicks the first tab. Each tab click clears and
 * refills that same list, then calls setAnimation, which notifies the adapter, moves the cursor
 * and recolors the tab labels. InitImageView must run before the first tab click because
 * setAnimation reads the values it sets. The from and to date views share one listener, and isFrom
 * tells it which view to write.
 */
package com.solrolin.housekeeping.fragment;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.adapter.RecordAdapter;
import com.solrolin.housekeeping.entity.IntegralRecord;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.view.MyListView;
import com.solrolin.housekeeping.view.MyScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyIntegralFragment extends HousekeepingFragment implements
		View.OnClickListener {
	private MyListView listView;
	private RecordAdapter adapter;
	private ArrayList<IntegralRecord> list;
	private MyScrollView integral_sv;
	private TextView to_date_tv, from_date_tv;
	private TextView t1, t2;
	private DatePickerDialog dialog;
	/**
	 * Set by onClick before a picker opens; tells the shared dateListener which of the two date
	 * views to write.
	 */
	private boolean isFrom;
	private ImageView cursor; // 动画图片
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private int one, two;// 动画偏移选择控制
	/**
	 * setAnimation reads this value and then sets it to 300, so only the first call, from the
	 * initial tab click, moves the cursor without sliding.
	 */
	private int dir = 0;// 动画时长，首次为0
	/**
	 * Scroll offset that setAnimation saves and then restores around the adapter refresh.
	 */
	private int y;
	private int screenW;
	private int width;

	@Override
	protected void initView() {
		integral_sv = (MyScrollView) getView(R.id.news_sv);
		integral_sv.setBottomListener(new MyScrollView.OnGetBottomListener() {
			@Override
			public void onBottom() {
				// Reaching the bottom of the outer scroll view sets the inner list's bottom flag.
				listView.setBottomFlag(true);
			}
		});
		RelativeLayout relative = (RelativeLayout) getView(R.id.listView_rl);
		DisplayMetrics metrics = new DisplayMetrics(); // 获取屏幕像素
		baseactivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		width = metrics.widthPixels;
		// The list area gets full width and the screen height minus 400 pixels, e.g. a 1920-pixel
		// screen gives 1520.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height - 400); // 设置大小
		relative.setLayoutParams(lp);
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
			}
		});
		cursor = (ImageView) getView(R.id.integral_cursor);// 初始化动画
		t1 = (TextView) getView(R.id.source);
		t2 = (TextView) getView(R.id.use);
		from_date_tv = (TextView) getView(R.id.from_date);
		to_date_tv = (TextView) getView(R.id.to_date);
		from_date_tv.setOnClickListener(this);
		to_date_tv.setOnClickListener(this);
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));

		listView = (MyListView) getView(R.id.record_listView);
		list = new ArrayList<IntegralRecord>(); // 接收数据
		// Fourteen identical sample records fill the list before the adapter is created; the first
		// tab click below replaces them with the same fourteen.
		setData(list);
		setData(list);
		setData(list);
		setData(list);
		setData(list);
		setData(list);
		setData(list);
		setData(list);
		setData(list);
		setData(list);
		setData(list);
		setData(list);
		setData(list);
		setData(list);
		adapter = new RecordAdapter(list, baseactivity, listView);
		listView.setAdapter(adapter); // 绑定适配器
		// InitImageView runs before performClick because setAnimation reads screenW, bmpW and two,
		// which it sets.
		InitImageView();
		// Selecting the first tab here colors the labels and places the cursor using the
		// zero-length first animation.
		t1.performClick();
	}

	private void setData(List<IntegralRecord> list) {

		IntegralRecord record = new IntegralRecord();
		record.setDate("2015-03-15");
		record.setNum("500");
		record.setRecord("首次登陆");
		record.setType(0);
		list.add(record);
	}

	/**
	 * Builds the same record as setData but with the second tab's label text; only the second tab
	 * calls it.
	 */
	private void setUseData(List<IntegralRecord> list) {

		IntegralRecord record = new IntegralRecord();
		record.setDate("2015-03-15");
		record.setNum("500");
		record.setRecord("就是用来");
		record.setType(0);
		list.add(record);
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_integral;
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {

		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.triangle);
		bmpW = bmp.getWidth();
		// bitmap大小
		DisplayMetrics dm = new DisplayMetrics(); // 获取分辨率
		baseactivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取屏幕分辨率宽度
		// Example with a 1080-pixel screen and a 40-pixel bitmap: offset is 270, so the cursor
		// starts at x 230; one is 500, and two is 1080/4*3-40 = 770, because the integer division
		// happens before the multiply.
		offset = (screenW / 2)/2; // 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate( offset-bmpW, 0);
		cursor.setImageBitmap(bmp);
		cursor.setImageMatrix(matrix);// 设置动画初始位置

		one = screenW /2- bmpW; // 页卡1 -> 页卡2
		two = screenW/4*3-bmpW; // 页卡1 -> 页卡3
	}
	/**
	 * 选择交换
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			// The list is refilled before setAnimation, which notifies the adapter.
			case 0: // 第一页
				list.clear();
				setData(list);
				setData(list);
				setData(list);
				setData(list);
				setData(list);
				setData(list);
				setData(list);
				setData(list);
				setData(list);
				setData(list);
				setData(list);
				setData(list);
				setData(list);
				setData(list);
				setAnimation(0);
				break;
			case 1: // 第二页
				list.clear();
				setUseData(list);
				setUseData(list);
				setUseData(list);
				setUseData(list);
				setUseData(list);
				setUseData(list);
				setUseData(list);
				setUseData(list);
				setAnimation(1);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public String getTitle() {
		return getResources().getString(R.string.myIntegral);
	}
	@Override
	public void onShow() {
		super.onShow();
		((MainActivity) getActivity()).setBottomHide(true);
	}

	public void setAnimation(int id) {
		// The scroll position is read first and restored at the end, around the call to
		// notifyDataSetChanged.
		y = integral_sv.getScrollY();
		Animation animation = null; // 平移动画
		switch (id) {
		case 0:
			// Slides from the second tab position back to screenW/4-bmpW, the same spot where
			// InitImageView places the cursor.
			animation = new TranslateAnimation(two, screenW/2/2-bmpW, 0, 0);
			t1.setTextColor(getResources().getColor(R.color.yellow));
			t2.setTextColor(getResources().getColor(R.color.TEXT));
			adapter.notifyDataSetChanged();
			break;
		case 1:
			animation = new TranslateAnimation(screenW/2/2-bmpW, two, 0, 0);
			t1.setTextColor(getResources().getColor(R.color.TEXT));
			t2.setTextColor(getResources().getColor(R.color.yellow));
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		if (animation != null) {
			animation.setFillAfter(true);// true:图片停在动画结束位置
			animation.setDuration(dir); // 动画时间
			// Only the first call uses a duration of 0.
			dir = 300;
			cursor.startAnimation(animation); // 开始执行平移动画
		}
		integral_sv.scrollTo(0, y);
	}

	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		private String m;
		private String d;

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero based, so values up to 8 become padded months; e.g. monthOfYear
			// 2 and dayOfMonth 5 give "03" and "05".
			if (monthOfYear < 9) {
				m = "0" + (monthOfYear + 1);
			} else {
				m = (monthOfYear + 1) + "";
			}
			if (dayOfMonth < 10) {
				d = "0" + (dayOfMonth);
			} else {
				d = (dayOfMonth) + "";
			}
			if (isFrom)
				from_date_tv.setText(year + "-" + m + "-" + d);
			else
				to_date_tv.setText(year + "-" + m + "-" + d);
		}
	};

	@Override
	public void onClick(View v) {
		// Both pickers open on the current date; isFrom is set first so dateListener writes the
		// matching view.
		Calendar c = Calendar.getInstance();
		switch (v.getId()) {
			case R.id.from_date:
				isFrom = true;
				dialog = new DatePickerDialog(getActivity(), dateListener,
						c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
				break;
			case R.id.to_date:
				isFrom = false;
				dialog = new DatePickerDialog(getActivity(), dateListener,
						c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
				break;
		}
	}
}
