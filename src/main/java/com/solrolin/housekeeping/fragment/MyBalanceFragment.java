/*
 * Shows the account balance and a two-tab list of recharge and expense records for a date range,
 * loading pages of records from the server. onShow fills default dates, shows a progress dialog
 * and requests the balance. The balance reply stores the amount and clicks the recharge tab, which
 * loads page 1 of that list. The fields type, record_num and expense_num decide which request
 * getData sends and how getResult merges the reply: page 1 replaces the list, later pages append,
 * and an empty page sets isAll so scrolling to the bottom stops asking for more. The check button,
 * pull-to-refresh header and footer, tab clicks and balance text changes all lead into the same
 * getData.
 */
package com.solrolin.housekeeping.fragment;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.adapter.ExpenseRecordAdapter;
import com.solrolin.housekeeping.adapter.RechargeRecordAdapter;
import com.solrolin.housekeeping.entity.Account;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Order;
import com.solrolin.housekeeping.entity.RechargeCalendar;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.ui.MainActivity.FragmentBack;
import com.solrolin.housekeeping.ui.MainActivity.WCPay;
import com.solrolin.housekeeping.view.MyListView;
import com.solrolin.housekeeping.view.MyScrollView;
import com.solrolin.housekeeping.view.PullToRefreshView;
import com.solrolin.housekeeping.view.RechargeDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles clicks on the two date fields, the recharge button and the check button; the two tabs
 * use MyOnClickListener instead.
 */
public class MyBalanceFragment extends HousekeepingFragment implements OnClickListener {
    private TextView t1, t2, from_date_tv, to_date_tv, balance_num;
    private ImageView cursor;
    private int bmpW;// 动画图片宽度
    private int offset;// 动画图片偏移量
    /**
     * Starts at 0, so the first tab slide jumps straight to its end position; setAnimation sets it
     * to 300 after each use, so later slides take 300 ms.
     */
    private int dir;// 动画持续时间
    private int two;// 动画图片目标位置
    private MyListView listView;
    private RechargeRecordAdapter adapter;
    private ExpenseRecordAdapter ERadapter;
    private ArrayList<Order> expense_list;
    private List<RechargeCalendar> list;
    private PullToRefreshView pullview;
    /**
     * Page numbers for the expense and recharge lists, starting at 1; a reply for page 1 replaces
     * the list instead of appending to it.
     */
    private int expense_num = 1;
    private int record_num = 1;
    private String from_date;
    private String to_date;
    private boolean isFrom;
    /**
     * Set when the last reply held no rows, and shared by both tabs; while true, reaching the
     * bottom of the list starts no footer refresh.
     */
    private boolean isAll;
    private MyScrollView balance_sv;
    /**
     * Scroll position saved at the start of getResult and restored at its end, so list updates do
     * not move the scroll view.
     */
    private int y;
    private int screenW;
    private View check, recharge;
    /**
     * Active tab: 0 for recharge records, 1 for expense records; set only by MyOnClickListener.
     */
    private int type;
    private int width;
    private DatePickerDialog dialog;

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.from_date:
                // Tells dateListener which text view receives the picked date; both pickers open
                // on today's date.
                isFrom = true;
                dialog = new DatePickerDialog(getActivity(), dateListener, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.to_date:
                isFrom = false;
                dialog = new DatePickerDialog(getActivity(), dateListener, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.recharge:
                RechargeDialog rd = new RechargeDialog();
                // Does not reload here; if the balance text later changes, the watcher in initView
                // reloads recharge records from page 1 while that tab is active.
                rd.setTv(balance_num);
                rd.show(getFragmentManager(), "1");
                break;
            case R.id.check_tv:
                setDialog();
                // The picked dates live only in the text views until this point, so a new range
                // takes effect only when check is pressed.
                from_date = from_date_tv.getText().toString();
                to_date = to_date_tv.getText().toString();
                if (type == 0) {
                    // Resets only the active tab's page, so the reply replaces that tab's list
                    // instead of appending to it.
                    record_num = 1;
                } else {
                    expense_num = 1;
                }
                getData();
                break;
        }
    }

