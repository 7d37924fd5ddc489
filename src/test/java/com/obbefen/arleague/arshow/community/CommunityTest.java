/*
 * Exercises the community tab and its screens for posting, comments, likes, shares, search and my
 * dynamics, through AppDriver. It checks both what the lists show and the backend store's feeds,
 * comments and blacklist tables. Each test starts in MainTabBase with one gallery photo, and
 * openTab signs in and opens the community tab. feedBy and ban add rows before the launch, so the
 * first load already sees them. The local rows(id) counts list entries without headers and
 * footers, while the inherited row and rows read the store.
 */
package com.obbefen.arleague.arshow.community;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.beans.community.CommunityInfo;
import com.obbefen.arleague.arshow.host.AppDriver;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.activity.community.CommunityDetailActivity;
import com.obbefen.arleague.arshow.ui.activity.dynamicastate.ReleaseDynamicastateActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.DynamicStateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The community feed (comments, likes, shares, search), posting a dynamic, my dynamics. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends MainTabBase {

    @Test
    public void aPostedDynamicWithAPictureShowsInTheFeedAndInMyDynamics() throws Exception {
        openTab("10001", "rb_check_community");
        app.press("tv_more");
        assertTrue(app.current() instanceof ReleaseDynamicastateActivity);
        app.type("et_dynamic_describe", "霸王龙卡片到了");
        app.type("et_dynamicastate_address", "北京市海淀区");
        // addPhoto picks the gallery's only photo through the form's picture grid; without a
        // picture the post is refused, as aPostNeedsTextAndAPicture shows.
        addPhoto();
        app.press("tv_release_dynamicastate");
        app.waitFor(300);

        assertEquals("发布成功", toast());
        assertTrue(app.current() instanceof MainActivity);
        // Back on MainActivity, the new post is checked as the first row shown.
        assertEquals("霸王龙卡片到了", text("tv_context"));
        assertEquals("北京市海淀区", text("tv_comAddress"));
        JsonObject feed = rows("feeds", "describe", "霸王龙卡片到了").get(0);
        assertEquals("10001", Store.s(feed, "feedCreatorID"));
        // The uploaded picture is stored in the feed's imageList as a server path, not under the
        // gallery's file name.
        assertTrue(Store.s(feed, "imageList").contains("/files/upload/feed_"));

        app.press("iv_myself");
        app.press("tv_item_dynamicstate");
        app.waitFor(300);
        assertTrue(app.current() instanceof DynamicStateActivity);
        assertEquals("我的动态", text("tv_title"));
        // 10001 had two dynamics before, so the count reads 3 after this post.
        assertEquals("我发布了3条动态", text("tv_release_count"));
        // The time shown must equal the backend's updateTime for the new row, compared as text.
        assertEquals(Store.s(feed, "updateTime"), text("tv_time_dynamicastate"));
    }

    @Test
    public void anotherAccountCommentsOnADynamicAndLikesIt() throws Exception {
        // Added before the launch with updateTime now, so this post is the first row that 10002
        // sees.
        JsonObject feed = feedBy("10001", "今天去科技馆玩AR了");
        openTab("10002", "rb_check_community");
        assertEquals("今天去科技馆玩AR了", text("tv_context"));
        app.press("tv_good");
        app.waitFor(200);
        assertEquals("1", text("tv_good"));
        // The backend keeps likes as an array of account ids, and 10002 is its only entry.
        assertEquals("[\"10002\"]", feed.get("_likes").toString());

        app.pick("ptrlv_community", 0);
        app.waitFor(300);
        assertTrue(app.current() instanceof CommunityDetailActivity);
        app.press("tv_detail_comment");
        app.type("et_comment", "看起来很好玩");
        app.send("et_comment");
        app.waitFor(200);
        assertEquals("看起来很好玩", text("txt_reply"));
        assertEquals("星星妈妈", text("txt_nickName"));
        // The detail's counter counts this first comment on 60100; the nickname shown comes from
        // account 10002.
        assertEquals("1", text("tv_detail_comment"));
        // feedID 60100 ties the stored comment to the post that feedBy added.
        JsonObject comment = rows("comments", "feedID", "60100").get(0);
        assertEquals("10002", Store.s(comment, "createUserID"));
        assertEquals("看起来很好玩", Store.s(comment, "content"));

        // the feed shows the new count when the detail closes
        app.press("ib_back");
        assertEquals("1", text("tv_comment"));
    }

    @Test
    public void aReplyGoesToItsCommentAndWhatIsTypedNextToTheDynamic() throws Exception {
        openTab("10002", "rb_check_community");
        app.pick("ptrlv_community", 0);
        app.waitFor(300);
        app.press("tv_detail_comment");
        app.type("et_comment", "看起来很好玩");
        app.send("et_comment");
        app.waitFor(200);
        // Pressing the shown comment turns the next send into a reply, and the hint names that
        // comment's author.
        app.press("txt_reply");
        assertEquals("回复 星星妈妈", ((EditText) app.find("et_comment")).getHint().toString());
        app.type("et_comment", "我也想去");
        app.send("et_comment");
        app.waitFor(200);
        app.type("et_comment", "下次一起");
        app.send("et_comment");
        app.waitFor(200);
        String first = Store.s(row("comments", "content", "看起来很好玩"), "commentID");
        // The reply stores the first comment's commentID as its toCommentID.
        assertEquals(first, Store.s(row("comments", "content", "我也想去"), "toCommentID"));
        // After the reply is sent its target is dropped, so the next send goes to the dynamic
        // itself with toCommentID 0.
        assertEquals("0", Store.s(row("comments", "content", "下次一起"), "toCommentID"));
    }

    @Test
    public void theAuthorDeletesHisCommentAndThenTheDynamic() throws Exception {
        openTab("10001", "rb_check_community");
        app.pick("ptrlv_community", 0);
        app.waitFor(300);
        // only the author of a comment may delete it: his reply on his own dynamic
        app.press("img_comment_delete");
        app.press("txt_comment_confirm");
        app.waitFor(200);
        // Comment 61002 is gone while the other comment on the post stays, so the counter drops to
        // 1 and the remaining reply is shown.
        assertNull(row("comments", "commentID", "61002"));
        assertEquals("1", text("tv_detail_comment"));
        assertEquals("我家也有这套，孩子超喜欢！", text("txt_reply"));
        app.press("ib_back");

        app.press("iv_myself");
        app.press("tv_item_dynamicstate");
        app.waitFor(300);
        // 60001 is the first row of my dynamics before the delete.
        assertEquals("2017-03-18 20:12:00", text("tv_time_dynamicastate"));
        app.press("tv_delect_dynamicastate");
        app.press("btn_dialog_positive");
        app.waitFor(200);
        assertNull(row("feeds", "feedID", "60001"));
        // Deleting the dynamic also removes every comment on it from the store.
        assertTrue(rows("comments", "feedID", "60001").isEmpty());
        // From two dynamics to one; the list now starts with the remaining, older one.
        assertEquals("我发布了1条动态", text("tv_release_count"));
        assertEquals("2017-03-15 08:05:00", text("tv_time_dynamicastate"));

        // the feed drops it as well
        app.back();
        app.back();
        // After two backs, the feed's first row is the next post, so 60001 is no longer listed.
        assertEquals("海洋绘本里的鲸鱼会喷水，女儿每天睡前都要看一遍。", text("tv_context"));
    }

    @Test
    public void aSearchFindsPostsByAWordAndCancellingRestoresTheFeed() throws Exception {
        openTab("10002", "rb_check_community");
        app.type("et_search", "鲸鱼");
        app.press("tv_search");
        app.waitFor(200);
        // Only one post contains the word, so the list shrinks to one row.
        assertEquals(1, feedRows());
        assertEquals("海洋绘本里的鲸鱼会喷水，女儿每天睡前都要看一遍。", text("tv_context"));
        // searched again from the keyboard
        app.send("et_search");
        app.waitFor(200);

        app.press("tv_abolish");
        // Cancelling restores the 12-row first page and empties the search field.
        assertEquals(12, feedRows());
        assertEquals("", text("et_search"));
        // the word goes with the search: a pull loads the whole feed
        app.pull("ptrlv_community");
        assertEquals(12, feedRows());
        // nothing typed: the app asks for a word
        app.press("tv_search");
        assertEquals("请输入搜索内容", toast());
    }

    @Test
    public void aPostNeedsTextAndAPicture() throws Exception {
        openTab("10001", "rb_check_community");
        app.press("tv_more");
        app.press("tv_release_dynamicastate");
        // Both an empty and a blanks-only description are refused before any check on pictures.
        assertEquals("请输入动态内容", toast());
        app.type("et_dynamic_describe", "   ");
        app.press("tv_release_dynamicastate");
        assertEquals("请输入动态内容", toast());
        app.type("et_dynamic_describe", "只有文字");
        app.press("tv_release_dynamicastate");
        assertEquals("请至少选择一张图片", toast());
        assertTrue(app.current() instanceof ReleaseDynamicastateActivity);
        // The store holds the 15 feeds it had before, so none of the three refused attempts added
        // a row.
        assertEquals(15, BackendServer.store().t("feeds").size());
    }

    @Test
    public void aBannedUserCanNeitherPostNorComment() throws Exception {
        // Both bans are added for 10001: category 1 blocks posting and 0 blocks commenting.
        ban("10001", "1");
        ban("10001", "0");
        openTab("10001", "rb_check_community");
        app.press("tv_more");
        // The posting ban is reported as soon as the post form opens, and again on release, with
        // the ban's end time.
        assertTrue(app.texts(), app.texts().contains("您已被禁言，解禁时间：2099-01-01 00:00:00"));
        app.press("btn_dialog_positive");
        app.type("et_dynamic_describe", "还能发吗");
        app.press("tv_release_dynamicastate");
        assertTrue(app.texts().contains("您已被禁言，解禁时间：2099-01-01 00:00:00"));
        app.press("btn_dialog_positive");
        app.back();

        app.pick("ptrlv_community", 0);
        app.waitFor(300);
        app.press("tv_detail_comment");
        EditText comment = (EditText) app.find("et_comment");
        // The comment box is disabled, and its hint carries the ban message.
        assertFalse(comment.isEnabled());
        assertEquals("您已被禁言，解禁时间：2099-01-01 00:00:00", comment.getHint().toString());
        // The feeds table still holds the rows it had before the test.
        assertEquals(15, BackendServer.store().t("feeds").size());
    }

    @Test
    public void likingTwiceIsRefusedAndSharingNeedsTheOtherApp() throws Exception {
        // 10002 liked 60001 before
        openTab("10002", "rb_check_community");
        app.press("tv_good");
        app.waitFor(200);
        assertEquals("您已经赞过了", toast());
        // The refused like leaves 60001's likes array with its one entry.
        assertEquals(1, row("feeds", "feedID", "60001").getAsJsonArray("_likes").size());

        app.press("tv_share");
        app.press("tv_weixinshape");
        assertEquals("未安装微信客户端", toast());
        app.press("tv_share");
        app.press("tv_QQshape");
        assertEquals("未安装QQ客户端", toast());
        // Neither share app is installed, so both shares stop at a toast and 60001's forwards stay
        // at 3.
        assertEquals("3", Store.s(row("feeds", "feedID", "60001"), "forwards"));
    }

    @Test
    public void aShareThroughWeChatRaisesTheShareCount() throws Exception {
        // Registering the wechat client lets the share go through, raising forwards from 3 to 4
        // both on screen and in the store.
        AppDriver.client("wechat", null);
        openTab("10002", "rb_check_community");
        app.press("tv_share");
        app.press("tv_weixinshape");
        app.waitFor(200);
        assertEquals("4", text("tv_share"));
        assertEquals("4", Store.s(row("feeds", "feedID", "60001"), "forwards"));
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPageOfTheFeedAndOfMyDynamics() throws Exception {
        openTab("10002", "rb_check_community");
        // The first page holds 12 of the 15 stored feeds.
        assertEquals(12, feedRows());
        // a search cancelled first: the next page starts after the restored feed
        app.type("et_search", "鲸鱼");
        app.press("tv_search");
        app.waitFor(200);
        app.press("tv_abolish");
        app.scroll("ptrlv_community");
        // The scroll loads the remaining 3 after the restored 12, not after the single search
        // result.
        assertEquals(15, feedRows());

        app.press("iv_myself");
        app.press("tv_item_dynamicstate");
        app.waitFor(300);
        // 10002's dynamics also load 12 to a page, with one more on the next page.
        assertEquals(12, rows("ptr_my_dynamicstate"));
        app.scroll("ptr_my_dynamicstate");
        assertEquals(13, rows("ptr_my_dynamicstate"));
        // rows are reused: a post without pictures (60011, 60013, 60014) shows none
        ListView mine = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find("ptr_my_dynamicstate")).getRefreshableView();
        for (int i = 0; i < mine.getChildCount(); i++) {
            Object post = mine.getItemAtPosition(mine.getFirstVisiblePosition() + i);
            // Only rows whose post has an empty imageList are checked, through their picture
            // grid's count.
            if (post instanceof CommunityInfo.Community && ((CommunityInfo.Community) post).imageList.isEmpty()) {
                assertEquals(0, ((GridView) mine.getChildAt(i).findViewById(id("gv_picture_dynamicastate"))).getCount());
            }
        }
    }

    private int feedRows() {
        return rows("ptrlv_community");
    }

    private int rows(String id) {
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find(id)).getRefreshableView();
        // Headers and footers added by the pull-to-refresh list are taken off the adapter count,
        // so an adapter of 14 with one header and one footer counts 12 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** a dynamic posted just now */
    private static JsonObject feedBy(String aid, String text) {
        // feedID 60100 is what the comment test looks up; imageList and locationName are left as
        // empty strings.
        JsonObject f = new JsonObject();
        f.addProperty("feedID", "60100");
        f.addProperty("feedCreatorID", aid);
        f.addProperty("describe", text);
        f.addProperty("imageList", "");
        f.addProperty("locationName", "");
        f.addProperty("forwards", "0");
        f.addProperty("updateTime", Store.now());
        f.add("_likes", new JsonArray());
        // The test reads _likes from the returned object after the like, so it relies on that
        // object showing the store's later changes.
        return BackendServer.store().add("feeds", f);
    }

    /** the backend's blacklist: aid may not comment (0) or post (1) */
    private static void ban(String aid, String category) {
        JsonObject b = new JsonObject();
        b.addProperty("userID", aid);
        b.addProperty("category", category);
        // banTime is the end time that the app shows in its ban message.
        b.addProperty("banTime", "2099-01-01 00:00:00");
        BackendServer.store().add("blacklist", b);
    }
}
