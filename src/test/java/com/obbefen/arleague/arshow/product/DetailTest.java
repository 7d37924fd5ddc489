/*
 * Follows a product from the home ranking into DetailActivity and checks the detail against the
 * backend's products and goods tables. The first test covers the title, price and name, the click
 * counter, the picture strip and gallery, the inline and full-screen video, and the pay button. A
 * product's sid links it to a goods row through sellingID. The second test opens, through search,
 * a product whose sid is empty. Its detail hides the pay button and the resource details and shows
 * the download button instead.
 */
package com.obbefen.arleague.arshow.product;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.GalleryActivity;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;
import com.obbefen.arleague.arshow.ui.activity.order.PayActivity;
import com.obbefen.arleague.arshow.ui.activity.video.FullScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's detail, its pictures in the gallery, its video inline and full screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends ProductBase {

    @Test
    public void aProductOpensItsDetailPicturesGalleryAndVideo() {
        app.press("rl_homeRank");
        app.waitFor(300);
        // The product read from products(0) at index 1 is expected to be the row picked at
        // position 1 of the ranking below, and its clickcount is read before the visit.
        JsonObject product = products(0).get(1);
        int clicks = Store.i(product, "clickcount");
        app.pick("rvRank", 1);
        app.waitFor(300);
        assertTrue(app.current() instanceof DetailActivity);
        // The goods row whose sellingID equals the product's sid supplies the sale price and name
        // the detail shows.
        JsonObject goods = BackendServer.store().find("goods", "sellingID", Store.s(product, "sid"));
        assertEquals(Store.s(product, "title"), text("tv_title"));
        assertEquals("¥ " + Store.s(goods, "sellPrice"), text("tv_detail_sellPrice"));
        assertEquals(Store.s(goods, "name"), text("tv_detail_proname"));
        assertEquals(View.VISIBLE, app.find("btn_tryPlay").getVisibility());
        assertEquals(View.VISIBLE, app.find("btn_pay").getVisibility());
        // the stand-in counts the visit
        assertEquals(clicks + 1, Store.i(BackendServer.store().find("products", "prid", Store.s(product, "prid")), "clickcount"));

        // showImage holds the pictures separated by semicolons, one gallery thumbnail each.
        // Picking the second thumbnail opens the gallery pager at index 1 over all of them.
        String[] pictures = Store.s(product, "showImage").split(";");
        assertEquals(pictures.length, ((LinearLayout) app.find("ll_gallery")).getChildCount());
        app.pick("ll_gallery", 1);
        assertTrue(app.current() instanceof GalleryActivity);
        assertEquals(1, ((ViewPager) app.find("Viewpager")).getCurrentItem());
        assertEquals(pictures.length, ((ViewPager) app.find("Viewpager")).getAdapter().getCount());
        app.press("gallery_back_imagebutton");
        assertTrue(app.current() instanceof DetailActivity);

        // the video plays in place of its picture
        app.press("ib_play");
        // The player view's first child is a VideoView, and its shadow reports the URI it was
        // given, which must be the product's path.
        VideoView inline = (VideoView) ((ViewGroup) app.find("amp_player")).getChildAt(0);
        assertEquals(Store.s(product, "path"), shadowOf(inline).getVideoURIString());
        assertEquals(View.GONE, app.current().findViewById(R.id.ib_play).getVisibility());

        app.press("img_video_fullscreen");
        assertTrue(app.current() instanceof FullScreenActivity);
        assertTrue(app.texts().contains(Store.s(product, "title")));
        // The full-screen activity's first content child is the player, whose own first child is a
        // VideoView set to the same path.
        ViewGroup player = (ViewGroup) ((ViewGroup) app.current().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Store.s(product, "path"), shadowOf((VideoView) player.getChildAt(0)).getVideoURIString());
        app.back();
        assertTrue(app.current() instanceof DetailActivity);

        // buying starts the order with the account's default address
        app.press("btn_pay");
        assertTrue(app.current() instanceof PayActivity);
        assertEquals(Store.s(goods, "name"), text("tv_orderName"));
    }

    @Test
    public void aProductWithoutGoodsOnSaleHasNoPayButton() {
        app.press("rl_homeRank");
        app.press("tv_more");
        // Searching from the ranking's more page finds the product by a word in its title.
        app.type("et_search", "昆虫");
        app.press("tv_search");
        app.waitFor(300);
        app.pick("rlv_data", 0);
        app.waitFor(300);
        assertTrue(app.current() instanceof DetailActivity);
        // The product's sid is empty, so no goods row links to it and the detail offers no way to
        // buy it.
        assertEquals("", Store.s(BackendServer.store().find("products", "title", "昆虫记AR图鉴"), "sid"));
        assertEquals(View.GONE, app.current().findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.GONE, app.current().findViewById(R.id.ll_resource_detail).getVisibility());
        assertEquals(View.VISIBLE, app.find("btn_downloadResource").getVisibility());
    }
}
