/*
 * Confirms a refund request for one order. On confirm it sends the refund request with the order
 * id from the bundle, records the row index on OrderFragment and closes. When the response
 * arrives, the fragment's order list is reloaded from the first page. The bundle must carry
 * "OrderEnCrypId" and "index", and an OrderFragment must be registered under its class name.
 */
package com.solrolin.housekeeping.view;

import android.os.Message;
import android.view.View;

import com.solrolin.framework.BaseDialogFragment;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.fragment.OrderFragment;
import com.solrolin.housekeeping.util.HttpUrl;

import java.util.ArrayList;
import java.util.List;

public class RefundDialog extends BaseDialogFragment implements View.OnClickListener,HttpUrl{
	
	private View delete_cancel,delete_sure;
	
	OrderFragment fragment;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_cancel:
			dismiss();
			break;
		case R.id.delete_sure:
			 // Kept in a field because getResult uses the same fragment when the response arrives.
			 fragment = (OrderFragment) baseactivity
					.getFragmentByTag(OrderFragment.class.getName());
			 
			 	List<Object> list = new ArrayList<Object>();
				// 申请退款
			 list.add(Constants.account.getUserName());
			 list.add(Constants.account.getSessionId());
			 list.add(1133) ;
			 list.add(getBundle().getString("OrderEnCrypId"));
			 getData(refund, list, true);
			 fragment.setRefundIndex(getBundle().getInt("index"));
			 dismiss() ;
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		
		delete_cancel = view.findViewById(R.id.delete_cancel);
		delete_sure = view.findViewById(R.id.delete_sure);
		
		delete_cancel.setOnClickListener(this);
		delete_sure.setOnClickListener(this);
	
	}

	@Override
	protected int getViewLayoutId() {
		
		return R.layout.dialog_refund;
	}

	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
		case refund:
			// 退款申请成功，重新加载全部订单
			fragment.all_dataIndex = 1;
			fragment.getAllOrder() ;
			break;
		default:
			break;
		}	
		
	}

}
