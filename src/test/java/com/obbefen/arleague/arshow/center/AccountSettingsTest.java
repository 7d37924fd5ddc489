/*
 * Robolectric tests of the settings screen, opened from the centre's info row while logged in as
 * 10001 (the setup comes from CenterBase). They cover changing the name and its refusals, changing
 * the password, changing the phone in two steps, binding a phone to an account that has none,
 * uploading an avatar from a picked picture, and logging out. Results are checked on screen, in
 * the store's row for the account (eth2 name, eth3 phone, eth4 avatar, _psw password MD5) and in
 * the local Account row.
 */
package com.obbefen.arleague.arshow.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.ui.activity.ChangePasswordActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.activity.SettingActivity_;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.util.MD5;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Profile and account settings: the centre's info row opens SettingActivity_. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends CenterBase {

    private void openSettings() {
        app.press("iv_center_info");
        app.waitFor(300);
        assertTrue(app.current() instanceof SettingActivity_);
    }

    /** logs in again from the login screen, then to the centre's settings */
    private void logInToSettings(String phone, String password) {
        // Expects the login to land on MainActivity before the update dialog is dismissed.
        logIn(phone, password);
        assertTrue(app.current() instanceof MainActivity);
        // the newer version offered again: not now
        app.press("btn_dialog_negative");
        app.press("iv_myself");
        openSettings();
    }

    /** from the settings, the old password and the new one twice */
    private void changePassword(String old, String password) {
        // The new password goes into both the new field and the confirmation field.
        openSettings();
        app.press("rl_password");
        app.type("et_old_password", old);
        app.type("et_new_password", password);
        app.type("et_postion_password", password);
        app.press("btn_updatePassword");
        app.waitFor(300);
    }

    @Test
    public void aNewNameIsSavedAndShownAfterLoggingInAgain() {
        openSettings();
        assertEquals("阿尔小明", text("tv_username"));
        app.press("rl_username");
        app.type("et_change_username", "小明同学");
        app.press("btn_confirmUpdate");
        app.waitFor(300);
        assertEquals("用户名修改成功", toast());
        assertEquals("小明同学", text("tv_username"));
        // The store keeps the name under eth2.
        assertEquals("小明同学", Store.s(account("10001"), "eth2"));

        app.press("btn_logout");
        // After logging out and back in, the name comes from the server again.
        logInToSettings("13800138001", "123456");
        assertEquals("小明同学", text("tv_username"));
    }

    @Test
    public void namesThatAreEmptyAllDigitsOrUnchangedAreRefused() {
        openSettings();
        app.press("rl_username");
        app.type("et_change_username", "");
        app.press("btn_confirmUpdate");
        assertEquals("用户名不能为空", toast());
        // A name made only of digits is refused.
        app.type("et_change_username", "20170301");
        app.press("btn_confirmUpdate");
        assertEquals("用户名不能全是数字", toast());
        app.type("et_change_username", "阿尔小明");
        app.press("btn_confirmUpdate");
        assertEquals("新用户名不能与原用户名相同", toast());
        // None of the refused names reached the store.
        assertEquals("阿尔小明", Store.s(account("10001"), "eth2"));
    }

    @Test
    public void aNewPasswordIsTheOneTheNextLoginTakes() throws Exception {
        changePassword("123456", "654321");
        assertEquals("密码修改成功", toast());
        // A password change logs the user out: the app returns to the login and the local Account
        // row is gone.
        assertTrue(app.current() instanceof AccountActivity);
        assertEquals(MD5.md5("654321"), Store.s(account("10001"), "_psw"));
        assertNull(ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class));

        logIn("13800138001", "123456");
        // The old password no longer works.
        assertEquals("密码错误", toast());
        logIn("13800138001", "654321");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        changePassword("999999", "654321");
        assertEquals("密码错误", toast());
        // After the refusal the app stays on the change screen, and the stored password is
        // unchanged.
        assertTrue(app.current() instanceof ChangePasswordActivity);
        assertEquals(MD5.md5("123456"), Store.s(account("10001"), "_psw"));
    }

    @Test
    public void changingThePhoneChecksTheOldNumberThenBindsTheNewOne() {
        openSettings();
        // The phone is masked, keeping the first 3 and last 4 digits: 13800138001 shows as
        // 138****8001.
        assertEquals("138****8001", text("tv_phone"));
        app.press("rl_phone");
        // step 1: a code to the number on the account
        app.type("et_change_phone", "13800138001");
        app.press("btn_verifyCode");
        app.waitFor(200);
        // A wrong code first, which keeps the flow on the step for the old number.
        app.type("et_code", "000000");
        app.press("btn_bindPhone");
        app.waitFor(200);
        assertEquals("验证码错误", toast());
        // A new code is requested, and the one the backend issued is typed in.
        app.press("btn_verifyCode");
        app.waitFor(200);
        app.type("et_code", BackendServer.validateCode("13800138001"));
        app.press("btn_bindPhone");
        app.waitFor(200);
        // step 2: a code to the new number
        assertEquals("绑定新手机", text("btn_bindPhone"));
        app.type("et_change_phone", "13700137009");
        app.press("btn_verifyCode");
        app.waitFor(200);
        app.type("et_code", BackendServer.validateCode("13700137009"));
        app.press("btn_bindPhone");
        app.waitFor(200);
        assertEquals("更换成功", toast());
        // The store keeps the new phone under eth3.
        assertEquals("13700137009", Store.s(account("10001"), "eth3"));

        app.press("bu_sussce");
        // Logs in with the new number and the unchanged password.
        logInToSettings("13700137009", "123456");
        assertEquals("137****7009", text("tv_phone"));
    }

    @Test
    public void anAccountWithoutAPhoneBindsOne() {
        // signed up through QQ: no phone yet
        account("10001").addProperty("eth3", "");
        // Both phone fields are emptied before the settings open, so the screen reads the account
        // as having no phone.
        account("10001").addProperty("eth0", "");
        openSettings();
        assertEquals("未绑定", text("tv_phone"));
        // With no phone, the row for changing the password is hidden.
        assertEquals(View.GONE, app.current().findViewById(com.obbefen.arleague.arshow.R.id.rl_password).getVisibility());
        app.press("rl_phone");
        app.type("et_registNumber", "13700137009");
        app.press("btn_verifyCode");
        app.waitFor(200);
        app.type("et_registCode", BackendServer.validateCode("13700137009"));
        app.type("et_registPassword", "qwerty1");
        // The password typed here, twice, becomes the login password used below.
        app.type("et_registRepassword", "qwerty1");
        app.press("btn_regist");
        app.waitFor(300);
        assertEquals("绑定成功", toast());
        assertTrue(app.current() instanceof SettingActivity_);
        // The second wait lets tv_phone refresh with the bound number.
        app.waitFor(300);
        assertEquals("137****7009", text("tv_phone"));
        // with a phone, the password can be changed
        assertEquals(View.VISIBLE, app.current().findViewById(com.obbefen.arleague.arshow.R.id.rl_password).getVisibility());
        assertEquals("13700137009", Store.s(account("10001"), "eth3"));

        app.press("btn_logout");
        logIn("13700137009", "qwerty1");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 640x480 PNG file is written to the cache directory, so the picked URI points
            // at an existing picture.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String before = Store.s(account("10001"), "eth4");
        openSettings();
        app.press("rl_head");
        app.press("item_popupwindows_Photo");
        // the gallery answers with the picture the user picked
        app.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.waitFor(300);
        assertEquals("头像上传成功", toast());
        String after = Store.s(account("10001"), "eth4");
        // The avatar path must have changed and must contain face_10001. The path is shown if the
        // check fails.
        assertTrue(after, !after.equals(before) && after.contains("/files/upload/face_10001"));
    }

    @Test
    public void logoutReturnsToTheLogin() throws Exception {
        openSettings();
        app.press("btn_logout");
        assertTrue(app.current() instanceof AccountActivity);
        // Logout clears both the in-memory account and the local Account row.
        assertNull(ArshowApp.app.getAccount());
        assertNull(ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class));
    }
}
