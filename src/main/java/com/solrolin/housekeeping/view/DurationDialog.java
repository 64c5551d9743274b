/*
 * Dialog listing selectable service lengths in half-hour steps; tapping one passes the value to a
 * DurationInterface callback, if one is set, and closes the dialog. The list is built in onCreate
 * and shown through the inner TimeAdapter.
 */
package com.solrolin.housekeeping.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.framework.BaseActivity;
import com.solrolin.housekeeping.R;

import java.util.ArrayList;
import java.util.List;

/**
 * dialog：时长选择器
 * 
 */
public class DurationDialog extends Dialog {
	private Context context;
	private ListView listView;
	private TimeAdapter adapter;
	private BaseActivity activity;
	private Bundle bundle;
	private DurationInterface di;
	private List<Double> durations;
	public DurationDialog(Context context) {
		super(context);
		this.context = context;
	}

	public DurationDialog(BaseActivity context, int theme,Bundle bundle) {
		super(context, theme);
		this.context = context;
		this.activity = context;
		this.bundle=bundle;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_duration);
		listView=(ListView) findViewById(R.id.duration_listView);
		durations=new ArrayList<Double>();
		// Each whole hour adds itself and the half hour after it: i runs from 2.0 to 12.0, giving
		// 22 values from 2.0 to 12.5.
		for(Double i=2.0;i<13;i++){
			durations.add(i);
			durations.add(i+0.5);
		}
		adapter=new TimeAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(di!=null){
					di.setDuration(durations.get(arg2));
				}
				// Closes even when no callback is set, in which case the choice is dropped.
				dismiss();
			}
		});
		
	}
	


	class TimeAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return durations.size();
		}

		@Override
		public Object getItem(int arg0) {
			return durations.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Rows are told apart by position only, since every id is 0.
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			// Inflates and caches the text view only for new rows; recycled rows reuse the holder
			// in their tag.
			if (arg1 == null) {
				arg1 = LayoutInflater.from(context).inflate(
						R.layout.item_duration, null);
				holder = new ViewHolder();
				holder.dateTv = (TextView) arg1.findViewById(R.id.duration_tv);
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}
			// Shows the value with its hours suffix, for example "2.5小时".
			holder.dateTv.setText(durations.get(arg0)+"小时");
			return arg1;
		}

		class ViewHolder {
			TextView dateTv;
		}
	}
	/**
	 * Receives the chosen length in hours, such as 2.5.
	 */
	public interface DurationInterface {
		public void setDuration(Double duration);
		
	}

	public DurationInterface getDi() {
		return di;
	}

	public void setDi(DurationInterface di) {
		this.di = di;
	}

	
}
