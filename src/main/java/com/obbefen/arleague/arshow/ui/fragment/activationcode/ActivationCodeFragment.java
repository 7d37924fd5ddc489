/*
 * Screen for typing an activation code for a resource package that is not yet activated. initData
 * reads the package from the arguments. A button click runs activate, which checks the input and
 * sends the code with the package id, the user agent and, when logged in, the account id through
 * ScanModel. The fragment passes itself to ScanModel as the IResultView that receives the outcome.
 * startView and finishView lock and unlock the screen around the request. successView either marks
 * the package activated, saves it and opens playback, or shows the server's remark.
 */
package com.obbefen.arleague.arshow.ui.fragment.activationcode;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.activationcode.ActivationParamInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.model.scan.ScanModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.ResourceUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

/**
 * 激活码：未激活的资源包输入激活码，服务器(activation_saveActivation)确认后才标记为已激活并打开播放。
 * <p>
 * 参数(来自 CheckoutActivationCodeUtils)：childInfo 资源包，requestCode、hint、arShow 原样交给播放界面。
 */
public class ActivationCodeFragment extends CommonFragment implements IResultView<ArshowBeans> {

    private EditText et_activationcode;
    private Button btn_activationcode;
    private ResourcePackageInfo.ResourcePackage childInfo;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_activationcode;
    }

    @Override
    protected void initView() {
        super.initView();
        et_activationcode = (EditText) convertView.findViewById(R.id.et_activationcode);
        btn_activationcode = (Button) convertView.findViewById(R.id.btn_activationcode);
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        setFragmentTitle(getString(R.string.dialoig_activate_title));
        tv_title.setText(fragmentTitle);
        tv_more.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        btn_activationcode.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // childInfo must be in the arguments, because activate and successView use it without a
        // null check.
        childInfo = getArguments().getParcelable("childInfo");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_activationcode) {
            activate();
        }
    }

    /**
     * 把激活码交给服务器验证
     */
    private void activate() {
        // The input is trimmed so a code of only spaces counts as empty and is rejected before any
        // request.
        String code = et_activationcode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ArshowContextUtil.toast("请输入激活码");
            return;
        }
        ActivationParamInfo paramInfo = new ActivationParamInfo();
        paramInfo.prid = childInfo.prid;
        paramInfo.acode = code;
        paramInfo.information = ArshowApp.app.getUserAgent();
        // aid stays unset for a guest, so the request can still go out without an account.
        if (ArshowApp.app.getAccount() != null) {
            paramInfo.aid = ArshowApp.app.getAccount().aid;
        }
        new ScanModel(this).activationCode(paramInfo);
    }

    @Override
    public void startView() {
        // Disabling the button blocks a second submit while a request is pending; finishView
        // enables it again.
        btn_activationcode.setEnabled(false);
        zProgressHUD.show();
    }

    @Override
    public void successView(ArshowBeans data) {
        // 只有服务器确认(sts 0)才算激活
        if (data.sts == 0) {
            // The stored package is updated before playback opens, so it is no longer treated as
            // unactivated afterwards.
            childInfo.activate = ResourceConstant.RESOURCE_ACTIVATED;
            ResourceManager.updateResourcePackage(childInfo);
            ArshowContextUtil.toast("激活成功");
            // requestCode, hint and arShow are passed through unchanged from the arguments this
            // fragment was opened with.
            ResourceUtils.startActivity(childInfo, getActivity(), getArguments().getInt("requestCode"),
                    getArguments().getString("hint"), getArguments().getInt("arShow"));
            // Finishing the host activity takes the activation screen off the back stack, so
            // backing out of playback does not return here.
            getActivity().finish();
        } else {
            // Falls back to a fixed message when the server sends no remark.
            ArshowContextUtil.toast(TextUtils.isEmpty(data.rmk) ? "激活码无效" : data.rmk);
        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String message) {
        // Every request error is shown as the network message, whatever message contains.
        ArshowContextUtil.toast(R.string.no_network);
    }

    @Override
    public void finishView() {
        btn_activationcode.setEnabled(true);
        zProgressHUD.dismiss();
    }

    @Override
    public String getFragmentTitle() {
        return fragmentTitle;
    }
}
