/*
 * Sends an activation-code request: activationCode passes the caller's ActivationParamInfo to the
 * inherited post for the activation save endpoint, naming Activationcode as the response bean
 * class, and the constructor only hands its IResultView to BaseModel.
 */
package com.obbefen.arleague.arshow.mvp.model.scan;

import com.obbefen.arleague.arshow.beans.activationcode.ActivationParamInfo;
import com.obbefen.arleague.arshow.beans.activationcode.Activationcode;
import com.obbefen.arleague.arshow.mvp.model.BaseModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

public class ScanModel extends BaseModel {

    public ScanModel(IResultView iResultView) {
        super(iResultView);
    }

    public void activationCode(ActivationParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/activation_saveActivation.do", paramInfo, Activationcode.class);
    }
}
