/*
 * Binds one service request to a list row and handles its actions. initData picks one of four
 * layouts from data.status, and each layout shows or hides the quote, staged payment and button
 * sections; the fields every state shares are filled afterwards. Clicks start a staged payment
 * through ARSchemeModel, ask to cancel or delete the request, or offer to call the company, and
 * each action sits behind a popup or confirmation dialog. The holder is both the payment callback
 * and the result view of its ARSchemeModel, so payment and delete outcomes arrive here and reload
 * the list in ServiceNeedActivity. setPPWParameters must supply the activity and popup parent
 * before any dialog or payment window can appear.
 */
package com.obbefen.arleague.arshow.holder.serviceneed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.PayResult;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.PopuPayInfo;
import com.obbefen.arleague.arshow.beans.company.CompanyInfo;
import com.obbefen.arleague.arshow.beans.serviceneed.FindDemand;
import com.obbefen.arleague.arshow.beans.serviceneed.NeedParamInfo;
import com.obbefen.arleague.arshow.constants.arprogramme.ARSchemeConstant;
import com.obbefen.arleague.arshow.enums.PayAttach;
import com.obbefen.arleague.arshow.holder.DefaultHolder;
import com.obbefen.arleague.arshow.inter.IPay;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.arscheme.ARSchemeModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.serviceneed.ServiceNeedActivity;
import com.obbefen.arleague.arshow.utils.addneed.FormatUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.ArshowDialog;

import org.xutils.ex.DbException;

/**
 * 服务需求条目
 */

public class ServiceNeedHolder extends DefaultHolder<FindDemand.FindDemandChlid> implements View.OnClickListener, IPay, IResultView<ArshowBeans> {

    private TextView tv_make_date;
    private TextView tv_make_state;//制作状态
    private TextView tv_projectTitle;//发布需求-项目标题
    private TextView tv_projectneed_content;//发布需求-项目需求
    private TextView tv_budget_content;//发布需求-预估预算
    private RelativeLayout rl_quotedprice;//报价
    private TextView tv_quotedprice_content;//报价金额
    private RelativeLayout rl_bystages;//分阶段支付
    private TextView tv_agree_pay_bystages;//未付款/已付款
    private TextView tv_agree_pay_metaphase;//未付款/已付款
    private RelativeLayout rl_metaphase;//终稿
    private RelativeLayout rl_tail;//尾款
    private TextView tv_agree_pay_tail;//未付款/已付款
    private TextView tv_two_bottomoption_left;//左按钮
    private TextView tv_two_bottomoption_right;//右按钮
    private TextView tv_one_bottomoption;//下方另一个按钮
    /**
     * Copy of data.status taken in initData; deleteServerNeed reads it later to choose the delete
     * type.
     */
    private String status;
    private View parent;//弹出支付窗口的父布局
    private String budgetFormatDecimals;//发布需求-预估预算数据处理完毕后
    private String offerFormatDecimals;//发布需求-报价金额数据处理完毕后

    private Activity activity;//联系客服时，弹出dialog窗体所用的activity
    private ServiceNeedActivity serviceNeedActivity;
    /**
     * Filled from the cached company details or from the database before the call dialog opens,
     * and read by initIntent when the call is placed.
     */
    private String phoneNumber = "";
    private LinearLayout rl_two_bottomoption;
    /**
     * Built with this holder as its result view, so delete outcomes come back through successView
     * and errorView.
     */
    private final ARSchemeModel arSchemeModel = new ARSchemeModel(this);
    /**
     * Kept so onSuccess can close the payment popup once a payment completes.
     */
    private PopupWindow showPayPopuWindow;

    public ServiceNeedHolder(FindDemand.FindDemandChlid data, DefaultAdapter<FindDemand.FindDemandChlid> adapter, View convertView) {
        super(data, adapter, convertView);
    }

