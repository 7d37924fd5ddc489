/*
 * Presenter for account registration and verification codes. It creates a UserModel and stores it
 * in the inherited model so that detachView cancels it. Each successful result is sent to the
 * view's successView.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.presenter.User;

import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.bean.CodeInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.bean.RegisterInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.model.IBaseModel;
import com.obbefen.arleague.arshow.modelviewpresenter.model.User.UserModel;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.DefaultPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;

/**
 * @Title UserPresenter
 */
public class UserPresenter extends DefaultPresenter{
    private final UserModel userModel;
    private AccountParamInfo paramInfo;
    public UserPresenter(IDefaultResultView view) {
        super(view);
        userModel = new UserModel();
        model = userModel;
    }

    /**
     * Must run before register or getVerifyCode, which send the stored paramInfo; until then it is
     * null.
     */
    public void initView(AccountParamInfo info){
        this.paramInfo = info;
    }

    @Override
    public void start() {
        super.start();
    }
    public void register(){
        // Successes go to defaultView, set at construction and never cleared by detachView, so
        // they still reach the view after it has been detached.
        userModel.loadRegister(paramInfo, new IBaseModel.ModelListenerAdapter<RegisterInfo>(defaultView) {
            @Override
            public void onSuccess(RegisterInfo result) {
                defaultView.successView(result);
            }
        });
    }

    public void getVerifyCode(){
        userModel.loadgetCode(paramInfo, new IBaseModel.ModelListenerAdapter<CodeInfo>(defaultView) {
            @Override
            public void onSuccess(CodeInfo result) {
                defaultView.successView(result);
            }
        });
    }
}
