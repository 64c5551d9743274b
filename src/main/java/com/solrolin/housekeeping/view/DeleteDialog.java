/*
 * Confirmation dialog for cancelling an order. Confirming steps back twice and opens OrderFragment
 * with type 2; getResult then handles the order-cancel and renewal-cancel request codes by passing
 * isDelete and type 0 to the previous fragment, going back to it and clearing the stored fb and
 * wcp on MainActivity.
 */
package com.solrolin.housekeeping.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solrolin.framework.BaseDialogFragment;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.fragment.OrderFragment;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.util.HttpUrl;

public class DeleteDialog extends BaseDialogFragment implements
		View.OnClickListener, HttpUrl {

	private View delete_cancel;
	private View delete_sure;
	/**
	 * Loading dialog opened by showDialog and closed by dismissDialog.
	 */
	private LoadingDialog dialog;
	private LoadingDialog Ldialog;

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.delete_cancel:
			dismiss();
			break;
		case R.id.delete_sure:

			
			baseactivity.back();
			baseactivity.back();
			Bundle bundle=new Bundle();
		    bundle.putInt("type", 2);
			baseactivity.add(OrderFragment.class, bundle);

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
		return R.layout.dialog_delete;
	}

	@Override
	public void getResult(Message msg) {
		Bundle bundle = new Bundle();

		switch (msg.what) {
		// Case labels are request codes inherited from HttpUrl through implements.
		case deleteOrder:
			baseactivity.showToast("成功取消订单");
			dismiss();
			((MainActivity)getActivity()).setFb(null);
			// Shows a loading dialog while it passes isDelete and type 0 to the previous fragment
			// and goes back to it, then closes it.
			showDialog();
			bundle.putBoolean("isDelete", true);
			bundle.putInt("type", 0);
			// The arguments are set before back(), so the previous fragment already holds isDelete
			// and type 0 when this one leaves.
			baseactivity.getFragmentByTag(baseactivity.getPrevious()).setArguments(
					bundle);
			baseactivity.back();
			dismissDialog();
			
			dismiss();
			((MainActivity)getActivity()).setFb(null);
			((MainActivity)getActivity()).setWcp(null);
			break;
		case deleteAddOrder:
			baseactivity.showToast("成功取消续时订单");
			bundle.putBoolean("isDelete", true);
			bundle.putInt("type", 0);
			baseactivity.getFragmentByTag(baseactivity.getPrevious()).setArguments(
					bundle);
			baseactivity.back();
			dismiss();
			((MainActivity)getActivity()).setFb(null);
			((MainActivity)getActivity()).setWcp(null);
			if(Ldialog != null){
				Ldialog.dismiss();
				Ldialog=null;
			}
			break;

		default:
			// Any other code closes this dialog and any open loading dialog.
			dismiss();
			dismissDialog();
			break;
		}
	}

	/**
	 * Cancel and outside touches are disabled, so only dismissDialog closes it.
	 */
	public void showDialog() {
		dialog = new LoadingDialog(baseactivity);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void dismissDialog() {
		// Does nothing when no loading dialog is open, so repeat calls are harmless.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