    @Override
    public void initView() {
        tv_make_date = (TextView) convertView.findViewById(R.id.tv_make_date);
        tv_projectTitle = (TextView) convertView.findViewById(R.id.tv_projectTitle);
        tv_make_state = (TextView) convertView.findViewById(R.id.tv_make_state);
        tv_projectneed_content = (TextView) convertView.findViewById(R.id.tv_projectneed_content);
        tv_budget_content = (TextView) convertView.findViewById(R.id.tv_budget_content);
        rl_quotedprice = (RelativeLayout) convertView.findViewById(R.id.rl_quotedprice);
        tv_quotedprice_content = (TextView) convertView.findViewById(R.id.tv_quotedprice_content);
        rl_bystages = (RelativeLayout) convertView.findViewById(R.id.rl_bystages);
        tv_agree_pay_bystages = (TextView) convertView.findViewById(R.id.tv_agree_pay_bystages);
        tv_agree_pay_metaphase = (TextView) convertView.findViewById(R.id.tv_agree_pay_metaphase);
        rl_metaphase = (RelativeLayout) convertView.findViewById(R.id.rl_metaphase);
        rl_tail = (RelativeLayout) convertView.findViewById(R.id.rl_tail);
        tv_agree_pay_tail = (TextView) convertView.findViewById(R.id.tv_agree_pay_tail);
        tv_two_bottomoption_left = (TextView) convertView.findViewById(R.id.tv_two_bottomoption_left);
        tv_two_bottomoption_right = (TextView) convertView.findViewById(R.id.tv_two_bottomoption_right);
        tv_one_bottomoption = (TextView) convertView.findViewById(R.id.tv_one_bottomoption);
        rl_two_bottomoption = (LinearLayout) convertView.findViewById(R.id.ll_two_bottomoption);
    }

    @Override
    public void initData() {
        status = data.status;
        // Budget and offer go through different FormatUtils methods; the offer shown on screen is
        // formatted again in setaAlreadyAcceptStyle.
        budgetFormatDecimals = FormatUtils.formatDecimals(data.budget);
        offerFormatDecimals = FormatUtils.checkoutFormatDecimals(data.offer);
        Resources resources = convertView.getResources();
        // Any status other than "0", "1" or "2", including null, takes the completed branch.
        if ("0".equals(status)) {//待处理

            waitConduct(resources);

        } else if ("1".equals(status)) {// 已处理

            alreadyConduct(resources);

        } else if ("2".equals(status)) {//设计中

            designProgress(resources);

        } else {//已完成

            alreadyFinish(resources);
        }

        // Runs after the status branch, so the fields common to every state are filled whichever
        // branch ran.
        setPublicData();
    }

    /**
     * 待处理的处理
     */
    private void waitConduct(Resources resources) {

        // The text set on the left button here is what onClick compares against to decide between
        // cancel and delete.
        tv_two_bottomoption_left.setText(R.string.tv_cancelneed_txt);//取消需求
        setMakeState(resources, convertView.getResources().getString(R.string.tv_waitdispose_txt), R.drawable.daichuli_icon);//待处理

        // Each status method sets the visibility of every section, so which rows show depends only
        // on the current status.
        rl_quotedprice.setVisibility(View.GONE);

        rl_bystages.setVisibility(View.GONE);
        rl_metaphase.setVisibility(View.GONE);
        rl_tail.setVisibility(View.GONE);

        tv_one_bottomoption.setVisibility(View.GONE);
        rl_two_bottomoption.setVisibility(View.VISIBLE);
    }

    /**
     * 已处理的处理
     */
    private void alreadyConduct(Resources resources) {

        // In this state only the deposit button is offered, shown as unpaid and clickable.
        setAlreadyPayStyle(tv_agree_pay_bystages, true);

        tv_two_bottomoption_left.setText(R.string.tv_cancelneed_txt);
        setMakeState(resources, convertView.getResources().getString(R.string.alreadydispose_txt), R.drawable.yichuli_icon);//已处理

        rl_quotedprice.setVisibility(View.VISIBLE);//显示报价

        rl_bystages.setVisibility(View.VISIBLE);
        rl_metaphase.setVisibility(View.GONE);
        rl_tail.setVisibility(View.GONE);

        tv_one_bottomoption.setVisibility(View.GONE);
        rl_two_bottomoption.setVisibility(View.VISIBLE);

        setaAlreadyAcceptStyle();
    }

    /**
     * 已处理-报价数据
     */
    public void setaAlreadyAcceptStyle() {
        tv_quotedprice_content.setText(FormatUtils.formatDecimals(data.offer));
    }

