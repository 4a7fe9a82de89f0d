/*
 * Wraps the alert dialog layout in a Dialog. Callers set the message, button texts and listeners
 * before showing it, and setNegativeText is what reveals the cancel button and its divider.
 */
package com.ixlavan.wyw.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlavan.wyw.databinding.AlertDialogBinding;

/**
 * A question with a positive and a negative button; given no negative text it shows only the
 * positive one. Each button runs its listener, or dismisses when it has none.
 */
public class ConfirmDialog extends Dialog {
    private final AlertDialogBinding binding;

    public ConfirmDialog(Context context) {
        super(context);
        binding = AlertDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // Hidden by default so that a dialog with no negative text shows only the OK button.
        binding.buttonCancel.setVisibility(View.GONE);
        binding.imageSplitLine.setVisibility(View.GONE);
        // Default action for both buttons; a listener set later replaces it, so that listener must
        // dismiss the dialog itself if the dialog should close.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        binding.buttonOk.setOnClickListener(dismiss);
        binding.buttonCancel.setOnClickListener(dismiss);
    }

    public void setMessage(int resId) {
        binding.textContent.setText(resId);
    }

    public void setMessage(String message) {
        binding.textContent.setText(message);
    }

    public void setPositiveText(int resId) {
        binding.buttonOk.setText(resId);
    }

    public void setNegativeText(int resId) {
        binding.buttonCancel.setText(resId);
        binding.buttonCancel.setVisibility(View.VISIBLE);
        binding.imageSplitLine.setVisibility(View.VISIBLE);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        binding.buttonOk.setOnClickListener(listener);
    }

    /**
     * Setting a negative listener does not show the button; setNegativeText must also be called.
     */
    public void setNegativeListener(View.OnClickListener listener) {
        binding.buttonCancel.setOnClickListener(listener);
    }
}
