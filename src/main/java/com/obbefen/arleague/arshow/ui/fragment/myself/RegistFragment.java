/*
 * Runs a phone-number sign-up screen: the user asks for an SMS code, types it with a password, and
 * submits a registration through UserModle, whose callbacks come back to successView, errorView
 * and finishView. Since one callback set serves both requests, requestType is set just before each
 * call so the callbacks can tell which reply arrived. Asking for a code starts a 60-second
 * countdown on the code button, driven by timerUpdateTask reposting itself on mHandler, and the
 * flags is_getCode, is_stop_timerTask and timerRunning decide when the button may be clicked
 * again. Click events and the time spent on the screen are saved as statistics.
 */
package com.obbefen.arleague.arshow.ui.fragment.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.model.user.UserModle;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.receiver.SMSBroadcast;
import com.obbefen.arleague.arshow.ui.activity.ProtocolActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.ArshowUtil;
import com.obbefen.arleague.arshow.utils.StringUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.utils.MobleUtils;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import org.xutils.common.util.MD5;

/**
 * 注册
 */
public class RegistFragment extends CommonFragment implements IResultView<ArshowBeans> {

    private EditText et_registNumber;// 用户名
    private EditText et_registCode;// 验证码
    private EditText et_registPassword;// 密码
    private Button btn_regist, btn_verifyCode;

    /**
     * Status codes read by the registration branch of successView and by mHandler's retCode
     * switch: 0 success, 1 failure, 2 already registered, 3 wrong code, 4 server error. The
     * code-request branch uses its own literal cases with different meanings.
     */
    private final int SUCCESS = 0;
    private final int REGISTERERROR = 1;
    private final int EXIST = 2;
    private final int ERROR = 3;
    private final int NETERROR = 4;
    /**
     * Filled by regist() and read again on success to set the app tag and save the login name.
     */
    private String username;

    /**
     * Makes the code-limit toast appear only on the first successful code request for this
     * fragment instance.
     */
    private boolean hint;

    private TextView tv_protocal, tv_login;

    /**
     * Stays null until a code is sent successfully; onDestroy unregisters it only when it was set.
     */
    private SMSBroadcast receiver;

    /**
     * Seconds left on the code button; both the countdown's end and getCodeButton put it back to
     * 60.
     */
    private int currentTime = 60;
    private StatisticsUIRemain statisticsUIRemain;
    /**
     * Event id picked by onClick; it is reset to 0 after saving, so a click whose case sets no id
     * records nothing.
     */
    private int loginRegistrationStatistic;

