/*
 * Shows one friend discount code in a list row: its title, message, expiry date and discount. The
 * row is coloured grey or green by comparing the purchase count given to the constructor with the
 * code's minimum. initView must run before initData, because initData writes into the views it
 * finds. In the grey case the code's status decides whether a "used" or "expired" label appears;
 * in the green case that label is hidden.
 */
package com.obbefen.arleague.arshow.holder.myself;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.myself.FriendCodeBean;
import com.obbefen.arleague.arshow.holder.DefaultHolder;

public class FriendCodeHolder extends DefaultHolder<FriendCodeBean.FriendCode> {

    /**
     * Purchase count fixed at construction and compared against each code's minimum in
     * setViewEnable.
     */
    private int buyNumber;
    private TextView tv_friend_code;
    private TextView tv_friend_date;
    private TextView tv_friend_condition;
    private TextView tv_friend_discount_num;
    private TextView tv_friend_discount;
    private View v_friend_code;
    private TextView tv_friend_invalid;

    public FriendCodeHolder(int buyNumber, FriendCodeBean.FriendCode data, DefaultAdapter<FriendCodeBean.FriendCode> adapter, View convertView) {
        super(data, adapter, convertView);
        this.buyNumber = buyNumber;
    }

    @Override
    public void initView() {
        tv_friend_code = (TextView) convertView.findViewById(R.id.tv_friend_code);
        tv_friend_date = (TextView) convertView.findViewById(R.id.tv_friend_date);
        tv_friend_condition = (TextView) convertView.findViewById(R.id.tv_friend_condition);
        tv_friend_discount_num = (TextView) convertView.findViewById(R.id.tv_friend_discount_num);
        tv_friend_discount = (TextView) convertView.findViewById(R.id.tv_friend_discount);
        v_friend_code = convertView.findViewById(R.id.v_friend_code);
        tv_friend_invalid = (TextView) convertView.findViewById(R.id.tv_friend_invalid);
    }

    @Override
    public void initData() {
        tv_friend_code.setText(data.title);
        tv_friend_date.setText(data.duetime);
        tv_friend_condition.setText(data.message);
        // The discount is scaled by ten through BigDecimal.valueOf, which goes through
        // Double.toString and so avoids binary rounding: 0.07 becomes "0.7" rather than
        // "0.7000000000000001". A value such as 0.8 prints as "8.0" because a double is
        // concatenated.
        tv_friend_discount_num.setText(BigDecimal.valueOf(Double.valueOf(data.discount)).multiply(BigDecimal.TEN).doubleValue() + "");
        // The date is shown prefixed by the Chinese for "valid until".
        tv_friend_date.setText("有效期至" + data.duetime);
        setViewEnable();
    }

    @Override
    public void initListener() {

    }

    /**
     * A count below data.minimum greys the row, and a count equal to or above it colours the row
     * green; e.g. buyNumber 2 with minimum 3 takes the grey branch, and with minimum 2 the green
     * one.
     */
    private void setViewEnable() {
        if (buyNumber < data.minimum) {
            tv_friend_discount_num.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_A6A6A6));
            tv_friend_discount.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_A6A6A6));
            tv_friend_date.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_A6A6A6));
            tv_friend_code.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_A6A6A6));
            v_friend_code.setBackgroundColor(adapter.fragment.getResources().getColor(R.color.txt_A6A6A6));
            // Status 1 labels the code "used" and 2 "expired", both with a grey condition; any
            // other status hides the label and shows the condition in red.
            if (data.status == 1) {
                tv_friend_condition.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_A6A6A6));
                tv_friend_invalid.setText("已使用");
                tv_friend_invalid.setVisibility(View.VISIBLE);
            } else if (data.status == 2) {
                tv_friend_condition.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_A6A6A6));
                tv_friend_invalid.setText("已失效");
                tv_friend_invalid.setVisibility(View.VISIBLE);
            } else {
                tv_friend_condition.setTextColor(Color.RED);
                tv_friend_invalid.setVisibility(View.GONE);
            }
        } else {
            // In this branch status is not checked, so the invalid label is hidden whatever status
            // the code has.
            tv_friend_discount_num.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));
            tv_friend_discount.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));
            tv_friend_date.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));
            tv_friend_code.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));
            v_friend_code.setBackgroundColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));
            tv_friend_condition.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_666666));
            tv_friend_invalid.setVisibility(View.GONE);
        }
    }
}
