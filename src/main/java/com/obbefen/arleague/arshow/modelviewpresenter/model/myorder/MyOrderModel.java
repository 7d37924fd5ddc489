/*
 * Order model implementing load as a POST to the unified-order endpoint, parsing the response into
 * MyOrderBean and dispatching it through the inherited parse.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.model.myorder;

import com.obbefen.arleague.arshow.beans.order.MyOrderBean;
import com.obbefen.arleague.arshow.beans.order.OrderPayParamInfo;
import com.obbefen.arleague.arshow.common.net.IHttpCallback;
import com.obbefen.arleague.arshow.modelviewpresenter.common.net.RequestFactory;
import com.obbefen.arleague.arshow.modelviewpresenter.model.DefaultModel;

public class MyOrderModel extends DefaultModel<OrderPayParamInfo>{

    @Override
    public void load(OrderPayParamInfo params, ModelListener listener) {

        // Must be set before the request, since parse reads this field when the response arrives.
        modelListener=listener;
        RequestFactory.post("http://server.example/ARShowServer1.0/pay_unifiedOrder.do",params,new IHttpCallback.CommonCallbackAdapter<String>(modelListener){

            @Override
            public void onSuccess(String obj) {
                parse(gson.fromJson(obj,MyOrderBean.class));
            }

        });
    }

}
