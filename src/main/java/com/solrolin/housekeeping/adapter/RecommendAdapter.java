/*
 * Binds Worker items to rows showing name, age, service count, hometown, a five-star rating from
 * xj and a round-cornered avatar. Avatars are cached on the Worker itself, so a worker that
 * already holds a bitmap skips loading. Otherwise the row shows the default avatar and asks
 * AsyncImageLoader for the URL. A returned cached drawable is used at once, and null makes the
 * default bitmap the worker's cached one. The loader's callback later stores the real bitmap,
 * updates whichever view in listView still carries that URL tag, and calls notifyDataSetChanged.
 */
package com.solrolin.housekeeping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.framework.AdapterImpl;
import com.solrolin.framework.ImageChooseUtil;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Worker;
import com.solrolin.housekeeping.util.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends AdapterImpl<Worker>
{

    private AsyncImageLoader asyncImageLoader;
    private ListView listView;

    public RecommendAdapter(List<Worker> list, Context context, ListView listView)
    {
        super(list, context);

        this.listView = listView;

        asyncImageLoader = new AsyncImageLoader();
    }

    @Override
    public int getViewId(int position)
    {
        return R.layout.item_serve;
    }

    @Override
    public Object getHold()
    {
        return new ViewHolder();
    }

    public List<Worker> getList()
    {
        return this.list;
    }

    @Override
    public void initView(final View view, final int index)
    {
        ViewHolder holder = (ViewHolder) view.getTag();
        final Worker worker = (Worker) getItem(index);

        holder.name_tv.setText(TextUtils.isEmpty(worker.getName().getValue()) ? "" : worker.getName().getValue());
        // Only a null age is blanked; any other value is shown with the age label.
        holder.age_tv.setText(worker.getAge().getValue() == null ? "" : "年龄:" + worker.getAge().getValue() + "岁");

        holder.num_tv.setText("最近服务:" + worker.getAmount().getValue() + "次");
        holder.city_tv.setText(TextUtils.isEmpty(worker.getHometown().getValue()) ? "" : worker.getHometown()
                .getValue() + "人");
        holder.distance_tv.setText("");

        // The star views are gathered into a list once per holder so they can be indexed by star
        // number.
        if (holder.imageViews == null) {
            holder.imageViews = new ArrayList<ImageView>();
            holder.imageViews.add(holder.star0);
            holder.imageViews.add(holder.star1);
            holder.imageViews.add(holder.star2);
            holder.imageViews.add(holder.star3);
            holder.imageViews.add(holder.star4);
        }

        // A non-numeric xj throws NumberFormatException.
        double xj = Double.parseDouble(worker.getXj().getValue());

        // 每颗星占两个半星单位
        int x = (int) (xj * 2);

        // x counts half-stars and only even indices touch a star, so star k lights when 2k < x.
        // Example: xj 3.5 gives x 7 and lights stars 0 to 3, while xj 3.4 gives 6 and lights stars
        // 0 to 2.
        for (int i = 0; i < x; i++) {
            if (i % 2 == 0) {
                holder.imageViews.get(i / 2).setImageResource(R.drawable.star_light);
            }
        }

        // The remaining stars go dark, so both loops together reset every star a recycled row may
        // have kept lit.
        for (int i = x; i < holder.imageViews.size() * 2; i++) {
            if (i % 2 == 0) {
                holder.imageViews.get(i / 2).setImageResource(R.drawable.star_bark);
            }
        }

        holder.subscribe_rl.setVisibility(View.GONE);

        if (list.get(index).getBitmap() != null) {
            holder.avatar_iv.setImageBitmap(ImageChooseUtil.makeRoundCorner(list.get(index).getBitmap()));
        }
        else {
            String url = "";
            if (worker.getImg() != null) {
                url = worker.getImg().getValue();
            }

            Log.i("url", url);
            holder.avatar_iv.setImageResource(R.drawable.avatar);

            if (url != null && !url.equals("")) {
                // The URL tag lets the callback find this row's ImageView later; findViewWithTag
                // returns null if the row now shows another URL.
                holder.avatar_iv.setTag(url);

                Drawable cachedImage = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl)
                    {

                        ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);

                        // The index check skips storing when the list has shrunk below this
                        // position before the image arrived.
                        if (index < list.size() && imageDrawable != null) {
                            BitmapDrawable bd = (BitmapDrawable) imageDrawable;
                            Bitmap bp = bd.getBitmap();
                            worker.setBitmap(bp);
                            list.set(index, worker);
                            if (imageViewByTag != null)
                                imageViewByTag.setImageBitmap(ImageChooseUtil.makeRoundCorner(bp));
                        }
                        // Runs even when the drawable is null, so the list is rebound either way.
                        notifyDataSetChanged();
                    }
                });

                // With no cached drawable, the default bitmap is stored on the worker, and later
                // binds show it until the callback replaces it.
                if (cachedImage == null) {
                    Bitmap bp = BitmapFactory.decodeResource(baseActivity.getResources(), R.drawable.avatar);
                    worker.setBitmap(bp);
                    list.set(index, worker);
                    holder.avatar_iv.setImageBitmap(ImageChooseUtil.makeRoundCorner(bp));
                }
                else {
                    BitmapDrawable bd = (BitmapDrawable) cachedImage;
                    Bitmap bp = bd.getBitmap();
                    worker.setBitmap(bp);
                    list.set(index, worker);
                    holder.avatar_iv.setImageBitmap(ImageChooseUtil.makeRoundCorner(bp));
                }
            }

        }
    }

    /**
     * Star views and the subscribe view are read from the holder stored on the row's tag, and
     * imageViews is filled lazily by initView.
     */
    class ViewHolder
    {
        TextView name_tv, age_tv, num_tv, city_tv, date_tv, distance_tv;
        ImageView avatar_iv;
        ImageView star0;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        List<ImageView> imageViews;
        View subscribe_rl;

    }
}
