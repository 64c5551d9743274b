/*
 * Shows the user's orders in three tabs, each a pull-to-refresh list on a ViewPager page, with a
 * triangle cursor slid under the chosen tab. Tab taps and swipes call one of three loaders, which
 * send a request list through getData; getResult takes each reply by msg.what, merges it into that
 * tab's list and adapter, and ends the refresh. Each tab has its own page counter, while isAll,
 * orderType and isStart are shared by all three tabs. Renewal is a chain: renewal, then
 * renewalMsg, then a confirmation dialog or the payment page. onShow reads the bundle's "type" to
 * choose which tab to open or reload.
 */
package com.solrolin.housekeeping.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.adapter.OrderAdapter;
import com.solrolin.housekeeping.entity.AddOrder;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Order;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.util.RenewalInterface;
import com.solrolin.housekeeping.view.AddOrderCheckDialog;
import com.solrolin.housekeeping.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends HousekeepingFragment implements AdapterView.OnItemClickListener,Serializable {
	/**
	 * The three pager pages, inflated in InitViewPager and added to the pager in this order, so
	 * their positions 0, 1 and 2 are the tab indices used everywhere else.
	 */
	private View allView,obligationView,evaluateView;
	private ViewPager mPager;
	private ArrayList<View> listViews;
	private ImageView cursor;
	/**
	 * Set once in InitImageView: screenW is the display width in pixels, bmpW is the cursor bitmap
	 * width, and offset is one sixth of the width.
	 */
	private int offset ,screenW ,bmpW;
	/**
	 * currIndex is the tab the cursor sits under and starts at 2, so the first move to page 1
	 * animates from the third tab's spot. dir is the animation duration: 0 for the very first
	 * move, so it jumps without animating, and then 300 ms.
	 */
	private int currIndex = 2,dir;
	private TextView t1,t2,t3;
	private ListView all_listView,obligation_listView,evaluate_listView;
	private ArrayList<Order> all_list,obligation_list,evaluate_list;
	private OrderAdapter all_adapter,obligation_adapter,evaluate_adapter;
	private PullToRefreshView all_ptr,obligation_ptr,evaluate_ptr;
	/**
	 * Page numbers for each tab's request start at 1. commentIndex is set from outside; while it
	 * is not -1, onShow with type 2 patches that row locally instead of reloading.
	 */
	public int all_dataIndex = 1,commentIndex=-1;
	private int obligation_dataIndex = 1,evaluate_dataIndex = 1;
	/**
	 * isAll turns true when the latest list reply of any tab was empty, and while it is true every
	 * tab's footer pull only closes the spinner. isStart marks a tap on a tab other than the
	 * current one, so that only one of the click path and the page-change path loads.
	 */
	private boolean isAll,isStart;
	private Order renewalOrder;
	/**
	 * orderType is the selected tab (0, 1 or 2) and decides which list onShow and deleteOrder
	 * reload. refundIndex is -1 when no refund toast is pending.
	 */
	private int orderType,refundIndex = -1;
	private double renewalTime;
	/**
	 * canRefresh is set true when leaving through back and false when a row in the all or evaluate
	 * list opens its details; onShow with type 2 reloads only while it is true.
	 */
	private boolean canRefresh;
	/**
	 * addOrderEnCrypId holds the id from the renewal reply. OrderAddEnCrypId is set through its
	 * setter and is used by renewalMsg only when renewalOrder is null, then cleared.
	 */
	private String addOrderEnCrypId,OrderAddEnCrypId;
	
	public String getOrderAddEnCrypId() {
		return OrderAddEnCrypId;
	}

	public void setOrderAddEnCrypId(String orderAddEnCrypId) {
		OrderAddEnCrypId = orderAddEnCrypId;
	}
	
	public int getRefundIndex() {
		return refundIndex;
	}

	/**
	 * This also shows the loading dialog. A row index (0 or more) makes the next result 15 show the
	 * refund toast.
	 */
	public void setRefundIndex(int refundIndex) {
		this.refundIndex = refundIndex;
		Log.i("evaluate", refundIndex+":+:"+this.refundIndex);
		showDialog(0);
	}

	/**
	 * InitImageView must run before InitViewPager, because the page-change listener created there
	 * reads screenW and bmpW in its field initializers.
	 */
	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Marks that this screen was left through back, so a later onShow with type 2
				// reloads the current tab.
				canRefresh = true;
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
			}
		});
		setMainPage(true);
		cursor = (ImageView) getView(R.id.order_cursor);
		t1 = (TextView) getView(R.id.all);
		t2 = (TextView) getView(R.id.obligation);
		t3 = (TextView) getView(R.id.evaluate);
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		t3.setOnClickListener(new MyOnClickListener(2));

		InitImageView();
		InitViewPager();
		// The pager is put on page 1 first so that the t1 click below sees getCurrentItem() differ
		// from 0 and is treated as a change of tab.
		mPager.setCurrentItem(1);
		t1.performClick();
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_order;
	}

	/**
	 * 初始化图片的位移像素
	 */
	private void InitImageView() {
		// The cursor's right edge is placed at the centre of the first tab. Example: screenW 1080
		// and bmpW 30 give a shift of 1080/3/2 - 30 = 150 pixels; the listener's one and two are
		// then 510 and 870, the centres of tabs two and three minus the bitmap width.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.triangle);
		bmpW = bmp.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		baseactivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		offset = (screenW / 3 / 2);
		Matrix matrix = new Matrix();
		matrix.postTranslate(screenW / 3 / 2 - bmpW, 0);
		cursor.setImageBitmap(bmp);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * Loads one page of the third tab with page size 10, the evaluate page counter and two extra
	 * arguments that the other loaders don't send. It does nothing when no account is logged in,
	 * so no reply arrives.
	 */
	private void getEvaluateOrder(){
		if (Constants.account != null) {
			List<Object> list = new ArrayList<Object>();
			list.add(Constants.account.getUserName());
			list.add(Constants.account.getSessionId());
			list.add("1123");
			list.add(10);
			list.add(evaluate_dataIndex);
			list.add("0");
			list.add("15");
			getData(getEvaluateOrder, list, true);
		}
	}
	
	/**
	 * Loads one page of the second tab, the same request as getAllOrder but with page size 10 and
	 * an extra "1".
	 */
	private void getObligationOrder(){
		if (Constants.account != null) {
			List<Object> list = new ArrayList<Object>();
			list.add(Constants.account.getUserName());
			list.add(Constants.account.getSessionId());
			list.add("1123");
			list.add(10);
			list.add(obligation_dataIndex);
			list.add("1");
			getData(getObligationOrder, list, true);
		}
	}
	
	private void InitViewPager() {
		mPager = (ViewPager) getView(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = baseactivity.getLayoutInflater();
		allView = mInflater.inflate(R.layout.pager_all, null);
		obligationView = mInflater.inflate(R.layout.pager_obligation, null);
		evaluateView = mInflater.inflate(R.layout.pager_evaluate, null);
		all_listView = (ListView) allView.findViewById(R.id.all_listView);
		all_list = new ArrayList<Order>();
		obligation_list = new ArrayList<Order>();
		evaluate_list = new ArrayList<Order>();
		obligation_listView = (ListView) obligationView.findViewById(R.id.obligation_listView);
		evaluate_listView = (ListView) evaluateView.findViewById(R.id.evaluate_listView);
		evaluate_listView.setAdapter(evaluate_adapter);
		all_listView.setOnItemClickListener(this);
		obligation_listView.setOnItemClickListener(this);
		evaluate_listView.setOnItemClickListener(this);
		all_ptr = (PullToRefreshView) allView.findViewById(R.id.all_pullview);
		// A footer pull raises the page counter, so getResult appends the reply to the list
		// instead of clearing it first.
		all_ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// isAll is shared, so an empty reply on any tab stops footer loading on all three
				// until some later reply has rows.
				if(isAll){
					all_ptr.onFooterRefreshComplete();
					all_ptr.onHeaderRefreshComplete();
					return;
				}
				all_dataIndex++;
				getAllOrder();// 获取订单

			}
		});
		all_ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A header pull restarts at page 1, so getResult clears the list before adding the
				// reply.
				all_dataIndex = 1;
				getAllOrder();
			}
		});
		obligation_ptr = (PullToRefreshView) obligationView.findViewById(R.id.obligation_pullview);
		obligation_ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if(isAll){
					obligation_ptr.onFooterRefreshComplete();
					obligation_ptr.onHeaderRefreshComplete();
					return;
				}
				obligation_dataIndex++;
				getObligationOrder();// 获取订单

			}
		});
		obligation_ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				obligation_dataIndex = 1;
				getObligationOrder();
			}
		});
		evaluate_ptr = (PullToRefreshView) evaluateView.findViewById(R.id.evaluate_pullview);
		evaluate_ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if(isAll){
					evaluate_ptr.onFooterRefreshComplete();
					evaluate_ptr.onHeaderRefreshComplete();
					return;
				}
				evaluate_dataIndex++;
				getEvaluateOrder();
			}
		});
		evaluate_ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				evaluate_dataIndex = 1;
				getEvaluateOrder();

			}
		});
		listViews.add(allView);
		listViews.add(obligationView);
		listViews.add(evaluateView);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}

	/**
	 * Keeps all three pages attached to the pager: destroyItem removes nothing, and
	 * instantiateItem returns the stored view itself, which is why isViewFromObject can compare by
	 * identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			ViewPager v = (ViewPager) arg0;
			// A page is added only when the pager has no child at that position, or when the child
			// there carries no tag; the tag set after adding marks a view as already attached.
			if (v.getChildAt(arg1) == null) {
				v.addView(mListViews.get(arg1));
				mListViews.get(arg1).setTag(arg1);
			} else if (v.getChildAt(arg1).getTag() == null) {
				((ViewPager) arg0).addView(mListViews.get(arg1));
				mListViews.get(arg1).setTag(arg1);
			}
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	public boolean isCanRefresh() {
		return canRefresh;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * These initializers run when the listener is constructed, so screenW and bmpW must
		 * already be set; one and two are the cursor's x for tabs two and three.
		 */
		int one = ((screenW / 2)) - bmpW;// 处于中间的位置
		int two = ((screenW / 6) * 5) - bmpW;

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			orderType = arg0;
			// If arg0 equals currIndex, no branch creates an animation, so the cursor stays put
			// and currIndex is left unchanged.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, screenW / 3 / 2
							- bmpW, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, screenW / 3 / 2
							- bmpW, 0, 0);
				}
				t1.setTextColor(getResources().getColor(R.color.yellow));
				t2.setTextColor(getResources().getColor(R.color.TEXT));
				t3.setTextColor(getResources().getColor(R.color.TEXT));
				// A tap on another tab fires both the click listener and onPageSelected, and both
				// try to load. The tap sets isStart, so onPageSelected only clears it and the click
				// loads; a swipe leaves it clear, so onPageSelected loads.
				if (isStart) {
					isStart = false;
				} else {
					all_dataIndex = 1;
					getAllOrder();
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(screenW / 3 / 2 - bmpW, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				t1.setTextColor(getResources().getColor(R.color.TEXT));
				t2.setTextColor(getResources().getColor(R.color.yellow));
				t3.setTextColor(getResources().getColor(R.color.TEXT));

				if (isStart) {
					isStart = false;
				} else {
					obligation_dataIndex = 1;
					getObligationOrder();
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(screenW / 3 / 2 - bmpW, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				t1.setTextColor(getResources().getColor(R.color.TEXT));
				t2.setTextColor(getResources().getColor(R.color.TEXT));
				t3.setTextColor(getResources().getColor(R.color.yellow));
				if (isStart) {
					isStart = false;
				} else {
					evaluate_dataIndex = 1;
					getEvaluateOrder();
				}
				break;
			}
			// currIndex changes only together with a real cursor move. Example: from tab 2 to tab
			// 0, the cursor slides from two to screenW/6 - bmpW.
			if (animation != null) {
				currIndex = arg0;
				animation.setFillAfter(true);
				// The duration is read before dir becomes 300, so only the first move uses 0.
				animation.setDuration(dir);
				dir = 300;
				cursor.startAnimation(animation);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// A tap on the selected tab brings no onPageSelected, so the click itself loads.
			isStart = mPager.getCurrentItem() != index;
			// Changing the item calls onPageSelected, which clears isStart when it was set, so for
			// a tap on another tab the switch below finds isStart false and does the load.
			mPager.setCurrentItem(index);
			// A bundle type of 3 skips the loading dialog for this one click and is then reset to
			// 0, so later clicks show it again.
			if(getBundle().getInt("type")!=3){
				showDialog(0);
			}else{
				getBundle().putInt("type", 0);
			}
			switch (index) {
			case 0:
				orderType = index;
				if (isStart) {
					isStart = false;
				} else {
					all_dataIndex = 1;
					getAllOrder();
				}
				break;
			case 1:
				if(obligation_list == null){
					obligation_list = new ArrayList<Order>();
				}
				orderType = index;
				if (isStart) {
					isStart = false;
				} else {
					obligation_dataIndex = 1;
					getObligationOrder();
				}
				break;
			case 2:
				orderType = index;
				if(evaluate_list == null){
					evaluate_list = new ArrayList<Order>();
				}
				if (isStart) {
					isStart = false;
				} else {
					evaluate_dataIndex = 1;
					getEvaluateOrder();
				}
				break;
			}

		}
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.myOrder);
	}
	
	@Override
	public void onShow() {
		super.onShow();
		((MainActivity) getActivity()).setBottomHide(true);
		((MainActivity) getActivity()).setFb(new MainActivity.FragmentBack() {

			@Override
			public void fragmentBack() {
				canRefresh = true;
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
				((MainActivity) getActivity()).setFb(null);
			}
		});
		// type 1 opens the second tab; type 2 updates or reloads the current tab; type 3 switches
		// to the first tab unless it is already selected; type 4 always clicks the first tab.
		int Type = getBundle().getInt("type");
		switch (Type) {
		case 1:
			t2.performClick();
			break;
		case 2:
			// With a pending commentIndex the row is changed locally, without a request: in the
			// first tab the order gets review type 1, and in the third tab the row is removed. On
			// the second tab nothing changes, but the index is still cleared.
			if(commentIndex!=-1){
				switch (orderType) {
				case 0:
					Order order1 = all_list.get(commentIndex);
					order1.setReviewType(1);
					all_list.set(commentIndex, order1);
					all_adapter.notifyDataSetChanged();
					break;
				case 2:
					evaluate_list.remove(commentIndex);
					evaluate_adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				commentIndex =-1;
			}else{
				// Reloads the selected tab from page 1, but only when the last exit set
				// canRefresh, for example through back.
				if (canRefresh) {
					showDialog(0);
					switch (orderType) {
					case 0:
						all_dataIndex = 1;
						getAllOrder();
						break;
					case 1:
						obligation_dataIndex = 1;
						getObligationOrder();
						break;
					case 2:
						evaluate_dataIndex = 1;
						getEvaluateOrder();
						break;
					}
				}
			}
			break;
		case 3:
			if(orderType!=0){
				t1.performClick();
			}
			break;
		case 4:
			t1.performClick();
			break;
		}
	}
	
	/**
	 * Loads one page of the first tab with page size 5 and the current all_dataIndex; like the
	 * other loaders, it sends nothing when no account is logged in.
	 */
	public void getAllOrder() {
		if (Constants.account != null) {
			List<Object> list = new ArrayList<Object>();
			list.add(Constants.account.getUserName());
			list.add(Constants.account.getSessionId());
			list.add("1123");
			list.add(5);
			list.add(all_dataIndex);
			getData(getAllOrder, list, true);
		}
	}

	/**
	 * Sends the delete request for one order and shows the loading dialog; the deleteOrder reply
	 * reloads the selected tab.
	 */
	public void delete(String orderEnCrypId){
		showDialog(0);
		List<Object> list = new ArrayList<Object>();
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add("1134");
		list.add(orderEnCrypId);
		getData(deleteOrder, list, true);
	}
	
	/**
	 * Every reply passes through here, and after the switch the loading dialog is always dismissed
	 * before the base class handles the message.
	 */
	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
		case getAllOrder:
			Result<List<Order>> result = (Result<List<Order>>) msg.obj;
			List<Order> all = result.getResult();
			// A null result counts as an empty page. Example: page 3 returns 0 orders, so isAll
			// becomes true and the next footer pull only closes the spinner.
			if (all == null) {
				all = new ArrayList<Order>();
			}
			if (all.size() == 0) {
				isAll = true;
			} else {
				isAll = false;
			}
			if(all_dataIndex == 1){
				all_list.clear();
			}
			all_list.addAll(all);
			// The adapter is created on the first reply and given RenewalInterface, so its rows
			// can start a renewal; later replies only notify it.
			if (all_adapter == null) {
				all_adapter = new OrderAdapter(all_list, getActivity(),all_listView);
				all_adapter.setRi(RenewalInterface);
				all_listView.setAdapter(all_adapter);
			} else {
				all_adapter.notifyDataSetChanged();
			}
			// After a refund, the toast is shown once.
			if(refundIndex>=0){
				refundIndex =-1;
				baseactivity.showToast("退款申请成功");
			}
			// Both spinners are closed, since either a header or a footer pull may have started
			// this load.
			all_ptr.onFooterRefreshComplete();
			all_ptr.onHeaderRefreshComplete();
			break;
		case getObligationOrder:
			Result<List<Order>> result1 = (Result<List<Order>>) msg.obj;
			List<Order> obligation = result1.getResult();
			if (obligation == null) {
				obligation = new ArrayList<Order>();
			}
			if (obligation.size() == 0) {
				isAll = true;
			} else {
				isAll = false;
			}
			if(obligation_dataIndex == 1){
				obligation_list.clear();
			}
			obligation_list.addAll(obligation);
			if (obligation_adapter == null) {
				obligation_adapter = new OrderAdapter(obligation_list, getActivity(),obligation_listView);
				obligation_adapter.setRi(RenewalInterface);
				obligation_listView.setAdapter(obligation_adapter);
			} else {
				obligation_adapter.notifyDataSetChanged();
			}
			obligation_ptr.onFooterRefreshComplete();
			obligation_ptr.onHeaderRefreshComplete();
			break;
		// canAddTime sends the same renewal request (renewal) that RenewalInterface.renewal sends, using
		// the stored renewalOrder and renewalTime.
		case canAddTime: {
			// This uses renewalOrder and renewalTime left by the last RenewalInterface.renewal
			// call, so it reads whatever order was stored there.
			baseactivity.showToast("可以续时");
			List<Object> renewalList = new ArrayList<Object>();
			renewalList.add(Constants.account.getUserName());
			renewalList.add(Constants.account.getSessionId());
			renewalList.add(1131);
			renewalList.add(renewalOrder.getOrderEnCrypId());
			renewalList.add(renewalTime);
			getData(renewal, renewalList, true);
			break;
		}
		case getEvaluateOrder:
			Result<List<Order>> result2 = (Result<List<Order>>) msg.obj;
			List<Order> evaluate = result2.getResult();
			if (evaluate == null) {
				evaluate = new ArrayList<Order>();
			}
			if (evaluate.size() == 0) {
				isAll = true;
			} else {
				isAll = false;
			}
			if(evaluate_dataIndex == 1){
				evaluate_list.clear();
			}
			evaluate_list.addAll(evaluate);
			if (evaluate_adapter == null) {
				evaluate_adapter = new OrderAdapter(evaluate_list, getActivity(),evaluate_listView);
				evaluate_listView.setAdapter(evaluate_adapter);
				evaluate_adapter.setRi(RenewalInterface);
			} else {
				evaluate_adapter.notifyDataSetChanged();
			}
			evaluate_ptr.onFooterRefreshComplete();
			evaluate_ptr.onHeaderRefreshComplete();
			break;
		// renewal carries the encrypted id of the new renewal order. That id is kept in
		// addOrderEnCrypId and sent in renewalMsg.
		case renewal:
			// When the reply holds no order, no renewalMsg request is sent and the chain stops
			// here.
			Result<AddOrder> renewalResult = (Result<AddOrder>) msg.obj;
			AddOrder orderRenewal = renewalResult.getResult();
			if (orderRenewal != null) {
				addOrderEnCrypId = orderRenewal.getEnCrypId();
				Log.i("addOrderEnCrypId", addOrderEnCrypId);
				List<Object> list = new ArrayList<Object>();
				list.add(Constants.account.getUserName());
				list.add(Constants.account.getSessionId());
				list.add(3360);
				list.add(addOrderEnCrypId);
				getData(renewalMsg, list, true);
			}
			break;
		case renewalMsg:
			Result<AddOrder> renewalResult1 = (Result<AddOrder>) msg.obj;
			final AddOrder orderRenewal1 = renewalResult1.getResult();
			// A null renewalOrder means the renewal was not started from a row here, so payment
			// opens at once with the id given through setOrderAddEnCrypId, which is then cleared.
			// Otherwise the user confirms the duration and nurse name in a dialog first.
			if(renewalOrder == null){
				Bundle bundle = new Bundle();
				bundle.putString("orderEnCrypId", OrderAddEnCrypId);
				bundle.putBoolean("isRenewal", true);
				OrderAddEnCrypId = null;
				bundle.putSerializable("order", orderRenewal1);
				baseactivity.add(PayFragment.class, bundle); // 跳转到支付页面
				renewalOrder = null;
			}else{
				Bundle b = new Bundle();
				b.putDouble("time", renewalTime);
				b.putString("name", renewalOrder.getNurseMemName());
				b.putSerializable("addOrder", orderRenewal1);
				AddOrderCheckDialog ocDialog = new AddOrderCheckDialog(
						baseactivity, 0, b);
				Window window = ocDialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(0));// 去掉默认背景
				ocDialog.setSubmitAddOrder(new AddOrderCheckDialog.SubmitAddOrder() {

					@Override
					public void submit() {
						Bundle bundle = new Bundle();
						// The total is parsed from the money string, so a value that is not a
						// number throws NumberFormatException here.
						renewalOrder.setTotal(Double.parseDouble(renewalOrder
								.getAllMoney().getValue()));
						bundle.putString("orderEnCrypId", addOrderEnCrypId);
						bundle.putBoolean("isRenewal", true);
						bundle.putSerializable("order", orderRenewal1);
						baseactivity.add(PayFragment.class, bundle); // 跳转到支付页面
						renewalOrder = null;
					}

					@Override
					public void cancel() {
						// On cancel the renewal order that was just created is deleted, and
						// renewalOrder stays set.
						List<Object> list = new ArrayList<Object>();
						list.add(Constants.account.getUserName());
						list.add(Constants.account.getSessionId());
						list.add("1137");
						list.add(addOrderEnCrypId);
						getData(deleteAddOrder, list, true);
					}
				});
				ocDialog.show();
			}
			break;
		// Only logs; neither list is reloaded.
		case deleteAddOrder:
			Log.i("delete", "取消成功");
			break;
		// After a delete (38), the tab that is currently selected is reloaded from page 1.
		case deleteOrder:
			// Any orderType other than 0 or 1 falls through to the third tab.
			if(orderType == 0){
				all_dataIndex = 1;
				getAllOrder();
			}else if(orderType == 1){
				obligation_dataIndex = 1;
				getObligationOrder();
			}else{
				evaluate_dataIndex = 1;
				getEvaluateOrder();
			}
			break;
		// refund reloads the full order list from page 1.
		case refund:
			// refundIndex, set through setRefundIndex, is still pending at this point, so the
			// getAllOrder reply from this reload shows its toast too and clears it.
			baseactivity.showToast("退款申请提交成功");
			all_dataIndex = 1;
			getAllOrder();
			break;
		// Any other reply closes the dialog and drops a pending refund toast by resetting
		// refundIndex.
		default:
			dismissDialog();
			refundIndex = -1;
			break;
		}
		dismissDialog();
		super.getResult(msg);
	}

	/**
	 * Picks the list by its view id. The first and third lists open the order details and clear
	 * canRefresh, so returning does not reload; the second list opens payment with the order's
	 * encrypted id and leaves canRefresh as it was. In each case the total is parsed from the
	 * money string, which throws on a value that is not a number.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Bundle bundle = new Bundle();
		switch (parent.getId()) {
		case R.id.all_listView:
			canRefresh = false;
			Order order = all_list.get(position);
			order.setTotal(Double.parseDouble(order.getAllMoney().getValue()));
			bundle.putSerializable("order", order);
			baseactivity.add(OrderDetailsFragment.class, bundle);
			break;
		case R.id.obligation_listView:
			Order secondOrder = obligation_list.get(position);
			secondOrder.setTotal(Double.parseDouble(secondOrder.getAllMoney().getValue()));
			bundle.putSerializable("order", secondOrder);
			bundle.putString("orderEnCrypId", secondOrder.getOrderEnCrypId());
			baseactivity.add(PayFragment.class, bundle); // 跳转到支付页面
			break;
		case R.id.evaluate_listView:
			canRefresh = false;
			Order evoOrder = evaluate_list.get(position);
			evoOrder.setTotal(Double.parseDouble(evoOrder.getAllMoney().getValue()));
			bundle.putSerializable("order", evoOrder);
			baseactivity.add(OrderDetailsFragment.class, bundle);
			break;
		}
	}
	
	/**
	 * This is passed to every adapter. It stores the order and the duration so that the later
	 * renewal and renewalMsg can build the confirmation dialog and the payment bundle.
	 */
	private RenewalInterface RenewalInterface = new RenewalInterface() {
		
		@Override
		public void renewal(double time,Order order) {
			// Both values are kept in fields before the request, because the renewal and
			// renewalMsg replies arrive later and canAddTime sends the same request from them.
			renewalOrder = order;
			renewalTime = time;
			List<Object> list = new ArrayList<Object>();
			list.add(Constants.account.getUserName());
			list.add(Constants.account.getSessionId());
			list.add(1131);
			list.add(renewalOrder.getOrderEnCrypId());
			list.add(renewalTime);
			getData(renewal, list, true);
		}
	};
}
