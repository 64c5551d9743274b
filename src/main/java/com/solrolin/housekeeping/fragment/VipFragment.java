/*
 * Shows the member area: a back button that goes back and resets the bottom bar, and the vip3
 * string with its first ten characters coloured yellow.
 */
package com.solrolin.housekeeping.fragment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.ui.MainActivity;

public class VipFragment extends HousekeepingFragment {
    private TextView msg_tv;
    @Override
    protected void initView() {
        setLeftCustomView(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseactivity.back();
                ((MainActivity)getActivity()).disposeBottom();
            }
        });
        String msg=getResources().getString(R.string.vip3);
        SpannableStringBuilder style=new SpannableStringBuilder(msg);
        // Characters 0 to 9 are coloured, so vip3 must have at least 10 characters or setSpan
        // throws. EXCLUSIVE_INCLUSIVE extends the colour to text inserted right after index 10.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)),0,10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msg_tv=(TextView) getView(R.id.msg_tv);
        msg_tv.setText(style);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    public String getTitle() {
        return "会员专区";
    }

    @Override
    public void onShow() {
        ((MainActivity) getActivity()).setBottomHide(true);
    }
}
