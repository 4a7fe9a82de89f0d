/*
 * Wraps a titleless Dialog holding the loading layout; callers set the message and cancelability,
 * then show it and later dismiss it.
 */
package com.ixlavan.wyw.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import com.ixlavan.wyw.databinding.LoadingDialogBinding;

/**
 * 请求进行中时显示的加载框，带一行说明文字。
 */
public class LoadingDialog {
    private final Dialog dialog;
    private final LoadingDialogBinding binding;

    public LoadingDialog(Context context) {
        binding = LoadingDialogBinding.inflate(LayoutInflater.from(context));
        dialog = new Dialog(context);
        // Must come before setContentView, which is why the window feature is requested right
        // after the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
    }

    public void setMessage(int resId) {
        binding.textContent.setText(resId);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
