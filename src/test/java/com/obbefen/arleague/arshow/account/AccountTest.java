/*
 * Robolectric tests of password login, QQ/WeChat/Weibo sign-in, registration and password
 * recovery. Each test starts on AccountActivity, reached in setUp by a first launch through the
 * guide. They drive views by their id names through AppDriver and check the toasts, the rows in
 * BackendServer's store and the Account row in the local database. restart mimics a fresh start:
 * it closes every activity, clears the in-memory account, runs ArshowApp's initAccount again and
 * launches.
 */
package com.obbefen.arleague.arshow.account;

import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.host.AppBase;
import com.obbefen.arleague.arshow.host.AppDriver;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.ui.activity.FindPasswordActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.activity.ProtocolActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.utils.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

import java.lang.reflect.Method;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Log in (password, QQ/WeChat/Weibo), register, recover the password; from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppBase {

    /**
     * Registration with this phone is expected to succeed, and the refusal tests expect no account
     * for it afterwards.
     */
    private static final String NEW_PHONE = "13700137003";

    @Before
    public void setUp() throws Exception {
        // first launch: splash, guide, then the login
        app = new AppDriver().launch();
        app.waitFor(1800);
        // Page 2 of the guide is where btn_guide is pressed.
        app.pick("vp_guide", 2);
        app.press("btn_guide");
        assertTrue(app.current() instanceof AccountActivity);
    }

    /** The app goes and comes again: it loads the stored account as ArshowApp does, shows the ad, then the user skips it. */
    private void restart() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        app.settle();
        // The account is cleared first, so that only what initAccount loads from storage decides
        // the next screen.
        ArshowApp.app.setAccout(null);
        // initAccount cannot be called from here directly, so it is reached by reflection and made
        // accessible.
        Method initAccount = ArshowApp.class.getDeclaredMethod("initAccount");
        initAccount.setAccessible(true);
        initAccount.invoke(ArshowApp.app);
        launch();
    }

    private static JsonObject byPhone(String phone) {
        // Looks up the accounts row whose eth0 equals the phone; the tests expect null when there
        // is none.
        return row("accounts", "eth0", phone);
    }

    @Test
    public void aNewUserRegistersWithTheCodeThenLogsInAfterARestart() throws Exception {
        app.press("tv_regist");
        // the agreement behind the link: the page that state_findState names
        app.press("tv_protocol");
        assertTrue(app.current() instanceof ProtocolActivity);
        assertEquals("用户使用协议", text("tv_title"));
        assertTrue(((WebView) app.find("wv_rule")).getUrl().endsWith("/pages/state_0.html"));
        app.press("ib_back");

        app.type("et_registNumber", NEW_PHONE);
        app.press("btn_verifyCode");
        // validateCode returns the code the backend issued for the phone, so the right code is
        // typed in.
        app.type("et_registCode", BackendServer.validateCode(NEW_PHONE));
        app.type("et_registPassword", "secret1");
        app.press("btn_regist");
        assertEquals("注册成功", toast());
        // The store keeps the password as the MD5 of the plain text, under _psw.
        assertEquals(MD5.md5("secret1"), Store.s(byPhone(NEW_PHONE), "_psw"));
        // back on the login, the phone filled in
        assertEquals(NEW_PHONE, text("et_login_name"));

        restart();
        assertTrue(app.current() instanceof AccountActivity);
        logIn(NEW_PHONE, "secret1");
        assertTrue(app.screen(), app.current() instanceof MainActivity);
        // The logged-in account saved locally has the same aid as the registered row in the store.
        assertEquals(Store.s(byPhone(NEW_PHONE), "aid"), ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class).aid);
    }

    @Test
    public void aUserLogsInAndTheNextStartSkipsTheLogin() throws Exception {
        logIn("13800138001", "123456");
        assertTrue(app.screen(), app.current() instanceof MainActivity);
        // 10001 is the aid of the row for 13800138001.
        assertEquals("10001", ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class).aid);

        restart();
        assertTrue(app.screen(), app.current() instanceof MainActivity);
        // After the restart the account comes from initAccount, and the login screen is skipped.
        assertEquals("10001", ArshowApp.app.getAccount().aid);
    }

    @Test
    public void aForgottenPasswordIsResetWithANewCodeAndLogsIn() throws Exception {
        app.press("tv_forgetPassword");
        assertTrue(app.current() instanceof FindPasswordActivity);
        app.type("et_registNumber", "13900139002");
        app.press("btn_verifyCode");
        app.type("et_registCode", BackendServer.validateCode("13900139002"));
        app.type("et_registPassword", "newpass1");
        app.press("btn_regist");
        assertEquals("重置密码成功，请重新登录", toast());
        // The reset password replaces the stored one, as an MD5 again.
        assertEquals(MD5.md5("newpass1"), Store.s(byPhone("13900139002"), "_psw"));

        assertTrue(app.current() instanceof AccountActivity);
        logIn("13900139002", "newpass1");
        assertTrue(app.screen(), app.current() instanceof MainActivity);
    }

    @Test
    public void loginRefusesAWrongPasswordAnEmptyPhoneAndAnUnknownUser() {
        logIn("13800138001", "654321");
        assertEquals("密码错误", toast());
        // the refused password is not kept for the login's next showing
        app.press("tv_forgetPassword");
        app.back();
        assertEquals("", text("password_main_person_login"));
        logIn("", "123456");
        assertEquals("请输入手机号和密码", toast());
        logIn("13600136009", "123456");
        assertEquals("用户名或密码不存在", toast());
        // "123" is too short for the 6-32 character rule in the message.
        logIn("13800138001", "123");
        assertEquals("密码格式错误，应为6-32位字母或数字", toast());
        assertTrue(app.current() instanceof AccountActivity);
    }

    @Test
    public void signInThroughQqOrWeiboReportsTheMissingAppAndWeChatIsHidden() {
        // The WeChat button is hidden, not just disabled.
        assertEquals(View.GONE, app.current().findViewById(com.obbefen.arleague.arshow.R.id.bu_wx).getVisibility());
        app.press("bu_qq");
        assertEquals("授权失败，或未安装该应用", toast());
        // Clearing the toasts makes the next assertion read the Weibo toast, not the one QQ left
        // behind.
        ShadowToast.reset();
        app.press("bu_wb");
        assertEquals("授权失败，或未安装该应用", toast());
        assertTrue(app.current() instanceof AccountActivity);
    }

    @Test
    public void signInThroughQqWithTheAppOpensAnAccountForItsUser() throws Exception {
        // QQ on the device, its user 9001 signed in to it
        AppDriver.client("qq", "9001");
        app.press("bu_qq");
        app.waitFor(300);
        assertTrue(app.screen(), app.current() instanceof MainActivity);
        // The new account is found by an "_openIds" entry that holds the QQ user id 9001.
        JsonObject a = BackendServer.store().where("accounts", x -> Store.list(x, "_openIds").contains("1:9001")).get(0);
        assertEquals(Store.s(a, "aid"), ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class).aid);
    }

    @Test
    public void registrationRefusesATakenPhoneAndAWrongCode() {
        app.press("tv_regist");
        app.type("et_registNumber", "13800138001");
        app.press("btn_verifyCode");
        assertEquals("该手机号已被其他账号绑定", toast());

        app.type("et_registNumber", NEW_PHONE);
        app.press("btn_verifyCode");
        // Picks a code that must be wrong: if the issued code were 000000, 111111 is typed
        // instead.
        app.type("et_registCode", "000000".equals(BackendServer.validateCode(NEW_PHONE)) ? "111111" : "000000");
        app.type("et_registPassword", "secret1");
        app.press("btn_regist");
        assertEquals("验证码错误", toast());
        // A refused registration creates no account row.
        assertEquals(null, byPhone(NEW_PHONE));
    }

    @Test
    public void registeringBeforeTheCodeHasComeIsNotTakenForDone() {
        app.press("tv_regist");
        app.type("et_registNumber", NEW_PHONE);
        app.type("et_registCode", "000000".equals(BackendServer.validateCode(NEW_PHONE)) ? "111111" : "000000");
        app.type("et_registPassword", "secret1");
        // 注册 tapped at once after 获取验证码, before the code's answer
        app.find("btn_verifyCode").performClick();
        app.find("btn_regist").performClick();
        app.waitFor(500);
        assertNotEquals("注册成功", toast());
        // The registration screen is still showing, with the phone kept.
        assertEquals(NEW_PHONE, text("et_registNumber"));
        assertEquals(null, byPhone(NEW_PHONE));
    }

    @Test
    public void recoveryRefusesAnUnknownPhoneAndAWrongCode() {
        app.press("tv_forgetPassword");
        app.type("et_registNumber", "13600136009");
        app.press("btn_verifyCode");
        assertEquals("无此手机号", toast());

        app.type("et_registNumber", "13900139002");
        app.press("btn_verifyCode");
        app.type("et_registCode", "000000".equals(BackendServer.validateCode("13900139002")) ? "111111" : "000000");
        app.type("et_registPassword", "newpass1");
        app.press("btn_regist");
        assertEquals("验证码错误或已失效", toast());
        // abc123 is this account's password before the test, so it is unchanged.
        assertEquals(MD5.md5("abc123"), Store.s(byPhone("13900139002"), "_psw"));
    }
}
