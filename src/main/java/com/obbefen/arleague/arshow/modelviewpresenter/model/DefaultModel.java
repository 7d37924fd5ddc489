/*
 * Base for the models: holds the listener that receives results and one shared Gson for parsing
 * responses, and maps a parsed response's sts field to onSuccess or onEmpty. Subclasses must
 * assign modelListener before a response arrives, since parse calls it.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.model;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.common.net.RequestFactory;

/**
 * 提供统一默认一些通用实现的model
 */
public abstract class DefaultModel<Param extends ParamInfo> implements IBaseModel<Param> {

    protected ModelListener modelListener;

    protected ModelProgressListener progressListener;

    protected Gson gson = new Gson();

    @Override
    public void onCancel() {
        RequestFactory.cancelables();
    }

    /**
     * 按状态码分发结果：0 成功，1 空数据，其他状态不回调
     *
     * @param bean
     */
    public void parse(final ArshowBeans bean) {

        if (bean.sts == 0) {

            modelListener.onSuccess(bean);
        }else if(bean.sts==1){

            modelListener.onEmpty();
        }
    }

}
