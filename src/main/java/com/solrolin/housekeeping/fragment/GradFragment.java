/*
 * Lets a user give a one-to-five star rating with a written comment and submits both with the grad
 * request. Each of the five star views gets its own StarListent, which lights the stars up to the
 * tapped one and records the choice in xj. onClick checks the text and the rating before sending.
 * getResult resets the stars, the text field and xj once the grad reply arrives.
 */
package com.solrolin.housekeeping.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GradFragment extends HousekeepingFragment implements
		OnClickListener {

	private ImageView star0;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;

	private List<ImageView> star_list = new ArrayList<ImageView>();

	private View submit;

	private EditText grade_content_et;
	
	/**
	 * Index of the highest lit star, 0 to 4, or -1 while no star is chosen; the rating sent is xj
	 * + 1.
	 */
	private int xj = -1;

	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new OnClickListener() {

			@Override
			public void onClick(View v) {
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
			}
		});
		star0 = (ImageView) getView(R.id.star0);
		star1 = (ImageView) getView(R.id.star1);
		star2 = (ImageView) getView(R.id.star2);
		star3 = (ImageView) getView(R.id.star3);
		star4 = (ImageView) getView(R.id.star4);
		// Each listener gets a 1-based count, so star3 is built with 4: tapping it lights stars 0
		// to 3 and a rating of 4 is sent.
		star0.setOnClickListener(new StarListent(1));
		star1.setOnClickListener(new StarListent(2));
		star2.setOnClickListener(new StarListent(3));
		star3.setOnClickListener(new StarListent(4));
		star4.setOnClickListener(new StarListent(5));

		// The order of star_list must match the on-screen order, because StarListent and getResult
		// index it by position.
		star_list.add(star0);
		star_list.add(star1);
		star_list.add(star2);
		star_list.add(star3);
		star_list.add(star4);

		submit = getView(R.id.submit);
		submit.setOnClickListener(this);

		grade_content_et = (EditText) getView(R.id.grade_content);
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_grade;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.grade);
	}

	@Override
	public void onShow() {
		((MainActivity) getActivity()).setBottomHide(true);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.submit:
			String content = grade_content_et.getText().toString();
			if (TextUtils.isEmpty(content)) {
				baseactivity.showToast("请填写你的评分内容");
				return;
			}

			if (xj == -1) {
				baseactivity.showToast("请评分");
				return;
			}
			showDialog(1);
			// Reads Constants.account, so an account must be set before submit is tapped.
			List<Object> params = new ArrayList<Object>();
			params.add(Constants.account.getUserName());
			params.add(Constants.account.getSessionId());
			params.add(1862);
			params.add(xj + 1);
			params.add(content);
			// The grad request code must match the case in getResult that resets the stars and the text
			// box.
			getData(grad, params, true);
			break;
		default:
			break;
		}
	}

	class StarListent implements OnClickListener {
		private int index;

		public StarListent(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			
			// The loop leaves xj at index - 1; for index 5 all five stars light and xj becomes 4.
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
	public void getResult(Message msg) {

		switch (msg.what) {
		case grad:
			for (int i = 0; i < 5; i++) {
				star_list.get(i).setImageResource(R.drawable.star_bark);
			}
			xj = -1;
			grade_content_et.setText("");
			baseactivity.showToast("谢谢你的评分");
			dismissDialog();
			break;
		default:
			dismissDialog();
			break;
		}
		super.getResult(msg);
	}

}
