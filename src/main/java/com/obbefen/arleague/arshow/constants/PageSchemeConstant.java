/*
 * Turns an ad's scheme string into navigation. change splits the scheme into a page name and up to
 * two key=value pairs and stores the pieces in public instance fields. It then either builds an
 * Intent for the matching Activity and starts it from ArshowApp.app, or, for the four tab pages
 * opened with parm "main", calls back through the OnJump given to the constructor. Each path that
 * starts an Activity then logs an INTERSTITIAL_ADS_ONCLICK statistic.
 */
package com.obbefen.arleague.arshow.constants;

import android.content.Intent;

import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ads.ADWallGuideInfo;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.inter.OnJump;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.activity.luckdraw.LuckDrawActivity;
import com.obbefen.arleague.arshow.ui.activity.CenterAtivity;
import com.obbefen.arleague.arshow.ui.activity.ExerciseActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.activity.gift.GiftDetailActivity;
import com.obbefen.arleague.arshow.ui.activity.gift.SaturdayGrabShopActivity;
import com.obbefen.arleague.arshow.ui.activity.home.crazy.CrazyPlayActivity;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;
import com.obbefen.arleague.arshow.ui.activity.home.rank.RankActivity;
import com.obbefen.arleague.arshow.ui.activity.serviceneed.details.ARProgrammeDetailActivity;

/**
 * 广告跳转页面标记
 */

public class PageSchemeConstant {

    /**
     * Indexes into the split arrays: 0 picks the first pair or a key, and 1 picks the second pair
     * or a value.
     */
    public final static int DATAARRAYZERO = 0;
    public final static int DATAARRAYONE = 1;
    public final static int DATAARRAYTWO = 2;
    /**
     * Tab indices passed to OnJump.jump. They match the "show" strings "0" to "3" that the welcome
     * path uses for the same four pages.
     */
    public static final int PAGE_HOME = 0;
    public static final int PAGE_SHOP = 1;
    public static final int PAGE_AR = 2;
    public static final int PAGE_COM = 3;
    /**
     * Scheme names compared with the text before '?'. They are non-static instance fields, so each
     * instance holds its own copy.
     */
    public String HOME_CRAZY = "home_crazy";
    public String HOME_PRODUCT_DETAIL = "home_product_detail";
    public String HOME_RANK = "home_rank";
    public String HOME = "home";
    public String SHOP = "shop";
    public String SHOP_SNAP = "shop_snap";
    public String SHOP_GOOD_DETAIL = "shop_good_detail";
    public String FEED = "feed";
    public String SOLUTION_CLASS = "solution_class";
    public String SOLUTION_DETAIL = "solution_detail";
    public String USER = "user";
    public String WEB = "web";
    /**
     * Receiver for "main" jumps. It is null when the no-argument constructor is used, and those
     * jumps then do nothing.
     */
    public OnJump activity;
    /**
     * Parsed pieces of the last scheme. They are assigned only inside change and are never
     * cleared. A scheme with no query, or with more than two pairs, therefore leaves the values
     * from an earlier call on the same instance in place.
     */
    public String dataParmArray;
    public String dataParm;
    public String dataP;
    public String dataArray;
    public String[] dataStrArray;
    public String parm;
    public String dataLuckDrawKey;
    public PageSchemeConstant(OnJump activity) {
        this.activity = activity;
    }

    public PageSchemeConstant() {
    }

