/*
 * Loads the ranking product list with a GET request and keeps the pages received so far in
 * rankDataList, which each successful reply hands to the listener. loadRank is the only method
 * here with a body; the other loaders and onCancel do nothing.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.model.product;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.rank.RankParamInfo;
import com.obbefen.arleague.arshow.common.net.IHttpCallback;
import com.obbefen.arleague.arshow.modelviewpresenter.common.net.RequestFactory;
import com.obbefen.arleague.arshow.modelviewpresenter.model.IBaseModel;
import com.obbefen.arleague.arshow.utils.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: SProductModel
 */
public class SProductModel implements IBaseModel {

    /**
     * Holds every page fetched since the last non-paged load; when isMore is false it is replaced
     * rather than cleared, so it then becomes the list object from the parsed reply.
     */
    private List<RankListInfo.RankListChildInfo> rankDataList = new ArrayList<>();

    @Override
    public void load(Object param, ModelListener listener) {

    }

    public void loadCrazy(Object param, ModelListener listener) {

    }

    public void getCrazyExchange(Object param, ModelListener listener) {

    }

    public void playCray(Object param, ModelListener listener) {

    }

    public void loadRank(Object param, final boolean isMore, final ModelListener listener) {
        // param must be a RankParamInfo, or the cast throws ClassCastException before any request
        // is made.
        RequestFactory.get("http://www.arserver.example/ARShowServer1.0/product_findProduct.do", (RankParamInfo) param, new IHttpCallback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply string produces no success, empty or error callback from this
                // method.
                if (!TextUtils.isEmpty(result)) {
                    RankListInfo rankListInfo = new Gson().fromJson(result, RankListInfo.class);
                    if (rankListInfo != null) {
                        if (rankListInfo.sts == 0) {
                            // For a further page, an empty biz shows a no-data toast and the
                            // unchanged list is still delivered. For example, with 20 stored items
                            // and an empty page, onSuccess again receives the same 20.
                            if (isMore) {
                                if (rankListInfo.biz.size() != 0) {
                                    rankDataList.addAll(rankListInfo.biz);
                                } else {
                                    ToastUtils.myToast(ArshowApp.app.getBaseContext(), ArshowApp.app.getBaseContext().getString(R.string.no_data));
                                }
                            } else {
                                rankDataList = rankListInfo.biz;
                            }
                            listener.onSuccess(rankDataList);
                        } else if (rankListInfo.sts == 1) {
                            listener.onEmpty();
                        } else {
                            listener.onError(new IllegalStateException("Rank request failed, sts=" + rankListInfo.sts));
                        }
                    } else {
                        // onEmpty fires when parsing yields null or sts is 1; any other
                        // nonzero sts is reported through onError.
                        listener.onEmpty();
                    }

                }
            }

            // Errors and completion are forwarded unchanged to the caller's listener.
            @Override
            public void onError(Throwable ex) {
                listener.onError(ex);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }

    public void rankAddBox(Object param, ModelListener listener) {

    }

    public void loadRankDetil(Object param, ModelListener listener) {

    }

    public void searchRank(Object param, ModelListener listener) {

    }

    public void loadGoods(Object param, ModelListener listener) {

    }

    public void loadGoodDetil(Object param, ModelListener listener) {

    }

    @Override
    public void onCancel() {

    }

}
