/*
 * Fragment dialog that looks up one character. setHanzi must be called before it is shown, since
 * onViewCreated reads the character for the title, the lookup request and the detail link. The
 * request runs through ApiService with the io-to-main transformer, and its subscription is held in
 * a DisposableHolder and disposed in onDestroyView.
 */
package com.ixlavan.wyw.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.databinding.DialogHanziBinding;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.net.netbean.WywHanziBean;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.ixlavan.wyw.utils.DisposableHolder;
import com.ixlavan.wyw.utils.RxSchedulers;

import java.net.URLEncoder;

import io.reactivex.functions.Consumer;

/**
 * Shows a character with its pinyin and meaning from the server: a progress while it loads, the
 * server's message (or the network one) when there is none. The detail button opens the
 * character's dictionary page.
 */
public class HanziDialog extends DialogFragment {
    private DialogHanziBinding binding;
    /**
     * Holds the lookup subscription for the life of the view.
     */
    private final DisposableHolder disposables = new DisposableHolder();
    private String hanzi;
    /** Kept as the caller sets it (the index screen turns it off); nothing in the dialog reads it. */
    private boolean collectable = true;

    public void setHanzi(String hanzi) {
        this.hanzi = hanzi;
    }

    public void setCollectable(boolean collectable) {
        this.collectable = collectable;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogHanziBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.hanzi.setText(hanzi);
        binding.hanziDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The character is URL-encoded with the platform default charset before it is
                // appended as the query value; a null hanzi here would throw.
                BitmapUtils.openUrl(getActivity(), "https://hanyu.baidu.com/s?ptype=zici&wd=" + URLEncoder.encode(hanzi));
            }
        });
        disposables.add(ApiClient.getInstance(requireContext()).create(ApiService.class)
                .getHanzi(hanzi)
                .compose(RxSchedulers.<ConvertBasicBean<WywHanziBean>>ioToMain())
                .subscribe(new Consumer<ConvertBasicBean<WywHanziBean>>() {
                    @Override
                    public void accept(ConvertBasicBean<WywHanziBean> result) throws Exception {
                        // The progress is hidden on both paths, success and failure.
                        binding.progressParsing.setVisibility(View.GONE);
                        // Only status 200 counts as success; any other status shows the server's
                        // message in the result text.
                        if (result.getStatus() == 200) {
                            binding.pinyin.setText(result.getData().getPinyin());
                            binding.hanziDesc.setText(result.getData().getDesc());
                        } else {
                            showMessage(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        binding.progressParsing.setVisibility(View.GONE);
                        // Any error from the request, not just a lost connection, shows the
                        // network-disabled message.
                        showMessage(getString(R.string.network_disabled));
                    }
                }));
    }

    /**
     * The same result text view carries both the server message and the network message.
     */
    private void showMessage(String message) {
        binding.resultTextview.setText(message);
        binding.resultTextview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Disposed before the view is torn down, so the callbacks, which touch the binding, do not
        // run afterwards.
        disposables.dispose();
        super.onDestroyView();
    }
}
