/*
 * Bottom-anchored dialog that lists a fixed set of fonts and lets the user download, pause, delete
 * and pick one, with each row's download state shown live. Each row's status is cached in a
 * FontItem. It is seeded by checkFontState when the list is built, and after that only local
 * broadcasts change it: DownloadReceiver passes them to updateProgress and refreshFontStatus,
 * which redraw rows. Row taps go to applyFont, the button area to onDownloadButtonClick and long
 * presses to confirmRemoveFont, and all three read the cached status through getFontStatus. A
 * chosen font is saved to FontNamePrefs, loaded by FontManager and posted to the activity-scoped
 * view model's font LiveData.
 */
package com.ixlavan.wyw.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.download.FontDownloadManager;
import com.ixlavan.wyw.download.FontDownloads;
import com.ixlavan.wyw.mvvm.model.WywArticleDetailViewModel;
import com.ixlavan.wyw.utils.NetworkUtil;
import com.ixlavan.wyw.utils.font.FontManager;
import com.ixlavan.wyw.utils.font.FontNamePrefs;
import com.ixlavan.wyw.view.ConfirmDialog;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class FontSelectDialog extends RxDialogFragment implements View.OnClickListener {
    /**
     * These are the row states held in FontItem.status. STATE_DELETED is only an input to
     * refreshFontStatus, which stores it as STATE_NOT_DOWNLOADED.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_NOT_DOWNLOADED = 1;
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_DOWNLOADED = 4;
    private static final int STATE_DELETED = 5;


    private TextView closeButton;
    private RecyclerView fontRecyclerView;
    private FontAdapter adapter;
    private WywArticleDetailViewModel viewModel;
    /**
     * Holds the fileName of the selected font, such as "system" or "font_syst.otf". It is compared
     * with FontItem.fileName to place the tick and to block deleting the font in use.
     */
    private String currentFont;
    /**
     * Rows in display order. Indexes here are adapter positions, and every lookup by resName or
     * fileName scans the list from the start.
     */
    private ArrayList<FontItem> fonts = new ArrayList<>();
    private DownloadReceiver downloadReceiver;

    private class FontItem {
        String displayName;
        String fileName;
        String resName;
        /**
         * The last percentage from a step broadcast, shown as text such as "42%".
         */
        int progress;
        /**
         * One of the STATE_ constants. Every button and tap decision reads this cached value
         * rather than asking FontDownloadManager.
         */
        int status;

        FontItem(String disp, String file, String res, int state) {
            displayName = disp;
            fileName = file;
            resName = res;
            status = state;
        }
    }
    /**
     * Turns download and delete broadcasts into row updates. The action strings must match the
     * ones added to the filter in registerDownloadReceiver.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("${applicationId}.action.broadcast_download_start")) {
                // Download broadcasts name the font by its resName in param_download_resname.
                // Delete broadcasts use their own extra keys.
                String resName = intent.getStringExtra("param_download_resname");
                // A new download starts at 0% and switches the row to its progress bar and text.
                updateProgress(resName, 0);
                refreshFontStatus(resName, STATE_DOWNLOADING);
            } else if (action.equals("${applicationId}.action.broadcast_download_step")) {
                String resName = intent.getStringExtra("param_download_resname");
                int step = intent.getIntExtra("param_download_step", 0);
                updateProgress(resName, step);
            } else if (action.equals("${applicationId}.action.broadcast_download_paused")) {
                String resName = intent.getStringExtra("param_download_resname");
                refreshFontStatus(resName, STATE_PAUSED);
            } else if (action.equals("${applicationId}.action.broadcast_download_finished")) {
                String resName = intent.getStringExtra("param_download_resname");
                boolean result = intent.getBooleanExtra("param_download_result", false);
                // A failed download ends as paused, so the row shows the continue icon. A
                // successful one first forces the progress to 100.
                int state = result ? STATE_DOWNLOADED :STATE_PAUSED ;
                if (result) {
                    updateProgress(resName, 100);
                }
                refreshFontStatus(resName, state);
            } else if (action.equals("${applicationId}.action.broadcast_delete_finished")) {
                String resName = intent.getStringExtra("param_delete_resname");
                boolean result = intent.getBooleanExtra("param_delete_result", false);
                // A failed delete leaves the row unchanged.
                if (result) {
                    refreshFontStatus(resName, STATE_DELETED);
                }
            }
        }
    }
    /**
     * Appends the system entry, always marked as downloaded, then the six downloadable fonts with
     * their state read through checkFontState. resName is the fileName without its extension and
     * is the key used in broadcasts.
     */
    private void initFontList() {
        fonts.add(new FontItem("系统默认", "system", "system", STATE_DOWNLOADED));
        fonts.add(new FontItem("思源宋体", "font_syst.otf", "font_syst",
                checkFontState("font_syst")));
        fonts.add(new FontItem("思源黑体", "font_syht.otf", "font_syht",
                checkFontState("font_syht")));
        fonts.add(new FontItem("华文新魏", "font_hwxw.ttf", "font_hwxw",
                checkFontState("font_hwxw")));
        fonts.add(new FontItem("正楷体", "font_twzkt.ttf", "font_twzkt",
                checkFontState("font_twzkt")));
        fonts.add(new FontItem("令东齐伋体", "font_ldqjt.ttf", "font_ldqjt",
                checkFontState("font_ldqjt")));
        fonts.add(new FontItem("源泉圆体", "font_yqyt.ttc", "font_yqyt",
                checkFontState("font_yqyt")));
    }

    /**
     * The null check covers the case where registerDownloadReceiver has not run.
     */
    private void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(closeButton)) {
            dismiss();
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
        //点击空白区域不消失
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // currentFont is read before the list and adapter are built so the first bind places the
        // tick. The receiver registered here is unregistered in onDestroyView, so there is one
        // registration per view.
        View view = inflater.inflate(R.layout.dialog_font_select, container, false);
        currentFont = FontNamePrefs.getFontName(getActivity());
        initFontList();
        initViews(view);
        registerDownloadReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterDownloadReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart, so its window can be pinned to the bottom at full width
        // and content height here.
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
        // The view model is scoped to the activity, so this is the same instance that other
        // fragments of that activity, such as FontSettingDialog, get and observe.
        viewModel = new ViewModelProvider(getActivity()).get(WywArticleDetailViewModel.class);
    }

    /**
     * Holds one row's views. onBindViewHolder shows or hides downloadIcon, continueIcon,
     * progressBar and downloadStepText according to the row status.
     */
    private class FontViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView downloadedText;
        TextView downloadStepText;
        ImageView selectIcon;
        ImageView downloadIcon;
        ImageView continueIcon;
        ProgressBar progressBar;
        FrameLayout buttonLayout;

        public FontViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.font_set_name_txt);
            downloadedText = itemView.findViewById(R.id.font_set_downloaded_text);
            downloadStepText = itemView.findViewById(R.id.font_set_download_step);
            selectIcon = itemView.findViewById(R.id.font_set_select_img);
            downloadIcon = itemView.findViewById(R.id.font_set_download_font);
            continueIcon = itemView.findViewById(R.id.font_set_continue_download);
            progressBar = itemView.findViewById(R.id.font_set_progress_download);
            buttonLayout = itemView.findViewById(R.id.font_button_layout);
        }
    }

    /**
     * Only a downloaded font that is neither the system entry nor the one in use gets the delete
     * prompt. Every other long press does nothing.
     */
    private void confirmRemoveFont(int position) {
        FontItem item = fonts.get(position);
        if (item.fileName.equals("system") || item.fileName.equals(currentFont)) {
            //系统字体不能删除
            //当前选中字体不能删除
            return ;
        }
        int status = getFontStatus(item.fileName);
        if (status == STATE_DOWNLOADED) {
            showDeleteConfirm(R.string.font_remove_confirm, item.resName);
            return ;
        }
        return;
    }

    private class FontAdapter extends RecyclerView.Adapter<FontViewHolder> {
        @NonNull
        @Override
        public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_font_select, parent, false);
            return new FontViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
            FontItem item = fonts.get(position);
            holder.nameText.setText(item.displayName);
            // The system row never shows download controls, whatever its cached status.
            if (item.fileName.equals("system")) {
                holder.downloadedText.setText("系统");
                holder.downloadIcon.setVisibility(View.GONE);
                holder.continueIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadStepText.setVisibility(View.GONE);
            } else {
                // Any status other than downloaded, downloading or paused, including
                // STATE_NOT_DOWNLOADED, falls to the last branch and shows the download icon.
                int status = getFontStatus(item.fileName);
                if (status == STATE_DOWNLOADED) {
                    holder.downloadedText.setText("已下载");
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.continueIcon.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.downloadStepText.setVisibility(View.GONE);
                } else  if (status == STATE_DOWNLOADING) {
                    holder.downloadedText.setText("下载中");
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.continueIcon.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // Only the downloading state shows the percentage text. Its number is written
                    // by the payload bind below.
                    holder.downloadStepText.setVisibility(View.VISIBLE);
                } else  if (status == STATE_PAUSED) {
                    holder.downloadedText.setText("暂停下载");
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.continueIcon.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.downloadStepText.setVisibility(View.GONE);
                } else {
                    holder.downloadedText.setText("未下载");
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.continueIcon.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.downloadStepText.setVisibility(View.GONE);
                }
            }
            if (item.fileName.equals(currentFont)) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
            // The button area starts, resumes or pauses downloads. The whole row selects the font,
            // and a long press offers deletion.
            holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, because a
                    // recycled holder can show another row. It is -1 while a refreshed list waits
                    // for its next layout, and such a tap is dropped (as in the two below).
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onDownloadButtonClick(holder.getAdapterPosition());
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        applyFont(holder.getAdapterPosition());
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        confirmRemoveFont(holder.getAdapterPosition());
                    }
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull FontViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Payloads come from updateProgress, which passes the FontItem itself. Only the first
            // payload is read, and the resName check skips it if this position now holds another
            // font. The super call runs the full bind above as well, so visibility follows the
            // cached status on every progress step.
            if (payloads.size() > 0) {
                FontItem item = (FontItem)payloads.get(0);
                if (item.resName.equals(fonts.get(position).resName)) {
                    holder.downloadStepText.setText(item.progress + "%");
                }
            }
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }
    }

    /**
     * Seeds a row's status when the list is built. Downloaded takes priority over downloading, and
     * anything else counts as not downloaded. PAUSED is never returned here, so a row reaches it
     * only through broadcasts.
     */
    private int checkFontState(String resName) {
        if ("系统默认".equals(resName)) {
            return STATE_DOWNLOADED;
        }
        if (FontDownloadManager.isFontDownloaded(resName)) {
            return STATE_DOWNLOADED;
        }
        if (FontDownloadManager.isDownloading(resName)) {
            return STATE_DOWNLOADING;
        }
        return STATE_NOT_DOWNLOADED;
    }

    /**
     * The adapter is created here. The receiver, whose callbacks call adapter notify methods, is
     * registered only after this in onCreateView.
     */
    private void initViews(View parent) {
        closeButton = parent.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        fontRecyclerView = parent.findViewById(R.id.font_recyclerview);
        fontRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FontAdapter();
        fontRecyclerView.setAdapter(adapter);
    }

    /**
     * For example, a step broadcast of 42 for font_hwxw matches index 3, stores 42 and calls
     * notifyItemChanged(3, item), which the payload bind shows as "42%". An unknown resName
     * changes nothing.
     */
    private void updateProgress(String resName, int step) {
        FontItem item = null;
        int pos = -1;
        int size = fonts.size();
        for (int i = 0; i < size; i++) {
            item = fonts.get(i);
            if (resName.equals(item.resName)) {
                item.progress = step;
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            adapter.notifyItemChanged(pos, item);
        }
    }

    /**
     * The system row is applied without conditions; any other row only when its cached status is
     * downloaded. Applying saves the name, loads the typeface and posts fileName to the shared
     * view model. All rows are then redrawn to move the tick.
     */
    private void applyFont(int position) {
        FontItem item = fonts.get(position);
        if ("系统默认".equals(item.displayName)) {
            currentFont = item.fileName;
            FontNamePrefs.setFontName(getActivity(), item.fileName);
            FontManager.loadTypeface(getActivity(), item.fileName);
            viewModel.getFontFileName().setValue(item.fileName);
        } else {
            int status = getFontStatus(item.fileName);
            if (status != STATE_DOWNLOADED) {
                return ;
            }
            currentFont = item.fileName;
            FontNamePrefs.setFontName(getActivity(), item.fileName);
            FontManager.loadTypeface(getActivity(), item.fileName);
            viewModel.getFontFileName().setValue(item.fileName);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks up by fileName, not resName. A name not in the list reads as not downloaded.
     */
    private int getFontStatus(String fileName) {
        for (int i = 0; i < fonts.size(); i++) {
            FontItem item = fonts.get(i);
            if (fileName.equals(item.fileName)) {
                return item.status;
            }
        }
        return STATE_NOT_DOWNLOADED;
    }

    /**
     * These five actions are the ones DownloadReceiver branches on.
     */
    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("${applicationId}.action.broadcast_download_start");
        intentFilter.addAction("${applicationId}.action.broadcast_download_step");
        intentFilter.addAction("${applicationId}.action.broadcast_download_paused");
        intentFilter.addAction("${applicationId}.action.broadcast_download_finished");
        intentFilter.addAction("${applicationId}.action.broadcast_delete_finished");
        downloadReceiver = new DownloadReceiver();
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * A downloaded row ignores the button, and a running download is cancelled. Rows that are not
     * downloaded or are paused go through confirmAndDownload. In every case the row changes only
     * when a broadcast arrives.
     */
    private void onDownloadButtonClick(int position) {
        FontItem item = fonts.get(position);
        String resName = item.resName;
        int status = getFontStatus(item.fileName);
        if (status == STATE_DOWNLOADED) {
            return ;
        }
        else if (status == STATE_DOWNLOADING) {
            //pause
            FontDownloadManager.cancelDownload(getActivity(), resName);
        } else {
            confirmAndDownload(resName, getActivity());
        }
    }

    /**
     * Sets the status on the first row whose resName matches and does not redraw;
     * refreshFontStatus notifies the adapter afterwards.
     */
    private void setFontStatus(String resName, int status) {
        FontItem item = null;
        int size = fonts.size();
        for (int i = 0; i < size; i++) {
            item = fonts.get(i);
            if (resName.equals(item.resName)) {
                item.status = status;
                break;
            }
        }
    }

    /**
     * Maps an incoming state onto the cached one. Downloaded, downloading and paused are stored as
     * given, deleted is stored as not downloaded, and any other value leaves the row as it was.
     * Rows are redrawn whenever resName is in the list, even if nothing was stored.
     */
    private void refreshFontStatus(String resName, int status) {
        int pos = -1;
        int size = fonts.size();
        for (int i = 0; i < size; i++) {
            FontItem item = fonts.get(i);
            if (item.resName.equals(resName)) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            if (status == STATE_DOWNLOADED || status == STATE_DOWNLOADING ||
                    status == STATE_PAUSED) {
                setFontStatus(resName, status);
            } else if (status == STATE_DELETED) {
                status = STATE_NOT_DOWNLOADED;
                setFontStatus(resName, status);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This method is static and uses only the activity passed in. On mobile data the user must
     * confirm first, and the download then starts with true. On any other connection it starts at
     * once with false, and with no network only a toast appears. Both start paths check
     * isDownloading, so a download that is already running is not started again.
     */
    private static void confirmAndDownload(final String resname, final Activity activity) {
        if (NetworkUtil.isMobileNetwork(activity)) {
            String message = activity.getString(R.string.mobiledata_download_audio);
            final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setMessage(message);
            confirmDialog.setNegativeText(R.string.no);
            confirmDialog.setPositiveText(R.string.yes);
            confirmDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });

            confirmDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user has agreed to use mobile data for this download.
                    if (!FontDownloadManager.isDownloading(resname)) {
                        FontDownloadManager.startDownload(activity, resname, true);
                    }
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        } else if (NetworkUtil.isNetworkAvailable(activity)) {
            if (!FontDownloadManager.isDownloading(resname)) {
                FontDownloadManager.startDownload(activity, resname, false);
            }
        } else {
            Toast.makeText(activity, R.string.network_disabled, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletion runs only after the user confirms. The saved progress and downloaded flag are reset
     * at once, even when a delete was already running. The row itself changes only when a
     * successful delete broadcast arrives.
     */
    private void showDeleteConfirm(int message, final String resName) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage(message);
        confirmDialog.setNegativeText(R.string.no);
        confirmDialog.setPositiveText(R.string.yes);
        confirmDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FontDownloadManager.isDeleting(resName)) {
                    FontDownloadManager.deleteFont(getActivity(), resName);
                }
                FontDownloads.saveProgress(getActivity(), resName, 0);
                FontDownloads.saveDownloaded(getActivity(), resName, false);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

}
