/*
 * Bottom-anchored dialog for reading text: it changes the font size one step at a time and opens
 * FontSelectDialog to pick a typeface. Each size change is written to FontSizePrefs and posted to
 * the activity-scoped WywArticleDetailViewModel. The font button's label follows the same view
 * model's font LiveData, which FontSelectDialog sets when a font is applied. Views are looked up
 * in onCreateView, before onViewCreated fills them from the saved size and font.
 */
package com.ixlavan.wyw.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.mvvm.model.WywArticleDetailViewModel;
import com.ixlavan.wyw.utils.font.FontManager;
import com.ixlavan.wyw.utils.font.FontNamePrefs;
import com.ixlavan.wyw.utils.font.FontSizePrefs;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

public class FontSettingDialog extends RxDialogFragment implements View.OnClickListener {
    private WywArticleDetailViewModel viewModel;
    private TextView closeButton;
    private TextView fontSizeText;
    private TextView smallButton;
    private TextView largeButton;
    private TextView fontButton;
    /**
     * The current size, read from FontSizePrefs in onViewCreated and moved only within 12 to 30 by
     * the two buttons.
     */
    private int fontSize;
    @Override
    public void onClick(View v) {
        if (v.equals(closeButton)) {
            dismiss();
        } else if (v.equals(smallButton)) {
            // For example, at 13 a tap gives 12, which is shown, saved and posted; at 12 further
            // taps are ignored. The larger button works the same way, up to 30.
            if (fontSize > 12) {
                fontSize--;
                fontSizeText.setText("" + fontSize);
                FontSizePrefs.setFontSize(getActivity(), fontSize);
                viewModel.getFontSize().setValue(fontSize);
            }
        } else if (v.equals(largeButton)) {
            if (fontSize < 30) {
                fontSize++;
                fontSizeText.setText("" + fontSize);
                FontSizePrefs.setFontSize(getActivity(), fontSize);
                viewModel.getFontSize().setValue(fontSize);
            }
        } else if (v.equals(fontButton)) {
            // Shown through the child fragment manager, so it is tied to this dialog. Its choice
            // comes back through the view model observer set in onViewCreated.
            FontSelectDialog dialog = new FontSelectDialog();
            dialog.show(getChildFragmentManager(), "font_select_dialog");
        }
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        //去掉Dialog顶部的title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击返回键时可以消失
        dialog.setCancelable(true);
        //点击空白区域消失
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_font_setting, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart, so its window is pinned to the bottom at full width and
        // content height here.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(getActivity()).get(WywArticleDetailViewModel.class);
        // Observed with this fragment as owner, and each new file name is passed to
        // FontManager.getDisplayName for the button label. The explicit set below covers the case
        // where the LiveData holds no value yet and so calls no observer.
        viewModel.getFontFileName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                fontButton.setText(FontManager.getDisplayName(s));
            }
        });
        // fontSizeText and fontButton are already set, because initViews ran in onCreateView.
        fontSize = FontSizePrefs.getFontSize(getActivity());
        fontSizeText.setText("" + fontSize);
        String currentFont = FontNamePrefs.getFontName(getActivity());
        fontButton.setText(FontManager.getDisplayName(currentFont));
    }

    private void initViews(View parent) {
        closeButton = parent.findViewById(R.id.btn_close);
        fontSizeText = parent.findViewById(R.id.btn_font_size_text);
        smallButton = parent.findViewById(R.id.btn_font_size_small);
        largeButton = parent.findViewById(R.id.btn_font_size_large);
        fontButton = parent.findViewById(R.id.btn_font_select);
        closeButton.setOnClickListener(this);
        smallButton.setOnClickListener(this);
        largeButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
    }
}
