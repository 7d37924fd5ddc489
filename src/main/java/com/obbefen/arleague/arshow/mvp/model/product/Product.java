/*
 * Abstract base for goods models: holds a VirtualEnum selector, CRAZY unless setVirtualEnum
 * changes it, and a shared requestUrl field that subclasses may fill before posting.
 */
package com.obbefen.arleague.arshow.mvp.model.product;

import com.obbefen.arleague.arshow.mvp.common.enums.VirtualEnum;
import com.obbefen.arleague.arshow.mvp.model.BaseModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

/**
 * 商品 数据加载 定义规范, 以及一些基本的实现 <br>
 */
public abstract class Product extends BaseModel {

    protected VirtualEnum virtualEnum = VirtualEnum.CRAZY;
    protected String requestUrl = null;

    public Product(IResultView listener) {
        super(listener);
    }

    public void setVirtualEnum(VirtualEnum virtualEnum) {
        this.virtualEnum = virtualEnum;
    }

}
