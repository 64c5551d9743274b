/*
 * Dialog fragment that asks before calling a phone number: confirming opens the dialer with the
 * number, and cancelling closes the dialog.
 */
package com.solrolin.housekeeping.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.solrolin.framework.BaseDialogFragment;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.util.HttpUrl;

public class CallDialog extends BaseDialogFragment implements View.OnClickListener,
		HttpUrl {

	private View call_cancel;
	private View call_sure;
	private String phone;
    private TextView phone_tv;
	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		case R.id.call_cancel:
			dismiss();
			break;
		case R.id.call_sure:
			
	        Intent intent=new Intent(Intent.ACTION_DIAL);   
		    Uri data=Uri.parse("tel:"+phone);   
		    intent.setData(data); 
		    // ACTION_DIAL only opens the dialer with the number filled in; the user still places
		    // the call, and this dialog stays open.
		    startActivity(intent);
			break;
			
		default:
			break;
		}
		
	}

	@Override
	protected void initView() {
		call_cancel=view.findViewById(R.id.call_cancel);
		call_sure=view.findViewById(R.id.call_sure);
		call_cancel.setOnClickListener(this);
		call_sure.setOnClickListener(this);
		phone_tv=(TextView) view.findViewById(R.id.phone_tv);
		// The number is read from the layout text once, so later changes to phone_tv do not reach
		// the dial intent.
		phone=phone_tv.getText().toString();
		
		
	}


	@Override
	protected int getViewLayoutId() {
		return R.layout.dialog_call;
	}

}
