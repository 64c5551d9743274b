package com.solrolin.housekeeping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.framework.AdapterImpl;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Coupon;

import java.util.List;

/**
 * Binds coupons to rows showing an amount in yuan and a validity range. Coupons with a positive
 * CouponId take their amount from the attached company coupon. Others use their own Money field.
 */
public class CouponAdapter extends AdapterImpl<Coupon> {
	/**
	 * The list view argument is accepted but not kept.
	 */
	public CouponAdapter(List<Coupon> list, Context context, ListView listView) {
		super(list, context);
	}

	@Override
	public int getViewId(int index) {
		return R.layout.item_coupon;
	}

	@Override
	public Object getHold() {
		return new ViewHolder();
	}

	class ViewHolder {
		TextView price;
		TextView validity;
	}

	@Override
	public void initView(View view, int index) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		Coupon coupon = (Coupon) getItem(index);
		// A positive CouponId marks a coupon backed by a company coupon, whose money string is
		// shown; an empty one leaves the price blank.
		if(coupon.CouponId > 0){
			holder.price
			.setText(TextUtils.isEmpty(coupon.getCompanyCoupon().getMoney()) ? "" : coupon.getCompanyCoupon().getMoney()
					+ "元");
			if(!TextUtils.isEmpty(coupon.getInitTime()) && ! TextUtils.isEmpty(coupon.getOverTime())){
				// Each time is cut at the "T", so yyyy-MM-ddTHH:mm:ss keeps only yyyy-MM-dd.
				String initTime = coupon.getInitTime().substring(0, coupon.getInitTime().indexOf("T"));
				String overTime = coupon.getOverTime().substring(0, coupon.getOverTime().indexOf("T"));
				// Validity text is only set when both times exist; otherwise it is cleared.
				holder.validity.setText("有效期" + initTime + "至" + overTime);	
				Log.i("coupon", initTime + ":" + overTime);
			} else {
				holder.validity.setText("");
			}
			Log.i("coupon", coupon.getHao() + ":" + coupon.getCompanyCoupon().getHao());
			Log.i("coupon", coupon.getInitTime() + ":" + coupon.getOverTime());
		}else{
			// Coupons without a positive id show their own Money value, which is not checked for
			// emptiness.
			holder.price
			.setText(coupon.Money
					+ "元");
			if(!TextUtils.isEmpty(coupon.getInitTime()) && ! TextUtils.isEmpty(coupon.getOverTime())){
				String initTime = coupon.getInitTime().substring(0, coupon.getInitTime().indexOf("T"));
				String overTime = coupon.getOverTime().substring(0, coupon.getOverTime().indexOf("T"));		
				holder.validity.setText("有效期" + initTime + "至" + overTime);	
			} else {
				holder.validity.setText("");
			}
		}
		
	}

}