    /**
     * Parses the scheme as "name?key=value[&key=value]", opens the matching page and logs an ad
     * click. parm selects "welcome" (start MainActivity with a show index) or "main" (ask OnJump
     * to switch page). fragment goes into the "obbefen" extra.
     */
    public void change(ADWallGuideInfo.ADWallGuide adWallGuide, String parm, String fragment) {
        // split takes a regex, so '?' is escaped. For example, "shop_good_detail?sellingID=42"
        // yields the page name "shop_good_detail" and the query "sellingID=42".
        String[] split = adWallGuide.scheme.split("\\?");
        String scheme = split[0];
        // The query is parsed only when exactly one '?' is present.
        if (split.length == 2) {
            dataStrArray = split[1].split("&");
            // With one pair, its value goes to dataParm, so the example above sets dataParm to
            // "42". Each pair needs an '='; otherwise index 1 throws
            // ArrayIndexOutOfBoundsException.
            if (dataStrArray.length == 1) {
                dataP = dataStrArray[DATAARRAYZERO];
                dataParm = dataP.split("=")[DATAARRAYONE];
            } else if (dataStrArray.length == 2) {
                dataP = dataStrArray[DATAARRAYZERO];
                dataParmArray = dataP.split("=")[DATAARRAYONE];
                dataArray = dataStrArray[DATAARRAYONE];
                String[] split1 = dataArray.split("=");
                dataLuckDrawKey = split1[DATAARRAYZERO];
                dataParm = split1[DATAARRAYONE];
            }
        }
        Intent intent = new Intent();
        // startActivity is called on ArshowApp.app, and Android requires this flag when that
        // context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (HOME_CRAZY.equals(scheme)) {//疯狂
            intent.putExtra("obbefen", fragment);
            intent.setClass(ArshowApp.app, CrazyPlayActivity.class);
        } else if (HOME_PRODUCT_DETAIL.equals(scheme)) {//孩子挺好  商品详情界面
            intent.putExtra("prid", dataParm);
            intent.putExtra("obbefen", fragment);
            intent.setClass(ArshowApp.app, DetailActivity.class);
        } else if (HOME_RANK.equals(scheme)) {//排行榜
            intent.putExtra("obbefen", "rank");
            intent.putExtra("obbefen", fragment);
            intent.setClass(ArshowApp.app, RankActivity.class);
        } else if (HOME.equals(scheme)) {//孩子挺好首页
            // parm must be non-null here and in the SHOP, SOLUTION_CLASS and FEED branches,
            // because equals is called on it.
            if (parm.equals("welcome")) {
                intent.setClass(ArshowApp.app, MainActivity.class);
                intent.putExtra("show", ChallengeConstant.CHALLENGE_ZERO);
            } else if (parm.equals("main")) {
                if (activity != null) {
                    activity.jump(PAGE_HOME,dataParm );
                }
                // Returning here skips startActivity and the click statistic, so "main" jumps
                // are not counted; without an OnJump nothing is started.
                return;
            }
        } else if (SHOP.equals(scheme)) {//商城首页
            if (parm.equals("welcome")) {
                intent.setClass(ArshowApp.app, MainActivity.class);
                intent.putExtra("show", ChallengeConstant.CHALLENGE_ONE);
            } else if (parm.equals("main")) {
                if (activity != null) {
                    activity.jump(PAGE_SHOP,dataParm );
                }
                return;
            }
        } else if (SHOP_SNAP.equals(scheme)) {//商城抢购
            intent.putExtra("headImage", dataParm);
            intent.putExtra("obbefen", fragment);
            intent.setClass(ArshowApp.app, SaturdayGrabShopActivity.class);
        } else if (SHOP_GOOD_DETAIL.equals(scheme)) {//商城商品详情
            intent.putExtra("sellingID", dataParm);
            intent.putExtra("obbefen", fragment);
            intent.setClass(ArshowApp.app, GiftDetailActivity.class);
        } else if (SOLUTION_CLASS.equals(scheme)) {//森得模正门
            if (parm.equals("welcome")) {
                intent.setClass(ArshowApp.app, MainActivity.class);
                intent.putExtra("show", ChallengeConstant.CHALLENGE_TWO);
                intent.putExtra("scid", dataParm);
            } else if (parm.equals("main")) {
                if (activity != null) {
                    activity.jump(PAGE_AR,dataParm );
                }
                return;
            }
        } else if (SOLUTION_DETAIL.equals(scheme)) {//方案详情
            // contentUrl takes the second pair's value and sid takes the first's, so this scheme
            // expects two pairs.
            intent.putExtra("contentUrl", dataParm);
            intent.putExtra("sid", dataParmArray);
            intent.putExtra("obbefen", fragment);
            intent.setClass(ArshowApp.app, ARProgrammeDetailActivity.class);
        } else if (FEED.equals(scheme)) {//社区首页
            if (parm.equals("welcome")) {
                intent.setClass(ArshowApp.app, MainActivity.class);
                intent.putExtra("show", ChallengeConstant.CHALLENGE_THREE);
            } else if (parm.equals("main")) {
                if (activity != null) {
                    activity.jump(PAGE_COM,dataParm );
                }
                return;
            }
        } else if (USER.equals(scheme)) {//个人中心 设置
            intent.putExtra("obbefen", "center");
            intent.putExtra("obbefen", fragment);
            intent.setClass(ArshowApp.app, CenterAtivity.class);
        } else if (WEB.equals(scheme)) {
            intent.putExtra("obbefen", fragment);
            // With the example above, key "luckdraw" and value "1" open LuckDrawActivity with
            // pagePath "p". Any other second pair, or a single pair, opens ExerciseActivity with
            // dataParm as pagePath. Putting the constant first makes equals return false instead
            // of throwing while the fields are still null.
            if ("luckdraw".equals(dataLuckDrawKey) && "1".equals(dataParm) ) {
                intent.putExtra("pagePath", dataParmArray);
                intent.setClass(ArshowApp.app, LuckDrawActivity.class);
            } else {
                intent.putExtra("pagePath", dataParm);
                intent.setClass(ArshowApp.app, ExerciseActivity.class);
            }
        }
        // Reached by every branch except the "main" returns, so the click is counted once for each
        // call that gets here.
        ArshowApp.app.startActivity(intent);
        StatisticsModel.saveNumberEvent(StatisticsEventID.INTERSTITIAL_ADS_ONCLICK, ArshowApp.app);
    }


}
