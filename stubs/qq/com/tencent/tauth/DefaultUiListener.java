/*
 * Plain stand-in for the QQ open SDK (which no registry serves): only the members the app's code
 * calls. An IUiListener whose answers do nothing until overridden.
 */
package com.tencent.tauth;

public class DefaultUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWarning(int code) {
    }
}
