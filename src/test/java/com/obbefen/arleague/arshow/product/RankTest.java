/*
 * Drives the ranking screen and the search screen by view id and checks what they show against the
 * products and hot words in BackendServer's store. Each test starts on the main screen that
 * ProductBase's setUp opens for account 10001. Responses are awaited with fixed waits of a few
 * hundred milliseconds. Expected orders come from products(0), most clicks first, and products(1),
 * newest uptime first, so the assertions follow the store's rows rather than fixed titles.
 */
package com.obbefen.arleague.arshow.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.common.SearchActivity;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;
import com.obbefen.arleague.arshow.ui.activity.home.rank.RankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The product ranking (hot and new tabs, next page) and the search. */
@RunWith(RobolectricTestRunner.class)
public class RankTest extends ProductBase {

    @Test
    public void bothTabsListTheProductsAndLoadTheNextPage() {
        app.press("rl_homeRank");
        app.waitFor(300);
        assertTrue(app.current() instanceof RankActivity);
        List<JsonObject> hot = products(0);
        assertEquals(Store.s(hot.get(0), "title"), rowText("rvRank", 0, "txt_rank_product"));
        // The count is compared as text through Store.s, the field's string form, because the row
        // shows it as a label.
        assertEquals(Store.s(hot.get(0), "clickcount"), rowText("rvRank", 0, "txt_rank_like"));
        // Before any scroll, the last product's title must not be among the screen texts, which
        // shows that the list starts with fewer rows than the store holds.
        assertFalse(app.texts().contains(Store.s(hot.get(hot.size() - 1), "title")));
        // a page is 12 rows; at the end of the list the next one is fetched and appended
        app.scroll("rvRank");
        // The count is one more than the store's products: every row is loaded after this scroll,
        // plus one footer item.
        assertEquals(hot.size() + 1, ((RecyclerView) app.find("rvRank")).getAdapter().getItemCount()); // rows and the footer
        // A second scroll at the end finds no further page: the last row is now reachable and the
        // footer shows its end-of-list text.
        app.scroll("rvRank");
        assertEquals(Store.s(hot.get(hot.size() - 1), "title"), rowText("rvRank", hot.size() - 1, "txt_rank_product"));
        assertTrue(app.texts().contains("没有更多了"));

        // The new tab reloads the same list from its first page in newest-first order, so row 0 is
        // checked against products(1).
        app.press("radiobutton_new");
        app.waitFor(300);
        List<JsonObject> fresh = products(1);
        assertEquals(Store.s(fresh.get(0), "title"), rowText("rvRank", 0, "txt_rank_product"));
        // The same two scrolls as on the hot tab: the first loads the rest and the second reaches
        // the end.
        app.scroll("rvRank");
        app.scroll("rvRank");
        assertEquals(Store.s(fresh.get(fresh.size() - 1), "title"), rowText("rvRank", fresh.size() - 1, "txt_rank_product"));
    }

    @Test
    public void searchFindsMatchingProductsAndAnEmptySearchIsRefused() {
        app.press("rl_homeRank");
        // The ranking screen's tv_more opens the search screen, whose hot words are listed at
        // once.
        app.press("tv_more");
        app.waitFor(300);
        assertTrue(app.current() instanceof SearchActivity);
        // the hot words come from the stand-in
        for (JsonObject hot : BackendServer.store().t("hots")) {
            assertTrue(app.texts().contains(Store.s(hot, "name")));
        }

        // Pressing search while the box is still empty must bring up the prompt text.
        app.press("tv_search");
        assertTrue(app.texts().contains("请输入搜索内容"));

        app.type("et_search", "恐龙");
        app.press("tv_search");
        app.waitFor(300);
        // Matches are found by a plain substring test on each stored title. The adapter's count
        // must equal that number, so every match is listed.
        List<JsonObject> found = BackendServer.store().where("products", p -> Store.s(p, "title").contains("恐龙"));
        assertEquals(found.size(), ((RecyclerView) app.find("rlv_data")).getAdapter().getItemCount());
        assertEquals(Store.s(found.get(0), "title"), rowText("rlv_data", 0, "txt_rank_product"));

        // Picking the first result opens its detail. After the wait, the detail must show the same
        // title as row 0.
        app.pick("rlv_data", 0);
        assertTrue(app.current() instanceof DetailActivity);
        app.waitFor(300);
        assertTrue(app.texts().contains(Store.s(found.get(0), "title")));
        app.back();

        // nothing matches: the not-found picture instead of the list
        app.type("et_search", "不存在的玩具");
        app.press("tv_search");
        app.waitFor(300);
        // With no match, the not-found image is shown and the result list is hidden.
        assertEquals(View.VISIBLE, app.find("iv_no_find").getVisibility());
        assertEquals(View.GONE, app.current().findViewById(R.id.rlv_data).getVisibility());
    }

    @Test
    public void theSearchHistoryKeepsTheLongerQueryAndSearchesAgainWhenPicked() {
        app.press("rl_homeRank");
        app.press("tv_more");
        // The second query starts with the first one, so only the longer query may remain in the
        // history.
        app.type("et_search", "恐");
        app.press("tv_search");
        app.type("et_search", "恐龙");
        app.press("tv_search");
        app.waitFor(300);
        // clearing the box shows the history: "恐龙" took the place of "恐", which it contains
        app.press("iv_delete");
        app.waitFor(100);
        android.widget.ListView history = (android.widget.ListView) app.find("lv_hos");
        // Footer views are subtracted so only query rows count: for example, an adapter count of 2
        // with one footer gives 1 entry.
        assertEquals(1, history.getAdapter().getCount() - history.getFooterViewsCount());
        assertEquals("恐龙", history.getAdapter().getItem(0));

        // Picking the entry writes it back into the box and runs the search again, so the result
        // list is visible once more.
        app.pick("lv_hos", 0);
        app.waitFor(300);
        assertEquals("恐龙", text("et_search"));
        assertEquals(View.VISIBLE, app.find("rlv_data").getVisibility());
        app.press("ib_close");
        // Closing the screen leaves the history in the search_history preferences under the key
        // history. Each entry ends with a comma, so the single entry 恐龙 is stored as "恐龙,".
        assertEquals("恐龙,", app.current().getSharedPreferences("search_history", 0).getString("history", null));
    }
}
