/*
 * Runs a two-step phone-number change. The user first proves they own the current number with an
 * SMS code, then requests a code for a new number and binds it. The field type holds the step (3
 * for the current number, 2 for the new one) and is sent with each code request. requestType
 * records which UserModle call was made last, and successView and finishView read every reply
 * according to it. A Handler-driven Runnable counts the resend button down from 60 seconds, and a
 * successful bind clears the stored account and shows a panel that leads back to AccountActivity.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.user.UserModle;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.receiver.SMSBroadcast;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.utils.ArshowUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.utils.MobleUtils;

import java.io.File;

import org.xutils.ex.DbException;

/**
 * 变更号码
 */

public class ChangePhoneActivity extends BaseFragmentActivity implements View.OnClickListener,IResultView<ArshowBeans>{

    private TextView tv_title,tv_more;
    private Button btn_verifyCode,btn_bindPhone,bu_sussce;
    private EditText et_change_phone,et_code;
    private ImageButton ib_back;
    /**
     * Set after the first tap on the code button, so the notice about the code limit shows only
     * once per activity instance.
     */
    private boolean hint;
    /**
     * Receiver returned by ArshowUtil.registerSMSReceiver after a code is sent; onDestroy
     * unregisters it when set.
     */
    private SMSBroadcast receiver;
    private View loading_item;
    private UserModle userModle = new UserModle(this);
    /**
     * Which request was sent last; replies are routed by this value, so it is assigned just before
     * each UserModle call.
     */
    private int requestType;
    /**
     * True from sending a code request until its finishView; bindPhone returns at once while it is
     * set.
     */
    private boolean codeRequestPending;
    private LinearLayout ll_change_phone,ll_sussce;
    private int type = 3;//默认老手机
    /**
     * Seconds left on the resend countdown; 60 means no countdown is running, which finishView
     * relies on.
     */
    private int time = 60;
    public ChangePhoneActivity(){super(R.layout.activity_change_phone);}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back: //返回
                finish();
                break;
            case R.id.btn_verifyCode: //身份验证
                if(!hint){
                    hint = true;
                    Toast.makeText(this, R.string.onehour_three_code, Toast.LENGTH_SHORT).show();

                }
                send_code();
                break;
            case R.id.btn_bindPhone: //绑定新手机
                bindPhone();
                break;
            case R.id.bu_sussce: //返回登录
                finish();
                startActivity(new Intent(this, AccountActivity.class));
                break;
        }
    }

    /**
     * 绑定手机
     */

    private void bindPhone() {
        if(codeRequestPending){
            return;
        }
        String code = et_code.getText().toString().trim();//验证码
        // A code needs at least six characters, and the phone must also pass MobleUtils.isMobileNO
        // before either request is sent; aid, phone and code go in the same AccountParamInfo
        // fields for both steps.
        if(!TextUtils.isEmpty(code) && code.length()>=6){
            String phone = et_change_phone.getText().toString().trim();
            if(!MobleUtils.isMobileNO(phone)){
                ArshowContextUtil.toast(R.string.number_form_error);
            }else if(type == 3){
                loading_item.setVisibility(View.VISIBLE);
                AccountParamInfo paramInfo = new AccountParamInfo();
                paramInfo.aid = ArshowApp.app.getAccount().aid;
                paramInfo.eth0 = phone;
                paramInfo.digital = code;
                requestType = UserModle.VERIFICATION;
                userModle.verification(paramInfo);
            }else if(type == 2){
                loading_item.setVisibility(View.VISIBLE);
                AccountParamInfo paramInfo = new AccountParamInfo();
                paramInfo.aid = ArshowApp.app.getAccount().aid;
                paramInfo.eth0 = phone;
                paramInfo.digital = code;
                requestType = UserModle.BINDNEWPHONE;
                userModle.bindNewPhone(paramInfo);
            }
        }else {
            ArshowContextUtil.toast(R.string.right_code);
        }
    }

    /**
     * 获取验证码
     */

    private void send_code() {
        // The Handler is created lazily on the first send; the countdown Runnable and successView
        // use it afterwards.
        if(handler == null){
            handler = new Handler();
        }
        String phone = et_change_phone.getText().toString().trim();
        // While verifying the current number, a code may only be sent to the number stored as eth3
        // on the account.
        if(type == 3 && !phone.equals(ArshowApp.app.getAccount().eth3)){
            ArshowContextUtil.toast(R.string.get_no_newnumber);
        }else if(!MobleUtils.isMobileNO(phone)){
            ArshowContextUtil.toast(R.string.number_Illegal);
        }else {
            // Removing pending callbacks before posting keeps a single countdown running if the
            // button is tapped again.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,1000);
            btn_verifyCode.setEnabled(false);
            btn_verifyCode.setBackground(getResources().getDrawable(R.drawable.selector_center_failure));
            AccountParamInfo paramInfo = new AccountParamInfo();
            paramInfo.eth0 = phone;
            // The server is told which step the code is for.
            paramInfo.type = type;
            requestType = UserModle.USERBINDCODE;
            codeRequestPending = true;
            userModle.send_tVerifyCode(paramInfo);
        }

    }
    @Override
    public void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.exchange_phone);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setVisibility(View.GONE);
        et_change_phone = (EditText) findViewById(R.id.et_change_phone);
        btn_verifyCode = (Button) findViewById(R.id.btn_verifyCode);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_bindPhone = (Button) findViewById(R.id.btn_bindPhone);
        ll_change_phone = (LinearLayout) findViewById(R.id.ll_change_phone);
        ll_sussce = (LinearLayout) findViewById(R.id.ll_sussce);
        bu_sussce = (Button) findViewById(R.id.bu_sussce);
        loading_item = findViewById(R.id.loading_item);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        ib_back.setOnClickListener(this);
        btn_verifyCode.setOnClickListener(this);
        btn_bindPhone.setOnClickListener(this);
        bu_sussce.setOnClickListener(this);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans data) {
        // Code-send reply: on success the SMS receiver is registered with et_code and kept for
        // onDestroy; statuses 1 to 3 stop the countdown and re-enable the button so the user can
        // retry.
        if(requestType == 10){
            switch (data.sts){
                case 0://成功
                    receiver = ArshowUtil.registerSMSReceiver(et_code,
                                                  receiver, this);
                    break;
                case 1://发送失败
                    Toast.makeText(ArshowApp.app, R.string.code_send_fail, Toast.LENGTH_SHORT).show();
                    handler.removeCallbacks(runnable);
                    btn_verifyCode.setEnabled(true);
                    btn_verifyCode.setBackground(getResources().getDrawable(R.drawable.selector_center_button));
                    break;
                case 2:
                    Toast.makeText(ArshowApp.app, R.string.phone_nonentity, Toast.LENGTH_SHORT).show(); //无此手机号
                    handler.removeCallbacks(runnable);
                    btn_verifyCode.setEnabled(true);
                    btn_verifyCode.setBackground(getResources().getDrawable(R.drawable.selector_center_button));
                    break;
                case 3:
                    Toast.makeText(ArshowApp.app, R.string.accounts_existed, Toast.LENGTH_SHORT).show();//账号已存在
                    handler.removeCallbacks(runnable);
                    btn_verifyCode.setEnabled(true);
                    btn_verifyCode.setBackground(getResources().getDrawable(R.drawable.selector_center_button));
                    break;
            }
        }else if(requestType == 8){
            switch (data.sts){
                case 0://成功
                    type = 2;
                    btn_bindPhone.setText(R.string.bind_new_phone);
                    et_change_phone.setHint(R.string.edit_new_phone);
                    et_change_phone.setText("");
                    et_code.setText("");
                    handler.removeCallbacks(runnable);
                    btn_verifyCode.setText(R.string.get_code);
                    time  = 60;
                    btn_verifyCode.setEnabled(true);
                    btn_verifyCode.setBackground(getResources().getDrawable(R.drawable.selector_center_button));
                    break;
                case 1://验证码错误
                    Toast.makeText(ArshowApp.app, R.string.code_error, Toast.LENGTH_SHORT).show();
                    break;
                case 2://手机号码错误
                    Toast.makeText(ArshowApp.app, R.string.phone_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }else if(requestType == 9){
            if(data.sts == 0){
                Toast.makeText(ArshowApp.app, R.string.exchange_succees, Toast.LENGTH_SHORT).show();
                ll_change_phone.setVisibility(View.GONE);
                ll_sussce.setVisibility(View.VISIBLE);
                File file = new File(ArshowApp.app.getFilesDir(),ArshowApp.HEAD_IMGE);
                if(file.exists()){
                    file.delete();
                }
                try {
                    ArshowDbManager.dbManager.delete(AccountInfo.Account.class);
                    ArshowApp.app.setAccout(null);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }else if(data.sts == 1){//失败
                Toast.makeText(ArshowApp.app, R.string.exchange_fail, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(ArshowApp.app, R.string.code_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void emptyView() {

    }   

    @Override
    public void errorView(String throwable) {
        Toast.makeText(ArshowApp.app, R.string.get_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishView() {
        if(requestType == 8){
            loading_item.setVisibility(View.GONE);
            // The code button is re-enabled only when no countdown is running; otherwise the
            // Runnable re-enables it when time reaches zero.
            if(time == 60){
                btn_verifyCode.setEnabled(true);
                btn_verifyCode.setBackground(getResources().getDrawable(R.drawable.selector_center_button));
            }
        }
        if(requestType == 9){
            loading_item.setVisibility(View.GONE);
        }
        // Clearing the flag lets bindPhone send again.
        if(requestType == UserModle.USERBINDCODE){
            codeRequestPending = false;
        }

    }

    private Handler handler;
    /**
     * Ticks once per second: while time is above zero it shows the count, reschedules itself and
     * decrements. Starting at 60, the label reads 60, 59 … 1 over sixty ticks. On the next tick
     * time is 0, so the label switches to afresh_get, the button is re-enabled and time resets to
     * 60 without rescheduling.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(time > 0){
                btn_verifyCode.setText("再次获取("+time+")");
                handler.postDelayed(this,1000);
                if(time > 0){
                    time--;
                }
            }else {
                btn_verifyCode.setText(R.string.afresh_get);
                btn_verifyCode.setEnabled(true);
                time  = 60;
                btn_verifyCode.setEnabled(true);
                btn_verifyCode.setBackground(getResources().getDrawable(R.drawable.selector_center_button));
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown keeps the Runnable from touching views after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
