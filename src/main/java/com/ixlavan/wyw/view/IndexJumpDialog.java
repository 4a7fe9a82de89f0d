/*
 * Dialog with one text field. The OK button hands the trimmed text to the listener set by
 * setIndexJumpListener and leaves the dialog open.
 */
package com.ixlavan.wyw.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlavan.wyw.databinding.DialogHanziInputBinding;

/**
 * Asks for a character and reports what was typed; the caller dismisses it.
 */
public class IndexJumpDialog extends Dialog {

    public interface IndexJumpListener {
        void onIndexJump(String text);
    }

    private final DialogHanziInputBinding binding;
    private IndexJumpListener listener;

    public IndexJumpDialog(Context context) {
        super(context);
        binding = DialogHanziInputBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Input is trimmed, so " a " arrives as "a" and whitespace-only input arrives
                    // as an empty string; with no listener the tap does nothing.
                    listener.onIndexJump(binding.editSearchInput.getText().toString().trim());
                }
            }
        });
    }

    public void setIndexJumpListener(IndexJumpListener listener) {
        this.listener = listener;
    }
}
