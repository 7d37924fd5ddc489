/*
 * Registration screen: the user enters a phone number, SMS code and password, requests a code,
 * ticks the agreement and registers. Input is checked locally, packed into an AccountParamInfo and
 * passed to UserPresenter, whose results come back through successView, errorView and finishView.
 * A successful register saves the username in the "login_info" preferences and leaves the screen.
 * A code result disables the code button and starts a 60-second countdown that timerUpdateTask
 * runs on mHandler. The agreement state is held only as iv_green's visibility.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.User;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.bean.CodeInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.bean.RegisterInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.User.UserPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.DefaultFragment;
import com.obbefen.arleague.arshow.receiver.SMSBroadcast;
import com.obbefen.arleague.arshow.ui.activity.ProtocolActivity;
import com.obbefen.arleague.arshow.utils.ArshowUtil;
import com.obbefen.arleague.arshow.utils.StringUtil;
import com.obbefen.arleague.arshow.utils.utils.MobleUtils;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import me.renlevio.context.MiribexContextUtils;
import me.renlevio.network.MiribexHttpUtils;

import org.xutils.common.util.MD5;

public class UserRegisterFragment extends DefaultFragment<ArshowBeans, UserPresenter> implements IDefaultResultView<ArshowBeans, UserPresenter>,
        View.OnClickListener {
    private ImageView iv_regist_heard, iv_green;
    private EditText et_registNumber, et_registCode, et_registPassword;
    private Button btn_verifyCode, btn_regist;
    private TextView tv_protocal, tv_login, regist_argee;
    private AccountParamInfo paramInfo;
    /**
     * Same object that createPresenter returns; register and getVerifyCode call through this
     * field, so a later setPresenter does not change it.
     */
    private UserPresenter up;
    /**
     * Passed to ArshowUtil.registerSMSReceiver, and unregistered in onDestroy only when non-null.
     */
    private SMSBroadcast receiver;
    /**
     * Status values matched against bean.sts in successView and against retCode in mHandler.
     */
    private final int SUCCESS = 0;
    private final int REGISTERERROR = 1;
    private final int EXIST = 2;
    private final int ERROR = 3;
    private final int NETERROR = 4;
    /**
     * Guards against posting timerUpdateTask a second time while a countdown is already running.
     */
    private boolean timerRunning = false;
    /**
     * Seconds left on the code button; set back to 60 when the countdown ends.
     */
    private int currentTime = 60;
    private String password, digital, username;
    /**
     * Makes the rate-limit toast appear only on the first code request of this fragment instance.
     */
    private boolean hint;

    /**
     * Created without a Looper, so it runs on the thread that builds the fragment. Only what == 1
     * is handled, with an int "retCode" in the message's Bundle.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //获取手机验证码
                case 1:
                    int retCode = msg.getData().getInt("retCode");
                    switch (retCode) {
                        case SUCCESS:
                            MiribexContextUtils.showToast(ArshowApp.app, "验证码发送成功");
                            if (!timerRunning) {
                                timerRunning = true;
                                // post runs the first tick at once; each tick then schedules the
                                // next itself.
                                mHandler.post(timerUpdateTask);
                            }
                            break;
                        case EXIST:
                            MiribexContextUtils.showToast(ArshowApp.app, "验证码发送失败");
                            break;
                        // The default label sits before NETERROR, but switch order does not change
                        // matching, so NETERROR still gets its own toast. REGISTERERROR and ERROR
                        // fall into default and show nothing.
                        default:
                            break;
                        case NETERROR:
                            MiribexContextUtils.showToast(ArshowApp.app, "请检查网络是否正常");
                            break;
                    }
                    break;
            }
        }

    };

    private Runnable timerUpdateTask = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: the first tick schedules the next one a second later, drops to 59 and
            // shows "再次获取(59)". The tick that shows 0 is followed by one that takes the else
            // branch, so the button comes back after about 60 seconds.
            if (currentTime > 0) {
                mHandler.postDelayed(timerUpdateTask, 1000);
                if (currentTime > 0) {
                    currentTime--;
                }
                btn_verifyCode.setText("再次获取(" + currentTime + ")");
            } else {
                // Resetting here lets the next code request start a fresh 60-second countdown.
                timerRunning = false;
                btn_verifyCode.setText("重新获取");
                currentTime = 60;
                btn_verifyCode.setEnabled(true);
            }
        }
    };

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }


    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans bean) {
        // Only RegisterInfo and CodeInfo results are acted on; any other bean type is ignored.
        if (bean instanceof RegisterInfo) {
            switch (bean.sts) {
                //注册成功
                case SUCCESS:
                    ArshowApp.app.tag = username;
                    Toast.makeText(ArshowApp.app, "注册成功", Toast.LENGTH_SHORT).show();
                    // Two separate commits: the first empties login_info and the second leaves
                    // only the new username in it. commit writes synchronously before the screen
                    // is left.
                    getActivity().getSharedPreferences("login_info",
                            Context.MODE_PRIVATE).edit()
                            .clear().commit();
                    getActivity().getSharedPreferences("login_info",
                            Context.MODE_PRIVATE).edit()
                            .putString("username", username).commit();
                    // Going back leaves the registration screen.
                    getActivity().onBackPressed();
                    break;
                case REGISTERERROR:
                    MiribexContextUtils.showToast(ArshowApp.app, "注册失败，请重试");
                    break;
                case EXIST:
                    MiribexContextUtils.showToast(ArshowApp.app, "用户已存在");
                    break;
                case ERROR:
                    MiribexContextUtils.showToast(ArshowApp.app, "验证码错误或不可用");
                    break;
                case NETERROR:
                    MiribexContextUtils.showToast(ArshowApp.app, "服务器异常");
                    break;
                default:
                    break;
            }
        }
        // The button is disabled and the receiver registered before the status is read; any status
        // other than 0 re-enables the button below.
        if (bean instanceof CodeInfo) {
            // 禁用获取验证码按钮
            btn_verifyCode.setEnabled(false);
            // 注册验证码短信接收器
            ArshowUtil.registerSMSReceiver(et_registCode, receiver,
                    getActivity());
            if (bean.sts == 0) {
                btn_verifyCode.setEnabled(false);
                ArshowUtil.registerSMSReceiver(et_registCode, receiver,
                        getActivity());
                // A countdown already running is left alone rather than restarted.
                if (!timerRunning) {
                    timerRunning = true;
                    mHandler.post(timerUpdateTask);
                }
            } else if (bean.sts == 3) {
                // In a code result, status 3 is shown as an existing account, while in a
                // RegisterInfo result the same value is shown as a bad code.
                btn_verifyCode.setEnabled(true);
                MiribexContextUtils
                        .showToast(ArshowApp.app, "该帐号已存在，请登录");

            } else {
                btn_verifyCode.setEnabled(true);
            }
        }

    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(Throwable ex) {
        // Every thrown error, from a code request or a register, shows the same failure toast.
        MiribexContextUtils.showToast(ArshowApp.app, "注册失败，请重试");
    }

    @Override
    public void finishView() {
        // Dismisses the progress dialog that register shows before calling the presenter.
        ZProgressHUD.getInstance(getActivity()).dismiss();
    }

    @Override
    public void noDataView() {

    }

    @Override
    public void onInitListener() {
        // Views must already be found; DefaultFragment calls onInitView before this.
        btn_verifyCode.setOnClickListener(this);
        tv_protocal.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        regist_argee.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_regist;
    }

    @Override
    public void onInitView() {
        et_registNumber = (EditText) rootView.findViewById(R.id.et_registNumber);
        et_registCode = (EditText) rootView.findViewById(R.id.et_registCode);
        et_registPassword = (EditText) rootView.findViewById(R.id.et_registPassword);
        btn_regist = (Button) rootView.findViewById(R.id.btn_regist);
        tv_protocal = (TextView) rootView.findViewById(R.id.tv_protocol);
        btn_verifyCode = (Button) rootView.findViewById(R.id.btn_verifyCode);
        tv_login = (TextView) rootView.findViewById(R.id.tv_login);
        iv_regist_heard = (ImageView) rootView.findViewById(R.id.iv_regist_heard);
        // iv_green's visibility is the agreement flag that register reads and regist_argee
        // toggles.
        iv_green = (ImageView) rootView.findViewById(R.id.iv_green);
        regist_argee = (TextView) rootView.findViewById(R.id.regist_argee);
    }

    @Override
    protected void initData() {
    }


    @Override
    protected UserPresenter createPresenter() {
        up = new UserPresenter(this);
        return up;
    }

    public void register() {
        // Only the phone number is trimmed; the code and password are used exactly as typed.
        username = et_registNumber.getText().toString().trim();
        digital = et_registCode.getText().toString();
        password = et_registPassword.getText().toString();
        if (!MobleUtils.isMobileNO(username)) {
            MiribexContextUtils.showToast(ArshowApp.app, "手机号码格式错误");
            et_registNumber.setText("");
        }else if (password.length()<6||password.length()>32|| StringUtil.isEmpty(password)){
            // A password shorter than 6 or longer than 32 characters is rejected, for example one
            // of 5 characters, and only the password field is cleared.
            MiribexContextUtils.showToast(ArshowApp.app, "密码格式错误");
            et_registPassword.setText("");

        } else {
            // Checked last, so a phone or password error is reported before a missing agreement.
            if (iv_green.getVisibility() == View.GONE) {
                MiribexContextUtils.showToast(ArshowApp.app, "您还没有遵守注册协议");
            } else {
                // Shown here and dismissed again in finishView.
                ZProgressHUD.getInstance(getActivity()).show();
                paramInfo = new AccountParamInfo();
                paramInfo.eth0 = username;
                // The plain password is never put into the parameters; only its MD5 hash is sent
                // as eth1.
                paramInfo.eth1 = MD5.md5(password);
                paramInfo.digital = digital;
                // The parameters are handed to the presenter with initView before each request
                // call.
                up.initView(paramInfo);
                up.register();
            }
        }
    }

    public void getVerifyCode() {
        // A result of 0 is treated as no network, and nothing is sent.
        int state = MiribexHttpUtils.isNetworkAvailable(ArshowApp.app);
        if(state!=0) {
            // This local variable shadows the username field, so asking for a code does not change
            // the value that successView saves.
            String username = et_registNumber.getText().toString().trim();
            if (!MobleUtils.isMobileNO(username)) {
                MiribexContextUtils.showToast(ArshowApp.app, "手机号码格式错误");
            } else {
                paramInfo = new AccountParamInfo();
                paramInfo.eth0 = username;
                // type is set only for code requests; register leaves it at its default.
                paramInfo.type = 1;
                up.initView(paramInfo);
                up.getVerifyCode();
            }
        }else{
            MiribexContextUtils.showToast(ArshowApp.app, R.string.no_network);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verifyCode:
                // The toast appears once per instance, but getVerifyCode runs on every click.
                if (!hint) {
                    hint = true;
                    Toast.makeText(getActivity(), "一个小时只能获取3次验证码", Toast.LENGTH_SHORT).show();
                }
                getVerifyCode();
                break;
            case R.id.btn_regist:
                register();
                break;
            case R.id.tv_login:
                getActivity().onBackPressed();
                break;
            case R.id.tv_protocol:
                // The intent is built with the application context but started from the activity.
                Intent intent = new Intent(ArshowApp.app, ProtocolActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.regist_argee:
                // Each click flips the agreement, and register reads the result.
                if (iv_green.getVisibility() == View.VISIBLE) {
                    iv_green.setVisibility(View.GONE);
                } else {
                    iv_green.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown tick so it cannot run after the fragment is destroyed and
        // touch btn_verifyCode.
        mHandler.removeCallbacks(timerUpdateTask);
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);

        }
    }
}
