/*
 * Request parameters for AR courses: the inherited paging and aid fields, plus a category id.
 */
package com.obbefen.arleague.arshow.beans.requestparameter;

/**
 * AR课程请求, 传入的参数
 *
 */
public class ARProgrammeParameterInfo extends ParamInfo {
    /**
     * Category id for the request; null unless the caller sets it.
     */
    public String scid;
}
