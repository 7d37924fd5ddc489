package com.obbefen.arleague.arshow.center;

import com.obbefen.arleague.arshow.host.AppDriver;
import com.obbefen.arleague.arshow.ui.activity.InviteFriendActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.FriendCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Friend codes and inviting friends, from the centre. */
@RunWith(RobolectricTestRunner.class)
public class FriendCodeTest extends CenterBase {

    @Test
    public void myFriendCodesAreListedWithTheirTerms() {
        app.press("tv_item_friendCode");
        app.waitFor(300);
        assertTrue(app.current() instanceof FriendCodeActivity);
        assertEquals("我的好友码", text("tv_title"));
        String shown = app.texts();
        assertTrue(shown, shown.contains("9.0\n折\n新用户好友码\n满50元可用，全场通用\n有效期至2099-12-31"));
        assertTrue(shown, shown.contains("邀请好友奖励\n满30元可用\n有效期至2099-12-31\n已使用"));
        assertTrue(shown, shown.contains("春节特惠码\n满100元可用\n有效期至2017-02-28\n已失效"));
        // the next page starts after the three: there is no more
        app.scroll("ptrlv_order");
        assertEquals("没有更多数据了", toast());

        app.press("tv_friend_about");
        app.waitFor(300);
        assertEquals("好友码说明", text("tv_title"));
        assertTrue(loadedUrl("wv_friendCode").endsWith("/pages/state_5.html"));
    }

    @Test
    public void anInviteNeedsTheShareAppAndASharedOneGivesItsPoints() {
        app.press("tv_item_invite");
        assertTrue(app.current() instanceof InviteFriendActivity);
        // no WeChat on this device
        app.press("rl_invite_wechat");
        assertEquals("未安装微信客户端", toast());
        assertEquals(1200, Store.i(account("10001"), "eth5"));
        // QQ is there: the share goes through it, then the invite asks for its points
        AppDriver.client("qq", null);
        app.press("rl_invite_qq");
        app.waitFor(100);
        assertEquals("恭喜您成功分享，获得10积分", toast());
        assertEquals(1210, Store.i(account("10001"), "eth5"));
    }
}
