/*
 * Shows a list of characters grouped under pinyin headers, with a side letter bar and a jump
 * dialog for moving through it. onCreate first wires the listeners and creates the adapter, and
 * only then starts loadZiIndex, because the load's success callback calls
 * adapter.notifyDataSetChanged. The load flattens the server's groups into ziList, one header row
 * followed by that group's characters. The adapter, the scroll listener, the letter bar lookup,
 * the jump dialog and the click handler all index into ziList by the same positions the ListView
 * uses.
 */
package com.ixlavan.wyw.activity;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.bean.RespException;
import com.ixlavan.wyw.databinding.ActivityZiIndexBinding;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.net.netbean.WywZiciBean;
import com.ixlavan.wyw.net.netbean.WywZiciIndex;
import com.ixlavan.wyw.utils.RxSchedulers;
import com.ixlavan.wyw.utils.ToastUtils;
import com.ixlavan.wyw.view.HanziDialog;
import com.ixlavan.wyw.view.IndexJumpDialog;
import com.ixlavan.wyw.view.LetterListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ZiIndexActivity extends BaseActivity {
    private ActivityZiIndexBinding binding;
    /**
     * Flat rows in display order, so an index into this list is also a ListView position. Header
     * rows have isGroup true and carry the pinyin label in both pyType and zi.
     */
    private ArrayList<WywZiciBean> ziList = new ArrayList<>();
    private ZiAdapter adapter;

    /**
     * Fetches the index, turns it into a pair of (letter labels, flat rows) and fills the screen.
     * The pipeline is composed with RxSchedulers.io(). bindUntilEvent(DESTROY) from RxLifecycle
     * ends the subscription when the activity is destroyed, so neither callback touches the
     * binding after that point.
     */
    private void loadZiIndex() {
        ApiClient.getInstance(this).create(ApiService.class)
                .getZiciIndex().map(new Function<ConvertBasicBean<List<WywZiciIndex>>, Pair<List<String>, List<WywZiciBean>>>() {
                    @Override
                    public Pair<List<String>, List<WywZiciBean>> apply(@NonNull ConvertBasicBean<List<WywZiciIndex>> result) throws Exception {
                        // Any status other than 200 throws, which sends the stream to the error
                        // consumer below instead of building rows.
                        if (result.getStatus() != HttpURLConnection.HTTP_OK) {
                            throw new RespException(result.getStatus(), "-1");
                        }
                        List<WywZiciIndex> data = result.getData();
                        List<WywZiciBean> rows = new ArrayList<>();
                        List<String> letterList = new ArrayList<>();
                        WywZiciIndex zici;
                        // Each pinyin group becomes a header item followed by its characters
                        for (int i=0; i<data.size(); i++) {
                            zici = data.get(i);
                            letterList.add(zici.getPyType());
                            WywZiciBean bean = new WywZiciBean();
                            bean.setPyType(zici.getPyType());
                            // Because the header's zi is also its label, the jump dialog's exact
                            // match on getZi can land on a header when the typed text equals a
                            // pinyin label.
                            bean.setZi(zici.getPyType());
                            bean.setGroup(true);
                            rows.add(bean);
                            rows.addAll(zici.getZis());
                        }
                        return new Pair<>(letterList, rows);
                    }
                }).compose(RxSchedulers.io())
                .compose(this.<Pair<List<String>, List<WywZiciBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Pair<List<String>, List<WywZiciBean>>>() {
                    @Override
                    public void accept(Pair<List<String>, List<WywZiciBean>> result) throws Exception {
                        // Rows are appended to ziList rather than replacing it. The letter bar
                        // receives the labels in the server's order.
                        binding.textLoading.setVisibility(View.GONE);
                        List<String> letters = result.first;
                        binding.letterView.setListData(letters.toArray(new String[0]));
                        ziList.addAll(result.second);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any failure the loading text stays visible and ziList is left as it
                        // was. The only other feedback is the network toast.
                        binding.textLoading.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(ZiIndexActivity.this, R.string.network_disabled);
                    }
                });
    }

    private void initListeners() {
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final IndexJumpDialog dialog = new IndexJumpDialog(ZiIndexActivity.this);
                dialog.setIndexJumpListener(new IndexJumpDialog.IndexJumpListener() {
                    @Override
                    public void onIndexJump(String index) {
                        // Scrolls to the first row whose zi equals the typed text exactly. If
                        // nothing matches, the list stays where it is, and the dialog is dismissed
                        // either way.
                        for (int i=0; i<ziList.size(); i++) {
                            WywZiciBean bean = ziList.get(i);
                            if (index.equals(bean.getZi())) {
                                binding.listContent.setSelection(i);
                                break;
                            }
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        binding.letterView.setOnTouchingLetterChangedListener(new LetterListView.LetterTouchListener() {
            @Override
            public void onTouchingLetterChanged(String pinyin) {
                // The tip shows the touched letter and is hidden 500 ms after the touch.
                binding.letterTips.setVisibility(View.VISIBLE);
                binding.letterTips.setText(pinyin);
                binding.letterTips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.letterTips.setVisibility(View.GONE);
                    }
                }, 500);

                WywZiciBean bean;
                for (int i=0; i<ziList.size(); i++) {
                    bean = ziList.get(i);
                    // Only header rows are matched here, so the list jumps to the start of that
                    // letter's group. A letter with no header leaves the list where it is.
                    if (bean.isGroup() && bean.getPyType().equals(pinyin)) {
                        binding.listContent.setSelection(i);
                        break;
                    }
                }
            }
        });
        // Created here so that it already exists when loadZiIndex's success callback notifies it.
        adapter = new ZiAdapter();
        binding.listContent.setAdapter(adapter);
        binding.listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WywZiciBean bean = ziList.get(position);
                // Header taps are ignored. Character rows open a HanziDialog with collecting
                // turned off.
                if (bean.isGroup())
                    return;
                HanziDialog hanziDialog = new HanziDialog();
                hanziDialog.setHanzi(bean.getZi());
                hanziDialog.setCollectable(false);
                hanziDialog.show(getSupportFragmentManager(), "hanzi_dialog");
            }
        });
        binding.listContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll can fire before any data has arrived, so the empty check keeps get()
                // from throwing. Once rows exist, the letter bar highlights the pyType of the top
                // visible row.
                if (!ziList.isEmpty()) {
                    WywZiciBean bean = ziList.get(firstVisibleItem);
                    binding.letterView.setSelectedLetter(bean.getPyType());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityZiIndexBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must come before loadZiIndex, which depends on the adapter existing.
        initListeners();
        binding.textLoading.setVisibility(View.VISIBLE);
        loadZiIndex();
    }

    /**
     * Reads straight from the outer ziList, so it reflects whatever loadZiIndex has appended once
     * it is notified.
     */
    private class ZiAdapter extends BaseAdapter {
        /**
         * Holds -1 until it is set, and -1 matches no position. Only character rows are compared
         * against it.
         */
        private int selectedPosition = -1;

        private void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        @Override
        public int getCount() {
            return ziList.size();
        }

        @Override
        public WywZiciBean getItem(int position) {
            return ziList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled row views. The holder is stored as the view's tag so the three
            // lookups happen only when a view is first inflated.
            PoemViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_zici_index, parent, false);
                holder = new PoemViewHolder();
                holder.groupText = convertView.findViewById(R.id.group_text);
                holder.itemText = convertView.findViewById(R.id.item_text);
                holder.lineView = convertView.findViewById(R.id.line_view);
                convertView.setTag(holder);
            } else {
                holder = (PoemViewHolder) convertView.getTag();
            }

            WywZiciBean poem = getItem(position);
            // Each branch sets the visibility of all three views. A recycled view may have last
            // shown the other kind of row, so leaving any of them out would keep stale visibility.
            if (poem.isGroup()) {
                holder.groupText.setText(poem.getPyType());
                holder.groupText.setVisibility(View.VISIBLE);
                holder.itemText.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
            } else {
                String zi = poem.getZi();
                holder.itemText.setText(zi);
                holder.groupText.setVisibility(View.GONE);
                holder.itemText.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);

                // The colour is set on both paths so that a recycled view does not keep the
                // highlight from another position.
                if (position == selectedPosition) {
                    holder.itemText.setTextColor(getResources().getColor(R.color.yellow_cead53));
                } else {
                    holder.itemText.setTextColor(getResources().getColor(R.color.text_gray_3d3d3d));
                }
            }

            return convertView;
        }
    }

    private class PoemViewHolder {
        TextView groupText;
        TextView itemText;
        View lineView;
    }
}
