/*
 * Screen for composing a post made of text, pictures and an optional location, and sending it to
 * the server. initData starts a Baidu location request, whose callback fills the address field and
 * coordinates, and it also starts a blacklist check whose result decides whether sending is
 * blocked. Pressing the send view checks the text and the ban state, Base64-encodes the bitmaps
 * held in Bimp, and hands a DynamicParamInfo to the shared LeaveWordModel. Both requests answer
 * through the same IResultView callbacks, so two boolean flags route each response to its handler.
 * After a send with status 0 or 2, the static onDestroy listener is notified and the screen
 * closes.
 */
package com.obbefen.arleague.arshow.ui.activity.dynamicastate;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.community.BlackListInfo;
import com.obbefen.arleague.arshow.beans.dynamicstate.DynamicParamInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.inter.OnBlackListResultListener;
import com.obbefen.arleague.arshow.mvp.model.leaveword.LeaveWordModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.uploadpictures.UploadPicturesBaseActivity;
import com.obbefen.arleague.arshow.uploadNeedpictures.Bimp;
import com.obbefen.arleague.arshow.utils.addneed.FormatUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.baidulocation.BaiDULocationUtils;
import com.obbefen.arleague.arshow.utils.utils.ImgHelper;
import com.obbefen.arleague.arshow.view.ArshowDialog;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

/**
 * 发布说说
 */
