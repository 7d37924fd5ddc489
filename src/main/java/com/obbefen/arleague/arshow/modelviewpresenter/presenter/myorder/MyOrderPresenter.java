/*
 * Loads the user's order data when the presenter starts. It sends MyOrderModel a fresh
 * OrderPayParamInfo and passes a MyOrderBean result to the view's successView. Any other callback
 * is handled by IBaseModel.ModelListenerAdapter, which is built around the same view.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.presenter.myorder;

import com.obbefen.arleague.arshow.beans.order.MyOrderBean;
import com.obbefen.arleague.arshow.beans.order.OrderPayParamInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.model.IBaseModel;
import com.obbefen.arleague.arshow.modelviewpresenter.model.myorder.MyOrderModel;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.DefaultPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;

public class MyOrderPresenter extends DefaultPresenter<IDefaultResultView,OrderPayParamInfo> {

    private final MyOrderModel myOrderModel = new MyOrderModel();

    public MyOrderPresenter(IDefaultResultView defaultResultView) {
        super(defaultResultView);
        // Points the inherited model field at this same instance, so base-class code that reads
        // model and this class's myOrderModel use one object.
        super.model = myOrderModel;
    }

    @Override
    public void start() {
        super.start();
        // A new, unfilled parameter object is built on every start, so no request values carry
        // over from an earlier start.
        OrderPayParamInfo orderPayParamInfo = new OrderPayParamInfo();
        myOrderModel.load(orderPayParamInfo, new IBaseModel.ModelListenerAdapter<MyOrderBean>(defaultView){
            @Override
            public void onSuccess(MyOrderBean myOrderBean) {
                defaultView.successView(myOrderBean);
            }
        });
    }

    public void setBean() {
    }
}
