/*
 * Shows a refund's progress as up to three stages, applied, in progress and done, using values
 * passed in the fragment's arguments. initView looks up each stage's layout, time label and image,
 * and initData then reads the arguments and reveals stages. With no apply time, nothing is made
 * visible beyond the layout's defaults. With an apply time, the first two stages appear, and a
 * "toRefundStatus" argument equal to "2" also reveals the done stage.
 */
package com.obbefen.arleague.arshow.ui.fragment.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

/**
 * 退款状态界面
 * 
 */
public class RefundStatusFragment extends CommonFragment
{
    private TextView txt_refund_apply_time;
    private TextView txt_refund_progress_time;
    private TextView txt_refund_done_time;

    private LinearLayout ll_refund_apply; //申请退款布局
    private LinearLayout ll_refund_progress;  //退款中布局
    private LinearLayout ll_refund_success;  //退款完成布局

    private ImageView img_refund_progress;
    private ImageView img_refund_progress2;
    private ImageView img_refund_done;
    
    /**
     * Keys under which callers put values into this fragment's arguments; REFUND_SUCCESS_STATUS is
     * the status value that counts as a finished refund.
     */
    public static final String TO_REFUND_STATUS = "toRefundStatus";
    public static final String ORDERID = "orderID";
    public static final String APPLY_REFUND_TIME = "applyRefundTime";
    public static final String REFUND_SUCCESS_TIME = "refundSuccessTime";
    public static final String REFUND_SUCCESS_STATUS = "2"; //退款成功

    @Override
    public int getLayoutResource()
    {
        return R.layout.fragment_refund_status;
    }

    @Override
    public void initData()
    {
        fragmentTitle = getString(R.string.refund_status);
        tv_title.setText(fragmentTitle);
        tv_more.setVisibility(View.GONE);
        String aplyRefundTime = getArguments().getString(APPLY_REFUND_TIME);
        getArguments().getString(ORDERID);
        // A missing or empty apply time skips everything below, leaving all stages as the layout
        // defines them.
        if (!TextUtils.isEmpty(aplyRefundTime))
        {
            img_refund_progress.setVisibility(View.VISIBLE);
            ll_refund_apply.setVisibility(View.VISIBLE);
            txt_refund_apply_time.setText(aplyRefundTime);
            ll_refund_progress.setVisibility(View.VISIBLE);
            // The in-progress time is the device's current time in this format, not a value from
            // the arguments.
            txt_refund_progress_time.setText(ArshowDateUtil.getTime("yyyy-MM-dd HH:mm:ss"));
            String refundSuccessTime = getArguments().getString(REFUND_SUCCESS_TIME);
            // Calling equals on the constant also handles a missing status argument. For example,
            // "2" reveals the done stage and replaces the progress time with the accepted text,
            // while "1" or null stops at in progress.
            if (REFUND_SUCCESS_STATUS.equals(getArguments().getString(TO_REFUND_STATUS))){
                txt_refund_progress_time.setText(getString(R.string.refund_accept));
                img_refund_progress2.setVisibility(View.VISIBLE);
                img_refund_done.setVisibility(View.VISIBLE);
                ll_refund_success.setVisibility(View.VISIBLE);
                // A missing or empty success time shows the no-time message instead.
                if (!TextUtils.isEmpty(refundSuccessTime))
                {
                    txt_refund_done_time.setText(refundSuccessTime);
                }else{
                    txt_refund_done_time.setText(getString(R.string.not_timemessage));
                }
            }
        }
    }
    
    @Override
    protected void initView()
    {
        // The base initView runs first; initData uses tv_title and tv_more, which this fragment
        // does not look up itself.
        super.initView();
        ll_refund_apply = (LinearLayout)convertView.findViewById(R.id.ll_refund_apply);
        txt_refund_apply_time = (TextView) convertView.findViewById(R.id.txt_refund_apply_time);
        ll_refund_progress = (LinearLayout)convertView.findViewById(R.id.ll_refund_progress);
        txt_refund_progress_time = (TextView) convertView.findViewById(R.id.txt_refund_progress_time);
        ll_refund_success = (LinearLayout)convertView.findViewById(R.id.ll_refund_success);
        txt_refund_done_time = (TextView)convertView.findViewById(R.id.txt_refund_done_time);
        
        img_refund_progress = (ImageView) convertView.findViewById(R.id.img_refund_progress);
        img_refund_progress2 = (ImageView) convertView.findViewById(R.id.img_refund_progress2);
        img_refund_done = (ImageView) convertView.findViewById(R.id.img_refund_done);
    }
    

}
