/*
 * Robolectric tests of app start, driven through AppDriver from WelcomeActivity. A first launch
 * goes to GuideActivity and, from its last page, on to AccountActivity. A launch after AppBase's
 * launchedBefore shows the ad with an exit button, then goes to MainActivity when an account was
 * signed in, or to the login when none was.
 */
package com.obbefen.arleague.arshow;

import android.view.View;
import android.widget.ImageView;

import com.obbefen.arleague.arshow.host.AppBase;
import com.obbefen.arleague.arshow.host.AppDriver;
import com.obbefen.arleague.arshow.ui.activity.GuideActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.activity.WelcomeActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Launch: splash, first-run guide, the splash ad from the backend, and the next screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppBase {

    @Test
    public void firstLaunchShowsTheGuideThenTheLogin() throws Exception {
        app = new AppDriver().launch();
        assertTrue(app.current() instanceof WelcomeActivity);
        // 1800 ms is the wait these tests use to get past the splash.
        app.waitFor(1800);
        assertTrue(app.current() instanceof GuideActivity);
        // the button shows on the last page only
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) app.find("vp_guide");
        // getCount() - 1 is the last page's index.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        app.press("btn_guide");
        assertTrue(app.current() instanceof AccountActivity);
    }

    @Test
    public void laterLaunchShowsTheAdThenMainWithAStoredAccount() throws Exception {
        // Both setups run before the driver launches, so the app starts up already seeing them.
        launchedBefore();
        signIn("10001");
        app = new AppDriver().launch();
        app.waitFor(1800);
        assertTrue(app.current() instanceof WelcomeActivity);
        // The ad screen is checked by its visible exit button and a loaded picture.
        assertEquals(View.VISIBLE, app.find("btn_exit").getVisibility());
        assertNotNull(((ImageView) app.find("iv_welcome")).getDrawable());
        app.press("btn_exit");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void laterLaunchWithoutAccountOpensTheLogin() throws Exception {
        launchedBefore();
        app = new AppDriver().launch();
        // the ad counts down 3 seconds after the splash
        app.waitFor(6000);
        assertTrue(app.screen(), app.current() instanceof AccountActivity);
    }
}
