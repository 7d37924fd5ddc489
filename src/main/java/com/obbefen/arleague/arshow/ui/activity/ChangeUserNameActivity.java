/*
 * Lets the user change their nickname. The field is prefilled with the account's eth2,
 * changeUserName checks the entry and sends it through UserModle, and the IResultView callbacks
 * report the reply. On success the new name is written to the in-memory account and to the stored
 * Account row, and then the screen closes. loading_item shows while a request is in flight and is
 * hidden in finishView.
 */
package com.obbefen.arleague.arshow.ui.activity;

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
import com.obbefen.arleague.arshow.utils.StringUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.ex.DbException;

/**
 * 修改用户昵称
 */

public class ChangeUserNameActivity extends BaseFragmentActivity implements View.OnClickListener,IResultView<ArshowBeans>{

    private TextView tv_title,tv_more;
    private EditText et_change_username;
    private Button btn_confirmUpdate;
    private ImageButton ib_back;
    private View loading_item;

    public ChangeUserNameActivity(){super(R.layout.activity_change_user_name);}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back: //返回
                finish();
                break;
            case R.id.btn_confirmUpdate: //确认修改
                changeUserName();
                break;
        }
    }

    /**
     * 修改用户昵称
     */

    private void changeUserName() {
        String name = et_change_username.getText().toString().trim();
        // The pattern [0-9]* matches the whole name only if every character is a digit: "12345" is
        // rejected while "ab12" passes. It also matches an empty string, which is why the
        // emptiness check comes first.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(name);
        String stringFilters = StringUtil.stringFilters(name);
        if (TextUtils.isEmpty(name)) {
            ArshowContextUtil.toast(R.string.username_no_empty);
        } else if (m.matches()) {
            ArshowContextUtil.toast(R.string.username_noall_number);
        } else if (ArshowApp.app != null && ArshowApp.app.getAccount() != null) {
            // The name must come back unchanged from StringUtil.stringFilters, so nothing was
            // removed by the filter, and then be 1 to 10 characters long.
            if (stringFilters.equals(name)) {
                if (stringFilters.length() >= 1 && stringFilters.length() <= 10) {
                    // Submitting the current name again is refused without sending a request.
                    if (name.equals(ArshowApp.app.getAccount().eth2)) {
                        ArshowContextUtil.toast(R.string.username_like);
                    } else {
                        loading_item.setVisibility(View.VISIBLE);
                        AccountParamInfo paramInfo = new AccountParamInfo();
                        paramInfo.aid = ArshowApp.app.getAccount().aid;
                        paramInfo.eth0 = name;
                        // A new UserModle is built for each request, with this activity receiving
                        // the callbacks.
                        UserModle userModle = new UserModle(this);
                        userModle.changeUserName(paramInfo);
                    }
                } else {
                    ArshowContextUtil.toast(getString(R.string.username_modification_length));
                }
            }else {
                ArshowContextUtil.toast(getString(R.string.username_modification));
            }
        } else {
            ArshowContextUtil.toast(R.string.amend_fail);
        }

    }

    @Override
    public void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_confirmUpdate = (Button) findViewById(R.id.btn_confirmUpdate);
        tv_title.setText(R.string.user_name);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setVisibility(View.GONE);
        et_change_username = (EditText) findViewById(R.id.et_change_username);
        loading_item = findViewById(R.id.loading_item);
    }

    @Override
    public void initData() {
        et_change_username.setText(ArshowApp.app.getAccount().eth2);
    }

    @Override
    protected void initListener() {
        ib_back.setOnClickListener(this);
        btn_confirmUpdate.setOnClickListener(this);
    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans data) {
        Toast.makeText(ArshowApp.app, getString(R.string.username_modification_success), Toast.LENGTH_SHORT).show();
        // The name is read again from the field rather than kept from the request.
        String name = et_change_username.getText().toString().trim();
        ArshowApp.app.getAccount().eth2 = name;
        try {
            List<AccountInfo.Account> findAll = ArshowDbManager.dbManager.findAll(AccountInfo.Account.class);
            if(findAll != null && !findAll.isEmpty()){
                // The id of the first stored row is copied onto the in-memory account so that
                // update targets that existing row; with no stored rows, only memory changes.
                ArshowApp.app.getAccount().id = findAll.get(0).id;
                ArshowDbManager.dbManager.update(ArshowApp.app.getAccount());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // finish runs even when the database write fails, since the DbException is only printed.
        finish();
    }

    @Override
    public void emptyView() {
        Toast.makeText(ArshowApp.app, getString(R.string.change_username), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorView(String throwable) {
        Toast.makeText(ArshowApp.app, R.string.net_whether, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishView() {
        loading_item.setVisibility(View.GONE);
    }
}
