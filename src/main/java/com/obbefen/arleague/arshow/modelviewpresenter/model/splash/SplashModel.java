/*
 * Downloads the splash image through RequestFactory.download and relays progress, result, error
 * and completion to a ModelProgressListener. The ParamInfo argument is never read, so each load
 * fetches the same fixed url.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.model.splash;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.common.net.IHttpCallback;
import com.obbefen.arleague.arshow.modelviewpresenter.common.net.RequestFactory;
import com.obbefen.arleague.arshow.modelviewpresenter.model.DefaultModel;
import com.obbefen.arleague.arshow.modelviewpresenter.model.IBaseModel;

import java.io.File;

/**
 * @Title: SplashModel
 */
public class SplashModel extends DefaultModel<ParamInfo> {
    /**
     * Fixed source of the splash image; changing it changes what every load downloads.
     */
    private String url = "http://res2.windows.microsoft.com/resbox/en/windows/main/3f6b1271-d902-4449-9caf-94a83f74b58e_4.jpg";

    @Override
    public void load(ParamInfo splashInfo, final IBaseModel.ModelListener listener) {
        // The listener must be a ModelProgressListener or this cast throws. It is kept on the
        // instance, and each download reports to the listener passed with its own load call.
        final IBaseModel.ModelProgressListener modelProgressListener = (IBaseModel.ModelProgressListener) listener;
        progressListener = modelProgressListener;
        // Callbacks use the local modelProgressListener rather than the progressListener field, so
        // a later load that replaces the field does not redirect this download's callbacks.
        RequestFactory.download(url, new IHttpCallback.ProgressCallback<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                modelProgressListener.onLoading(total,current,isUploading);
            }

            @Override
            public void onSuccess(File result) {
                // A null File is reported through onEmpty, so onSuccess only ever receives a
                // non-null file.
                if(result == null){
                    modelProgressListener.onEmpty();
                }else{
                    modelProgressListener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex) {
                modelProgressListener.onError(ex);

            }

            @Override
            public void onFinish() {
                modelProgressListener.onFinish();

            }
        });
    }
}
