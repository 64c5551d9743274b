/*
 * Shows one worker's profile and lets the user pick a day and a time slot from a strip of seven
 * days. onShow reads the worker and ids from the bundle and requests the profile, and each server
 * reply comes back through getResult, chosen by msg.what. The profile reply fills the labels,
 * stars and masked ID, asks for the favourite state and loads the avatar on a background thread;
 * the favourite reply then clicks the first date item, which requests that day's time slots. The
 * date strip is built once, after the scroll view is measured, and its item views, label lists and
 * date strings share one index order.
 */
package com.solrolin.housekeeping.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.framework.ImageChooseUtil;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.adapter.TimeAdapter;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.entity.ServeTime;
import com.solrolin.housekeeping.entity.Timetable;
import com.solrolin.housekeeping.entity.Worker;
import com.solrolin.housekeeping.util.BitmapUtil;
import com.solrolin.housekeeping.util.HttpUrl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ServeDetailsFragment extends HousekeepingFragment implements
		View.OnClickListener {


	
	/**
	 * Slides the cursor from its last x position (nowIndex) to toX. Because dir is still 0 on the
	 * first call, the first move is instant and later moves take 300 ms; nowIndex is updated so
	 * the next animation starts where this one ended.
	 */
	public void setAnimation(float toX) {
		Animation mAnimation = new TranslateAnimation(nowIndex, toX, 0, 0);
		if (mAnimation != null) {
			mAnimation.setFillAfter(true);// True:图片停在动画结束位置
			mAnimation.setDuration(dir);
			dir = 300;
			cursor.startAnimation(mAnimation);
			nowIndex = toX;
		}
	}

	/**
	 * Current x of the date cursor; it is the start point for the next TranslateAnimation.
	 */
	private float nowIndex;
	private int offset;
	/**
	 * Animation duration in ms; it stays at the int default 0 until setAnimation has run once.
	 */
	private int dir;
	private double duration;
	private int bmpW;
	private int screenW;
	private Bundle bundle;
	private Worker worker;
	private TextView name_tv;
	private TextView city_tv;
	private TextView num_tv;
	private TextView collect;
	private ImageView approve;
	private TextView id_tv;
	private TextView age_tv;
	private TextView reviewCount_tv;
	private String id;
	private int num;
	private String NurseMemEnCrypId;
	private boolean isOrder;
	private String orderEnCrypId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grade_ll:
			Bundle toBundle=new Bundle();
			toBundle.putString("EnCrypId", worker.getEnCrypId());
			Log.i("info", worker.getEnCrypId());
			baseactivity.add(GradeFragment.class, toBundle);
			break;
		case R.id.collect:
			showDialog(1);
			// The label text is the only record of the favourite state here, so it decides between
			// adding and removing; the matching reply in getResult flips the text.
			if(collect.getText().toString().equals("未收藏"))
			{
				collect();
			}else {
				deleteCollect();
			}
			break;
		case R.id.left:
			// Each date item is width/4 wide, so each arrow scrolls the strip by one day.
			date_sv.scrollTo(date_sv.getScrollX()-width/4, 0);
			break;
		case R.id.right:
			date_sv.scrollTo(date_sv.getScrollX()+width/4, 0);
			break;
		case R.id.sure:
			// In the isOrder case, the worker and type 2 go into the arguments of the previous
			// fragment before a second back(). Otherwise, type 3 is used and a new ServeFragment
			// is opened with the bundle.
			if (isOrder) {
				baseactivity.back();
				Bundle bundle = getBundle();
				bundle.putSerializable("worker", worker);
				bundle.putInt("type", 2);
				baseactivity.getFragmentByTag(baseactivity.getPrevious())
						.setArguments(bundle);
				baseactivity.back();
			}else {
				baseactivity.back();
				Bundle bundle = getBundle();
				bundle.putSerializable("worker", worker);
				bundle.putInt("type", 3);
				baseactivity.add(ServeFragment.class, bundle);
			}
		default:
			break;
		}
	}

	/**
	 * Sends the same four values as collect() but to the deleteCollect endpoint with its own
	 * trailing code; the reply is handled under deleteCollect in getResult.
	 */
	private void deleteCollect() {
		List<Object> list=new ArrayList<Object>();
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add(id);
		list.add("103");
		getData(deleteCollect, list, true);
	}

	private void collect() {
        List<Object> list=new ArrayList<Object>();
        list.add(Constants.account.getUserName());
        list.add(Constants.account.getSessionId());
        list.add(id);
        list.add("101");
		getData(HttpUrl.collect, list,true);
	}

	private ArrayList<Timetable> tts;
	private Integer sv_index;
	private TimeAdapter adapter;

	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		 		 baseactivity.back();
		 		 getBundle().putSerializable("worker", null);
			}
		});
		cursor = (ImageView) getView(R.id.date_cursor);
		date_sv = (HorizontalScrollView) getView(R.id.horizontalScrollView1);
		date_ll = (LinearLayout) getView(R.id.date_ll);
		left = getView(R.id.left);
		right = getView(R.id.right);
		sure = getView(R.id.sure);
		name_tv = (TextView) getView(R.id.name_tv);
		collect = (TextView) getView(R.id.collect);
		age_tv = (TextView) getView(R.id.age_tv);
		city_tv=(TextView) getView(R.id.city_tv);
		num_tv=(TextView) getView(R.id.num_tv);
		id_tv=(TextView) getView(R.id.id_tv);
		approve = (ImageView) getView(R.id.approve);
		avatar_iv = (ImageView) getView(R.id.avatar_iv);
		collect.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		sure.setOnClickListener(this);
	    reviewCount_tv=(TextView) getView(R.id.ReviewCount_tv);
		star0=(ImageView) getView(R.id.star0);
		star1=(ImageView) getView(R.id.star1);
		star2=(ImageView) getView(R.id.star2);
		star3=(ImageView) getView(R.id.star3);
		star4=(ImageView) getView(R.id.star4);
		star_list.add(star0);
		star_list.add(star1);
		star_list.add(star2);
		star_list.add(star3);
		star_list.add(star4);
		ViewTreeObserver vto=date_sv.getViewTreeObserver();
		views = new ArrayList<View>();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			private boolean hasMeasured;
			@Override
			public boolean onPreDraw() {
				// hasMeasured limits this block to the first pre-draw, so the seven items and the
				// dates list are created only once, even though the listener stays registered.
				if(!hasMeasured){
				height=date_sv.getMeasuredHeight();
				width=date_sv.getMeasuredWidth();
				Log.i("info",height+":"+width);
				hasMeasured=true;
				LayoutInflater factorys=LayoutInflater.from(getActivity());
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width/4,
						LinearLayout.LayoutParams.WRAP_CONTENT);	
				//获得当前日期
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int moon = calendar.get(Calendar.MONTH)+1;
				int day_of_moon = calendar.get(Calendar.DATE);
				// DAY_OF_WEEK counts Sunday as 1, so this gives Sunday 0, Monday 1 … Saturday 6.
				int day_of_week = calendar.get(Calendar.DAY_OF_WEEK)-1;
				Log.i("info", day_of_week+"!!!");
				for (int i = 0; i < 7; i++) {
					final View view=factorys.inflate(R.layout.item_date, null);
					view.setTag(i);
					view.setLayoutParams(lp);
					final TextView dayOfWeek_tv=(TextView) view.findViewById(R.id.dayOfWeek);
					final TextView dayOfMoon_tv=(TextView) view.findViewById(R.id.dayOfMoon);
					// day_of_week+i+1 with i=0 is tomorrow. For example, on a Wednesday
					// day_of_week is 3, so the first item gets 4. setWeek folds values above 7,
					// and the largest possible, 6+6+1=13, becomes 6.
					setWeek(dayOfWeek_tv,day_of_week+i+1);
					setDay(dayOfMoon_tv,i+1,year,moon,day_of_moon);
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							// The tag set above (0..6) is also the index into dates, because
							// setDay appends one entry per item in the same loop order.
							restore();
							sv_index=(Integer) view.getTag();
							showDialog(1);
							getServeDate();
							bundle=null;
						}

						private void restore() {
							// Resets every day's labels to the normal colour before the clicked
							// item is highlighted, so only one day appears selected.
							for (int j = 0; j < weekTvs.size(); j++) {
								weekTvs.get(j).setTextColor(getResources().getColor(R.color.TEXT));
								dayTvs.get(j).setTextColor(getResources().getColor(R.color.TEXT));
							}
							dayOfWeek_tv.setTextColor(getResources().getColor(R.color.yellow));
							dayOfMoon_tv.setTextColor(getResources().getColor(R.color.yellow));
							float toX=view.getX();
							Sindex=date_sv.getScrollX();
							// Adds half an item width (width/8) and subtracts the cursor bitmap
							// width to get the cursor's target x under the clicked item.
							toX+=(float)(width/4/2-bmpW);
							setAnimation(toX);
							nowIndex=toX;
						}
					});
					weekTvs.add(dayOfWeek_tv);
					dayTvs.add(dayOfMoon_tv);
					date_ll.addView(view);
					views.add(view);
					myView=view;
				}
				}
				return true;
			}
		});
		InitImageView();
		time_gv=(GridView) getView(R.id.gridView1);
		list=new ArrayList<ServeTime>();
		grade_ll=getView(R.id.grade_ll);
		grade_ll.setOnClickListener(this);
	}
	
    private int Sindex;
	private ViewGroup.LayoutParams lp;

	private List<ServeTime> list;
	private GridView time_gv;

	private ImageView avatar_iv;

	private View left;

	private View right;

	private View sure;

	private View recommend_ll;

	private HorizontalScrollView date_sv;

	private View grade_ll;
	
	
	/**
	 * Requests the time slots of the worker for the date string chosen by sv_index; sv_index must
	 * already be set by a date click.
	 */
	private void getServeDate() {
		List<Object> list=new ArrayList<Object>();
		Log.i("EnCrypId", worker.getEnCrypId());
		list.add(worker.getEnCrypId());
		list.add("1283");
		list.add(dates.get(sv_index));
		getData(getWorkerDateList, list,true);
	}


	/**
	 * Loads the cursor triangle and shifts it by (screenW/4/2 − bmpW), the same offset restore()
	 * applies to a clicked item, and stores bmpW for later use.
	 */
	private void InitImageView() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.triangle_back);

		Matrix matrix = new Matrix();
		bmpW = bitmap.getWidth();

		screenW = width;

		offset = (screenW / 4);
		matrix.postTranslate(((screenW / 4 / 2) - bmpW), 0);

		cursor.setImageBitmap(bitmap);

		cursor.setImageMatrix(matrix);
	}
	
	/**
	 * Adds i days to the current date, with at most one month rollover. For example, with month 1,
	 * day 30 and i=3, the sum 33 is over 31, so the result is day 2 of month 2, stored as
	 * "year-2-2". Only the 31-day branch also moves December into January of the next year.
	 */
	protected void setDay(TextView dayOfMoon_tv, int i, int year, int moon,
			int day_of_moon) {
		switch (moon) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			if (day_of_moon+i > 31) {
				day_of_moon=day_of_moon+i-31;
				moon++;
				if (moon > 12) {
					moon = 1;
					year++;
				}
			}else {
				day_of_moon=day_of_moon+i;
			}
			break;
		case 2:
			// Gregorian leap-year rule: divisible by 4 and not by 100, or divisible by 400.
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
				if (day_of_moon+i > 29) {
					day_of_moon=day_of_moon+i-29;
					moon++;
				}else {
					day_of_moon=day_of_moon+i;
				}
			} else {
				if (day_of_moon+i > 28) {
					day_of_moon=day_of_moon+i-28;
					moon++;
				}else {
					day_of_moon=day_of_moon+i;
				}
			}
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			if (day_of_moon+i > 30) {
				day_of_moon=day_of_moon+i-30;
				moon++;
			}else {
				day_of_moon=day_of_moon+i;
			}
			break;
		}
		dates.add(year+"-"+moon+"-"+day_of_moon);
		dayOfMoon_tv.setText(moon+"月"+day_of_moon+"日");
	
	}

	/**
	 * Values 8..13 are folded back into 1..7 before the switch. A value with no case leaves week
	 * as the empty string, which is still appended to weeks.
	 */
	protected void setWeek(TextView dayOfWeek_tv, int day_of_week) {
		String week="";
		if (day_of_week>7) {
			day_of_week=day_of_week-7;
		}
		switch (day_of_week) {
		case 1:
			week="周一";
			break;
		case 2:
			week="周二";
			break;
		case 3:
			week="周三";
			break;
		case 4:
			week="周四";
			break;
		case 5:
			week="周五";
			break;
		case 6:
			week="周六";
			break;
		case 7:
			week="周日";
			break;
		}
		weeks.add(week);
		dayOfWeek_tv.setText(week);
		
	}
	
	private int width;
	private ImageView cursor;
	private LinearLayout date_ll;
	private int height;
	private List<TextView> weekTvs=new ArrayList<TextView>();
	private List<TextView> dayTvs=new ArrayList<TextView>();
	private int index=-1;
	private List<View> views;
	private List<String> dates=new ArrayList<String>();
	private List<String> weeks=new ArrayList<String>();
	private View myView;
	

	
	@Override
	public String getTitle() {
		return getResources().getString(R.string.servedetails);
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_serve_details;
	}
	
	@Override
	public void onShow() {
		if (adapter!=null) {
			adapter.setChooseIndex(-1);
			adapter.notifyDataSetChanged();
		}
		date_sv.scrollTo(0, 0);
		
		worker = (Worker) getBundle().getSerializable("worker");
		
		NurseMemEnCrypId=getBundle().getString("NurseMemEnCrypId");

		showDialog(1);
		
		// getWorker loads the profile, which then requests the collect state (isCollect). That in
		// turn clicks the first date, which loads the time slots (getWorkerDateList), so these
		// requests always arrive in that order.
		getWorkerMsg(NurseMemEnCrypId);
		
		orderEnCrypId = null;
		orderEnCrypId=getBundle().getString("orderEnCrypId");
		
		isOrder = getBundle().getBoolean("isOrder");
	}

	private void getWorkerMsg(String w) {
		List<Object> list=new ArrayList<Object>();
		list.add("1257");
		list.add(w);
		getData(getWorker, list, true);
	}
	
	private ImageView star0;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	List<ImageView> star_list=new ArrayList<ImageView>();
	
	/**
	 * Asks for the favourite state of the worker in the profile that has just loaded; the reply is
	 * handled under isCollect, which then clicks the first date.
	 */
	private void getIsCollect() {
		List<Object> list = new ArrayList<Object>();
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add(worker.getEnCrypId());
		list.add("105");
		getData(isCollect, list, true);
		
	}

	/**
	 * Receives the decoded avatar from the worker thread in getResult, rounds its corners when it
	 * is present, and always closes the loading dialog, even when no bitmap came back.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bm=(Bitmap) msg.obj;
			if (bm!=null) {
				bm=ImageChooseUtil.makeRoundCorner(bm);
				avatar_iv.setImageBitmap(bm);
			}
			dismissDialog();
		}
	};

	
	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
		case HttpUrl.collect:
			collect.setText("已收藏");
			baseactivity.showToast("收藏成功");
			dismissDialog();
			break;
		case deleteCollect:
			collect.setText("未收藏");
			baseactivity.showToast("已取消收藏");
			dismissDialog();
			break;
		case HttpUrl.isCollect:
			// Only the favourite count is copied from the reply onto the held worker; 0 shows the
			// 未收藏 label and any other value shows 已收藏.
			Result<Worker> isCollect=(Result<Worker>) msg.obj;
			Worker do_worker=isCollect.getResult();
			if (do_worker!=null) {
				worker.setIsHaveCollects(do_worker.getIsHaveCollects());
				if (do_worker.getIsHaveCollects()==0) {
					collect.setText("未收藏");	
				}else {
					collect.setText("已收藏");
				}
			}
			// Clicking the first date item selects it, moves the cursor and requests its time
			// slots. The size check skips this when the strip has not been built yet.
			if (views.size()!=0) {
			views.get(0).performClick();
			}
			dismissDialog();
			break;
		case getWorker:
			Result<Worker> result=(Result<Worker>) msg.obj;
			Worker worker_new=result.getResult();
			if (worker_new!=null) {
				worker=worker_new;
			id = worker.getEnCrypId();
			name_tv.setText(worker.getName().getValue());
			if (worker.getAge()!=null) {
				age_tv.setText("年龄:"+worker.getAge().getValue()+"岁");
			}
			if (worker.getHometown()!=null) {
				city_tv.setText(worker.getHometown().getValue()+"人");
			}
			num_tv.setText("最近服务:"+worker.getAmount().getValue()+"次");
			if (worker.getIDNumber()!=null&&!worker.getIDNumber().getValue().equals("")) {
				// mask the last four digits of the ID number
				String id_str=worker.getIDNumber().getValue();
				// Masks the last four characters. A value shorter than four characters throws.
				id_str=id_str.substring(0, id_str.length()-4)+"****";
				id_tv.setText("身份证:"+id_str);
			}else{
				id_tv.setText("");
			}
			if (worker.getXj()!=null) {
				double xjd=Double.parseDouble(worker.getXj().getValue());
				// The rating is doubled into half steps, and each even step lights one star. For
				// example, 3.5 gives int_star=7, which lights stars 0–3 (i=0,2,4,6) and darkens
				// star 4 (i=8), so any half point lights the next star.
				int int_star=(int)(2*xjd);
				for (int i = 0; i < int_star; i++) {
					if (i%2==0) {
						star_list.get(i/2).setImageResource(R.drawable.star_light);
					}
				}
				for (int i = int_star; i < 10; i++) {
					if (i%2==0) {
						star_list.get(i/2).setImageResource(R.drawable.star_bark);
					}
				}
			}
			if (worker.getIsRealName()!=null) {
				if (worker.getIsRealName().getValue().equals("1")) {
					approve.setVisibility(View.VISIBLE);
				}else{
					approve.setVisibility(View.GONE);
				}
			}
			int reviewNum=worker.getReviewCount();
			reviewCount_tv.setText("("+reviewNum+"人评论)");
			getIsCollect();
			}
		
			// Runs even when no new worker came back, so it uses whatever worker is already held;
			// with none, no bitmap is sent. The decoded bitmap is passed to the handler, which owns
			// the avatar view on the main thread and closes the loading dialog.
			final Worker held = worker;
			new Thread(new Runnable() {
            
          @Override
          public void run() {
        	  Bitmap bm=held==null?null:BitmapUtil.getBitmap(held.getImg().getValue());
        	  Log.i("info", ""+Constants.account.getAvatar());
        	  Message msg=new Message();
              msg.obj=bm;
              handler.sendMessage(msg);
          }
      }).start();
			break;
		case getWorkerDateList:
			Result<List<ServeTime>> res=(Result<List<ServeTime>>) msg.obj;
			List<ServeTime> list_new=res.getResult();
			// A missing result is treated as an empty day, so the grid is cleared rather than left
			// showing the previous day's slots.
			if (list_new==null) {
				list_new=new ArrayList<ServeTime>();
			}
			// The field is emptied and refilled instead of reassigned. The adapter is created on
			// the first reply and only notified on later ones.
			list.clear();
			list.addAll(list_new);	
			if (adapter==null) {
				adapter=new TimeAdapter(list, getActivity());
				time_gv.setAdapter(adapter);
			}else {
				adapter.notifyDataSetChanged();
			}
			dismissDialog();
			break;
		case setWorker:
			// Same hand-back as the isOrder confirm path: leave this fragment, give the worker to
			// the previous fragment's arguments, then go back once more.
			baseactivity.back();
			Bundle bundle = getBundle();
			bundle.putSerializable("worker", worker);
			baseactivity.getFragmentByTag(baseactivity.getPrevious())
					.setArguments(bundle);
			baseactivity.back();
			break;
		default:
			dismissDialog();
			break;
		}
		// Every reply, whichever case handled it, is passed on to the base class afterwards.
		super.getResult(msg);
	}

}
