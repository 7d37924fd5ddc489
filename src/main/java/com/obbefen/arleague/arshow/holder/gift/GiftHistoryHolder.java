/*
 * Fills one row of a gift redemption history list from a GiftHistory record. initView looks up the
 * image and text views in the row, and initData then loads the picture through xUtils and writes
 * the product name, score, quantity, date and delivery details with fixed Chinese labels. The
 * logistics state sets both the wording and the colour of the status line.
 */
package com.obbefen.arleague.arshow.holder.gift;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.gift.GiftHistoryInfo;
import com.obbefen.arleague.arshow.holder.DefaultHolder;

import org.xutils.x;

/**
 * 说明：历史cell
 *
 */

public class GiftHistoryHolder extends DefaultHolder<GiftHistoryInfo.GiftHistory> {

    private ImageView iv_history;
    private TextView tv_giftName;
    private TextView tv_giftScore;
    private TextView tv_giftNumber;
    private TextView tv_giftDate;
    private TextView tv_giftAddress;
    private TextView tv_giftSate;

    public GiftHistoryHolder(GiftHistoryInfo.GiftHistory data, DefaultAdapter<GiftHistoryInfo.GiftHistory> adapter, View convertView) {
        super(data, adapter, convertView);
    }

    @Override
    public void initView() {
        iv_history = (ImageView) convertView.findViewById(R.id.iv_history);
        tv_giftName = (TextView) convertView.findViewById(R.id.tv_giftName);
        tv_giftScore = (TextView) convertView.findViewById(R.id.tv_giftScore);
        tv_giftNumber = (TextView) convertView.findViewById(R.id.tv_giftNumber);
        tv_giftDate = (TextView) convertView.findViewById(R.id.tv_giftDate);
        tv_giftAddress = (TextView) convertView.findViewById(R.id.tv_giftAddress);
        tv_giftSate = (TextView) convertView.findViewById(R.id.tv_giftSate);
    }

    @Override
    public void initData() {
        // xUtils loads the image from data.path asynchronously into iv_history.
        x.image().bind(iv_history, data.path);
        tv_giftName.setText("兑换产品：" + data.name);
        tv_giftScore.setText(data.score);
        tv_giftNumber.setText("兑换数量：" + data.num);
        tv_giftDate.setText("兑换日期：" + data.uptime);
        tv_giftAddress.setText("收货信息：" + data.information);
        // Only states 0 (not shipped), 1 (shipped) and 2 (signed for) are handled. Any other value
        // leaves the status text and colour as they already were on the view.
        if (data.state ==0) {
            tv_giftSate.setText("物流状态：未发货");
            // The eight-digit form carries alpha first, so 0x88 gives the red a partly transparent
            // look.
            tv_giftSate.setTextColor(Color.parseColor("#88F84757"));
        } else if (data.state ==1) {
            tv_giftSate.setText("物流状态：已发货");
            tv_giftSate.setTextColor(Color.parseColor("#FFD255"));
        } else if (data.state == 2){
            tv_giftSate.setText("物流状态：已签收");
            tv_giftSate.setTextColor(Color.parseColor("#19A159"));
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initProperty() {

    }
}
