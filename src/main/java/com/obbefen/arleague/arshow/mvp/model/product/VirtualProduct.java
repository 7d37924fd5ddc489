/*
 * Loads virtual-goods data from one endpoint chosen by the inherited virtualEnum. Set it with
 * setVirtualEnum before calling loadData; otherwise the CRAZY list is fetched.
 */
package com.obbefen.arleague.arshow.mvp.model.product;

import com.obbefen.arleague.arshow.beans.crazy.CrazyPlayInfo;
import com.obbefen.arleague.arshow.beans.rank.DetailsInfo;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

/**
 * 虚拟商品数据加载功能 Model <br>
 */
public class VirtualProduct extends Product {

    public VirtualProduct(IResultView listener) {
        super(listener);
    }

    public void loadData(ParamInfo paramInfo) {
        // Each case sets both the URL and a new bean instance in the inherited fields, and the
        // switch handles three constants. A value with no case leaves both fields as they were.
        switch (virtualEnum) {
            case CRAZY:
                requestUrl = "http://www.arserver.example/ARShowServer1.0/crazy_findCrazy.do";
                data = new CrazyPlayInfo();
                break;
            case HAPPY:
                requestUrl = "http://www.arserver.example/ARShowServer1.0/product_findProduct.do";
                data = new RankListInfo();
                break;
            case HAPPY_DETAIL:
                requestUrl = "http://www.arserver.example/ARShowServer1.0/product_findById.do";
                data = new DetailsInfo();
                break;
        }

        // The bean is created only so its runtime class can be passed as the expected response
        // type.
        post(requestUrl, paramInfo, data.getClass());
    }

}
