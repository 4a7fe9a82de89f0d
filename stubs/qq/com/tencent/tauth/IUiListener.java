/*
 * Plain stand-in for the QQ open SDK (which no registry serves): only the members the app's code
 * calls. The answer to a share or login request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
