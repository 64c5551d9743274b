/*
 * Binds the user's own reviews of workers to rows. Each row shows the worker's name, age, service
 * count and star score. The button changes between a prompt to review and a reviewed state
 * depending on whether review text exists. Avatars are cached as bitmaps on the Comment objects in
 * the shared list. A row reuses a cached bitmap, or shows a default and asks AsyncImageLoader for
 * the image, whose callback stores it and refreshes the list.
 */
package com.solrolin.housekeeping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.framework.AdapterImpl;
import com.solrolin.framework.ImageChooseUtil;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Comment;
import com.solrolin.housekeeping.util.AsyncImageLoader;
import com.solrolin.housekeeping.util.AsyncImageLoader.ImageCallback;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends AdapterImpl<Comment> {
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Used by the image callback to find the row view still tagged with the loaded URL.
	 */
	private ListView listView;

	public MyCommentAdapter(List<Comment> list, Context context,
			ListView listView) {
		super(list, context);
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getViewId(int index) {
		return R.layout.item_my_comment;
	}

	@Override
	public Object getHold() {
		return new ViewHolder();
	}

	class ViewHolder {
		TextView name;
		TextView age;
		TextView city;
		ImageView star0;
		ImageView star1;
		ImageView star2;
		ImageView star3;
		ImageView star4;
		List<ImageView> imageViews;
		TextView num;
		ImageView avatar;
		View comment_ll;
		TextView date;
		TextView comment;
		TextView comment_bt;
	}

	/**
	 * Returns the backing list itself, so callers can change what the adapter shows.
	 */
	public List<Comment> getList() {
		return list;
	}

	@Override
	public void initView(View view, final int index) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		final Comment comment = (Comment) getItem(index);
		// A missing worker name falls back to a fixed default label, and an age of 0 hides the age
		// text.
		holder.name.setText(TextUtils.isEmpty(comment.getNurseMenName()) ? "清洁阿姨" : comment.getNurseMenName());
		holder.age.setText(comment.getAge() == 0 ? "" : "年龄:"
				+ comment.getAge() + "岁");
		holder.num.setText("最近服务:" + comment.getAmount() + "次");
		if (holder.imageViews == null) {
			holder.imageViews = new ArrayList<ImageView>();
			holder.imageViews.add(holder.star0);
			holder.imageViews.add(holder.star1);
			holder.imageViews.add(holder.star2);
			holder.imageViews.add(holder.star3);
			holder.imageViews.add(holder.star4);
		}
		// The score is truncated to whole stars, so 4.9 lights four; the value must lie in 0 to 5
		// for the five-star list.
		int xj = (int) (Double.parseDouble(comment.getFen().getValue()));
		for (int j = 0; j < xj; j++) {
			holder.imageViews.get(j).setImageResource(R.drawable.star_light);
		}
		for (int i = xj; i < holder.imageViews.size(); i++) {
			holder.imageViews.get(i).setImageResource(R.drawable.star_bark);
		}

		// No review text hides the review block and shows the white-text button for writing a
		// review; otherwise the block shows the date with "T" replaced by a space.
		if (comment.getContent().getValue() == null || 
				comment.getContent().getValue().equals("")) {
			holder.comment_ll.setVisibility(View.GONE);
			holder.comment_bt.setBackgroundResource(R.drawable.buttom_small);
			holder.comment_bt.setText("去评论");
			holder.comment_bt.setTextColor(context.getResources().getColor(R.color.WHITE));
		} else {
			holder.comment_ll.setVisibility(View.VISIBLE);
			String date = comment.getAddTime().getValue().replace("T", " ");
			holder.date.setText(date);
			holder.comment.setText(comment.getContent().getValue());
			holder.comment_bt.setBackgroundResource(R.drawable.buttom_small_2);
			holder.comment_bt.setText("已评论");
			holder.comment_bt.setTextColor(context.getResources().getColor(
					R.color.yellow));
		}
		// A bitmap stored on the comment by an earlier bind or callback is reused without another
		// download.
		if (list.get(index).getBitmap() != null) {
			holder.avatar.setImageBitmap(ImageChooseUtil
					.makeRoundCorner(list.get(index).getBitmap()));
		} else {
			String url = "";
			if (comment.getImg() != null) {
				url = comment.getImg();
			}
			// The default avatar is set first so a recycled row shows no other worker's picture
			// while loading.
			holder.avatar.setImageResource(R.drawable.avatar);
			if (url != null && !url.equals("")) {
				holder.avatar.setTag(url);
				Drawable cachedImage = asyncImageLoader.loadDrawable(url,
						new ImageCallback() {

							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								ImageView imageViewByTag = (ImageView) listView
										.findViewWithTag(imageUrl);
								// The index captured at bind time is only range-checked; the
								// result is stored at that position.
								if (index < list.size()
										&& imageDrawable != null) {
									Bitmap bp = ((BitmapDrawable) imageDrawable)
											.getBitmap();
									comment.setBitmap(bp);
									list.set(index, comment);
									if (imageViewByTag != null)
										imageViewByTag
												.setImageBitmap(ImageChooseUtil
														.makeRoundCorner(bp));
								}
								// Refreshing rebinds every row, so the row at this index picks up
								// the stored bitmap even if its view was recycled.
								notifyDataSetChanged();
							}

						});
				// The default avatar is stored on the comment until the callback replaces it.
				if (cachedImage == null) {
					Bitmap bp = BitmapFactory.decodeResource(
							baseActivity.getResources(), R.drawable.avatar);
					comment.setBitmap(bp);
					list.set(index, comment);
					holder.avatar.setImageBitmap(ImageChooseUtil
							.makeRoundCorner(bp));
				} else {
					BitmapDrawable bd = (BitmapDrawable) cachedImage;
					Bitmap bp = bd.getBitmap();
					comment.setBitmap(bp);
					list.set(index, comment);
					holder.avatar.setImageBitmap(ImageChooseUtil
							.makeRoundCorner(bp));
				}
			}
		}

	}

}
