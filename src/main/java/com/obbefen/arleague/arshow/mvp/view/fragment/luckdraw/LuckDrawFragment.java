/*
 * Runs a lottery web page in a WebView that needs a delivery address id first. initData reads the
 * first stored address from the local database. If one is found, its sid goes to the JavaScript
 * bridge and the page URL is loaded. Otherwise the server address list is requested, with this
 * fragment as the callback. A usable result replaces the stored addresses and loads the page; an
 * unusable one shows a dialog that either closes the activity or opens AddressActivity. When that
 * activity returns, getAddressSid requests the list again through its own callback, which closes
 * the activity on failure.
 */
package com.obbefen.arleague.arshow.mvp.view.fragment.luckdraw;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.InjectView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.constants.OverallSituationCpnstant;
import com.obbefen.arleague.arshow.htmlinterf.LuckArawJsInterface;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.address.AddressModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.myself.AddressActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.ArshowDialog;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import org.xutils.ex.DbException;

/**
 * @Title: LuckDrawFragment
 * @Description:  抽奖中心
 */
@SuppressLint("SetJavaScriptEnabled")
public class LuckDrawFragment extends CommonFragment implements IResultView<ArshowBeans> {

    @InjectView(R.id.wb_luckdraw)
    public WebView wbLuckdraw;

