/*
 * Binds Order items to rows of an order list. For each row it picks the main button's label and
 * which optional controls are visible, using the order's numeric state and its refund state. Each
 * button is wired to navigation or to calls on the OrderFragment found by class-name tag in the
 * hosting activity. On every bind, initView rebuilds the row's service-line container: a base
 * line, then an extra-hours line and a discount line when the order carries them. The renewal
 * button opens PopupWindows, a full-screen picker of half-hour durations, and the choice goes to
 * the RenewalInterface given through setRi. The button handlers that look up OrderFragment need it
 * registered under that tag before they run.
 */
package com.solrolin.housekeeping.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrolin.framework.AdapterImpl;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Order;
import com.solrolin.housekeeping.fragment.OrderDetailsFragment;
import com.solrolin.housekeeping.fragment.OrderFragment;
import com.solrolin.housekeeping.fragment.PayFragment;
import com.solrolin.housekeeping.ui.QRCodeActivity;
import com.solrolin.housekeeping.util.HttpUrl;
import com.solrolin.housekeeping.util.RenewalInterface;
import com.solrolin.housekeeping.view.RefundDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends AdapterImpl<Order>
{

    /**
     * Receives the duration picked in the renewal popup; if it is still null when a duration is
     * picked, the popup just closes.
     */
    private RenewalInterface ri;
    public RenewalInterface getRi()
    {
        return ri;
    }

    public void setRi(RenewalInterface ri)
    {
        this.ri = ri;
    }

    private ListView listView;

    public OrderAdapter(List<Order> list, Context context, ListView listView)
    {
        super(list, context);

        this.listView = listView;
    }

    @Override
    public int getViewId(int position)
    {
        // Every row uses the same layout whatever the position.
        return R.layout.item_order;
    }

    @Override
    public Object getHold()
    {
        // initView casts view.getTag() to this type, so the holder returned here has to be the
        // object stored as the row's tag.
        return new ViewHolder();
    }

    public List<Order> getList()
    {
        // Returns the adapter's own list reference, so changes made through it change what the
        // adapter shows.
        return list;
    }

    @Override
    public void initView(final View view, final int index)
    {
        ViewHolder holder = (ViewHolder) view.getTag();

        // The item is read by index at bind time, and the click handlers below capture this same
        // Order and index.
        final Order order = (Order) getItem(index);

        Log.i("evaluate", index + "::" + order.getIsRefundState().getValue());
        Log.i("rv", order.getReviewState().getValue() + "");
        Log.i("State", order.getState().getValue() + "");
        // An empty order number leaves the field blank instead of showing the label with nothing
        // after it.
        holder.order_num.setText(TextUtils.isEmpty(order.getHao().getValue()) ? ""
                : "订单号:" + order.getHao().getValue());
        holder.serve_num.setText("1");

        LayoutInflater factorys = LayoutInflater.from(context);

        // Rows are recycled, so lines added by an earlier bind are cleared before this bind adds
        // the base line and any extra-hours or discount lines again.
        holder.order_serve.removeAllViews();
        // Only the hours and price of the base line are filled; serve_type keeps whatever text the
        // layout defines.
        View serve_ll = factorys.inflate(R.layout.item_order_type, null);
        TextView serve_type = (TextView) serve_ll.findViewById(R.id.serve_type);
        TextView serve_time = (TextView) serve_ll.findViewById(R.id.serve_time);
        TextView serve_price = (TextView) serve_ll.findViewById(R.id.serve_price);
        serve_time.setText(order.getHour() + "小时");
        serve_price.setText("¥" + order.getMoney().getValue());
        holder.order_serve.addView(serve_ll);

        // For orders with extra hours this total is overwritten further down with the sum of both
        // amounts.
        holder.total_price.setText("¥" + order.getAllMoney().getValue());

        // The paid prefix and paid row are reset on each bind so a recycled row from a state-5
        // order does not keep them.
        holder.pay_type_tv.setText("实付:");
        holder.pay_ll.setVisibility(View.GONE);

        // State 15 with review state 0 offers the review action, and every other case starts with
        // the details label, which the chain below may replace; a non-numeric state throws
        // NumberFormatException here.
        if (Integer.parseInt(order.getState().getValue()) == 15) {

            if (order.getReviewState().getValue() == 0) {

                holder.evaluate_order.setText("订单评价");
            }
            else {
                holder.evaluate_order.setText("订单详情");
            }

        }
        else {
            holder.evaluate_order.setText("订单详情");
        }

        Log.i("state", order.getState().getValue());

        // Each branch sets all three optional controls because rows are reused. States 6, 8, 9,
        // 12, 13 and 15 keep the label chosen above and hide all three, while a state not listed
        // shows only the delete button.
        if (Integer.parseInt(order.getState().getValue()) == 4) {
            holder.evaluate_order.setText("申请退款");
            holder.renewal_order.setVisibility(view.VISIBLE);
            holder.delete_order.setVisibility(View.GONE);
            holder.scan_ll.setVisibility(View.GONE);
        }
        else if (Integer.parseInt(order.getState().getValue()) == 1) {
            holder.evaluate_order.setText("去付款");
            holder.renewal_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.VISIBLE);
            holder.scan_ll.setVisibility(View.GONE);
        }
        else if (Integer.parseInt(order.getState().getValue()) == 2) {
            holder.evaluate_order.setText("申请退款");
            holder.renewal_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
            holder.scan_ll.setVisibility(View.GONE);
        }
        else if (Integer.parseInt(order.getState().getValue()) == 3) {
            holder.evaluate_order.setText("申请退款");
            holder.renewal_order.setVisibility(View.GONE);

            holder.delete_order.setVisibility(View.GONE);

            holder.scan_ll.setVisibility(View.VISIBLE);
        }
        else if (Integer.parseInt(order.getState().getValue()) == 5) {
            // State 5 is the only one that shows the paid row, filled with the extra-hours amount,
            // and it switches the prefix from actually paid to already paid.
            holder.evaluate_order.setText("去付款");
            holder.renewal_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
            holder.scan_ll.setVisibility(View.GONE);
            holder.pay_type_tv.setText("已付:");
            holder.pay_ll.setVisibility(View.VISIBLE);
            holder.pay_price.setText("¥" + order.getOrderAddMoney().getValue() + "元");
        }
        else if (Integer.parseInt(order.getState().getValue()) == 6) {
            holder.renewal_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
            holder.scan_ll.setVisibility(View.GONE);
        }
        else if (Integer.parseInt(order.getState().getValue()) == 8) {
            holder.renewal_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
            holder.scan_ll.setVisibility(View.GONE);
        }
        else if (Integer.parseInt(order.getState().getValue()) == 9) {
            holder.renewal_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
            holder.scan_ll.setVisibility(View.GONE);
        }
        else if (Integer.parseInt(order.getState().getValue()) == 15) {
            holder.renewal_order.setVisibility(View.GONE);
            holder.scan_ll.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
        }
        else if (Integer.parseInt(order.getState().getValue()) == 12) {
            holder.renewal_order.setVisibility(View.GONE);
            holder.scan_ll.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);

        }
        else if (Integer.parseInt(order.getState().getValue()) == 13) {
            holder.renewal_order.setVisibility(View.GONE);
            holder.scan_ll.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
        }
        else {
            holder.renewal_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.VISIBLE);
            holder.scan_ll.setVisibility(View.GONE);
        }
        // The listener is attached in every state but can only be tapped while the button is
        // visible, which here is state 4 with a zero refund state.
        holder.renewal_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Constructing PopupWindows shows it at once, anchored to this row, so no
                // reference is kept.
                new PopupWindows(baseActivity, view, order);
            }
        });

        // 存在退款状态时隐藏扫码和续时，只提供订单详情
        int state = order.getIsRefundState().getValue();

        // A nonzero refund state overrides the visibility chosen above, hiding scan and renewal.
        // Refund states 1, 10, 20 and 25 switch the label to details, and other nonzero values
        // keep the earlier label.
        if (state != 0) {
            holder.scan_ll.setVisibility(View.GONE);
            holder.renewal_order.setVisibility(View.GONE);
            switch (state) {

                case 1:
                    holder.evaluate_order.setText("订单详情");
                    break;

                case 10:
                    holder.evaluate_order.setText("订单详情");
                    break;

                case 20:
                    holder.evaluate_order.setText("订单详情");
                    break;

                case 25:
                    holder.evaluate_order.setText("订单详情");
                    break;
                default:
                    break;

            }

        }

        holder.evaluate_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                // The handler re-reads state at click time. A nonzero refund state goes to
                // details, states 2 to 4 open the refund dialog and 1 opens payment. State 5
                // requests renewal data, and anything else opens details after recording the row
                // index on the fragment.
                if (order.getIsRefundState().getValue() != 0) {
                    Bundle bundle = new Bundle();
                    // The total is parsed and stored on the order before it is serialized into the
                    // bundle; a non-numeric amount throws NumberFormatException.
                    order.setTotal(Float.parseFloat(order.getAllMoney().getValue()));
                    bundle.putSerializable("order", order);
                    baseActivity.add(OrderDetailsFragment.class, bundle);

                }
                else {
                    // This range matches exactly states 2, 3 and 4, the states whose label reads
                    // as a refund request.
                    if (Integer.parseInt(order.getState().getValue()) >= 2
                            && Integer.parseInt(order.getState().getValue()) < 5) {
                        OrderFragment fragment = (OrderFragment) baseActivity
                                .getFragmentByTag(OrderFragment.class.getName());
                        RefundDialog ddialog = new RefundDialog();
                        Bundle bundle = new Bundle();
                        // The dialog receives the row index and the encrypted order id as its
                        // arguments.
                        bundle.putInt("index", index);
                        bundle.putString("OrderEnCrypId", order.getOrderEnCrypId());
                        ddialog.setArguments(bundle);
                        ddialog.show(fragment.getFragmentManager(), "1");
                    }
                    else if (Integer.parseInt(order.getState().getValue()) == 1) {

                        Bundle bundle = new Bundle();
                        // The payment screen gets the order with its parsed total, its encrypted
                        // id and isRenewal set to false.
                        order.setTotal(Double.parseDouble(order.getAllMoney().getValue()));
                        bundle.putSerializable("order", order);
                        bundle.putString("orderEnCrypId", order.getOrderEnCrypId());
                        bundle.putBoolean("isRenewal", false);
                        baseActivity.add(PayFragment.class, bundle);

                    }
                    else if (Integer.parseInt(order.getState().getValue()) == 5) {
                        OrderFragment fragment = (OrderFragment) baseActivity
                                .getFragmentByTag(OrderFragment.class.getName());
                        // Request parameters in order: user name, session id, the constant 3360,
                        // then the extra-hours order's encrypted id.
                        List<Object> list = new ArrayList<Object>();
                        list.add(Constants.account.getUserName());
                        list.add(Constants.account.getSessionId());
                        list.add(3360);
                        list.add(order.getOrderAddEnCrypId());
                        // The extra-hours id is stored on the fragment as well as sent in the
                        // request.
                        fragment.setOrderAddEnCrypId(order.getOrderAddEnCrypId());
                        fragment.getData(HttpUrl.renewalMsg, list, true);

                    }
                    else {
                        OrderFragment fragment = (OrderFragment) baseActivity
                                .getFragmentByTag(OrderFragment.class.getName());
                        // commentIndex records which row opened the detail screen.
                        fragment.commentIndex = index;
                        Bundle bundle = new Bundle();
                        order.setTotal(Float.parseFloat(order.getAllMoney().getValue()));
                        bundle.putSerializable("order", order);
                        baseActivity.add(OrderDetailsFragment.class, bundle);
                    }
                }

            }
        });

        holder.delete_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                OrderFragment fragment = (OrderFragment) baseActivity.getFragmentByTag(OrderFragment.class.getName());
                // Deletion is handed to the fragment by encrypted order id, and this adapter's
                // list is not changed here.
                fragment.delete(order.getOrderEnCrypId());
            }
        });

        holder.scan_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                OrderFragment fragment = (OrderFragment) baseActivity.getFragmentByTag(OrderFragment.class.getName());
                // The fragment is flagged for refresh before the scanner activity starts with the
                // order's encrypted id.
                fragment.setCanRefresh(true);
                Intent intent = new Intent(baseActivity, QRCodeActivity.class);
                intent.putExtra("OrderEnCrypId", order.getOrderEnCrypId());
                baseActivity.startActivity(intent);
            }
        });

        holder.order_type.setText(order.getStateInfo());

        // 有续时：追加续时明细，总价加上续时金额
        if (order.getIsOrderAdd().isValue()) {
            setRenewal(holder, factorys, order);
            // Example: all-money "120" plus extra "60.5" gives 180.5, shown as ¥180.50, because
            // the pattern prints exactly two decimals and at least one integer digit.
            DecimalFormat df = new DecimalFormat("######0.00");
            holder.total_price.setText("¥" + df.format(Double.parseDouble(order.getAllMoney().getValue())
                    + Double.parseDouble(order.getOrderAddMoney().getValue())));
        }

        // The discount line is checked separately from extra hours and so comes after any renewal
        // line; a non-numeric discount value throws NumberFormatException.
        if (Double.parseDouble(order.getOrderAddYouHuiMoney().getValue()) != 0) {
            setFavorable(holder, factorys, order);
        }
    }

    /**
     * Appends a line in the same layout as the base service line, with an empty type, a discounted
     * caption and the discount amount; the shown total is not reduced by it.
     */
    private void setFavorable(ViewHolder holder, LayoutInflater factorys, Order order)
    {

        View favorable_ll = factorys.inflate(R.layout.item_order_type, null);
        TextView favorable_type = (TextView) favorable_ll.findViewById(R.id.serve_type);
        TextView favorable_time = (TextView) favorable_ll.findViewById(R.id.serve_time);
        TextView favorable_price = (TextView) favorable_ll.findViewById(R.id.serve_price);
        favorable_type.setText("");
        favorable_time.setText("已优惠");
        favorable_price.setText("¥" + order.getOrderAddYouHuiMoney().getValue());
        holder.order_serve.addView(favorable_ll);
    }

    /**
     * Appends the extra-hours line, whose caption carries the added hours and whose price is the
     * extra amount.
     */
    private void setRenewal(ViewHolder holder, LayoutInflater factorys, Order order)
    {
        View renewal_ll = factorys.inflate(R.layout.item_order_type, null);
        TextView renewal_type = (TextView) renewal_ll.findViewById(R.id.serve_type);
        TextView renewal_time = (TextView) renewal_ll.findViewById(R.id.serve_time);
        TextView renewal_price = (TextView) renewal_ll.findViewById(R.id.serve_price);
        renewal_type.setText("");
        renewal_time.setText("续时" + order.getOrderAddHour().getValue() + "小时");
        renewal_price.setText("¥" + order.getOrderAddMoney().getValue());
        holder.order_serve.addView(renewal_ll);
    }

    /**
     * Nothing in this adapter assigns these fields; initView only reads them from the holder
     * stored as the row's tag.
     */
    class ViewHolder
    {
        TextView order_num;
        TextView order_type;
        TextView serve_num;
        TextView evaluate_order;
        TextView delete_order;
        TextView renewal_order;
        TextView total_price;
        TextView pay_type_tv;
        TextView pay_price;
        LinearLayout order_serve;
        LinearLayout scan_ll;
        LinearLayout pay_ll;
    }

    /**
     * Full-screen popup at the bottom of the given parent that lists renewal durations and passes
     * the chosen one, with the order, to ri.
     */
    public class PopupWindows extends PopupWindow
    {

        private ArrayList<Double> durations;

        public PopupWindows(Context mContext, View parent, final Order order)
        {

            View view = View.inflate(mContext, R.layout.dialog_choose_time, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null background together with focusable and outside-touchable lets a touch
            // outside the content dismiss the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            final ListView listView = (ListView) view.findViewById(R.id.duration_listView);
            durations = new ArrayList<Double>();
            // Each pass adds i and i + 0.5, so six passes (i = 0.5, 1.5 … 5.5) give twelve
            // entries: 0.5, 1.0, 1.5 … 6.0.
            for (Double i = 0.5; i < 6; i++) {
                durations.add(i);
                durations.add(i + 0.5);
            }
            TimeAdapter timeAdapter = new TimeAdapter();
            listView.setAdapter(timeAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {

                    Double i = durations.get(position);

                    // The popup closes before the callback runs.
                    dismiss();

                    if (ri != null) {
                        ri.renewal(i, order);
                    }

                }
            });
        }

        /**
         * Shows each duration as a text row, reusing convertView and the holder stored on its tag.
         */
        class TimeAdapter extends BaseAdapter
        {

            @Override
            public int getCount()
            {
                return durations.size();
            }

            @Override
            public Object getItem(int position)
            {
                return durations.get(position);
            }

            @Override
            public long getItemId(int position)
            {
                // Every row reports id 0; the click handler looks durations up by position
                // instead.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {

                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(baseActivity).inflate(R.layout.item_duration, null);
                    holder = new ViewHolder();
                    holder.dateTv = (TextView) convertView.findViewById(R.id.duration_tv);
                    convertView.setTag(holder);
                }
                else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Double concatenation prints 1.5 as "1.5" and 2.0 as "2.0" before the hour
                // suffix.
                holder.dateTv.setText(durations.get(position) + "小时");
                return convertView;

            }

            class ViewHolder
            {
                TextView dateTv;
            }
        }
    }

}
