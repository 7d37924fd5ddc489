// Stand-in for the QQ SDK (com.tencent.tauth): the result of a QQ action.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
