/*
 * Binds review entries to list rows. initView masks the reviewer's phone number, shows the date
 * part of the time and lights stars from the score. It sets or clears the review text so recycled
 * rows never keep old content.
 */
package com.solrolin.housekeeping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.framework.AdapterImpl;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends AdapterImpl<Comment> {
	private ListView listView;

	public CommentAdapter(List<Comment> list, Context context, ListView listView) {
		super(list, context);
		this.listView = listView;
	}

	@Override
	public int getViewId(int index) {
		return R.layout.item_comment;
	}

	@Override
	public Object getHold() {
		return new ViewHolder();
	}

	class ViewHolder {
		TextView phone;
		TextView comment_tv;
		TextView date_tv;
		ImageView star0;
		ImageView star1;
		ImageView star2;
		ImageView star3;
		ImageView star4;
		List<ImageView> imageViews;
	}

	/**
	 * Exposes the backing list itself, not a copy, so callers can change what the adapter shows.
	 */
	public List<Comment> getList(){
		return list;
	}
	
	@Override
	public void initView(View view, int index) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		Comment comment = (Comment) getItem(index);
		String phone = comment.getReplyContent().getValue();
		// Only an 11-digit value is masked; anything else, including null, shows a fixed anonymous
		// label.
		if (phone == null || phone.length() != 11) {
			holder.phone.setText("匿名用户");
		} else {
			// mask the middle digits of the phone number
			holder.phone.setText(phone.substring(0, 4) + "****" + phone.substring(8));
		}
		// The first ten characters are kept, the date part of a value such as yyyy-MM-ddTHH:mm:ss.
		holder.date_tv.setText(TextUtils.isEmpty(comment.getAddTime().getValue()) ? ""
				: comment.getAddTime().getValue().substring(0, 10));
		if (holder.imageViews == null) {
			holder.imageViews = new ArrayList<ImageView>();
			holder.imageViews.add(holder.star0);
			holder.imageViews.add(holder.star1);
			holder.imageViews.add(holder.star2);
			holder.imageViews.add(holder.star3);
			holder.imageViews.add(holder.star4);
		}
		String fen = comment.getFen().getValue();
		// The fractional part is cut off, so "4.5" lights four stars and leaves one dark.
		if(fen.indexOf(".") != -1){
			fen = fen.substring(0, fen.indexOf("."));
		}
		for (int j = 0; j < Integer.parseInt(fen); j++) {
			holder.imageViews.get(j)
					.setImageResource(R.drawable.star_light);
		}
		for (int i = Integer.parseInt(fen); i < holder.imageViews.size(); i++) {
			holder.imageViews.get(i).setImageResource(
					R.drawable.star_bark);
		}

		// Empty content clears the text from a recycled row.
		if (comment.getContent() != null && !comment.getContent().getValue().equals("")) {
			holder.comment_tv.setText(comment.getContent().getValue());
		} else {
			holder.comment_tv.setText("");
		}
	}

}