    /**
     * Builds a positional parameter list, so the order of the add calls is part of the request:
     * user name, session id, method code, page size 10, page number, then the date range.
     */
    private void getData() {
        List<Object> param = new ArrayList<>();
        param.add(Constants.account.getUserName());
        param.add(Constants.account.getSessionId());
        if (type == 0) {
            param.add("1578");// method
            param.add(10);// size
            param.add(record_num);// page
            param.add(from_date);// from_date
            // Appending the end-of-day time makes the range include every record on the chosen end
            // day, for example "YYYY-MM-DD" becomes "YYYY-MM-DDT23:59:59".
            param.add(to_date + "T23:59:59"); // to_date
            // recharge_calendar is handled as recharge records in getResult, and expense_calendar
            // as expense records; changing one side without the other breaks the dispatch.
            getData(recharge_calendar, param, true);
        } else {
            param.add("1123");// method
            param.add(10);// size
            // Page number; the expense request places it before the fixed "225" argument and the
            // dates.
            param.add(expense_num);
            param.add("225");
            param.add(from_date);
            param.add(to_date + "T23:59:59");
            getData(expense_calendar, param, true);
        }
    }

    /**
     * Writes the picked date into a text view as year-month-day with two-digit month and day; the
     * fields from_date and to_date change only when check is pressed.
     */
    OnDateSetListener dateListener = new OnDateSetListener() {
        private String m;
        private String d;

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is 0-based: 8 (September) gives "09", while 9 falls to the else branch
            // and gives "10".
            if (monthOfYear < 9) {
                m = "0" + (monthOfYear + 1);
            } else {
                m = (monthOfYear + 1) + "";
            }
            if (dayOfMonth < 10) {
                d = "0" + dayOfMonth;
            } else {
                d = dayOfMonth + "";
            }
            if (isFrom) {
                from_date_tv.setText(new StringBuilder().append(year).append("-").append(m).append("-").append(d));
            } else {
                to_date_tv.setText(new StringBuilder().append(year).append("-").append(m).append("-").append(d));
            }
        }
    };

    @Override
    protected void initView() {
        balance_sv = (MyScrollView) getView(R.id.balance_sv);
        // When the scroll view reports its bottom, the list view is told through
        // setBottomFlag(true).
        balance_sv.setBottomListener(new MyScrollView.OnGetBottomListener() {

            @Override
            public void onBottom() {
                listView.setBottomFlag(true);
            }
        });
        RelativeLayout relative = (RelativeLayout) getView(R.id.listView_rl);
        DisplayMetrics metrics = new DisplayMetrics();
        baseactivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        width = metrics.widthPixels;
        // The list area is the screen height minus 400 pixels; on a 1920-pixel-high screen it is
        // 1520 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - 400);
        relative.setLayoutParams(lp);
        // Going back also restores the bottom bar and clears the payment callback that onShow
        // installs.
        setLeftCustomView(R.drawable.back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                baseactivity.back();
                ((MainActivity) getActivity()).disposeBottom();
                ((MainActivity) baseactivity).setWcp(null);
            }
        });
        cursor = (ImageView) getView(R.id.cursor);
        t1 = (TextView) getView(R.id.recharge_tv);
        t2 = (TextView) getView(R.id.use);
        balance_num = (TextView) getView(R.id.balance_num);
        from_date_tv = (TextView) getView(R.id.from_date);
        to_date_tv = (TextView) getView(R.id.to_date);
        from_date_tv.setOnClickListener(this);
        to_date_tv.setOnClickListener(this);
        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));
        listView = (MyListView) getView(R.id.record_listView);
        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 判断是否滚到底部
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // 当滚动到底部时要执行的逻辑
                    if (!isAll) {
                        // The footer refresh calls onFooterRefresh below, which moves the active
                        // tab to its next page.
                        pullview.footerRefreshing();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        list = new ArrayList<>();
        check = getView(R.id.check_tv);
        check.setOnClickListener(this);
        recharge = getView(R.id.recharge);
        recharge.setOnClickListener(this);
        pullview = (PullToRefreshView) getView(R.id.pullview);// 可以加头和尾来刷新的view
        pullview.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Only the active tab's page number advances; the other tab keeps its own page.
                if (type == 0) {
                    record_num++;
                } else {
                    expense_num++;
                }
                getData();
            }
        });
        pullview.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pulling down restarts the active tab at page 1, so the reply replaces its list.
                if (type == 0) {
                    record_num = 1;
                } else {
                    expense_num = 1;
                }
                getData();
            }
        });
        InitImageView();
        balance_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A balance change reloads recharge records only while the recharge tab is active;
                // on the expense tab it is ignored.
                if (type == 0) {
                    record_num = 1;
                    getData();
                }
            }
        });
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_my_balance;
    }

    /**
     * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
     * 
     */
    private void InitImageView() {
        // 获取动画图片
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.triangle_back);
        bmpW = bmp.getWidth();// 获取动画图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        baseactivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;// 获取分辨率宽度
        offset = (screenW / 2) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        // Places the image so its right edge sits at a quarter of the screen width, under the left
        // tab; for screenW 1080 and bmpW 40 it starts at x 230.
        matrix.postTranslate((screenW / 2) / 2 - bmpW, 0);// 将动画图片平移到这个位置
        cursor.setImageBitmap(bmp);// 设置动画图片
        cursor.setImageMatrix(matrix);// 设置动画初始位置
        // Same alignment under the right tab at three quarters of the width; with 1080 and 40,
        // 1080 / 4 * 3 - 40 = 770.
        two = screenW / 4 * 3 - bmpW;// 目标位置
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.myBalance);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each time the screen is shown it scrolls back to the top.
        balance_sv.scrollTo(0, 0);
        ((MainActivity) getActivity()).setBottomHide(true);
        // Without a logged-in account no dialog is shown and no request is sent, so the lists stay
        // as they were.
        if (Constants.account != null) {
            setDialog();
            initData();
        }
        // Resets the range to its default each time the screen is shown; the list requests that
        // follow the balance reply read from_date and to_date.
        setDate();
        ((MainActivity) baseactivity).setWcp(new WCPay() {

            @Override
            public void pay() {
                switch (Constants.WcPayType) {
                    case 1:
                        baseactivity.showToast("支付成功");
                        break;
                    case -1:
                        baseactivity.showToast("支付失败");
                        break;
                    case -2:
                        baseactivity.showToast("支付取消");
                        break;
                }
                Constants.WcPayType = 0;
            }
        });
        ((MainActivity) getActivity()).setFb(new FragmentBack() {

            @Override
            public void fragmentBack() {
                ((MainActivity) getActivity()).setWcp(null);
                ((MainActivity) getActivity()).setFb(null);
                baseactivity.back();
                ((MainActivity) getActivity()).disposeBottom();
            }
        });
    }

    /**
     * Every request path calls this before getData; getResult closes the dialog with
     * dismissDialog.
     */
    private void setDialog() {
        showDialog(1);
    }

    /**
     * Sets the end date to today and the start date to now minus 1702967296 ms, both as
     * year-month-day. Calendar.MONTH is 0-based, so values above 8 need no leading zero after
     * adding 1. The text is then copied into from_date and to_date.
     */
    private void setDate() {
        Calendar c = Calendar.getInstance();
        long nowTime = c.getTimeInMillis();
        to_date_tv.setText(new StringBuilder().append(c.get(Calendar.YEAR)).append("-")
                .append(c.get(Calendar.MONTH) > 8 ? c.get(Calendar.MONTH) + 1 : "0" + (c.get(Calendar.MONTH) + 1))
                .append("-").append(c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + c.get(Calendar.DAY_OF_MONTH) : c.get(Calendar.DAY_OF_MONTH)));
        // 起始日期往前推
        nowTime = nowTime - 1702967296L;
        c.setTimeInMillis(nowTime);
        from_date_tv.setText(new StringBuilder().append(c.get(Calendar.YEAR)).append("-")
                .append(c.get(Calendar.MONTH) > 8 ? c.get(Calendar.MONTH) + 1 : "0" + (c.get(Calendar.MONTH) + 1))
                .append("-").append(c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + c.get(Calendar.DAY_OF_MONTH) : c.get(Calendar.DAY_OF_MONTH)));
        from_date = from_date_tv.getText().toString();
        to_date = to_date_tv.getText().toString();
    }

    private void initData() {
        List<Object> param = new ArrayList<>();
        param.add(Constants.account.getUserName());
        param.add(Constants.account.getSessionId());
        // Requests the balance with method code "1363"; only user name and session id precede it.
        param.add("1363");// method
        // balance brings the account; its handler updates the balance and then clicks the
        // recharge tab, which loads the first list.
        getData(balance, param, true);
    }

    /**
     * Slides the triangle cursor between the two tab positions and highlights the chosen tab's
     * label in yellow; any index other than 0 or 1 does nothing.
     */
    public void setAnimation(int index) {
        Animation my_animation = null;
        switch (index) {
            case 0:
                // Slides back from the right tab position to the left tab position, where case 1
                // starts.
                my_animation = new TranslateAnimation(two, screenW / 2 / 2 - bmpW, 0, 0);
                // 动画跟着滑动，所以显示的view所在的TextView的字体颜色需要改变
                t1.setTextColor(getResources().getColor(R.color.yellow));
                t2.setTextColor(getResources().getColor(R.color.TEXT));
                break;

            case 1:
                // Slides from the left tab position to the right tab position, the reverse of case
                // 0.
                my_animation = new TranslateAnimation(screenW / 2 / 2 - bmpW, two, 0, 0);
                t1.setTextColor(getResources().getColor(R.color.TEXT));
                t2.setTextColor(getResources().getColor(R.color.yellow));
                break;

            default:
                break;
        }

        if (my_animation != null) {
            my_animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
            my_animation.setDuration(dir);// 动画持续时间
            // The duration is set before this assignment, so each call uses the value left by the
            // previous call.
            dir = 300;
            cursor.startAnimation(my_animation);// 是用ImageView来显示动画的
        }
    }

    /**
     * Tab click handler with a fixed index: 0 selects recharge records and 1 selects expense
     * records; getResult also triggers index 0 through t1.performClick.
     */
    public class MyOnClickListener implements OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {

            setDialog();
            switch (index) {
                case 0:
                    // type is set before getData, because getData picks the request by type.
                    type = index;
                    record_num = 1;
                    getData();
                    setAnimation(0);
                    break;
                case 1:
                    type = index;
                    expense_num = 1;
                    getData();
                    setAnimation(1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void getResult(Message msg) {
        // Saved before the adapter changes below, which can reset the scroll position.
        y = balance_sv.getScrollY();
        switch (msg.what) {
            case balance:
                Result<Account> accountResult = (Result<Account>) msg.obj;
                Account account = accountResult.getRe();
                if (account != null) {
                    // Stores the new amount in the shared Constants.account before showing it, so
                    // the value persists beyond this screen.
                    Constants.account.setMoney(account.getMoney());
                    balance_num.setText(Constants.account.getMoney());
                    // Starts the recharge list load, which shows the dialog again; it is dismissed
                    // only when that list reply arrives, so this branch does not dismiss it.
                    t1.performClick();
                } else {
                    dismissDialog();
                }
                break;
            case expense_calendar:
                Result<List<Order>> expenseResult = (Result<List<Order>>) msg.obj;
                List<Order> order_list = expenseResult.getResult();
                // A null result counts as an empty page, so it also marks the list as fully
                // loaded.
                if (order_list == null) {
                    order_list = new ArrayList<>();
                }
                if (order_list.size() == 0) {
                    isAll = true;
                } else {
                    isAll = false;
                }
                if (expense_list == null) {
                    expense_list = new ArrayList<>();
                }
                if (expense_num == 1) {
                    expense_list.clear();
                }
                expense_list.addAll(order_list);
                // The adapter is created once and wraps expense_list itself, so later replies only
                // change that list and notify.
                if (ERadapter == null) {
                    ERadapter = new ExpenseRecordAdapter(expense_list, baseactivity, listView);
                    listView.setAdapter(ERadapter);
                }
                // The two tabs share one list view, so on page 1 the expense adapter is set again
                // in case the recharge adapter is showing.
                if (expense_num == 1) {
                    listView.setAdapter(ERadapter);
                }
                ERadapter.notifyDataSetChanged();
                dismissDialog();
                // Both refresh indicators are stopped, whichever one started this request.
                pullview.onFooterRefreshComplete();
                pullview.onHeaderRefreshComplete();
                break;
            case recharge_calendar:
                Result<List<RechargeCalendar>> recordResult = (Result<List<RechargeCalendar>>) msg.obj;
                List<RechargeCalendar> record_list = recordResult.getResult();
                if (record_list == null) {
                    record_list = new ArrayList<>();
                }
                if (record_list.size() == 0) {
                    isAll = true;
                } else {
                    isAll = false;
                }
                if (record_num == 1) {
                    list.clear();
                }
                list.addAll(record_list);
                if (adapter == null) {
                    adapter = new RechargeRecordAdapter(list, baseactivity, listView);
                    listView.setAdapter(adapter);
                }
                // Same reason as for the expense list: after a tab switch the list view may still
                // hold the expense adapter.
                if (record_num == 1) {
                    listView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                dismissDialog();
                pullview.onFooterRefreshComplete();
                pullview.onHeaderRefreshComplete();
                break;
            // Other replies, such as failures routed here, only close the dialog.
            default:
                dismissDialog();
                break;
        }
        // Restores the scroll position saved at the start.
        balance_sv.scrollTo(0, y);
        super.getResult(msg);
    }

}
