/*
 * Shows the details of one past points exchange and lets the user call the company, confirm
 * receipt or delete the record. setData must supply the record before initData runs, because
 * initData reads it without a null check. initData splits the record's information text into name,
 * phone and address, then fills in the goods and courier fields. It also picks which buttons to
 * show from the delivery state. The confirm and delete buttons each post the record's eid to the
 * server and read a string "sts" from the JSON reply, where "0" means success.
 */
package com.obbefen.arleague.arshow.ui.fragment.order;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.gift.GiftHistoryInfo;
import com.obbefen.arleague.arshow.beans.gift.GiftParamInfo;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyExchangeDetailFragment extends BaseFragment implements View.OnClickListener {
    private ImageButton ib_back;// 返回
    private TextView tv_title;// 标题
    private TextView tv_more;// 更多

    private TextView tv_username;//姓名
    private TextView tv_phone;//手机号
    private TextView tv_address; //地址

    private ImageView iv_exchange_picture; //图片
    private TextView tv_exchange_goods_name; //产品名
    private TextView tv_exchange_original_price; //兑换积分
    private TextView tv_exchange_count; //兑换数量

    private TextView tv_exchange_state;
    private TextView tv_exchange_time;

    private LinearLayout ll_call;
    private TextView tv_post_phone;
    /**
     * Supplied by setData; every other method reads it, so it must be set before the fragment's
     * views are filled.
     */
    private GiftHistoryInfo.GiftHistory giftHistory;

    private Button btn_exchange_confirm;
    /**
     * The ll_root container; it is hidden for unshipped records and after a successful
     * confirmation of receipt.
     */
    private View root;
    private LinearLayout ll_order_goods;

    private TextView txt_order_order_sign;
    private TextView tv_courierNumber;
    private Button btn_exchange_delete;


    @Override
    public void initView() {
        ib_back = findView(R.id.ib_back);
        tv_title = findView(R.id.tv_title);
        tv_more = findView(R.id.tv_more);
        tv_username = findView(R.id.tv_username);
        tv_phone = findView(R.id.tv_phone);
        tv_address = findView(R.id.tv_address);
        iv_exchange_picture = findView(R.id.iv_exchange_picture);
        tv_exchange_goods_name = findView(R.id.tv_exchange_goods_name);
        tv_exchange_original_price = findView(R.id.tv_exchange_original_price);
        tv_exchange_count = findView(R.id.tv_exchange_count);
        tv_exchange_state = findView(R.id.tv_exchange_state);
        tv_exchange_time = findView(R.id.tv_exchange_time);
        ll_call = findView(R.id.ll_call);
        tv_post_phone = findView(R.id.tv_post_phone);
        btn_exchange_confirm = findView(R.id.btn_exchange_confirm);
        btn_exchange_delete = findView(R.id.btn_exchange_delete);
        txt_order_order_sign = findView(R.id.txt_order_order_sign);
        tv_courierNumber = findView(R.id.tv_courierNumber);
        root = findView(R.id.ll_root);
        ll_order_goods = findView(R.id.ll_order_goods);

    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_my_exchange_detail;
    }

    @Override
    public String getFragmentTitle() {
        return "兑换详情";
    }

    @Override
    protected void initListener() {
        ib_back.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        btn_exchange_confirm.setOnClickListener(this);
        btn_exchange_delete.setOnClickListener(this);
        ll_order_goods.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_more.setVisibility(View.GONE);
        tv_title.setText(getFragmentTitle());
        String information = giftHistory.information;
        // Converts full-width commas to ASCII ones so either separator splits, for example "A，B，C"
        // becomes "A,B,C" and then ["A","B","C"].
        information = information.replaceAll("，", ",");
        String[] split = information.split(",");
        int length = split.length;
        // Expects at least three parts in the order name, phone, address; fewer parts throw
        // ArrayIndexOutOfBoundsException.
        tv_username.setText("姓名：" + split[0]);
        tv_phone.setText(split[1]);
        tv_address.setText("地址：" + split[2]);

        x.image().bind(iv_exchange_picture, giftHistory.path);

        tv_exchange_goods_name.setText("产品名:" + giftHistory.name);
        tv_exchange_original_price.setText("兑换总积分:" + giftHistory.score);
        tv_exchange_count.setText("兑换数量:" + giftHistory.num);

        tv_exchange_time.setText(giftHistory.uptime);

        txt_order_order_sign.setText(giftHistory.express);
        tv_courierNumber.setText(giftHistory.courierNumber);
        int state = giftHistory.state;
        // State 0 is unshipped, 1 shipped with only confirm visible, and 2 signed with only delete
        // visible; other values keep the layout's default text and visibility.
        if (state == 0) {
            tv_exchange_state.setText("未发货");
            root.setVisibility(View.GONE);
        } else if (state == 1) {
            tv_exchange_state.setText("已发货");
            btn_exchange_confirm.setVisibility(View.VISIBLE);
            btn_exchange_delete.setVisibility(View.GONE);

        } else if (state == 2) {
            btn_exchange_confirm.setVisibility(View.GONE);
            tv_exchange_state.setText("已签收");
            btn_exchange_delete.setVisibility(View.VISIBLE);
        }
        // ArshowApp.companyDetailInfo must already be loaded, as it is read here and again when
        // calling.
        tv_post_phone.setText(ArshowApp.companyDetailInfo.cellphone);
    }

    @Override
    protected void initProperty() {


    }

    /**
     * Call before the fragment's initData, since that method reads the record without a null
     * check.
     */
    public void setData(GiftHistoryInfo.GiftHistory data) {

        giftHistory = data;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                getActivity().onBackPressed();
                break;

            case R.id.ll_call: //打电话
                // ACTION_CALL places the call directly rather than opening the dialer, which
                // Android allows only with the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ArshowApp.companyDetailInfo.cellphone));
                startActivity(intent);
                break;
            case R.id.btn_exchange_confirm:
                //请求接口
                exchange_confirm();
                break;

            case R.id.btn_exchange_delete:
                exchange_delete();
                break;
        }
    }

    /**
     * 删除接口
     */
    private void exchange_delete() {
        GiftParamInfo paramInfo = new GiftParamInfo();
        // Only the record's eid is sent to identify the exchange to delete.
        paramInfo.eid = giftHistory.eid;
        RequestParams loadParameter = ParameterUtils.loadParameter("http://www.app-server.example/ARShowServer1.0/exchange_deleteExchange.do", paramInfo);
        x.http().post(loadParameter, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // org.json's getString turns a numeric sts into its string form, so 0 and "0"
                    // both match below; a missing sts throws JSONException and shows the failure
                    // toast.
                    String sts = jsonObject.getString("sts");
                    if (sts.equals("0")) {
                        ArshowContextUtil.toast("兑换记录删除成功");
                        // The callback can arrive after the fragment has detached, when
                        // getActivity() returns null; going back is skipped then.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    } else {
                        ArshowContextUtil.toast("兑换记录删除失败！");
                    }
                    Log.e("test", sts);
                } catch (JSONException e) {
                    ArshowContextUtil.toast("兑换记录删除失败！");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors end here instead of in onSuccess, with a generic
                // failure toast.
                ArshowContextUtil.toast("请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 确认签收
     */
    private void exchange_confirm() {
        GiftParamInfo paramInfo = new GiftParamInfo();
        // Confirmation is sent with only the record's eid.
        paramInfo.eid = giftHistory.eid;
        RequestParams loadParameter = ParameterUtils.loadParameter("http://www.app-server.example/ARShowServer1.0/exchange_confirmExchange.do", paramInfo);
        x.http().post(loadParameter, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String sts = jsonObject.getString("sts");
                    if (sts.equals("0")) {
                        ArshowContextUtil.toast("订单确认成功！");
                        // Hides the record container after success, which removes the confirm
                        // button without reloading the record.
                        root.setVisibility(View.GONE);
                    } else {
                        ArshowContextUtil.toast("订单确认失败！");
                    }
                    Log.e("test", sts);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ArshowContextUtil.toast("订单确认失败！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ArshowContextUtil.toast("请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }


}
