/*
 * Declares a resource-package model on DefaultModel with ParamInfo parameters, offering load,
 * download, select, delete and upgrade. select and delete accept any number of packages through
 * varargs, while upgrade takes a single package. Every method body is empty.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.model.resouce;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.model.DefaultModel;
import com.obbefen.arleague.arshow.modelviewpresenter.model.IBaseModel;

/**
 * @Title: ResourceManagerModel
 */
public class ResourceManagerModel extends DefaultModel<ParamInfo> {
    @Override
    public void load(ParamInfo param, IBaseModel.ModelListener listener) {

    }

    public void download(){

    }

    /**
     * 选择一些
     * @param packageInfos  选择的包信息
     */
    public void select(ResourcePackageInfo.ResourcePackage... packageInfos){

    }


    /**
     * 删除一些
     * @param packageInfos 选择删除的包信息
     */
    public void delete(ResourcePackageInfo.ResourcePackage... packageInfos){

    }

    /**
     * 升级
     * @param packageInfo 包信息
     */
    public void upgrade(ResourcePackageInfo.ResourcePackage packageInfo){

    }

}