    /**
     * Must be set before each userModle call, because the callbacks branch on it.
     */
    private int requestType;
    /**
     * True from the moment a code is requested until finishView for that request; regist() does
     * nothing meanwhile.
     */
    private boolean codeRequestPending;
    private ImageView iv_regist_heard;
    private LinearLayout ll_layouut;
    private ImageView iv_agreement;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_regist;
    }

    @Override
    public void initData() {
        // Start time of the screen-duration statistic, which onDestroy completes.
        statisticsUIRemain = new StatisticsUIRemain();
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.LOGIN_REGISTRATION_ACTIVITY;
    }

    @Override
    protected void initProperty() {
        iv_regist_heard.setImageResource(R.drawable.default_headicon);
        et_registNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An 11-character trimmed number enables the code button only when no countdown
                // runs and no code request is outstanding. Any other length disables it, even
                // during a countdown.
                if (s.toString().trim().length() == 11) {
                    if (!is_stop_timerTask && !is_getCode) {//未输入手机号时不可点击，倒计时结束前不可再点击
                        btn_verifyCode.setEnabled(true);//可以点击
                        btn_verifyCode.setBackground(getResources().getDrawable(R.drawable.selector_login_register_button));
                    }
                } else {
                    btn_verifyCode.setEnabled(false);//不可点击
                    btn_verifyCode.setBackground(getResources().getDrawable(R.drawable.selector_login_getcode));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case does its action first and then picks the statistic id; the protocol case picks
        // none.
        switch (v.getId()) {

            case R.id.btn_verifyCode:// 获取验证码
                getVerifyCode();
                loginRegistrationStatistic = StatisticsEventID.LOGIN_REGISTRATION_GET_VERIFICATION_CODE;
                break;
            case R.id.btn_regist:// 注册
               regist();
                loginRegistrationStatistic = StatisticsEventID.LOGIN_REGISTRATION_ACTIVITY_REGISTRATION;
                break;
            case R.id.tv_login:
                getActivity().onBackPressed();
                loginRegistrationStatistic = StatisticsEventID.LOGIN_REGISTRATION_ACTIVITY_LOGIN_BUTTON;
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(ArshowApp.app, ProtocolActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_layouut:
                // Flips the agreement flag and keeps the register button's enabled state,
                // background and the check image in step with it.
                if (is_Agreement) {
                    is_Agreement = false;
                    btn_regist.setEnabled(false);
                    btn_regist.setBackground(getResources().getDrawable(R.drawable.selector_login_getcode));
                    iv_agreement.setImageResource(R.drawable.agreement_is_no);
                } else {
                    is_Agreement = true;
                    btn_regist.setEnabled(true);
                    btn_regist.setBackground(getResources().getDrawable(R.drawable.selector_login_register_button));
                    iv_agreement.setImageResource(R.drawable.agreement);
                }
                break;
        }
        // Only positive ids are saved, so clicks that set no id are not recorded.
        if (loginRegistrationStatistic > 0) {
            StatisticsModel.saveNumberEvent(loginRegistrationStatistic, getActivity());
            loginRegistrationStatistic = 0;
        }
    }

    @Override
    public void initView() {
        et_registNumber = (EditText) convertView.findViewById(R.id.et_registNumber);
        et_registCode = (EditText) convertView.findViewById(R.id.et_registCode);
        et_registPassword = (EditText) convertView.findViewById(R.id.et_registPassword);
        btn_regist = (Button) convertView.findViewById(R.id.btn_regist);
        tv_protocal = (TextView) convertView.findViewById(R.id.tv_protocol);
        btn_verifyCode = (Button) convertView.findViewById(R.id.btn_verifyCode);
        tv_login = (TextView) convertView.findViewById(R.id.tv_login);
        iv_regist_heard = (ImageView) convertView.findViewById(R.id.iv_regist_heard);
        ll_layouut = (LinearLayout) convertView.findViewById(R.id.ll_layouut);
        iv_agreement = (ImageView) convertView.findViewById(R.id.iv_agreement);
    }

    @Override
    protected void initListener() {
        // Every clickable view routes to onClick, which dispatches on the view id.
        btn_verifyCode.setOnClickListener(this);
        tv_protocal.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        ll_layouut.setOnClickListener(this);
    }

    /**
     * 注册
     */
    private void regist() {
        // Registration is refused while a code request is still in flight.
        if (codeRequestPending) {
            return;
        }
        // 获取用户名
        username = et_registNumber.getText().toString().trim();
        // 获取验证码
        String digital = et_registCode.getText().toString();
        // 获取密码
        String password = et_registPassword.getText().toString();
        // Checks run in order: all three fields non-empty, phone format, password length 6 to 32,
        // then agreement. Each failure shows a toast, and a bad phone or password also clears that
        // field; for example, a 5-character password shows pass_is_error and empties the password
        // box.
        if (!TextUtils.isEmpty(username)&& !TextUtils.isEmpty(digital) && !TextUtils.isEmpty(password)) {
            if (MobleUtils.isMobileNO(username)) {
                if (password.length() >= 6 && password.length() <= 32&& !StringUtil.isEmpty(password)) {
                    if (is_Agreement) {
                        // The progress HUD shown here is dismissed by finishView when requestType
                        // is REGIST.
                        ZProgressHUD.getInstance(getActivity()).show();
                        // 请求注册
                        AccountParamInfo paramInfo = new AccountParamInfo();
                        paramInfo.eth0 = username;
                        // Only the MD5 of the password is sent; the username is trimmed, but the
                        // code is sent exactly as typed.
                        paramInfo.eth1 = MD5.md5(password);
                        paramInfo.digital = digital;
                        requestType = UserModle.REGIST;
                        userModle.regist(paramInfo);
                    }else {
                        ArshowContextUtil.toast(R.string.on_observe_registerdeal);
                    }
                } else {
                    ArshowContextUtil.toast(R.string.pass_is_error);
                    et_registPassword.setText("");
                }
            } else {
                ArshowContextUtil.toast(R.string.numberphone_is_error);
                et_registNumber.setText("");
            }
        } else {
            ArshowContextUtil.toast(R.string.username_code_pass);
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // A state of 0 is treated as no network.
        int state = ArshowContextUtil.isNetworkAvailable(ArshowApp.app);
        if (state != 0) {
            String username = et_registNumber.getText().toString().trim();
            if (MobleUtils.isMobileNO(username)) {
                AccountParamInfo paramInfo = new AccountParamInfo();
                paramInfo.eth0 = username;
                paramInfo.type = 1;
                requestType = UserModle.SEND_TVERIFYCODE;
                // The button is locked and the countdown started before the reply arrives; the
                // failure paths in successView and errorView undo this through getCodeButton.
                is_getCode = true;
                btn_verifyCode.setEnabled(false);//当点击后不可点击
                btn_verifyCode.setBackground(getResources().getDrawable(R.drawable.selector_login_getcode));
                // Without this guard a second reposting chain could start and the count would drop
                // twice per second.
                if (!timerRunning) {
                    timerRunning = true;
                    is_stop_timerTask = true;
                    mHandler.post(timerUpdateTask);
                }
                // Set before sending so regist() stays blocked until finishView clears it.
                codeRequestPending = true;
                userModle.send_tVerifyCode(paramInfo);
            } else {
                ArshowContextUtil.toast(R.string.number_form_error);
            }
        } else {
            ArshowContextUtil.toast(R.string.no_network);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the countdown cannot reach the views after the fragment is
        // destroyed.
        mHandler.removeCallbacks(timerUpdateTask);
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }

        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        // The interval between end and start is divided by 1000 and stored as text before the
        // screen-time event is saved.
        statisticsUIRemain.duration = String.valueOf(ArshowDateUtil.intervalTime(statisticsUIRemain.overTime, statisticsUIRemain.starTime) / 1000);
        StatisticsModel.saveNumberEvent(statisticsUIRemain, getActivity());
    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans data) {
        // The code request reports its own status values: 0 sent, while 1, 2 and 3 each show a
        // toast and restore the code button.
        if (requestType == UserModle.SEND_TVERIFYCODE) {
            switch (data.sts) {
                case 0:// 验证码发送成功
                    // Passes the code field and the current receiver to ArshowUtil and keeps the
                    // receiver it returns.
                    receiver = ArshowUtil.registerSMSReceiver(et_registCode,receiver,getActivity());
                    if (!hint) {
                        hint = true;
                        Toast.makeText(getActivity(), R.string.onehour_three_code, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:// 验证码发送失败
                    ArshowContextUtil.toast("验证码发送失败");
                    getCodeButton();
                    break;
                case 2:// 手机号不存在
                    ArshowContextUtil.toast("手机号不存在");
                    getCodeButton();
                    break;
                case 3:
                    ArshowContextUtil.toast(R.string.accounts_existed);
                    getCodeButton();
                    break;
                default:
                    break;
            }
        } else if (requestType == UserModle.REGIST) {
            switch (data.sts) {
                case SUCCESS:// 注册成功
                    // On success the username becomes the app tag, the login preferences are
                    // replaced, and the screen goes back.
                    ArshowApp.app.tag = username;
                    Toast.makeText(ArshowApp.app, R.string.register_succees, Toast.LENGTH_SHORT).show();
                    // The clear is committed before the username is written, so afterwards
                    // login_info holds only the new username.
                    getActivity().getSharedPreferences("login_info",Activity.MODE_PRIVATE).edit().clear().commit();
                    getActivity().getSharedPreferences("login_info",Activity.MODE_PRIVATE).edit().putString("username",username).commit();
                    getActivity().onBackPressed();

                    break;
                case REGISTERERROR:// 注册失败
                    ArshowContextUtil.toast(R.string.register_fail);
                    break;
                case EXIST:// 用户已注册
                    ArshowContextUtil.toast(R.string.user_is_register);
                    break;
                case ERROR:// 验证码错误
                    ArshowContextUtil.toast(R.string.code_error);
                    break;
                case NETERROR:
                    ArshowContextUtil.toast(R.string.server_abnormal);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String throwable) {
        // A failed code request restores the button at once; a failed registration only shows a
        // toast, because finishView dismisses the HUD.
        if (requestType == UserModle.SEND_TVERIFYCODE) {
            ArshowContextUtil.toast(R.string.code_send_fail);
            getCodeButton();
        } else if (requestType == UserModle.REGIST) {
            ArshowContextUtil.toast(R.string.register_fail);
        }
    }

    @Override
    public void finishView() {
        // Clean-up per request type: REGIST hides the progress HUD, and a code request lifts the
        // block on regist().
        if (requestType == UserModle.REGIST) {
            ZProgressHUD.getInstance(activity).dismiss();
        } else if (requestType == UserModle.SEND_TVERIFYCODE) {
            codeRequestPending = false;
        }
    }

    private Handler mHandler = new Handler() {

        // Handles only messages with what equal to 1 and reads retCode from the message bundle;
        // SUCCESS also starts the countdown unless one is already running.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle mBundle = msg.getData();
                    int retCode = mBundle.getInt("retCode");
                    switch (retCode) {
                        case SUCCESS:
                            ArshowContextUtil.toast(R.string.send_code_success);
                            if (!timerRunning) {
                                timerRunning = true;
                                mHandler.post(timerUpdateTask);
                            }
                            break;
                        case EXIST:
                            ArshowContextUtil.toast(R.string.code_send_fail);
                            break;
                        case NETERROR:
                            ArshowContextUtil.toast(R.string.net_whether);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }

        ;
    };

    /**
     * 定时器
     */
    private boolean timerRunning = false;
    /**
     * While time remains, each run reposts itself one second later, decrements and shows the
     * count, so starting from 60 the label goes from 59 down to 0. The next run finds 0, resets
     * the state and makes the button clickable again.
     */
    private Runnable timerUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (currentTime > 0) {
                mHandler.postDelayed(timerUpdateTask, 1000);
                if (currentTime > 0) {
                    currentTime--;
                }
                btn_verifyCode.setText("再次获取" + currentTime);// 倒计时秒数
            } else {
                // Clearing these flags lets the phone-number watcher enable the button again.
                timerRunning = false;
                btn_verifyCode.setText(R.string.again_get);
                btn_verifyCode.setBackground(getResources().getDrawable(R.drawable.selector_login_register_button));
                currentTime = 60;
                btn_verifyCode.setEnabled(true);//可以点击
                is_stop_timerTask = false;
                is_getCode = false;
            }
        }
    };
    /**
     * Built with this fragment as its result view, so every network reply lands in the callbacks
     * above.
     */
    private UserModle userModle = new UserModle(this);

    /**
     * is_stop_timerTask is true while a countdown runs; is_getCode is true from a code click until
     * the countdown ends or getCodeButton runs.
     */
    private Boolean is_stop_timerTask = false;
    private boolean is_getCode = false;
    /**
     * Starts as agreed; the agreement row's click handler toggles it.
     */
    private boolean is_Agreement = true;

    /**
     * Stops any countdown and puts the code button back in its clickable state with a fresh 60
     * seconds. It is called whenever a code request fails.
     */
    public void getCodeButton() {
        mHandler.removeCallbacks(timerUpdateTask);
        timerRunning = false;
        is_getCode = false;
        is_stop_timerTask = false;
        btn_verifyCode.setText(R.string.again_get);
        btn_verifyCode.setBackground(getResources().getDrawable(R.drawable.selector_login_register_button));
        currentTime = 60;
        btn_verifyCode.setEnabled(true);
    }
}
