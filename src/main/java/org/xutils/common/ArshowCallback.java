/*
 * Turns the CommonCallback events into simpler hooks: subclasses must implement success and may
 * override error and finish, while onCancelled does nothing.
 */
package org.xutils.common;

/**
 * 通用回调：onSuccess 转给 success，onFinished 转给 finish。
 */
public abstract class ArshowCallback<ResultType> implements Callback.CommonCallback<ResultType> {


    public abstract void success(ResultType result);

    @Override
    public void onSuccess(ResultType result) {
        success(result);
    }

    public void error(Throwable ex) {

    }
    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        finish();
    }
    public void finish() {

    }

    public void cancelled(ResultType result) {

    }

    /**
     * Errors are passed on to error.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // The isOnCallback flag is not passed on.
        error(ex);
    }

}
