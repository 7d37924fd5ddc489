/*
 * Change-password form. A click on the update button runs a chain of input checks, hashes the old
 * and new passwords with MD5 and sends them through UserModle. UserModle reports back through the
 * IResultView callbacks implemented here. On success the stored account is deleted, the in-memory
 * account is cleared, and the user is sent to AccountActivity to log in again.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.utils.StringUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import org.xutils.common.util.MD5;
import org.xutils.ex.DbException;

/**
 * 修改密码界面
 */

public class ChangePasswordActivity extends BaseFragmentActivity implements View.OnClickListener, IResultView<ArshowBeans> {
    private ImageButton ib_back;
    private TextView tv_title, tv_more;
    private EditText et_old_password, et_new_password, et_postion_password;
    private Button btn_updatePassword;
    private View loading_item;
    /**
     * The last response from successView; emptyView shows its rmk text when it is set.
     */
    private ArshowBeans data;
    /**
     * These status codes are matched against the response's sts field in successView.
     */
    private final int SUCCEED = 0;        //修改密码成功
    private final int FAILURE = 1;        //修改密码失败
    private final int ERROR = 2;        //原始密码错
    private final int BUG = 3; //bug

    public ChangePasswordActivity() {
        super(R.layout.activity_change_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ib_back:
                finish();
                break;
            //修改
            case R.id.btn_updatePassword:
                // Checks run in order, and the first one that fails shows a toast and breaks out
                // of the switch: every field must be filled in, the new password must equal the
                // confirmation, its length must be 6 to 32, it must differ from the old password,
                // and an account must be logged in.
                String old_password = et_old_password.getText().toString();//原始密码
                String new_password = et_new_password.getText().toString();//新密码
                String postion_password = et_postion_password.getText().toString();//确定的密码

                if (TextUtils.isEmpty(old_password)) {//原始密码为空
                    ArshowContextUtil.toast(R.string.password_not_empty);
                    break;
                } else if (TextUtils.isEmpty(new_password)) {//新密码为空
                    ArshowContextUtil.toast(R.string.new_password_not_empty);
                    break;
                } else if (TextUtils.isEmpty(postion_password)) {//确定的密码为空
                    ArshowContextUtil.toast(R.string.affirm_password_not_empty);
                    break;
                } else if (!new_password.equals(postion_password)) {//判断两次输入的密码是否一致
                    ArshowContextUtil.toast(R.string.password_unlike);
                    break;
                }
                //判断长度是否在6到32位之间
                if (new_password.length() < 6 || new_password.length() > 32 || StringUtil.isEmpty(new_password)) {
                    ArshowContextUtil.toast(R.string.password_form_error);
                    et_new_password.setText("");
                    et_postion_password.setText("");
                    break;
                } else if (old_password.equals(postion_password)) {
                    ArshowContextUtil.toast(R.string.password_like);
                    break;
                }
                // Required because updatePassword reads getAccount().aid.
                if (ArshowApp.app == null || ArshowApp.app.getAccount() == null) {
                    ArshowContextUtil.toast(R.string.amend_fail);
                    break;
                }
                //把数据传到服务器更改密码
                updatePassword(old_password, postion_password);
                break;
            default:
                break;
        }

    }

    /**
     * 更改密码
     *
     * @param old_password
     * @param postion_password
     */
    private void updatePassword(String old_password, String postion_password) {
        AccountParamInfo updatePassword = new AccountParamInfo();
        updatePassword.aid = ArshowApp.app.getAccount().aid;
        // Both passwords are MD5-hashed before they go into the request, so the request holds only
        // the hashes.
        updatePassword.eth0 = MD5.md5(old_password);
        updatePassword.eth1 = MD5.md5(postion_password);
        // Passing this as the view makes UserModle deliver its result to successView, emptyView or
        // errorView.
        UserModle userModle = new UserModle(this);
        userModle.updatePassword(updatePassword);

    }

    @Override
    public void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.amend_password);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setVisibility(View.GONE);
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_postion_password = (EditText) findViewById(R.id.et_postion_password);
        btn_updatePassword = (Button) findViewById(R.id.btn_updatePassword);
        loading_item = findViewById(R.id.loading_item);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initListener() {
        ib_back.setOnClickListener(this);
        btn_updatePassword.setOnClickListener(this);
    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans data) {

        this.data = data;
        switch (data.sts) {
        //成功
            case SUCCEED:
                // On success the toast is shown, AccountActivity is started and this screen
                // finishes. Then the stored Account rows are deleted and the in-memory account is
                // set to null. If the delete throws DbException, setAccout(null) is skipped.
                try {
                    Toast.makeText(ArshowApp.app, getString(R.string.password_modification_success), Toast.LENGTH_SHORT).show();
                    //跳转登陆界面
                    startActivity(new Intent(this, AccountActivity.class));
                    finish();
                    //删除账号数据
                    ArshowDbManager.dbManager.delete(AccountInfo.Account.class);
                    //设置为空
                    ArshowApp.app.setAccout(null);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                break;
            //失败
            case FAILURE:
                ArshowContextUtil.toast(R.string.modification_password_failure);
                break;
            //原始密码错误
            case ERROR:
                ArshowContextUtil.toast(R.string.password_is_error);
                break;
            // After its toast, BUG falls into default, which only breaks.
            case BUG:
                ArshowContextUtil.toast(R.string.password_is_bug);
            default:
                break;
        }

    }

    @Override
    public void emptyView() {
        // data is null when no successView has run yet, so the generic failure text is shown
        // instead.
        if (data != null) {
            Toast.makeText(ArshowApp.app, data.rmk, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ArshowApp.app, R.string.modification_password_failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void errorView(String throwable) {
        // The error string passed in is not shown; a generic server-failure toast is displayed.
        Toast.makeText(ArshowApp.app, R.string.server_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishView() {

    }
}
