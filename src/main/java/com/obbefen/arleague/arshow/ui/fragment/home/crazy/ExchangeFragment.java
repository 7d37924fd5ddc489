/*
 * Shows a gift's details and trades points for it. initData reads the "cid" and "state" arguments,
 * makes the header image a square as wide as the screen, and fetches the details by cid. The
 * result fills the image, the points and the name, and is kept in giftDetail. The exchange button
 * calls requestServer. That method does nothing until the details have loaded; it then checks the
 * network, login and point balance before posting the exchange. On success it finishes with code
 * 200 and extras cid, state 1 and androidPath, which is the shape CrazyFragment's onActivityResult
 * reads.
 */
package com.obbefen.arleague.arshow.ui.fragment.home.crazy;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.crazy.CrazyParamInfo;
import com.obbefen.arleague.arshow.beans.crazy.ExchangeDetailInfo;
import com.obbefen.arleague.arshow.beans.gift.GiftDetailInfo;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowActivityUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.x;

/**
 * 功能描述:礼品의 상세 내용을 표시시키다.
 */
public class ExchangeFragment extends CommonFragment {

    /**
     * The header image; initData sizes it so its height matches the screen width.
     */
    private ImageView iv_exchangeheard;

    private TextView tv_giftNumber;
    private TextView tv_giftName;
    private Button btn_exchange;
    private String cid;
    /**
     * Null until the detail request succeeds. requestServer returns early while it is null.
     */
    private GiftDetailInfo.GiftDetail giftDetail;
    private int state;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_exchage;
    }

    @Override
    protected void initView() {
        super.initView();
        iv_exchangeheard = findView(R.id.iv_exchangeheard);
        tv_giftNumber = findView(R.id.tv_giftNumber);
        tv_giftName = findView(R.id.tv_giftName);
        btn_exchange = findView(R.id.btn_exchange);
        tv_more.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestServer();
            }
        });
    }

    @Override
    public void initData() {
        tv_title.setText(getString(R.string.title_gift_detail));
        //设置控件의 사이즈布局
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ArshowActivityUtil.getScreenWidth(getActivity()));
        // The height is set to the screen width, so the header image is a full-width square.
        iv_exchangeheard.setLayoutParams(lp);
        // The arguments must carry "cid"; it is used both for the detail request and for the
        // exchange post.
        cid = getArguments().getString("cid");
        state = getArguments().getInt("state");
        //访问网络
        final CrazyParamInfo limitInfo = new CrazyParamInfo();
        limitInfo.cid = cid;
        x.http().get(ParameterUtils.loadParameter("http://www.server.example/ARShowServer1.0/crazy_findCrazyDetailsByCID.do", limitInfo), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GiftDetailInfo giftDetailInfo = new Gson().fromJson(result, GiftDetailInfo.class);
                // A missing or empty biz leaves the views blank and giftDetail null, so the
                // exchange button then does nothing.
                if (giftDetailInfo.biz == null || giftDetailInfo.biz.isEmpty()) return;
                giftDetail = giftDetailInfo.biz.get(0);
                // The fragment may be detached by the time the reply arrives. In that case it
                // stops before Glide and any view updates.
                if (getActivity() == null) return;
                Glide.with(getActivity()).load(giftDetail.icon).crossFade().into(iv_exchangeheard);
                //计数据设置控件
                tv_giftNumber.setText(giftDetail.integral);
                // integral is shown as text here and parsed as an integer in requestServer.
                tv_giftName.setText(giftDetail.name);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //用户네트워크异常，TO展示用户!
                Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();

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
     * 功能说明:访问的服务器
     * * return: void
     */
    private void requestServer() {
        // Exchange is not possible before the details have loaded.
        if (giftDetail == null) return;
        //네트워크是否可用
        if (ArshowContextUtil.isNetworkAvailable(getActivity()) == 0)
            Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
            //用户是否登陆
        else if (ArshowApp.app.getAccount() == null)
            startActivity(new Intent(getActivity(), AccountActivity.class));
        //지분이 충분しているか
        else if (Integer.parseInt(giftDetail.integral) > ArshowApp.app.getAccount().eth5) {
            // integral must parse as a decimal integer. Example: integral "500" with eth5 300
            // fails the check; with eth5 500 the exchange goes ahead.
            ArshowContextUtil.toast("您的积分不足");
        } else {
            /**
             *发送服务器积分
             */
            CrazyParamInfo limitInfo = new CrazyParamInfo();
            // The signed-in account's aid and the gift's cid identify the exchange.
            limitInfo.aid = ArshowApp.app.getAccount().aid;
            limitInfo.cid = cid;
            x.http().post(ParameterUtils.loadParameter("http://www.server.example/ARShowServer1.0/crazy_saveCrazyExchange.do", limitInfo), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String arg0) {

                    ExchangeDetailInfo fromJson = new Gson().fromJson(arg0, ExchangeDetailInfo.class);
                    // sts 0 means success and 2 means already exchanged; any other status shows
                    // nothing.
                    switch (fromJson.sts) {
                        case 0:

                            Toast.makeText(ArshowApp.app, "兑换成功", Toast.LENGTH_SHORT).show();
                            ExchangeDetailInfo.ExchangeDetail info = fromJson.biz.get(0);
                            Intent intent = new Intent();
                            //设置返回的惊喜 ID
                            intent.putExtra("cid", cid);
                            // CrazyFragment copies this state and androidPath into the list item
                            // whose cid matches.
                            intent.putExtra("state", 1);
                            //설치置 androidPath
                            intent.putExtra("androidPath", info.androidPath);
                            //在交换成功之后, 调用控件, 更新UI
                            if (getActivity() == null) break;
                            // The result is set before finish so that it is delivered to the
                            // calling screen.
                            getActivity().setResult(200, intent);
                            getActivity().finish();//销毁당前의 页面
                            break;
                        case 2:
                            Toast.makeText(ArshowApp.app, "您已经兑换过了，请返回刷新", Toast.LENGTH_SHORT).show();
                            break;
                    }

                }

                @Override
                public void onFinished() {


                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // A request failure shows the same no-network message as the connectivity
                    // check.
                    Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onCancelled(CancelledException arg0) {

                }
            });
        }

    }

}