    /**
     * 设计中的处理
     */
    private void designProgress(Resources resources) {
        // The deposit shows as paid and the middle payment as payable, and then payStatus moves
        // the display further along.
        setAlreadyPayStyle(tv_agree_pay_bystages, false);
        setAlreadyPayStyle(tv_agree_pay_metaphase, true);

        setMakeState(resources, convertView.getResources().getString(R.string.design_txt), R.drawable.shejizhong_icon);//设计中
        String payStatus = data.payStatus;
        rl_quotedprice.setVisibility(View.VISIBLE);//显示报价
        rl_bystages.setVisibility(View.VISIBLE);
        rl_metaphase.setVisibility(View.VISIBLE);
        rl_tail.setVisibility(View.GONE);
        setaAlreadyAcceptStyle();

        rl_two_bottomoption.setVisibility(View.GONE);
        tv_one_bottomoption.setVisibility(View.VISIBLE);


        // payStatus "2" marks the middle payment paid and reveals the tail row; "3" marks both
        // middle and tail paid and leaves the tail row's visibility as set above.
        if ("2".equals(payStatus)) {
            setAlreadyPayStyle(tv_agree_pay_metaphase, false);
            rl_tail.setVisibility(View.VISIBLE);
        } else if ("3".equals(payStatus)) {
            setAlreadyPayStyle(tv_agree_pay_metaphase, false);
            setAlreadyPayStyle(tv_agree_pay_tail, false);
        }

    }

    /**
     * 已完成的处理
     */
    private void alreadyFinish(Resources resources) {

        // In the completed state the left button becomes delete record, which onClick maps to the
        // delete confirmation message.
        tv_two_bottomoption_left.setText(R.string.deleterecord_txt);
        setMakeState(resources, convertView.getResources().getString(R.string.alreadycomplete_txt), R.drawable.yiwancheng_icon);

        rl_two_bottomoption.setVisibility(View.VISIBLE);
        tv_one_bottomoption.setVisibility(View.GONE);

        rl_quotedprice.setVisibility(View.VISIBLE);//已完成显示报价
        // Only the quote is shown; all three payment rows are hidden.
        rl_bystages.setVisibility(View.GONE);
        setaAlreadyAcceptStyle();
        rl_metaphase.setVisibility(View.GONE);
        rl_tail.setVisibility(View.GONE);
    }

    /**
     * 不同状态下的支付按钮
     *
     * @param isEnable 是否点击（true：未支付，点击、false：已支付，不能点）
     */
    public void setAlreadyPayStyle(TextView tv, boolean isEnable) {
        tv.setText(isEnable ? convertView.getResources().getString(R.string.notpay_txt) : convertView.getResources().getString(R.string.alreadypay_txt));//未支付/已支付
        // A disabled view delivers no clicks, so onClick is reached only from stages still shown
        // as unpaid.
        tv.setEnabled(isEnable);
    }


