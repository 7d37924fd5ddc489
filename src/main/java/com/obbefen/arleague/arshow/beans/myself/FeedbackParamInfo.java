/*
 * Request parameters for feedback: message text, client info and contacts, all Strings.
 */
package com.obbefen.arleague.arshow.beans.myself;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * 意见反馈
 */
public class FeedbackParamInfo extends ParamInfo {
    public String message;

    public String clientInfo;

    public String contacts;
}
