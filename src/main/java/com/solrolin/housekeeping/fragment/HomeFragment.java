/*
 * Builds the home screen: a two-page image banner that advances on a timer, shortcut tiles that
 * open other fragments, and a field for redeeming a coupon code. On creation it tries to restore a
 * login from the stored phone and session ID, holding a blocking dialog until the userData reply
 * sets Constants.account. Tiles that need an account send the user to LoginFragment while
 * Constants.account is null. The banner timer runs on its own thread and hands each page change to
 * a Handler, since a ViewPager must be changed on the UI thread.
 */
package com.solrolin.housekeeping.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Account;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends HousekeepingFragment implements
        OnClickListener {

    private ViewPager bannerVp;
    private LinearLayout viewPaper_bottomPoint_layout;
    private BannerAdapter viewPaperAdapter;

    /**
     * Pages and dots are built once, PAGESIZE of each, and share the same position index.
     */
    private ArrayList<ImageView> views;
    private ArrayList<View> dots;

    private View blank_rl;
    private View vip_rl;
    private View serve_scope_rl;
    private View coupon_rl;
    private View newbie_rl;
    private View order_iv;

    private View convert;
    private EditText et_name;

    /**
     * The preferences holding phone and sessionId, kept so getResult can reuse the stored session
     * ID.
     */
    private SharedPreferences preferences;
    /**
     * Number of banner pages; getCount, the page and dot loops, the dot index and destoryBitmaps
     * all rely on it.
     */
    private static final int PAGESIZE = 2;

    public String converts;


    @Override
    protected void initView() {
        // The dialog is opened before the auto-login check and closed on both paths: directly when
        // no session is stored, or when the userData reply arrives.
        showDialog(1);
        blank_rl = getView(R.id.blank_rl);
        vip_rl = getView(R.id.vip_rl);
        serve_scope_rl = getView(R.id.serve_scope_rl);
        coupon_rl = getView(R.id.coupon_rl);
        newbie_rl = getView(R.id.newbie_rl);
        order_iv = getView(R.id.order_iv);

        convert = getView(R.id.convert);
        convert.setOnClickListener(this);

        et_name = (EditText) getView(R.id.et_name);
        // Groups the typed code into blocks of four by inserting spaces; convertCoupon strips them
        // again.
        et_name.addTextChangedListener(autoAddSpaceTextWatcher);

        vip_rl.setOnClickListener(this);
        serve_scope_rl.setOnClickListener(this);
        coupon_rl.setOnClickListener(this);
        newbie_rl.setOnClickListener(this);
        order_iv.setOnClickListener(this);
        setTitleViewHidden(true);
        setBlank();
        initViewPager();

        ((MainActivity) getActivity()).disposeBottom();

        preferences = baseactivity.getSharedPreferences("xiushou", 0);

        // A stored session counts only when it is neither null nor empty; the 1111 handler in the
        // base class writes empty strings, so after that reply this branch is skipped.
        if (preferences.getString("sessionId", null) != null
                && !preferences.getString("sessionId", null).equals("")) {
            List<Object> params = new ArrayList<Object>();
            params.add(preferences.getString("phone", null));
            params.add(preferences.getString("sessionId", null));
            params.add("1361");
            getData(userData, params, true);
        } else {
            dismissDialog();
        }
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_home;
    }

    private void setBlank() {
        int width = getResources().getDisplayMetrics().widthPixels;

        // The strip is one sixth of the screen width, e.g. 180 px tall on a 1080 px wide screen.
        int height = width / 6;

        ViewGroup.LayoutParams lp = blank_rl.getLayoutParams();
        lp.height = height;
        blank_rl.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.vip_rl:
                baseactivity.add(VipFragment.class);
                break;
            case R.id.serve_scope_rl:
                baseactivity.add(ScopeFragment.class);
                break;
            case R.id.coupon_rl:
                // Coupons, redemption and ordering all need Constants.account; without it the user
                // gets a toast and the login screen instead.
                if (Constants.account == null) {
                    baseactivity.showToast("请登录");
                    baseactivity.add(LoginFragment.class);
                } else {
                    baseactivity.add(MyCouponFragment.class);
                }
                break;
            case R.id.newbie_rl:
                baseactivity.add(NewFragment.class);
                break;
            case R.id.convert:
                if (Constants.account == null) {
                    baseactivity.showToast("请登录");
                    baseactivity.add(LoginFragment.class);
                } else {
                    convertCoupon();
                }
                break;
            case R.id.order_iv:
                if (Constants.account == null) {
                    baseactivity.showToast("请登录");
                    baseactivity.add(LoginFragment.class);
                } else {
                    baseactivity.add(OneKeyFragment.class, new Bundle());
                }
                break;

        }
    }

    /**
     * Hides the keyboard, removes the spaces added by the text watcher and sends getOneCoupon with
     * the code, user name and session ID. Input "ABCD EFGH" is sent as "ABCDEFGH"; blank input
     * only shows a toast. Constants.account must be set, as onClick ensures.
     */
    public void convertCoupon() {
        InputMethodManager imm = (InputMethodManager) baseactivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String num = et_name.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(num)) {
            baseactivity.showToast("请输入兑换号");
        } else {
            List<Object> list = new ArrayList<Object>();
            list.add(num);
            list.add("887");
            list.add(Constants.account.getUserName());
            list.add(Constants.account.getSessionId());
            getData(getOneCoupon, list, true);
        }

    }

    /**
     * count is the number of characters just inserted, so 1 means a single keystroke and 0 a
     * deletion; pastes and other multi-character changes are left alone.
     */
    TextWatcher autoAddSpaceTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (count == 1) {
                // After a fourth, ninth or fourteenth character a space is appended and the cursor
                // moved past it: typing D after "ABC" gives "ABCD " with the cursor at 5.
                if ((s.length() + 1) % 5 == 0) {
                    et_name.setText(s + " ");
                    et_name.setSelection(s.length() + 1);
                }

            } else if (count == 0) {
                // A deletion: when the remaining text ends with an inserted space (lengths 5, 10,
                // 15...), that space is removed too.
                if (s.length() > 0 && s.length() % 5 == 0) {
                    et_name.setText(s.subSequence(0, s.length() - 1));
                    et_name.setSelection(s.length() - 1);
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before,
                                      int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initViewPager() {
        viewPaper_bottomPoint_layout = (LinearLayout) getView(R.id.viewPaper_bottomPoint_layout);
        bannerVp = (ViewPager) getView(R.id.advertisement_vp);
        views = new ArrayList<ImageView>();

        // Page views start blank; their images are set in instantiateItem.
        for (int i = 0; i < PAGESIZE; i++) {
            ImageView vv = new ImageView(baseactivity);
            vv.setBackgroundColor(Color.TRANSPARENT);
            vv.setScaleType(ScaleType.FIT_CENTER);
            views.add(vv);
        }

        dots = new ArrayList<View>();
        for (int i = 0; i < PAGESIZE; i++) {
            // Each dot is 15 by 15 px with 5 px side margins; dot1 marks the current page and dot2
            // the others.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    15, 15);
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            View pointIv = new View(baseactivity);
            pointIv.setBackgroundResource(R.drawable.dot2);
            pointIv.setLayoutParams(layoutParams);
            viewPaper_bottomPoint_layout.addView(pointIv);
            dots.add(pointIv);
        }

        viewPaperAdapter = new BannerAdapter();
        bannerVp.setAdapter(viewPaperAdapter);
        bannerVp.setCurrentItem(0);
        if (dots.size() > 0) {
            dots.get(0).setBackgroundResource(R.drawable.dot1);
        }
        bannerVp.setOnPageChangeListener(new OnPageChangeListener() {

            private int oldPosition = 0;

            @Override
            public void onPageSelected(int position) {

                // Only the previously lit dot and the new one are repainted, with oldPosition
                // carrying the last index between calls.
                int newPosition = position % PAGESIZE;
                dots.get(oldPosition).setBackgroundResource(R.drawable.dot2);
                dots.get(newPosition).setBackgroundResource(R.drawable.dot1);

                // 记录当前的position
                oldPosition = newPosition;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Serves the prebuilt ImageViews instead of creating pages, so isViewFromObject can compare by
     * identity and destroyItem only detaches the view for reuse.
     */
    private class BannerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return PAGESIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView iv = views.get(position);
            // Pages 0 and 1 get fixed banner images as backgrounds; a larger PAGESIZE would leave
            // the extra pages blank.
            if (position == 0) {
                iv.setBackgroundResource(R.drawable.top_1);
            }
            if (position == 1) {
                iv.setBackgroundResource(R.drawable.top_2);
            }

            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }
    }

    private ScheduledExecutorService scheduledExecutorService;


    /**
     * Shared between ShowTask on the timer thread and the Handler that applies it.
     */
    private int currentItem = 0;// 当前图片的索引号
    // 切换当前显示的图片

    private Handler handler = new Handler() {
        // Created with the looper of the thread that builds the fragment, so page switches run
        // there rather than on the timer thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            bannerVp.setCurrentItem(currentItem);// 切换当前显示的图片
        }

        ;
    };

    /**
     * Starts a single-thread timer that first fires after one second and then every three seconds.
     */
    private void startPlay() {
        scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ShowTask(), 1, 3,
                TimeUnit.SECONDS);
    }

    private class ShowTask implements Runnable {
        public void run() {
            synchronized (bannerVp) {
                // Steps through the pages in a cycle: with two pages currentItem goes 0, 1, 0, 1
                // through the modulo.
                currentItem = (currentItem + 1) % views.size();
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }
    }

    /**
     * The banner timer is started here and shut down in onDestroy.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startPlay(); // 开始轮播效果
    }

    @Override
    public void onShow() {
        super.onShow();
        ((MainActivity) getActivity()).setBottomHide(false);
    }

    @Override
    public void getResult(Message msg) {

        switch (msg.what) {
            case userData:
                // Only a non-null account replaces Constants.account, and its session ID is taken
                // from the stored preferences rather than the reply; the dialog opened in initView
                // is closed either way.
                Result<Account> result = (Result<Account>) msg.obj;
                Account account = result.getRe();
                if (account != null) {
                    Constants.account = account;
                    Constants.account.setSessionId(preferences.getString(
                            "sessionId", null));
                }
                dismissDialog();
                break;
            case getOneCoupon:
                baseactivity.showToast("您已经成功兑换了一张优惠券");
                et_name.setText("");
                break;

            case 9999:
                dismissDialog();
                break;
        }
        // Every reply also reaches the base class, which handles getOneShare and 1111.
        super.getResult(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner timer so ShowTask no longer posts page changes after the fragment is
        // gone.
        scheduledExecutorService.shutdown();
        destoryBitmaps();

    }

    /**
     * Clears the callback of each page's image drawable, skipping pages that have none.
     */
    private void destoryBitmaps() {

        for (int i = 0; i < PAGESIZE; i++) {
            ImageView imageView = views.get(i);
            Drawable bitmap = imageView.getDrawable();
            if (bitmap != null) {
                bitmap.setCallback(null);
            }
        }
    }


}