    /**
     * 设置制作状态
     */
    private void setMakeState(Resources resources, CharSequence charSequence, int drawable) {
        tv_make_state.setText(charSequence);
        // A drawable id equal to ERRORVALUE means no icon, so the left drawable is cleared
        // instead.
        if (!(drawable == ARSchemeConstant.ERRORVALUE)) {
            Drawable mDrawable = resources.getDrawable(drawable);//图片在左
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would not show.
            mDrawable.setBounds(ARSchemeConstant.INT_ZERO, ARSchemeConstant.INT_ZERO, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            tv_make_state.setCompoundDrawables(mDrawable, null, null, null);
        } else {
            tv_make_state.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 公共数据
     */
    private void setPublicData() {
        tv_budget_content.setText(budgetFormatDecimals);//预估预算

        // Spacing between the state icon and its text, set for every status.
        tv_make_state.setCompoundDrawablePadding(ARSchemeConstant.PADDINGVALUE);
        tv_make_date.setText(data.uptime);//上次发布的时间

        tv_projectTitle.setText(data.title);//项目标题
        tv_projectneed_content.setText(data.message);//项目需求
    }

    @Override
    public void initListener() {
        // All three pay buttons share one click branch.
        tv_agree_pay_bystages.setOnClickListener(this);//分阶段支付
        tv_agree_pay_metaphase.setOnClickListener(this);//分阶段支付
        tv_agree_pay_tail.setOnClickListener(this);//分阶段支付

        tv_two_bottomoption_left.setOnClickListener(this);//取消需求|删除记录
        tv_two_bottomoption_right.setOnClickListener(this);//联系客服
        tv_one_bottomoption.setOnClickListener(this);//下方另一个按钮
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agree_pay_bystages://分阶段支付-定金
            case R.id.tv_agree_pay_metaphase://分阶段支付-中期
            case R.id.tv_agree_pay_tail://分阶段支付-尾款

                // The amount depends on data.payStatus, not on which of the three buttons was
                // pressed. For "0" it is the offer times FRACTION_1COMPARETO2, for "1" times
                // FRACTION_3COMPARETO10, and for "2" times FRACTION_2COMPARETO10. Any other value
                // leaves DOUBLE_ZERO.
                double price = ARSchemeConstant.DOUBLE_ZERO;//本阶段支付金额
                if ("0".equals(data.payStatus)) {// 未支付（默认）

                    // The offer is formatted to a string by FormatUtils and parsed back to a
                    // double before it is scaled.
                    price = Double.valueOf(FormatUtils.formatDecimals(data.offer)) * ARSchemeConstant.FRACTION_1COMPARETO2;//定金

                } else if ("1".equals(data.payStatus)) {// 已支付定金

                    price = Double.valueOf(FormatUtils.formatDecimals(data.offer)) * ARSchemeConstant.FRACTION_3COMPARETO10;//中期

                } else if ("2".equals(data.payStatus)) {// 已支付中期

                    price = Double.valueOf(FormatUtils.formatDecimals(data.offer)) * ARSchemeConstant.FRACTION_2COMPARETO10;//尾款

                }

                // Unless setPPWParameters has supplied an activity and an anchor view, the click
                // computes the price but shows no payment window.
                if (activity != null && parent != null) {
                    PopuPayInfo popuPayInfo = new PopuPayInfo();
                    popuPayInfo.parent = parent;
                    popuPayInfo.orderNumber = data.orderNumber;
                    popuPayInfo.title = data.title;
                    popuPayInfo.money = price + ARSchemeConstant.EMPTY_STRING;
                    popuPayInfo.isWXPay = false;
                    popuPayInfo.attach_Ali = PayAttach.ALIPAY_SOLUTION + ARSchemeConstant.EMPTY_STRING;//支付宝支付
                    popuPayInfo.attach_WX = PayAttach.WXPAY_GOOD + ARSchemeConstant.EMPTY_STRING;
                    // The returned popup is kept so onSuccess can dismiss it; the payment result
                    // reaches this holder through IPay.
                    showPayPopuWindow = arSchemeModel.pay(activity, this, popuPayInfo);
                }
                break;

            case R.id.tv_two_bottomoption_left://取消需求 or 删除记录

                // The action is chosen by comparing the button's current text with the string
                // resources that the status methods set.
                if (tv_two_bottomoption_left.getText().toString().equals(convertView.getResources().getString(R.string.tv_cancelneed_txt))) {

                    // Both confirmations pass isShowMode as false, so the positive button calls
                    // deleteServerNeed; only the message differs.
                    showDialog(R.string.serviceneed_dialog_title_txt, R.string.serviceneed_cancel_message_txt, null, false);

                } else if (tv_two_bottomoption_left.getText().toString().equals(convertView.getResources().getString(R.string.deleterecord_txt))) {

                    showDialog(R.string.serviceneed_dialog_title_txt, R.string.serviceneed_dialog_message_txt, null, false);
                }
                break;
            case R.id.tv_two_bottomoption_right://联系客服
            case R.id.tv_one_bottomoption://联系客服

                // A phone number already cached on ArshowApp is used directly; otherwise it is
                // read from the database on a new thread.
                if (ArshowApp.companyDetailInfo != null) {

                    phoneNumber = ArshowApp.companyDetailInfo.telephone;

                    // isShowMode true makes the dialog show this composed text and makes the
                    // positive button place the call.
                    showDialog(R.string.detail_dialog_title_txt, ARSchemeConstant.INT_ZERO, activity.getString(R.string.please_call_companyttelephone_txt) + phoneNumber, true);

                } else {
                    new Thread(new SerciceNeedRunnable()).start();
                }
                break;
        }

    }

    /**
     * 从数据库读取公司电话后弹出联系客服Dialog
     */
    private class SerciceNeedRunnable implements Runnable {
        @Override
        public void run() {
            try {
                // Takes the first stored company detail row; if there is none, the default company
                // phone is used.
                CompanyInfo.CompanyDetail companyDetailInfo = ArshowDbManager.dbManager.findFirst(CompanyInfo.CompanyDetail.class);
                if (companyDetailInfo != null) {
                    phoneNumber = companyDetailInfo.telephone;
                } else {
                    phoneNumber = ARSchemeConstant.DEFAULT_CONPANYPHONE;
                }
            } catch (DbException e) {
                // On a database error phoneNumber keeps its previous value, and the dialog is
                // still shown with it.
                e.printStackTrace();
            }
            final String message = convertView.getResources().getString(R.string.please_call_companyttelephone_txt) + phoneNumber;
            //Dialog只能在主线程中显示
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(R.string.detail_dialog_title_txt, ARSchemeConstant.INT_ZERO, message, true);
                    }
                });
            }
        }
    }

    /**
     * 显示取消需求、删除记录或联系客服Dialog
     */
    private void showDialog(final int title, int message, String message2, final boolean isShowMode) {

        // Nothing is shown without an activity, because the dialog builder needs one.
        if (activity != null) {
            ArshowDialog.Builder builder = new ArshowDialog.Builder(activity);

            builder.setTitle(title);

            // message is a string resource id used for cancel and delete; message2 is literal text
            // used for the call prompt.
            if (!isShowMode) {
                builder.setMessage(message);
            } else {
                builder.setMessage(message2);
            }

            builder.setNegativeButton(R.string.serviceneed_dialog_cancel_txt,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();//取消
                        }
                    });


            builder.setPositiveButton(R.string.serviceneed_dialog_verify_txt,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The same flag routes the confirm button: it deletes the request when
                            // false and places the phone call when true.
                            if (!isShowMode) {
                                deleteServerNeed();
                            } else {
                                initIntent();
                            }
                            dialog.dismiss();//确定
                        }
                    });

            builder.show();

        }
    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans data) {
        if (activity != null) {
            // The cast requires the activity given to setPPWParameters to be a
            // ServiceNeedActivity; reloading the list after a delete refreshes the rows.
            serviceNeedActivity = (ServiceNeedActivity) activity;
            serviceNeedActivity.getServerNeedList(false);
            ArshowContextUtil.toast(convertView.getResources().getString(R.string.deletesuccess_txt));//删除成功
        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String pError) {
        // Every error from the delete request gets the same network-failure toast, whatever pError
        // contains.
        ArshowContextUtil.toast(convertView.getResources().getString(R.string.neterror_deletefailure_txt));//网络异常，删除失败
    }

    @Override
    public void finishView() {

    }

    /**
     * 意图 打电话
     */
    public void initIntent() {

        // ACTION_CALL dials at once rather than opening the dialer, which on Android needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse(ARSchemeConstant.TEL + phoneNumber));

        if (activity != null) {
            activity.startActivity(intent);

        }
    }

    @Override
    public void onSuccess(String orderNumber) {
        // The popup is closed and the list reloaded, so the row shows the new payStatus and the
        // next payable stage.
        if (showPayPopuWindow != null) {
            showPayPopuWindow.dismiss();
        }
        if (activity != null) {//必须重新加载
            ((ServiceNeedActivity) activity).getServerNeedList(false);
        }
    }

    @Override
    public void onFailure(PayResult pResultStatus) {
        // A failed payment only shows a toast; the popup is left as it is.
        ArshowContextUtil.toast(convertView.getResources().getString(R.string.payfailure_txt));//支付失败
    }

    /**
     * 删除服务需求
     */
    private void deleteServerNeed() {
        NeedParamInfo pNeedParamInfo = new NeedParamInfo();
        pNeedParamInfo.did = data.did;
        // Status "0" or "1" sends type "1" and any other status sends type "2". The response comes
        // back through successView or errorView.
        if ("0".equals(status) || "1".equals(status)) {
            pNeedParamInfo.type = "1";//仅仅取消需求
        } else {
            pNeedParamInfo.type = "2";//取消需求同时删除服务记录
        }
        arSchemeModel.deleteServerRequirement(pNeedParamInfo);
    }


    /**
     * Must be called before the row can show dialogs or the payment popup: activity hosts them and
     * parent anchors the popup.
     */
    public void setPPWParameters(Activity activity, View parent) {
        this.activity = activity;
        this.parent = parent;
    }

}
