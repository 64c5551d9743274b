/*
 * Shows one order passed in the fragment bundle under "order", lets the user rate it with one to
 * five stars plus text, and posts that review. initView must run first: it binds every view field
 * and fills star_list in left-to-right order, which both the star listeners and onShow index into.
 * onShow resets the rating state, fills the labels and the money breakdown, and decides whether
 * the review panel appears. A tap on sure sends the review through getData, and getResult handles
 * the commenById reply by showing a coupon message and leaving the page. Both back paths set
 * OrderFragment's commentIndex to -1 and give it a bundle with type 2 before going back.
 */
package com.solrolin.housekeeping.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Coupon;
import com.solrolin.housekeeping.entity.Order;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.ui.MainActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情的页面
 */
public class OrderDetailsFragment extends HousekeepingFragment implements
		OnClickListener {

	private TextView num_tv;// 订单号
	private TextView time_tv;// 服务时间
	private TextView address_tv;// 服务地点
	private TextView money_tv;// 服务金额
	private TextView remark_tv;// 备注
	private TextView type_tv;// 订单状态
	private TextView name_tv;// 服务人员
	private EditText comment_et;
	private View sure;
	private ImageView star0;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;

	private List<ImageView> star_list = new ArrayList<ImageView>();
	/**
	 * Set by StarListent to the index of the last lit star and reset to 0 in onShow; onClick adds
	 * one to turn it into the rating.
	 */
	private int xj;// 评级 (从0开始的星级下标)
	private TextView add_time_tv;
	private View add_line;
	private Order order;
	private View comment_ll;
	private View money_ll;
	private TextView renewal_money_tv;
	private TextView all_money_tv;
	private TextView favorable_money_tv;
	private View favorable_line;
	private View renewal_line;
	private View all_money_line;

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.sure:// 提交评论
			String comment = comment_et.getText().toString();
			// xj is a zero-based star index, so one is added to send a rating from 1 to 5. If no
			// star was tapped for the order shown, xj is 0 and rating 1 is sent.
			postComments(xj + 1, comment);

			break;

		default:
			break;
		}

	}

	/** 提交评论 */
	private void postComments(int xj, String comment) {
		// Values go in a fixed order: user name, session id, the fixed code "1020", comment text,
		// rating, then the order's encrypted id; reordering changes what each position carries to
		// getData.
		List<Object> list = new ArrayList<Object>();

		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add("1020");
		list.add(comment);// 评论内容
		// This xj is the parameter, not the field, so it already holds the 1 to 5 rating.
		list.add(xj);// 评级
		list.add(order.getOrderEnCrypId());

		// The commenById request code must match the case in getResult that handles the reply for this
		// comment.
		getData(commenById, list, true);
	}

	@Override
	protected void initView() {

		// Before leaving, clears the text labels and then prepares OrderFragment the same way as
		// the fragmentBack callback set in onShow.
		setLeftCustomView(R.drawable.back, new OnClickListener() {

			@Override
			public void onClick(View v) {
				num_tv.setText("");
				time_tv.setText("");
				address_tv.setText("");
				money_tv.setText("");
				remark_tv.setText("");
				type_tv.setText("");
				name_tv.setText("");
				OrderFragment f = (OrderFragment) baseactivity
						.getFragmentByTag(OrderFragment.class.getName());
				f.commentIndex = -1;

				Bundle b = new Bundle();
				b.putInt("type", 2);
				f.setArguments(b);
				baseactivity.back();
			}
		});
		num_tv = (TextView) getView(R.id.num_tv);
		time_tv = (TextView) getView(R.id.time_tv);
		address_tv = (TextView) getView(R.id.address_tv);
		money_tv = (TextView) getView(R.id.money_tv);
		remark_tv = (TextView) getView(R.id.remark_tv);
		type_tv = (TextView) getView(R.id.type_tv);
		name_tv = (TextView) getView(R.id.name_tv);
		comment_et = (EditText) getView(R.id.comment_et);
		sure = getView(R.id.sure);
		sure.setOnClickListener(this);
		star0 = (ImageView) getView(R.id.star0);
		star1 = (ImageView) getView(R.id.star1);
		star2 = (ImageView) getView(R.id.star2);
		star3 = (ImageView) getView(R.id.star3);
		star4 = (ImageView) getView(R.id.star4);
		// Each listener gets a one-based count of stars to light, so star0 lights one star and
		// star4 lights all five.
		star0.setOnClickListener(new StarListent(1));
		star1.setOnClickListener(new StarListent(2));
		star2.setOnClickListener(new StarListent(3));
		star3.setOnClickListener(new StarListent(4));
		star4.setOnClickListener(new StarListent(5));
		// The list must run left to right, since StarListent lights entries from index 0 up to its
		// count.
		star_list.add(star0);
		star_list.add(star1);
		star_list.add(star2);
		star_list.add(star3);
		star_list.add(star4);
		add_time_tv = (TextView) getView(R.id.add_time_tv);
		add_line = getView(R.id.add_line);
		comment_ll = getView(R.id.comment_ll);
		money_ll = getView(R.id.money_ll);
		renewal_money_tv = (TextView) getView(R.id.renewal_money_tv);
		all_money_tv = (TextView) getView(R.id.all_money_tv);
		favorable_money_tv = (TextView) getView(R.id.favorable_money_tv);
		favorable_line = getView(R.id.favorable_line);
		renewal_line = getView(R.id.renewal_line);
		all_money_line = getView(R.id.all_money_line);

	}

	/**
	 * Lights the first index stars and darkens the rest; the first loop leaves xj at index - 1.
	 * Example: tapping star2 (index 3) lights entries 0 to 2, sets xj to 2, and a later submit
	 * sends rating 3.
	 */
	class StarListent implements OnClickListener {
		private int index;

		public StarListent(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {

			for (int i = 0; i < index; i++) {
				star_list.get(i).setImageResource(R.drawable.star_light);
				xj = i;
			}

			for (int i = index; i < star_list.size(); i++) {
				star_list.get(i).setImageResource(R.drawable.star_bark);
			}
		}

	}

	@Override
	protected int getViewLayoutId() {

		return R.layout.fragment_order_details;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.order_details);
	}

	@Override
	public void onShow() {
		// The pattern always gives two decimals and at least one integer digit, so 5 formats as
		// "5.00" and 0.5 as "0.50".
		final DecimalFormat df = new DecimalFormat("######0.00");
		((MainActivity) getActivity())
				.setFb(new MainActivity.FragmentBack() {

					@Override
					public void fragmentBack() {
						// Runs on the activity's back callback with the same OrderFragment reset
						// as the title-bar back button, but without clearing the labels.
						OrderFragment f = (OrderFragment) baseactivity
								.getFragmentByTag(OrderFragment.class.getName());
						f.commentIndex = -1;

						Bundle b = new Bundle();
						b.putInt("type", 2);
						f.setArguments(b);
						baseactivity.back();
					}
				});
		order = null;
		order = (Order) getBundle().getSerializable("order");
		// Clearing the input, darkening all five stars and zeroing xj keeps a rating from a
		// previously shown order from carrying over.
		comment_et.setText("");
		for (int i = 0; i < 5; i++) {
			star_list.get(i).setImageResource(R.drawable.star_bark);
		}
		xj = 0;
		if (order != null) {
			num_tv.setText("订单号:" + order.getOrder_number());
			// A null isOrderAdd counts as no renewal, so the extra time row and its divider are
			// hidden.
			if (order.getIsOrderAdd() != null
					&& order.getIsOrderAdd().isValue()) {
				time_tv.setText("服务时间:" + order.getTime());
				add_time_tv.setText("续时服务时间:" + order.getAddDate());
				add_time_tv.setVisibility(View.VISIBLE);
				add_line.setVisibility(View.VISIBLE);
			} else {
				time_tv.setText("服务时间:" + order.getTime());
				add_time_tv.setVisibility(View.GONE);
				add_line.setVisibility(View.GONE);
			}

			address_tv.setText("服务地点:" + order.getAddress());

			// The amount arrives as a string and is parsed as a double; a non-numeric string makes
			// parseDouble throw NumberFormatException.
			money_tv.setText("服务金额:" + "\u00A5"
					+ df.format(Double.parseDouble(order.getMoney().getValue())));

			remark_tv
					.setText(order.getClaim().getValue() == null
							|| order.getClaim().getValue().equals("") ? "备注:"
							+ "无" : "备注:" + order.getClaim().getValue());

			name_tv.setText(order.getNurseMemName() == null ? "服务人员:"
					+ "清洁阿姨" : "服务人员:" + order.getNurseMemName());

			// The review panel is shown only for state code 15 with review state 0; every other
			// combination hides it.
			if (Integer.parseInt(order.getState().getValue()) == 15) {
				if (order.getReviewState().getValue() == 0) {
					comment_ll.setVisibility(View.VISIBLE);
				} else {
					comment_ll.setVisibility(View.GONE);
				}
			} else {
				comment_ll.setVisibility(View.GONE);
			}
			// Refund codes 1, 10, 20 and 25 set a status label here; type_tv is set again from
			// getStateInfo at the end of onShow.
			if (order.getIsRefundState().getValue() != 0) {
				int refundType = order.getIsRefundState().getValue();
				switch (refundType) {

				case 1:// 待审核
					type_tv.setText("订单状态:" + "待审核");
					break;
				case 10:// 退款中
					type_tv.setText("订单状态:" + "退款中");
					break;
				case 20: // 申请退款未通过
					type_tv.setText("订单状态:" + "申请退款未通过");
					break;
				case 25:// 退款成功
					type_tv.setText("订单状态:" + "退款成功");
					break;

				default:
					break;
				}
			}
		}
		// The money section below reads order fields directly, so it needs a non-null order.
		if (order == null) {
			return;
		}

		// 订单总金额 = 续时服务金额 + 订单金额
		if (order.getIsOrderAdd() != null && order.getIsOrderAdd().isValue()) {
			// Example: renewal money "30" and all money "120.5" give 30 + 120.5 = 150.5, shown as
			// 订单总金额:¥150.50元. The renewal amount itself is shown as its raw string.
			money_ll.setVisibility(View.VISIBLE);
			renewal_line.setVisibility(View.VISIBLE);
			renewal_money_tv.setVisibility(View.VISIBLE);
			all_money_tv.setVisibility(View.VISIBLE);
			all_money_line.setVisibility(View.VISIBLE);
			renewal_money_tv.setText("续时服务金额:" + "\u00A5"
					+ order.getOrderAddMoney().getValue() + "元");
			all_money_tv.setText("订单总金额:"
					+ "\u00A5"
					+ df.format(Double.parseDouble(order.getOrderAddMoney()
							.getValue())
							+ Double.parseDouble(order.getAllMoney().getValue()))
					+ "元");

		} else {
			money_ll.setVisibility(View.GONE);
		}

		// 有优惠金额时显示优惠信息
		if (df.format(
				Double.parseDouble(order.getOrderAddYouHuiMoney().getValue()))
				.equals("0.00")) {
			favorable_line.setVisibility(View.GONE);
			favorable_money_tv.setVisibility(View.GONE);

		} else {
			favorable_line.setVisibility(View.VISIBLE);
			favorable_money_tv.setVisibility(View.VISIBLE);
			favorable_money_tv
					.setText("已优惠:"
							+ "\u00A5"
							+ df.format(Double.parseDouble(order
									.getOrderAddYouHuiMoney().getValue()))
							+ "元");
			// With no renewal the money block is still hidden at this point, so it is shown with
			// only the total from getAllMoney, without the renewal row and without the 元 suffix.
			if (money_ll.getVisibility() == View.GONE) {
				money_ll.setVisibility(View.VISIBLE);
				renewal_line.setVisibility(View.GONE);
				renewal_money_tv.setVisibility(View.GONE);
				all_money_tv.setVisibility(View.VISIBLE);
				all_money_line.setVisibility(View.VISIBLE);
				all_money_tv.setText("订单总金额:"
						+ "\u00A5"
						+ df.format(Double.parseDouble(order.getAllMoney()
								.getValue())));
			}

		}
		type_tv.setText("订单状态:" + order.getStateInfo());

	}

	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
		// msg.obj is cast unchecked to Result<Coupon>; isHaveCoupon is compared to the exact
		// string "true", so any other value, including other letter case, takes the countdown
		// branch.
		case commenById:
			@SuppressWarnings("unchecked")
			Result<Coupon> result = (Result<Coupon>) msg.obj;
			Coupon coupon = result.getResult();
			if (coupon.getIsHaveCoupon().equals("true")) {

				baseactivity.showToast("恭喜您获取一张优惠券");
			} else {
				int num = coupon.getChaCount();
				baseactivity.showToast("评论成功,还差" + num + "次评论可兑换一张优惠券");
			}
			// Clears the typed text and darkens the stars before going back; xj is not reset here,
			// but onShow sets it to 0 the next time the page is shown.
			comment_et.setText("");
			for (int i = 0; i < star_list.size(); i++) {

				star_list.get(i).setImageResource(R.drawable.star_bark);
			}
			baseactivity.back();
			break;

		default:
			break;
		}
		// super.getResult runs for every message, including commenById after back() has already
		// been called.
		super.getResult(msg);
	}

}
