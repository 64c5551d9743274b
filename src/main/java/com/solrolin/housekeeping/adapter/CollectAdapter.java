/*
 * Binds saved workers to list rows and lazily loads each worker's avatar. initView fills name,
 * age, hometown, service count and a five-star rating, and wires row clicks to open
 * ServeDetailsFragment. The delete button hands the worker's id to a DeleteInterface callback.
 * Avatars are cached as bitmaps on the Worker objects in the shared list. A row reuses a cached
 * bitmap, or shows a default and starts an AsyncImageLoader request whose callback stores the
 * result and refreshes the list.
 */
package com.solrolin.housekeeping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.framework.AdapterImpl;
import com.solrolin.framework.ImageChooseUtil;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Worker;
import com.solrolin.housekeeping.fragment.ServeDetailsFragment;
import com.solrolin.housekeeping.util.AsyncImageLoader;
import com.solrolin.housekeeping.util.AsyncImageLoader.ImageCallback;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends AdapterImpl<Worker> {
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Used by the image callback to find the row view that currently shows a given avatar URL.
	 */
	private ListView listView;

	public CollectAdapter(List<Worker> list, Context context, ListView listView) {
		super(list, context);
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getViewId(int index) {
		return R.layout.item_collect;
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
		View delete;
		HorizontalScrollView horizontalScrollView1;
	}
	 
	public List<Worker> getList(){
		return list;
	}
	
	@Override
	public void initView(View view, final int index) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		// A recycled row may have been scrolled sideways, so it is reset to the start first.
		holder.horizontalScrollView1.scrollTo(0, 0);
		// make the worker info block as wide as the screen
		final LinearLayout ll = (LinearLayout)view.findViewById(R.id.worker_msg);
		// The info block is widened to the full screen width, so the rest of the scroll content
		// starts off-screen.
		LayoutParams lp = (LayoutParams)ll.getLayoutParams();
		DisplayMetrics metric = new DisplayMetrics();  
		baseActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		lp.width = width;
		ll.setLayoutParams(lp);
		final Worker worker = (Worker) getItem(index);
		holder.name
				.setText(TextUtils.isEmpty(worker.getName().getValue()) ? "" : worker.getName().getValue());
		// A missing age or hometown leaves the text blank instead of showing a stale value.
		holder.age.setText(worker.getNurseMemId().getClassInfo().getAge() == null ? "" : "年龄:" + worker.getNurseMemId().getClassInfo().getAge().getValue() + "岁");
		holder.city.setText(worker.getNurseMemId().getClassInfo().getHometown() == null ? "" : worker.getNurseMemId().getClassInfo().getHometown().getValue());
		// A null service count is shown as zero services.
		if(worker.getAmount() == null){
			holder.num.setText("最近服务:" + "0" +"次");
		}else{
			holder.num.setText("最近服务:" + worker.getAmount().getValue() + "次");
		}
		// The star list is built once per holder and reused on later binds.
		if (holder.imageViews == null) {
			holder.imageViews = new ArrayList<ImageView>();
			holder.imageViews.add(holder.star0);
			holder.imageViews.add(holder.star1);
			holder.imageViews.add(holder.star2);
			holder.imageViews.add(holder.star3);
			holder.imageViews.add(holder.star4);
		}
		int xj = 0;
		if(worker.getNurseMemId().getClassInfo().getXj() != null){
			// The score is doubled, truncated and halved, which rounds down to whole stars: 3.7
			// becomes 7.4, then 7, then 3. The result must lie in 0 to 5 to index the five stars.
			double score = Double.parseDouble(worker.getNurseMemId().getClassInfo().getXj().getValue());
			xj = (int) (score * 2);
			xj = xj / 2;
			for (int j = 0; j < xj; j++) {
				holder.imageViews.get(j).setImageResource(R.drawable.star_light);
			}
		}
		// Without a rating every star is dark, so a recycled row keeps no earlier stars.
		for (int i = xj; i < 5; i++) {
			holder.imageViews.get(i).setImageResource(R.drawable.star_bark);
		}
		// With no DeleteInterface set, the delete button does nothing; otherwise it receives the
		// worker's encrypted id.
		holder.delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(dif != null){
					dif.delete(worker.getEnCrypId());
				}
			}
		});
		ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen receives the whole worker plus flags marking it selectable and
				// not tied to an order.
				Bundle bundle = new Bundle();
				bundle.putSerializable("worker", worker);
				bundle.putBoolean("canChoose", true);
				bundle.putSerializable("NurseMemEnCrypId", worker.getNurseMemEnCrypId());
				bundle.putBoolean("isOrder", false);
				baseActivity.add(ServeDetailsFragment.class, bundle);
			}
		});
		// A bitmap stored on the worker by an earlier bind or callback is reused without another
		// download.
		if(list.get(index).getBitmap() != null){
			holder.avatar.setImageBitmap(ImageChooseUtil.makeRoundCorner(list
					.get(index).getBitmap()));
		}else{
			String url = "";
			if (worker.getNurseMemId().getClassInfo().getImg() != null) {
				url = worker.getNurseMemId().getClassInfo().getImg().getValue();
			}
			Log.i("url",url);
			// The default avatar is shown first so a recycled row never keeps another worker's
			// picture while loading.
			holder.avatar.setImageResource(R.drawable.avatar);
			if (url != null && !url.equals("")) {
				// Tagging the view with its URL lets the callback find it later; if the row is
				// rebound to another worker, the tag changes and the lookup misses.
				holder.avatar.setTag(url);
				Drawable cachedImage = asyncImageLoader.loadDrawable(url,
						new ImageCallback() {

							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								ImageView imageViewByTag = (ImageView) listView
										.findViewWithTag(imageUrl);
								// The worker is looked up again, as rows before it may have been
								// deleted before the image arrives; a row no longer showing it
								// gets the stored bitmap on its next bind.
								if (list.contains(worker)
										&& imageDrawable != null) {
									Bitmap bp = ((BitmapDrawable) imageDrawable)
											.getBitmap();
									worker.setBitmap(bp);
									list.set(list.indexOf(worker), worker);
									if (imageViewByTag != null)
										imageViewByTag
												.setImageBitmap(ImageChooseUtil
														.makeRoundCorner(bp));
								}
								// Refreshing the whole list rebinds every row, so any row for this
								// worker picks up the stored bitmap.
								notifyDataSetChanged();
							}

						});
				// With no cached image, the default avatar is stored on the worker until the
				// callback replaces it.
				if (cachedImage == null) {
					Bitmap bp = BitmapFactory.decodeResource(
							baseActivity.getResources(), R.drawable.avatar);
					worker.setBitmap(bp);
					list.set(index, worker);
					holder.avatar.setImageBitmap(ImageChooseUtil
							.makeRoundCorner(bp));
				} else {
					Bitmap bp = ((BitmapDrawable) cachedImage).getBitmap();
					worker.setBitmap(bp);
					list.set(index, worker);
					holder.avatar.setImageBitmap(ImageChooseUtil
							.makeRoundCorner(bp));
				}
			}
		}
		
	}

	/**
	 * Set by the owner through setDif; the only place that learns about delete clicks.
	 */
	private DeleteInterface dif;
	
	public interface DeleteInterface{
		public void delete(String id);
	}
	 
	public DeleteInterface getDif() {
		return dif;
	}

	public void setDif(DeleteInterface dif) {
		this.dif = dif;
	}

}
