/*
 * Checks that each listed legacy and prototype activity is declared in the manifest and has some
 * content once started. After signing in, one loop handles every class. It first looks the class
 * up through the package manager, which fails the test if the class is not declared. It then
 * builds the activity with Robolectric, passing an intent that carries a one-row list and a video
 * path. Finally it drains the main looper and asserts that the content frame has at least one
 * child. Every screen gets the same two extras.
 */
package com.obbefen.arleague.arshow.old;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.host.AppBase;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.product.ProductActivity;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.product.crazy.ProductCrazyActivity;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.resource.ResourceManagerActivity;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.splash.SplashActivity;
import com.obbefen.arleague.arshow.ui.ARdownloadActivity;
import com.obbefen.arleague.arshow.ui.ARunityActivity;
import com.obbefen.arleague.arshow.ui.AdviceActivity;
import com.obbefen.arleague.arshow.ui.FindPswActivity;
import com.obbefen.arleague.arshow.ui.LoginActivity;
import com.obbefen.arleague.arshow.ui.RankingListActivity;
import com.obbefen.arleague.arshow.ui.RegisterActivity;
import com.obbefen.arleague.arshow.ui.ResourceActivity;
import com.obbefen.arleague.arshow.ui.SearchActivity;
import com.obbefen.arleague.arshow.ui.UserDetailActivity;
import com.obbefen.arleague.arshow.ui.VideoItemActivity;
import com.obbefen.arleague.arshow.ui.VideoItemActivity2;
import com.obbefen.arleague.arshow.ui.ViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertTrue;

/** The old version's and the prototype's screens are in the manifest and start with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest extends AppBase {

    @Test
    public void everyOldAndPrototypeScreenStarts() throws Exception {
        signIn("10001");
        // Builds one row of icon and text fields, sent as the arraylist extra. HashMap and
        // ArrayList are Serializable, so putExtra accepts them.
        HashMap<String, Object> row = new HashMap<>();
        row.put("drawableIcon", com.obbefen.arleague.arshow.R.drawable.bitmap_default);
        row.put("chanping", "魔法TV");
        row.put("biaoti", "魔法TV");
        row.put("pingpai", "AR秀");
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        rows.add(row);
        Class<?>[] screens = {LoginActivity.class, RegisterActivity.class, FindPswActivity.class,
                UserDetailActivity.class, AdviceActivity.class, ViewPagerActivity.class, ARdownloadActivity.class,
                SearchActivity.class, RankingListActivity.class, ResourceActivity.class, ARunityActivity.class,
                VideoItemActivity.class, VideoItemActivity2.class, SplashActivity.class, ProductActivity.class,
                ProductCrazyActivity.class, ResourceManagerActivity.class};
        for (Class<?> screen : screens) {
            // The array holds plain Class objects. The cast is needed for getActivityInfo and
            // buildActivity, and it holds because every entry is an Activity subclass.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen;
            // getActivityInfo throws PackageManager.NameNotFoundException for an undeclared
            // component, so a missing manifest entry fails the test before the screen is built.
            RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), type), 0);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("arraylist", rows)
                    .putExtra("path", "http://www.arserver.example/files/video/v1.mp4");
            // setup runs create, start, postCreate, resume and visible in order, so layouts set in
            // onCreate or later are in place.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs work posted to the main thread before the child count is read.
            ShadowLooper.idleMainLooper();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The class's simple name is the failure message, so it names the screen whose content
            // stayed empty.
            assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
        }
    }
}