    /**
     * Shown by loadWebPage and dismissed in onPageFinished, so it covers each page load.
     */
    public ZProgressHUD zProgressHUD;
    public WebSettings settings;
    public ArshowDialog.Builder dialog;
    public AddressInfo.AddressChild first;
    public LuckArawJsInterface luckArawJsInterface;
    /**
     * FRAGMENT_REQSULTCODE is the result the hosting activity returns when the user backs out with
     * no web history left.
     */
    public static int FRAGMENT_REQUESTCODE = 123;
    public static int FRAGMENT_REQSULTCODE = 321;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_luckdraw;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back://返回
                // Back moves through the page's own history first and closes the activity only
                // when there is nowhere left to go back to.
                if (wbLuckdraw.canGoBack()) {
                    wbLuckdraw.goBack();// 返回前一个页面
                } else {
                    getActivity().setResult(FRAGMENT_REQSULTCODE);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tv_more.setVisibility(View.GONE);
        tv_title.setText("抽奖中心");

        zProgressHUD = new ZProgressHUD(getActivity());
        settings = wbLuckdraw.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4 及以上直接加载图片，否则等页面加载完成后再加载图片
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        wbLuckdraw.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The WebView is made visible only once loading reports 100 percent.
                if(newProgress >= 100){
                    wbLuckdraw.setVisibility(View.VISIBLE);
                }
            }
        });
        wbLuckdraw.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On older devices, images were held back during loading and are switched on here,
                // once the page is finished.
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
                zProgressHUD.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error only shows a toast; the progress HUD is dismissed only through
                // onPageFinished.
                Toast.makeText(getActivity().getApplication(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        });
        settings.setJavaScriptEnabled(true);
        luckArawJsInterface = new LuckArawJsInterface();
        luckArawJsInterface.setFragment(this);
        settings.setDomStorageEnabled(true);
        // Page scripts reach the bridge under the name LuckArawJsInterface. The bridge has the
        // fragment and, later, the sid set on it.
        wbLuckdraw.addJavascriptInterface(luckArawJsInterface, LuckArawJsInterface.class.getSimpleName());
        settings.setDefaultTextEncodingName(OverallSituationCpnstant.defaultEncodingType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void initData() {
        startLuckDraw();
    }
    @Override
    public void startView() {

    }

    /**
     * 开始抽奖  判断本地地址库是否有地址
     * */
    private void startLuckDraw() {
        try {
            // findFirst gives null when the table is empty. If a DbException occurs, first keeps
            // its previous value, which is null on the first run.
            first = ArshowDbManager.dbManager.selector(AddressInfo.AddressChild.class).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // With no stored address, the server result arrives in this fragment's successView or
        // errorView.
        if (first == null) {
            AddressModel addressModel = new AddressModel(this);
            ParamInfo paramInfo = new ParamInfo();
            paramInfo.aid = ArshowApp.app.getAccount().aid;
            addressModel.goodsAddressList(paramInfo);
        } else {
            loadWebPage(first.sid);
        }
    }

    /**
     * 显示提示添加地址的对话框
     * */
    private void showDialog() {
        // Cancelling closes the activity. Confirming opens AddressActivity, whose result is
        // handled in onActivityResult.
        dialog = new ArshowDialog.Builder(getActivity());
        dialog.setTitle(R.string.dialog_hint);
        dialog.setMessage(R.string.dialog_message);
        dialog.setNegativeButton(R.string.serviceneed_dialog_cancel_txt,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
        dialog.setPositiveButton(R.string.serviceneed_dialog_verify_txt,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startUpdataAddressActivityForResult();
                        dialog.dismiss();
                    }
                }).show();
    }

    private void startUpdataAddressActivityForResult() {
        Intent intent = new Intent(getActivity().getApplicationContext(), AddressActivity.class);
        intent.setAction(this.getClass().getSimpleName());
        startActivityForResult(intent, LuckArawJsInterface.STARTUPDATAADDRESS_REQUESTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result matching both the request code and the result code is handled. Any other
        // result, such as the user backing out, is ignored.
        if (LuckArawJsInterface.STARTUPDATAADDRESS_REQUESTCODE == requestCode && LuckArawJsInterface.STARTUPDATAADDRESS_RESULTCODE == resultCode) {
            boolean isAddSuccess = data.getBooleanExtra(LuckArawJsInterface.INTENTKEY_ISADDSUCCESS, false);// 是否添加地址成功
            if (isAddSuccess) {
                getAddressSid();
            } else {
                showDialog();
                Toast.makeText(getActivity().getApplicationContext(), "添加地址失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadWebPage(String sid) {
        // The page URL must be supplied in the fragment arguments under the key pagePath. The sid
        // is handed to the bridge before loading starts.
        String pagePath = getArguments().getString("pagePath");
        Log.e("LOGCAT",pagePath);
        luckArawJsInterface.setSid(sid);
        wbLuckdraw.loadUrl(pagePath);
        zProgressHUD.show();
    }

    /**
     * 获取地址成功操作
     * */
    public void operationSuccessGetAddressResult(AddressInfo addressInfo) {
        try {
            // Every stored address is deleted and replaced by the first one from the server,
            // marked as selected. Callers check that biz is non-empty, because get(0) would fail
            // otherwise. A DbException skips loading the page.
            ArshowDbManager.dbManager.delete(AddressInfo.AddressChild.class);
            AddressInfo.AddressChild addressChild = addressInfo.biz.get(0);
            addressChild.isSelected = true;
            first = addressChild;
            ArshowDbManager.dbManager.saveBindingId(addressChild);
            loadWebPage(first.sid);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void successView(ArshowBeans data) {
        AddressInfo addressInfo = (AddressInfo) data;
        // For example, sts 0 with one address stores it and loads the page. sts 0 with no
        // addresses, or sts 1, asks the user to add one. Any other sts value does nothing.
        if (addressInfo.sts == 0 && !addressInfo.biz.isEmpty()) {// 成功获取到地址
            operationSuccessGetAddressResult(addressInfo);
        } else if (addressInfo.sts == 0 || addressInfo.sts == 1) {// 失败
            showDialog();
        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String throwable) {
        // A network error only shows a toast, leaving the fragment with neither a page nor a
        // dialog.
        ArshowContextUtil.toast(R.string.no_network);
    }

    @Override
    public void finishView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 抽奖之前添加地址成功  需要再重新获取一遍地址
     * */
    public void getAddressSid() {
        // A separate callback, so a failure after adding an address closes the activity instead of
        // showing the dialog again. Empty results are ignored here.
        AddressModel addressModel = new AddressModel(new IResultView<ArshowBeans>() {

            @Override
            public void startView() {

            }

            @Override
            public void successView(ArshowBeans data) {
                // The result is handled as in successView, except that failure closes the activity
                // instead of prompting again.
                AddressInfo addressInfo = (AddressInfo)data;
                if (addressInfo.sts == 0 && !addressInfo.biz.isEmpty()) {// 成功获取到地址
                    operationSuccessGetAddressResult(addressInfo);
                } else if (addressInfo.sts == 0 || addressInfo.sts == 1) {// 失败
                    Toast.makeText(getActivity().getApplicationContext(), "添加地址失败", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }

            @Override
            public void emptyView() {

            }

            @Override
            public void errorView(String throwable) {
                // A network error while re-reading the address also closes the activity.
                ArshowContextUtil.toast(R.string.no_network);
                getActivity().finish();
            }

            @Override
            public void finishView() {

            }
        });
        // The request carries the current account's aid, as in startLuckDraw.
        ParamInfo paramInfo = new ParamInfo();
        paramInfo.aid = ArshowApp.app.getAccount().aid;
        addressModel.goodsAddressList(paramInfo);
    }
}
