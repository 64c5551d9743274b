/*
 * Shows a three-page swipeable introduction in a ViewPager. Tapping the coming view on the third
 * page records in the xiushou preferences that the intro was seen, then opens HomeFragment. The
 * pages are inflated once in InitViewPager and held in a list, and the inner adapter adds them to
 * and removes them from the pager by position.
 */
package com.solrolin.housekeeping.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class StartFragment extends HousekeepingFragment{
    private ViewPager mPager;
    /**
     * 引导画面数组
     */
    private ArrayList<View> listViews;

    private View startView1, startView2,startView3;// 各个页面
    private SharedPreferences preferences;
    @Override
    protected void initView() {
        setTitleViewHidden(true);
        setMainPage(true);
        InitViewPager();
    }
    /**
     * 初始化viewPager
     */
    private void InitViewPager() {
        mPager = (ViewPager) getView(R.id.start_bannerVp);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = baseactivity.getLayoutInflater();
        startView1 = mInflater.inflate(R.layout.fragment_start1, null);
        startView2 = mInflater.inflate(R.layout.fragment_start2, null);
        startView3 = mInflater.inflate(R.layout.fragment_start3,null);
        startView3.findViewById(R.id.coming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = baseactivity.getSharedPreferences("xiushou",Context.MODE_PRIVATE);
                // commit() writes the isNew flag synchronously before the home screen is added;
                // its boolean result is ignored.
                preferences.edit().putString("isNew","1").commit();
                baseactivity.add(HomeFragment.class);
                ((MainActivity) getActivity()).disposeBottom();
            }
        });
        listViews.add(startView1);
        listViews.add(startView2);
        listViews.add(startView3);
        // The adapter keeps this same list instance, so its pages must not change afterwards
        // without notifying the adapter.
        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
    }
    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_start;
    }

    @Override
    public void onShow() {
        ((MainActivity) getActivity()).setBottomHide(true);
    }


    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view from the pager only; the view stays in the list and
            // instantiateItem adds it again when the user swipes back.
            container.removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position));
            // The tag records the page index, 0 to 2.
            mListViews.get(position).setTag(position);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // This identity check works because instantiateItem returns the page view itself as
            // the key object.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state, and nothing is restored from
            // it.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

}