public class ReleaseDynamicastateActivity extends UploadPicturesBaseActivity implements BDLocationListener, OnBlackListResultListener, IResultView<ArshowBeans>,
        TextWatcher {

    /**
     * The model takes this activity as its result view, so responses to both the send and the
     * blacklist request arrive in successView, emptyView, errorView and finishView.
     */
    private final LeaveWordModel leaveWordModel = new LeaveWordModel(this);
    private EditText et_dynamic_describe, et_dynamicastate_address;
    private TextView tv_release_dynamicastate;
    private ZProgressHUD zProgressHUD;


    /**
     * Set just before the send request and cleared when its result, or an empty or error callback,
     * arrives; successView treats a response as a send result only while this is true.
     */
    private boolean isSendDynamicastate;
    /**
     * Plays the same routing role for the blacklist check started in initData.
     */
    private boolean isBeginCheckoutBlackList;


    /**
     * 控制当前界面可否发布说说
     */
    private boolean isForbid;

    /**
     * 禁止发说说的标准时间
     */
    private String banTime;

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 经度
     */
    private double longitude;

    /**
     * The start time is set in initView and the duration is computed in onDestroy, so onDestroy
     * relies on initView having run.
     */
    private StatisticsUIRemain statisticsUIRemain;


    /**
     * 百度定位工具类
     */
    private BaiDULocationUtils duLocationUtils;

    /**
     * Static callback notified after a send with status 0 or 2; it is cleared in onDestroy.
     */
    public static OnDestroyInterface onDestroy;

    public ReleaseDynamicastateActivity() {
        super(R.layout.activity_release_dynamicastate);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected Class<? extends UploadPicturesBaseActivity> getChildClass() {
        return ReleaseDynamicastateActivity.class;
    }

    @Override
    protected int getGridViewId() {
        return R.id.gv_needescribe;
    }

    @Override
    protected void initView() {
        super.initView();

        // Screen timing starts here; overTime and duration are filled in onDestroy and then saved.
        statisticsUIRemain = new StatisticsUIRemain();
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.COMMUNITY_DETAILS;


        tv_title.setText("发布动态");
        tv_more.setVisibility(View.GONE);

        tv_release_dynamicastate = (TextView) findViewById(R.id.tv_release_dynamicastate);
        et_dynamic_describe = (EditText) findViewById(R.id.et_dynamic_describe);
        et_dynamicastate_address = (EditText) findViewById(R.id.et_dynamicastate_address);
        zProgressHUD = new ZProgressHUD(this);
    }

    /**
     * 提交服务器，发布说说
     *
     * @param describe
     */
    private void sendDynamicastate(String addressString, String describe) {
        // The checks run in order: network, then every picked image decoded (Bimp.bmp the same
        // size as Bimp.drr), then at least one image. Example: with 3 paths in drr and only 2
        // bitmaps loaded, the wait toast shows and nothing is sent.
        if (ArshowContextUtil.isNetworkAvailable(this) == 0) {
            ArshowContextUtil.toast(R.string.no_network);
            return;
        }

        if (Bimp.bmp.size() != Bimp.drr.size()) {
            ArshowContextUtil.toast("不要急哦，图片还没加载完，亲");
            return;
        }

        if (Bimp.bmp.size() == 0) {
            ArshowContextUtil.toast(getString(R.string.select_picture));
            return;
        }

        DynamicParamInfo dynamicParamInfo = new DynamicParamInfo();

        Log.e("LOGCAT", "发布动态的内容长度：" + describe.length());

        dynamicParamInfo.describe = describe;


        // With no logged-in account, feedCreatorID keeps the default value of DynamicParamInfo.
        if (ArshowApp.app.getAccount() != null) {
            dynamicParamInfo.feedCreatorID = ArshowApp.app.getAccount().aid;
        }


        // An OutOfMemoryError stops encoding and the send, and the user is told.
        try {
            // Encoded strings are added in Bimp.bmp order, so imageList matches the order of the
            // pictures in the grid.
            for (int i = 0; i < Bimp.bmp.size(); i++) {
                dynamicParamInfo.imageList.add(ImgHelper.Bitmap2StrByBase64(Bimp.bmp.get(i)));
            }
        } catch (OutOfMemoryError e) {
            Log.e("LOGCAT", e.getMessage());
            ArshowContextUtil.toast("图片过大，发布失败");
            return;
        }

        // The progress HUD is dismissed in finishView. If no location fix arrived, both
        // coordinates are still 0.0 and are sent as the text "0.0".
        zProgressHUD.show();
        dynamicParamInfo.locationLatitude = latitude + "";
        dynamicParamInfo.locationLongitude = longitude + "";
        dynamicParamInfo.locationName = addressString;
        // The flag must be set before the request so that successView routes the response to
        // operateSendDynamicastateResult.
        isSendDynamicastate = true;
        leaveWordModel.releaseDynamicastate(dynamicParamInfo);

    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_release_dynamicastate.setOnClickListener(this);
        et_dynamic_describe.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_release_dynamicastate:
                // Both fields are trimmed. An empty address is allowed, but a description that is
                // empty after trimming stops the send with a toast.
                Editable addresstext = et_dynamicastate_address.getText();
                String addressString = "";
                if (addresstext != null) {
                    addressString = addresstext.toString().trim();
                }

                Editable describeEditable = et_dynamic_describe.getText();

                String describeString = "";

                if (describeEditable != null) {
                    describeString = describeEditable.toString().trim();
                }

                if (TextUtils.isEmpty(describeString)) {
                    ArshowContextUtil.toast(getString(R.string.describe_content));
                    return;
                }

                // While banned, the stored banTime is shown again in the dialog and nothing is
                // sent.
                if (isForbid) {
                    showDialog(R.string.detail_dialog_title_txt, "" + banTime);
                } else {
                    sendDynamicastate(addressString, describeString);
                }
                break;


            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Location starts before the blacklist check; both answers arrive asynchronously, in
        // either order.
        duLocationUtils = new BaiDULocationUtils(this);

        duLocationUtils.initSetting(getApplicationContext());
        duLocationUtils.startLocation();

        checkoutBlackList();
    }

    private void checkoutBlackList() {
        AccountParamInfo paramInfo = new AccountParamInfo();
        if (ArshowApp.app.getAccount() != null) {
            paramInfo.userID = ArshowApp.app.getAccount().aid;
        }
        paramInfo.category = "1";

        isBeginCheckoutBlackList = true;
        leaveWordModel.checkoutBlackList(paramInfo);
    }

    /**
     * 设置定位到的地址
     *
     * @param location
     */
    public void setAddress(BDLocation location) {

        // The field is filled only when the user left it empty, so typed text is kept. The address
        // is the concatenation of province, city, district and street, and a result made only of
        // English letters or only of digits is dropped. A location without an address clears the
        // field, including typed text, and leaves the coordinates unchanged.
        Address address = location.getAddress();
        if (address != null) {
            if (et_dynamicastate_address.getText() != null && TextUtils.isEmpty(et_dynamicastate_address.getText().toString()) == true) {
                String addressString = (address.province + address.city + address.district + address.street).trim();
                if (FormatUtils.isEnglishLetters(addressString) || FormatUtils.isNumber(addressString)) {
                    et_dynamicastate_address.setText("");
                } else {
                    et_dynamicastate_address.setText(addressString);
                }
            }

            latitude = location.getLatitude();
            longitude = location.getLongitude();

        } else {
            et_dynamicastate_address.setText("");
        }

    }


    @Override
    public void onReceiveLocation(BDLocation location) {

        // Only GPS and network fixes update the address and coordinates; offline and server-error
        // results are only logged, and the two exception types show a toast.
        if (location.getLocType() == BDLocation.TypeGpsLocation) { // GPS定位结果
            setAddress(location);
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) { // 网络定位结果
            setAddress(location);
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) { // 离线定位结果

            Log.i("LOGCAT", "离线定位成功，离线定位结果也是有效的");

        } else if (location.getLocType() == BDLocation.TypeServerError) {

            Log.i("LOGCAT", "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            ArshowContextUtil.toast("定位失败，请检查网络是否通畅");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            ArshowContextUtil.toast("定位失败，检查您的手机是否处于飞行状态或重启手机");
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (duLocationUtils != null) {
            duLocationUtils.stopLocation();
        }

        onDestroy = null;

        // Duration is the interval divided by 1000 using integer division, so an interval of 45300
        // is stored as "45".
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        statisticsUIRemain.duration = ArshowDateUtil.intervalTime(statisticsUIRemain.overTime, statisticsUIRemain.starTime) / 1000L + "";

        StatisticsModel.saveNumberEvent(statisticsUIRemain, this);
    }

    /**
     * These listener callbacks set the same ban state as operateCheckoutBalackrResult, and
     * onforbid also shows the dialog at once.
     */
    @Override
    public void onNotforbid() {
        isForbid = false;
    }

    @Override
    public void onforbid(String date) {
        banTime = date;
        isForbid = true;
        showDialog(R.string.detail_dialog_title_txt, date);
    }

    /**
     * The dialog message is the forbid_speak string followed directly by the ban time; its single
     * button only dismisses it.
     */
    private void showDialog(int titleId, String date) {
        ArshowDialog.Builder dialog = new ArshowDialog.Builder(this);
        dialog.setTitle(titleId).setMessage(getResources().getString(R.string.forbid_speak) + date)
                .setPositiveButton(R.string.serviceneed_dialog_verify_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    @Override
    public void startView() {

    }

    /**
     * Clears both pending flags, so after an empty or error response any later response is ignored
     * by successView.
     */
    public void resetLoadState() {
        if (isSendDynamicastate) {
            isSendDynamicastate = false;
        }
        if (isBeginCheckoutBlackList) {
            isBeginCheckoutBlackList = false;
        }
    }

    /**
     * One model reports both the send and the blacklist results through this view, so the flags
     * and the result type pick the handler. A pending blacklist check takes a BlackListInfo first,
     * and each flag is cleared once its result is handled.
     */
    @Override
    public void successView(ArshowBeans data) {
        if (isBeginCheckoutBlackList && data instanceof BlackListInfo) {
            operateCheckoutBalackrResult(data);
            isBeginCheckoutBlackList = false;
        } else if (isSendDynamicastate) {
            // Only the sts code of the send response is used.
            operateSendDynamicastateResult(data.sts);
            isSendDynamicastate = false;
        }
    }

    private void operateCheckoutBalackrResult(ArshowBeans data) {
        if (data instanceof BlackListInfo) {

            BlackListInfo blackListInfo = ((BlackListInfo) data);
            // Status 0 lifts the ban. Any other status with at least one biz entry takes banTime
            // from the first entry and blocks sending. A non-zero status with no entries leaves
            // isForbid unchanged.
            if (data.sts == 0) {
                isForbid = false;
            } else {
                if (data.biz != null && data.biz.size() > 0) {
                    banTime = blackListInfo.biz.get(0).banTime;
                    isForbid = true;
                    showDialog(R.string.detail_dialog_title_txt, banTime);
                }
            }
        }
    }

    private void operateSendDynamicastateResult(int sts){
        // Statuses 0 and 2 both notify the listener and close the screen. Status 1 and any other
        // value only show a failure toast and keep the screen open, so the user can retry.
        switch (sts) {
            case 0:
                ArshowContextUtil.toast("发布成功");
                if (onDestroy != null) {
                    onDestroy.onDestroyToDynamicState();
                }
                finish();
                break;
            case 1:
                ArshowContextUtil.toast("发布失败");
                break;
            case 2:
                ArshowContextUtil.toast(getString(R.string.hint_comment_decline, getString(R.string.hint_comment_mood)));
                if (onDestroy != null) {
                    onDestroy.onDestroyToDynamicState();
                }
                finish();
                break;
            default:
                ArshowContextUtil.toast("发布失败");
                break;
        }


    }

    /**
     * An empty response clears the pending flags and shows nothing.
     */
    @Override
    public void emptyView() {
        resetLoadState();
    }

    @Override
    public void errorView(String throwable) {
        // Any error is reported to the user as a missing network, whatever the cause.
        resetLoadState();
        ArshowContextUtil.toast(R.string.no_network);
    }

    @Override
    public void finishView() {
        // Runs after each request, including the blacklist check, for which the HUD was never
        // shown.
        zProgressHUD.dismiss();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.e("LOGCAT", "beforeTextChanged");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("LOGCAT", "onTextChanged");
        Editable editable = et_dynamic_describe.getText();

        // 描述长度达到上限时提示
        if (TextUtils.isEmpty(editable) == false && 1024 <= editable.length()) {
            ArshowContextUtil.toast(R.string.out_length);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.e("LOGCAT", "afterTextChanged");
    }


}
