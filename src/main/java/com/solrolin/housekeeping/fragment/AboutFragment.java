package com.solrolin.housekeeping.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.AboutMsg;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that loads the "about" text from the server as HTML and shows it rendered in a single
 * TextView.
 */
public class AboutFragment extends HousekeepingFragment {

	private TextView content_tv;
	
	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseactivity.back();
				((MainActivity)getActivity()).disposeBottom();
			}
		});
		// The progress dialog opened here is closed either by the handler once the HTML is set or
		// by getResult for any other reply code.
		showDialog(1);
		
		content_tv = (TextView) getView(R.id.content_tv);
		List<Object> list=new ArrayList<>();
		list.add("aboutUsApp");
		list.add(1860);
		// The about request code must match the case in getResult; the list carries the action name and
		// the numeric argument the request expects.
		getData(about, list, true);
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_about;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.about);
	}
	
	@Override
	public void onShow() {
		((MainActivity)getActivity()).setBottomHide(true);
	}
	
	/**
	 * Receives the parsed HTML from the worker thread so the TextView is only touched on the
	 * thread that owns this handler.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				content_tv.setText((CharSequence) msg.obj);
			}
			dismissDialog();
			super.handleMessage(msg);
		};
	};
	
	@Override
	public void getResult(Message msg) {
		// When the about result has no AboutMsg, the dialog is closed here, as no message
		// reaches the handler.
		switch (msg.what) {
		case about:
			Result<AboutMsg> result=(Result<AboutMsg>) msg.obj;
			final AboutMsg am=result.getResult();
			if (am!=null) {
				// HTML parsing runs off the UI thread; the result is posted back through the handler
				new Thread(new Runnable() {
					@Override
					public void run() {
						String content=am.getContent();
						Message msg=new Message();
						msg.what=1;
						msg.obj=Html.fromHtml(content, null, null);
						handler.sendMessage(msg);
					}
				}).start();
			} else {
				dismissDialog();
			}
			break;

		default:
			dismissDialog();
			break;
		}
		super.getResult(msg);
	}

}
