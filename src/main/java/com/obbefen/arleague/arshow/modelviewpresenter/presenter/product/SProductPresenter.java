/*
 * Pages rank entries through SProductModel for the rank and crazy-play screens. start loads the
 * first rank page when the view is a ProductRankFragment. loadRank(true) then continues from the
 * offset kept in limitInfo. Each result of the request (success, empty, error or finish) goes to
 * the matching view callback. setRankType must be called before start, or rank type 0 is sent.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.presenter.product;

import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.rank.RankParamInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.model.IBaseModel;
import com.obbefen.arleague.arshow.modelviewpresenter.model.product.SProductModel;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.DefaultPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.crazy.ProductCrazyFragment;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.rank.ProductRankFragment;

import java.util.List;

public class SProductPresenter extends DefaultPresenter {
    /**
     * Stays 0 until setRankType is called.
     */
    private int rankType;
    private final int rankStart = 0; //排行榜列表第一条开始
    /**
     * Shared by every loadRank call; it carries the paging offset from one call to the next.
     */
    private RankParamInfo limitInfo = new RankParamInfo();
    private SProductModel sProductModel;

    public SProductPresenter(IDefaultResultView defaultResultView) {
        super(defaultResultView);
        sProductModel = new SProductModel();
        super.model = sProductModel;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    @Override
    public void start() {
        super.start();
        if (defaultView instanceof ProductRankFragment) {
            loadRank(false);
        }else if (defaultView instanceof ProductCrazyFragment) {
            loadCrazy();
        }
    }

    /**
     * 加载疯狂大乱斗数据
     */
    public void loadCrazy() {

    }

    /**
     * 获取疯狂大乱斗兑换信息
     */
    public void getCrazyExchange() {

    }

    /**
     * 疯狂大乱斗摇一摇
     */
    public void playCray() {

    }

    /**
     * 加载排行榜数据
     */
    public void loadRank(final boolean isMore) {
        // A fresh load resets the offset to rankStart (0). A load-more keeps the offset left by
        // the previous success.
        if (!isMore) limitInfo.start = rankStart;
        // Set on every call, so a setRankType made between loads takes effect on the next request.
        limitInfo.type = rankType;
        ((SProductModel) model).loadRank(limitInfo,isMore,new IBaseModel.ModelListener<List<RankListInfo.RankListChildInfo>>() {
            @Override
            public void onSuccess(List<RankListInfo.RankListChildInfo> list) {
                defaultView.successView(list);
                // The next offset becomes the size of the list handed back. For example, a 30-item
                // list sets start to 30 for the following loadRank(true).
                limitInfo.start = list.size();
            }

            @Override
            public void onEmpty() {
                // An empty result shows the empty view and leaves the offset unchanged.
                defaultView.emptyView();
            }

            @Override
            public void onNotData() {

            }

            @Override
            public void onError(Throwable throwable) {
                defaultView.errorView(throwable);
            }

            @Override
            public void onFinish() {
                // finishView is the view's single notice that this request has ended.
                defaultView.finishView();
            }
        });
    }

    /**
     * 排行榜点赞
     */
    public void rankAddBox() {

    }

    /**
     * 获取排行榜详情
     */
    public void loadRankDetil() {

    }

    /**
     * 搜索排行榜
     */
    public void searchRank() {

    }

    /**
     * 获取商店列表（正常）
     */
    public void loadGoods() {

    }

    /**
     * 获取商店详情
     */
    public void loadGoodDetil() {

    }

}
