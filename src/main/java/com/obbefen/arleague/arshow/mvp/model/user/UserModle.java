/*
 * Wraps the user-account requests: signIn calls, login and open login, registration, validation
 * codes, password update and recovery, nickname, avatar upload, telephone lookup and binding,
 * profile lookup, feedback and version check. Each method makes one call to the inherited post
 * with an endpoint, the caller's parameter bean and a response bean class. The constructor only
 * hands its IResultView to BaseModel.
 */
package com.obbefen.arleague.arshow.mvp.model.user;

import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.beans.myself.FeedbackParamInfo;
import com.obbefen.arleague.arshow.beans.myself.SignInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.beans.version.ApkVersionInfo;
import com.obbefen.arleague.arshow.beans.version.VersionParamInfo;
import com.obbefen.arleague.arshow.mvp.bean.UserUploadImageBean;
import com.obbefen.arleague.arshow.mvp.model.BaseModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

public class UserModle extends BaseModel {
    //获取签到信息
    public static int GETCURRENTSIGN = 0;
    //查询签到信息
    public static int FINDSIGN = 1;

    /**
     * Together with the two above, these are request codes numbered 0 to 10, one per request kind;
     * nothing in this class reads them, so their meaning rests on the code that compares against
     * them.
     */
    public static int SAVESIGN = 2;

    public static int SEND_TVERIFYCODE = 3;

    public static int FINDPSW = 4;

    public static int REGIST = 5;

    public static int ININTPERSON = 6;

    public static int UPLOADPICTRUE = 7;

    public static int VERIFICATION = 8;

    public static int BINDNEWPHONE = 9;

    public static int USERBINDCODE = 10;

    public UserModle(IResultView iResultView) {
        super(iResultView);
    }

    /**
     * Posts to signIn_saveSignIn, the same endpoint gettIntegral uses, and names SignInfo as the
     * response class.
     */
    public void getCurrentSign(AccountParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/signIn_saveSignIn.do", paramInfo, SignInfo.class);
    }

    public void findSign(AccountParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/signIn_findSignIn.do", paramInfo, SignInfo.class);
    }

    /**
     * Posts to signIn_checkSignIn with a plain ArshowBeans response; inintCenter hits the same
     * endpoint but takes a ParamInfo.
     */
    public void saveSign(AccountParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/signIn_checkSignIn.do", paramInfo, ArshowBeans.class);
    }

    public void changeUserName(AccountParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/account_saveNickName.do", paramInfo, ArshowBeans.class);
    }

    public void send_tVerifyCode(AccountParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/account_getValidateCode.do", paramInfo, ArshowBeans.class);
    }

    public void updatePassword(AccountParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/account_updatePsw.do", paramInfo, ArshowBeans.class);
    }

    /**
     * login and threeLogin both name AccountInfo as the response class, as does inintPerson's
     * findById lookup; most other account calls name ArshowBeans, and the avatar upload names
     * UserUploadImageBean.
     */
    public void login(AccountParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/account_login.do", paramInfo, AccountInfo.class);
    }

    public void findPsw(AccountParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/account_findPsw.do", paramInfo, ArshowBeans.class);
    }

    public void regist(AccountParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/account_register.do", paramInfo, ArshowBeans.class);
    }

    public void uploadPictrue(AccountParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/account_saveFace.do", paramInfo, UserUploadImageBean.class);
    }

    public void inintPerson(ParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/account_findById.do", paramInfo, AccountInfo.class);
    }

    /**
     * Same endpoint and response class as getCurrentSign, but it takes a ParamInfo instead of an
     * AccountParamInfo.
     */
    public void gettIntegral(ParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/signIn_saveSignIn.do", paramInfo, SignInfo.class);
    }

    public void inintCenter(ParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/signIn_checkSignIn.do", paramInfo, ArshowBeans.class);
    }

    public void threeLogin(AccountParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/account_openLogin.do", paramInfo, AccountInfo.class);
    }

    /**
     * Takes its own FeedbackParamInfo rather than an account parameter bean.
     */
    public void feedbackNet(FeedbackParamInfo feedbackParamInfo) {
        post("http://api.server.example/ARShowServer1.0/feedback_saveFeedback.do", feedbackParamInfo, ArshowBeans.class);
    }

    /**
     * Takes a VersionParamInfo and names ApkVersionInfo as the response class.
     */
    public void checkVersion(VersionParamInfo versionParamInfo) {
        post("http://api.server.example/ARShowServer1.0/sysversion_checkUpdate.do", versionParamInfo, ApkVersionInfo.class);
    }

    /**
     * verification posts to the findTelephone endpoint and bindNewPhone to saveTelephone; both
     * name ArshowBeans as the response class.
     */
    public void verification(AccountParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/account_findTelephone.do", paramInfo, ArshowBeans.class);
    }

    public void bindNewPhone(AccountParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/account_saveTelephone.do", paramInfo, ArshowBeans.class);
    }
}
