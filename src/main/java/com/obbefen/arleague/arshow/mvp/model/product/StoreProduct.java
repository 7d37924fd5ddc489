/*
 * Loads physical-goods data: current selling goods, the ad carousel, goods details, rule guides,
 * flash-sale lists, purchase progress and similar-goods recommendations. Each method posts to a
 * fixed endpoint through BaseModel with an expected bean class. Only rushGoods chooses its
 * endpoint at run time, and it stores that choice in the requestUrl field inherited from Product.
 */
package com.obbefen.arleague.arshow.mvp.model.product;

import com.obbefen.arleague.arshow.beans.ads.ADWallGuideInfo;
import com.obbefen.arleague.arshow.beans.gift.GiftDetailInfo;
import com.obbefen.arleague.arshow.beans.gift.GiftInfo;
import com.obbefen.arleague.arshow.beans.gift.saturday.SaturdayGrabShopInfo;
import com.obbefen.arleague.arshow.beans.guide.GuideBean;
import com.obbefen.arleague.arshow.beans.order.GoodsTotalPrice;
import com.obbefen.arleague.arshow.beans.recommend.RecommendInfo;
import com.obbefen.arleague.arshow.beans.recommend.RecommendParamInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.enums.SaturdayGrabShopType;
import com.obbefen.arleague.arshow.mvp.model.IShuffling;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

/**
 * 实物商品  数据加载功能 Model <br>
 */
public class StoreProduct extends Product implements IShuffling {

    public StoreProduct(IResultView listener) {
        super(listener);
    }

    // 获取 现货商品
    //当前状态的商品列表
    public void loadData(ParamInfo params) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/good_getSellingGoods.do";
        post(requestUrl, params, GiftInfo.class);
    }

    // 获取 推广引导 轮播图
    @Override
    public void shuffling() {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/shop_getAdswalls.do";
        // The IShuffling carousel call sends no parameters, using the post overload that takes
        // only a URL and a class.
        post(requestUrl, ADWallGuideInfo.class);
    }

    // 加载 实物商品详情
    public void loadGoodsDetail(ParamInfo paramInfo) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/good_getGoodInfo.do";
        post(requestUrl, paramInfo, GiftDetailInfo.class);
    }

    // 获取 礼品规则 轮播图
    public void getRuleGuide(ParamInfo paramInfo) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/state_findState.do";
        post(requestUrl, paramInfo, GuideBean.class);
    }

    //礼品抢购页面
    public void rushGoods(SaturdayGrabShopType saturdayGrabShopType, ParamInfo info) {
        if (saturdayGrabShopType == SaturdayGrabShopType.commodityGrabShop) {
            // This writes the inherited requestUrl field, not a local variable, so the chosen URL
            // stays on the object after the call.
            requestUrl = "http://www.arserver.example/ARShowServer1.0/good_getActivityGoods.do";
        } else {
            requestUrl = "http://www.arserver.example/ARShowServer1.0/good_getNoticeGoods.do";
        }

        post(requestUrl, info, SaturdayGrabShopInfo.class);
    }

    //商品购买进度获取
    public void getGoodsTotalPrice(ParamInfo paramInfo) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/good_getTotalPrice.do";
        post(requestUrl, paramInfo, GoodsTotalPrice.class);
    }

    // 推荐商品
    public void recommentProduct(RecommendParamInfo info) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/good_getSimilarGoods.do";
        // Takes a RecommendParamInfo instead of the generic ParamInfo used by the other methods.
        post(requestUrl, info, RecommendInfo.class);
    }
}
