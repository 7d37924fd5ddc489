/*
 * Checks the sign-in screen's points, streak, button state and calendar against the backend's
 * record for account 10001. signedDays turns day offsets into the day numbers expected in a given
 * month. markedDays reads the day numbers that the calendar grid shows with a background.
 * Comparing the two sets makes the checks hold whatever today's date is.
 */
package com.obbefen.arleague.arshow.center;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.application.ArshowApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Set;
import java.util.TreeSet;

import backend.Store;

import static org.junit.Assert.assertEquals;

/** Daily sign-in: SignActivity from the centre's "我的报名". Account 10001 signed 1, 2, 3, 5, 6 and 9 days ago. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends CenterBase {

    @Test
    public void signingInAddsPointsOnceADay() {
        app.press("tv_item_registe");
        app.waitFor(300);
        assertEquals("1200", text("tv_myintegral"));
        // Yesterday and the two days before it are signed, but four days ago is not, so the streak
        // that ends yesterday is 3 days.
        assertEquals("3天", text("tv_lately_sign"));
        assertEquals("签到", text("btn_sign"));

        app.press("btn_sign");
        app.waitFor(300);
        assertEquals("签到成功", toast());
        assertEquals("已签到", text("btn_sign"));
        // a four-day streak earns 2 points
        assertEquals("1202", text("tv_myintegral"));
        // Today joins the three signed days before it, giving 4天. The new total shows both on the
        // backend and in ArshowApp's account.
        assertEquals("4天", text("tv_lately_sign"));
        assertEquals(1202, Store.i(account("10001"), "eth5"));
        assertEquals(1202, ArshowApp.app.getAccount().eth5);
        assertEquals(signedDays(LocalDate.now(), 0, 1, 2, 3, 5, 6, 9), markedDays());

        // A second press on the same day is refused, and the points stay at 1202.
        app.press("btn_sign");
        app.waitFor(300);
        assertEquals("今天已经签过到了", toast());
        assertEquals(1202, Store.i(account("10001"), "eth5"));
    }

    @Test
    public void theCalendarShowsTheSignedDaysAndTodaysReward() {
        // signed today already (on another device)
        Store.push(account("10001"), "_signs", LocalDate.now().toString());
        app.press("tv_item_registe");
        app.waitFor(300);
        assertEquals("已签到", text("btn_sign"));
        // With today already signed, the button reads 已签到 as soon as the screen opens, and today's
        // 2-point reward is shown without a press.
        assertEquals("今日奖励2积分", text("tv_today_integral"));
        assertEquals("4天", text("tv_lately_sign"));
        assertEquals(signedDays(LocalDate.now(), 0, 1, 2, 3, 5, 6, 9), markedDays());

        app.press("tv_last_month");
        // Only offsets that fall in last month count here. If today is the 2nd, offsets 0 and 1
        // stay in this month and the rest land in the last.
        assertEquals(signedDays(LocalDate.now().minusMonths(1), 0, 1, 2, 3, 5, 6, 9), markedDays());
    }

    /** the days of date's month among today minus each of daysAgo */
    private static Set<Integer> signedDays(LocalDate month, int... daysAgo) {
        Set<Integer> days = new TreeSet<>();
        for (int ago : daysAgo) {
            LocalDate day = LocalDate.now().minusDays(ago);
            // Month and year are both compared, so a day is not matched with the same month of
            // another year.
            if (day.getMonth() == month.getMonth() && day.getYear() == month.getYear()) {
                days.add(day.getDayOfMonth());
            }
        }
        return days;
    }

    /** the days the calendar shows marked (a background behind the day's number) */
    private Set<Integer> markedDays() {
        GridView calendar = (GridView) app.find("cv_calendar");
        Set<Integer> days = new TreeSet<>();
        for (int n = 0; n < calendar.getAdapter().getCount(); n++) {
            // Each cell's first child is taken as the day's TextView; a non-null background is
            // what marks a signed day.
            TextView day = (TextView) ((ViewGroup) calendar.getAdapter().getView(n, null, calendar)).getChildAt(0);
            if (day.getBackground() != null) {
                days.add(Integer.parseInt(day.getText().toString()));
            }
        }
        return days;
    }
}
