/*
 * Serves several product screens and picks what to load in start by the runtime type of the
 * attached view. A ProductRankFragment gets a rank list, a ProductCrazyFragment gets the
 * crazy-play data, and a StoreFragment gets goods and a carousel. The rank and crazy requests each
 * reuse one parameter object held in a field. Each fills its object and hands it to ProductModel
 * with a listener that forwards a success result to successView. The two download methods pass
 * straight through to the model.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.presenter.product;

import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.crazy.CrazyParamInfo;
import com.obbefen.arleague.arshow.beans.crazy.CrazyPlayInfo;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.rank.RankParamInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.bean.DownloadInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.common.downloader.DownloadManager;
import com.obbefen.arleague.arshow.modelviewpresenter.model.IBaseModel;
import com.obbefen.arleague.arshow.modelviewpresenter.model.product.ProductModel;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.DefaultPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.ProductRankFragment;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.crazy.ProductCrazyFragment;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.goods.StoreFragment;

public class ProductPresenter extends DefaultPresenter<IDefaultResultView,ParamInfo> {
    /**
     * Reused by every loadRank call, which overwrites limit and type before each request.
     */
    private RankParamInfo paramInfo = new RankParamInfo();
    /**
     * Reused by every loadCrazy call, which overwrites limit and aid before each request.
     */
    private CrazyParamInfo crazyParamInfo = new CrazyParamInfo();
    private ProductModel productModel = new ProductModel();

    public ProductPresenter(IDefaultResultView defaultResultView) {
        super(defaultResultView);
        super.model = productModel;
    }

    @Override
    public void start() {
        super.start();
        // A view that is none of these three types still runs the base start but triggers no load
        // here.
        if (defaultView instanceof ProductRankFragment) {
            // rankType is read from the fragment at the moment start runs, so it must be set on
            // the fragment before the presenter starts.
            loadRank(((ProductRankFragment) defaultView).rankType);
        } else if (defaultView instanceof ProductCrazyFragment) {
            loadCrazy();
        }else if (defaultView instanceof StoreFragment) {
            loadGoods();
            loadCarourcel();
        }
    }

    private void loadCarourcel() {
        //轮播
    }

    private void loadGoods() {
        productModel.loadGoods(null, new IBaseModel.ModelListenerAdapter<ArshowBeans>(defaultView) {
            @Override
            public void onSuccess(ArshowBeans arshowBeans) {
            }
        });
    }

    /**
     * 加载疯狂大乱斗数据
     */
    public void loadCrazy() {
        // The page size is fixed at 30 for every crazy-play request.
        crazyParamInfo.limit = 30;
        // The account id is taken from the app each time, so a change of account is picked up on
        // the next call. getAccount must not return null here, or this line throws a
        // NullPointerException.
        crazyParamInfo.aid = ArshowApp.app.getAccount().aid;
        productModel.loadCrazy(crazyParamInfo,new IBaseModel.ModelListenerAdapter<CrazyPlayInfo>(defaultView) {
            @Override
            public void onSuccess(CrazyPlayInfo crazyPlayInfo) {
                defaultView.successView(crazyPlayInfo);
            }
        });
    }

    /**
     * 加载排行榜数据
     */
    public void loadRank(final int loadType) {

        // The page size is fixed at 30 for every rank request.
        paramInfo.limit = 30;
        // loadType is sent unchanged as the rank type. For example, start passes the fragment's
        // rankType here.
        paramInfo.type = loadType;
        productModel.loadRank(paramInfo,new IBaseModel.ModelListenerAdapter<RankListInfo>(defaultView){
            @Override
            public void onSuccess(RankListInfo rankListInfo) {
                defaultView.successView(rankListInfo);
            }
        });
    }

    /**
     * 下载离屏
     * @param info
     * @param downloadManager
     */
    public void downloadPackage(RankListInfo.RankListChildInfo info, DownloadManager downloadManager) {
        // The presenter keeps no download state of its own; the given DownloadManager and the
        // model do the work.
        productModel.downloadPackage(info,downloadManager);
    }

    /**
     * 生成下载信息
     * @param info
     * @param downloadManager
     * @return
     */
    public DownloadInfo generateDownloadInfo(RankListInfo.RankListChildInfo info, DownloadManager downloadManager){
        // Returns the model's DownloadInfo unchanged.
        return productModel.generateDownloadInfo(info,downloadManager);
    }

}
