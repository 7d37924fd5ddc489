/*
 * Account model that sends registration and validation-code requests as POSTs; each response
 * string is parsed by Gson into its bean type and handed to the inherited parse, which picks
 * onSuccess or onEmpty. The listener is stored in the shared modelListener field before each
 * request, and parse reads that field when the response arrives. A second call made before the
 * first response therefore replaces the listener the first response is delivered to.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.model.User;

import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.common.net.IHttpCallback;
import com.obbefen.arleague.arshow.modelviewpresenter.bean.CodeInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.bean.RegisterInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.common.net.RequestFactory;
import com.obbefen.arleague.arshow.modelviewpresenter.model.DefaultModel;

public class UserModel extends DefaultModel<AccountParamInfo>{

    public void loadRegister(AccountParamInfo pageParams, ModelListener listener){

        modelListener=listener;
        RequestFactory.post("http://server.example/ARShowServer1.0/account_register.do", pageParams, new IHttpCallback.CommonCallbackAdapter<String>(modelListener){

            @Override
            public void onSuccess(String obj) {
                parse(gson.fromJson(obj,RegisterInfo.class));
            }
        });
    }

    public void loadgetCode(AccountParamInfo pageParams, ModelListener listener){

        modelListener=listener;
        RequestFactory.post("http://server.example/ARShowServer1.0/account_getValidateCode.do", pageParams, new IHttpCallback.CommonCallbackAdapter<String>(modelListener){

            @Override
            public void onSuccess(String obj) {
                // CodeInfo is passed to parse as an ArshowBeans, so its sts value decides the
                // dispatch.
                parse(gson.fromJson(obj,CodeInfo.class));
            }
        });
    }

    @Override
    public void load(AccountParamInfo params, ModelListener listener) {

    }

}
