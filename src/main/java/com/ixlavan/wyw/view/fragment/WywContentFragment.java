/*
 * Shows one classical-Chinese article with its notes, translation and annotation panels, a
 * selection menu, a character lookup and an audio control. initViews reads the tag and article ids
 * from the arguments and takes the activity-scoped WywArticleDetailViewModel. It also registers
 * the LiveData observers, so onViewCreated depends on viewModel already being set when it requests
 * the article and its notes. The observers then render the text, restore the saved scroll offset,
 * underline note ranges and switch the split panels. Taps and text selections open note, character
 * or web-search views. The play button drives the shared PlayFloatManager, whose callback ignores
 * events for any other tag and article pair.
 */
package com.ixlavan.wyw.view.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.activity.PhoneAuthCodeLoginActivity;
import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.bean.NoteSelection;
import com.ixlavan.wyw.bean.PoemPlayInfo;
import com.ixlavan.wyw.bean.Resource;
import com.ixlavan.wyw.bean.Status;
import com.ixlavan.wyw.bean.WywDetailContentClickEvent;
import com.ixlavan.wyw.cache.articles.ArticleCache;
import com.ixlavan.wyw.databinding.FragmentWywContentBinding;
import com.ixlavan.wyw.mvvm.model.WywArticleDetailViewModel;
import com.ixlavan.wyw.net.netbean.WywArticleBean;
import com.ixlavan.wyw.net.netbean.WywArticleNoteBean;
import com.ixlavan.wyw.play.PlayFloatManager;
import com.ixlavan.wyw.play.PlayStateCallback;
import com.ixlavan.wyw.provider.SettingDao;
import com.ixlavan.wyw.room.ViewMark;
import com.ixlavan.wyw.user.UserManager;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.ixlavan.wyw.utils.EventBus;
import com.ixlavan.wyw.utils.HtmlTagHandler;
import com.ixlavan.wyw.utils.NetworkUtil;
import com.ixlavan.wyw.utils.ToastUtils;
import com.ixlavan.wyw.utils.font.FontManager;
import com.ixlavan.wyw.utils.font.FontSizePrefs;
import com.ixlavan.wyw.view.DetailContentView;
import com.ixlavan.wyw.view.HanziDialog;
import com.ixlavan.wyw.view.IndexJumpDialog;
import com.ixlavan.wyw.view.ScrollViewToChild;
import com.ixlavan.wyw.view.UnderLineTextView;
import com.ixlavan.wyw.view.dialog.NoteAddDialog;
import com.ixlavan.wyw.view.dialog.PoemNoteDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 文言文内容片段
 * 显示单篇文言文内容，支持翻译和注释显示
 * 功能：
 * - 文言文内容显示
 * - 翻译文本显示
 * - 注释文本显示
 * - 文字选择和笔记
 * - 生字查询
 * - 語音播放控制
 * - 阅读进度保存
 * - 内容分割显示
 */
public class WywContentFragment extends BaseViewBindingFragment<FragmentWywContentBinding> implements View.OnClickListener , DetailContentView.OnWebViewLoadFinishedListener{

    /**
     * Copied from the fragment arguments in initViews; together with articleId it identifies the
     * article for player events, scroll marks and the playlist lookup.
     */
    private int tagId;
    /**
     * Becomes "" in initViews when absent, and is stamped on every PoemPlayInfo built for the
     * playlist.
     */
    private String tagName;
    private int articleId;
    /**
     * Playlist source: it stays empty until the first play tap, which fills it once from
     * ArticleCache by tagId and reuses it afterwards.
     */
    private List<WywArticleBean> articles = new ArrayList<>();
    private WywArticleDetailViewModel viewModel;
    /**
     * Null until the article observer receives a SUCCESS resource with code 200, so the render and
     * tool methods check it before use.
     */
    private WywArticleBean article;
    /**
     * Replaced wholesale each time the notes LiveData emits; the tap and selection handlers match
     * offsets against it.
     */
    private List<WywArticleNoteBean> notes = new ArrayList<>();
    /**
     * Handles taps on the article text: pos is the tapped character offset, and a note counts as
     * hit when start <= pos < end.
     */
    private UnderLineTextView.OnTextClickListener textClickListener = new UnderLineTextView.OnTextClickListener() {
        @Override
        public void onTextClick(View v, String str, int start, int end, int pos) {
            // An empty tapped string opens neither dialog.
            if (TextUtils.isEmpty(str)) {
                return;
            }
            boolean hasNote = false;
            WywArticleNoteBean selectedNote = null;
            // The ranges are half-open: a note with start 3 and end 5 matches taps at 3 and 4 but
            // not at 5. The first match in list order becomes the quoted note.
            for (WywArticleNoteBean n : notes) {
                if (pos >= n.getStart() && pos < n.getEnd()) {
                    hasNote = true;
                    selectedNote = n;
                    break;
                }
            }

            if (hasNote) {
                // Overlapping notes can share a character, so every note containing pos is
                // collected for the dialog, while only the first one supplies the quoted range and
                // text.
                List<WywArticleNoteBean> noteRefs = new ArrayList<>();
                for (WywArticleNoteBean n : notes) {
                    if (pos >= n.getStart() && pos < n.getEnd()) {
                        noteRefs.add(n);
                    }
                }
                PoemNoteDialog dialog = new PoemNoteDialog(getActivity());
                dialog.setQuoteInfo(articleId, 0, selectedNote.getStart(), selectedNote.getEnd(),
                        selectedNote.getRefContent());
                dialog.setNotes(noteRefs);
                dialog.setViewModel(viewModel);
                dialog.show();
            } else {
                // A tap outside every note range falls back to the character lookup dialog.
                showHanziDialog(v, str, start, end);
            }

        }

        @Override
        public void onBlankClick(View v) {
            // A tap on empty space is broadcast so other listeners on the bus can react, for
            // example by toggling their own UI.
            EventBus.getDefault().post(new WywDetailContentClickEvent());
        }
    };
    /**
     * Updates the play button, the loading spinner and the circular progress for the shared
     * player. The player is a singleton, so one callback may see events for other articles.
     */
    private PlayStateCallback playListener = new PlayStateCallback() {
        @Override
        public void onPlayState(int state, int position, int duration, int errorCode, PoemPlayInfo info) {
            // Events for any other tag and article pair are dropped, so a playlist that has moved
            // on to another article does not change this page's button.
            if(tagId != info.getTagId() || articleId != info.getArticleId()){
                return;
            }
            switch (state) {
                case PlayFloatManager.PLAY_STATE_RELEASED:
                case PlayFloatManager.PLAY_STATE_COMPLETED:
                    // Released and completed both return the control to its idle play icon with
                    // zero progress.
                    binding.wywPlayBtn.setVisibility(View.VISIBLE);
                    binding.wywPlayBtn.setBackgroundResource(R.drawable.list_play_button_selector);
                    binding.wywPlayCircleSeekbar.setProgress(0);
                    binding.wywPlayLoadingProgressbar.setVisibility(View.GONE);
                    break;
                case PlayFloatManager.PLAY_STATE_PREPARING: { // 准备中
                    // While preparing, the spinner takes the button's place so it cannot be tapped
                    // a second time.
                    binding.wywPlayBtn.setVisibility(View.GONE);
                    binding.wywPlayLoadingProgressbar.setVisibility(View.VISIBLE);
                }
                break;
                case PlayFloatManager.PLAY_STATE_PLAYING: { // 播放中
                    binding.wywPlayBtn.setVisibility(View.VISIBLE);
                    // While playing, the button shows the pause drawable, and the next tap pauses
                    // through playArticle.
                    binding.wywPlayBtn.setBackgroundResource(R.drawable.play_pause_button_selector);
                    binding.wywPlayLoadingProgressbar.setVisibility(View.GONE);
                    binding.wywPlayCircleSeekbar.setVisibility(View.VISIBLE);
                }
                break;
                case PlayFloatManager.PLAY_STATE_PROGRESS: { // 进度更新
                    // A zero duration is skipped to avoid dividing by zero. The long casts keep
                    // position * 100 from overflowing int; for example position 30000 and duration
                    // 120000 give 3000000 / 120000 = 25 percent.
                    if (duration > 0) {
                        long progressPercent = ((long) position * 100) / ((long) duration);
                        binding.wywPlayCircleSeekbar.setProgress((int) progressPercent);
                    }
                }
                break;
                case PlayFloatManager.PLAY_STATE_PAUSED: { // 暂停
                    binding.wywPlayBtn.setVisibility(View.VISIBLE);
                    binding.wywPlayBtn.setBackgroundResource(R.drawable.list_play_button_selector);
                    binding.wywPlayLoadingProgressbar.setVisibility(View.GONE);
                    binding.wywPlayCircleSeekbar.setVisibility(View.VISIBLE);
                }
                break;
                case PlayFloatManager.PLAY_STATE_ERROR: {
                    // An error resets the control to the play icon with zero progress, so the next
                    // tap starts playback again through playArticle.
                    binding.wywPlayBtn.setBackgroundResource(R.drawable.list_play_button_selector);
                    binding.wywPlayBtn.setVisibility(View.VISIBLE);
                    binding.wywPlayCircleSeekbar.setProgress(0);
                    binding.wywPlayLoadingProgressbar.setVisibility(View.GONE);
                }
                break;
            }
        }
    };

    /**
     * 处理点击事件
     * @param v 点击的视图
     */
    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view with the bound views; every view wired in
        // initViews lands here.
        if (v.equals(binding.btnZiSearch)) {
            // Opens a text entry dialog; the entered text goes to a character dialog, and only
            // then is the entry dialog dismissed.
            final IndexJumpDialog indexDialog = new IndexJumpDialog(getActivity());
            indexDialog.setIndexJumpListener(new IndexJumpDialog.IndexJumpListener() {
                @Override
                public void onIndexJump(String text) {
                    HanziDialog dialog = new HanziDialog();
                    dialog.setHanzi(text);
                    dialog.show(getChildFragmentManager(), "hanzi_dialog");
                    indexDialog.dismiss();
                }
            });
            indexDialog.show();
        } else if (v.equals(binding.wywPlayBtn)) {
            playAudio();
        } else if (v.equals(binding.btnSplitZhushi)) {
            // The annotation and translation panels are mutually exclusive inside the split
            // layout: showing one hides the other and its divider.
            binding.poemZhushiView.setVisibility(View.VISIBLE);
            binding.dividerSplitZhushi.setVisibility(View.VISIBLE);
            binding.poemYiwenView.setVisibility(View.GONE);
            binding.dividerSplitYiwen.setVisibility(View.GONE);
        } else if (v.equals(binding.btnSplitYiwen)) {
            binding.poemZhushiView.setVisibility(View.GONE);
            binding.dividerSplitZhushi.setVisibility(View.GONE);
            binding.poemYiwenView.setVisibility(View.VISIBLE);
            binding.dividerSplitYiwen.setVisibility(View.VISIBLE);
        } else if (v.equals(binding.btnSplitZhushiClose)) {
            // Closing does not hide views directly; it sets split mode 1 on the shared ViewModel,
            // and the split mode observer then hides the whole split layout.
            viewModel.getSplitMode().setValue(1);
        }
    }

    /**
     * 视图销毁时清理资源
     * 清除播放回调，未允许悬浮播放时释放播放器
     */
    @Override
    public void onDestroyView() {
        // The callback is cleared because it writes to this fragment's binding, which must not be
        // touched after the view is gone.
        super.onDestroyView();
        PlayFloatManager playFloatManager = PlayFloatManager.getInstance(getActivity());
        playFloatManager.setCallback(null);
        // When floating playback is allowed, the player is left running after the page leaves;
        // otherwise it is released here.
        if (!SettingDao.isAllowPlayFloat(getActivity())) {
            playFloatManager.release();
        }
    }

    /**
     * 页面暂停时保存滚动位置
     */
    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause records the offset even when the user leaves without closing the
        // page; the mark observer restores it later.
        saveScrollPosition();
    }

    /**
     * 视图创建后加载文章内容和笔记
     * @param view 视图
     * @param savedInstanceState 保存的状态
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view stays visible until the article observer fires, whatever the result
        // status.
        binding.loadingView.setVisibility(View.VISIBLE);
        viewModel.loadArticle(articleId);
        viewModel.loadArticleNotes(articleId);
    }

    /**
     * 播放音频
     * 进行网络检查，启动文言文朗读
     */
    private void playAudio() {
        // The click is tracked before the network check, so taps made while offline are counted as
        // well.
        EventTracker.onEvent(getActivity(), "wyw_detail_audio_click");
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_disabled);
            return;
        }
        // The cached list is reused after the first successful load. A null list from ArticleCache
        // shows the empty-content toast. An empty but non-null list lets playArticle find no
        // target, which ends in the play-failed toast.
        if (articles.size() > 0) {
            playArticle(tagId,articleId, articles);
        } else {
            List<WywArticleBean> articleBeans = ArticleCache.getArticlesByTagId(tagId);
            if (articleBeans != null) {
                articles.addAll(articleBeans);
                playArticle(tagId,articleId, articles);
            } else {
                ToastUtils.showToast(getActivity(), R.string.content_empty);
            }
        }
    }

    /**
     * 观察ViewModel数据变化
     * 监听文章资源、标记、笔记、分栏显示、字号和字体等状态变化
     */
    private void observeViewModel() {
        // Any result hides the loading view. Only SUCCESS with code 200 stores and renders the
        // article; SUCCESS with another code leaves the page blank, and any other status shows the
        // network toast.
        viewModel.getArticleResource().observe(getViewLifecycleOwner(), new Observer<Resource<WywArticleBean>>() {
            @Override
            public void onChanged(Resource<WywArticleBean> wywArticleBeanResource) {
                binding.loadingView.setVisibility(View.GONE);
                if (wywArticleBeanResource.status == Status.SUCCESS) {
                    if (wywArticleBeanResource.code == 200) {
                        article = wywArticleBeanResource.data;
                        renderArticle();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), R.string.network_disabled);
                }
            }
        });
        // Restores the saved scroll offset only for the matching tag and article, only when it is
        // positive and only after the article has been rendered, so scrollTo acts on laid-out
        // content.
        viewModel.getArticleMark().observe(getViewLifecycleOwner(), new Observer<ViewMark>() {
            @Override
            public void onChanged(ViewMark viewMark) {
                if (tagId != viewMark.getTagId() || articleId != viewMark.getArticleId()) {
                    return;
                }
                if (viewMark.getPosition() > 0 && article != null) {
                    binding.poemScrollview.scrollTo(0, viewMark.getPosition());
                }
            }
        });
        // Keeps a copy of the notes for tap matching and hands just their start and end ranges to
        // the text view for underlining.
        viewModel.getArticleNotes().observe(getViewLifecycleOwner(), new Observer<List<WywArticleNoteBean>>() {
            @Override
            public void onChanged(List<WywArticleNoteBean> noteBeans) {
                notes.clear();
                notes.addAll(noteBeans);
                ArrayList<NoteSelection> selections = new ArrayList<NoteSelection>();
                for (WywArticleNoteBean note : noteBeans) {
                    selections.add(new NoteSelection(note.getStart(), note.getEnd()));
                }
                binding.articleContentText.setNoteInfos(selections);
            }
        });
        // Mode 1 hides the split area and both panels; mode 2 opens it on the annotation panel and
        // renders both texts, so switching panels later needs no re-render. Other values change
        // nothing.
        viewModel.getSplitMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer i) {
                if (i == 1) {
                    binding.zhushiSplitLayout.setVisibility(View.GONE);
                    binding.poemZhushiView.setVisibility(View.GONE);
                    binding.dividerSplitZhushi.setVisibility(View.GONE);
                    binding.poemYiwenView.setVisibility(View.GONE);
                    binding.dividerSplitYiwen.setVisibility(View.GONE);
                } else if (i == 2) {
                    binding.zhushiSplitLayout.setVisibility(View.VISIBLE);
                    binding.poemZhushiView.setVisibility(View.VISIBLE);
                    binding.dividerSplitZhushi.setVisibility(View.VISIBLE);
                    binding.poemYiwenView.setVisibility(View.GONE);
                    binding.dividerSplitYiwen.setVisibility(View.GONE);
                    renderZhujie();
                    renderYiwen();
                }
            }
        });
        // The play area is shown with the tools only when a loaded article has audio, so it stays
        // hidden before the article arrives.
        viewModel.getToolsShown().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean shown) {
                if (shown) {
                    binding.btnZiSearch.setVisibility(View.VISIBLE);
                    if (article != null && article.getHasAudio() == 1) {
                        binding.playViewLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.playViewLayout.setVisibility(View.GONE);
                    }
                } else {
                    binding.btnZiSearch.setVisibility(View.GONE);
                    binding.playViewLayout.setVisibility(View.GONE);
                }
            }
        });
        // A true value reloads the notes for this article, which refreshes both the underlines and
        // the notes list used for tap matching.
        viewModel.getMarked().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean marked) {
                if (marked) {
                    viewModel.loadArticleNotes(articleId);
                }
            }
        });
        // The font size is applied to the three text views.
        viewModel.getFontSize().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer fontsize) {
                binding.articleContentText.setTextSize(fontsize);
                binding.articleZhushiText.setTextSize(fontsize);
                binding.articleYiwenText.setTextSize(fontsize);
            }
        });
        // The file name itself is not used; each change only reapplies the current typeface.
        viewModel.getFontFileName().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                FontManager.applyTypeface(getActivity(), binding.articleNameText);
                FontManager.applyTypeface(getActivity(), binding.articleAuthorText);
                FontManager.applyTypeface(getActivity(), binding.articleContentText);
                FontManager.applyTypeface(getActivity(), binding.articleZhushiText);
                FontManager.applyTypeface(getActivity(), binding.articleYiwenText);
            }
        });
    }

    /**
     * 保存当前滚动位置
     * 通知ViewModel更新标记位置
     */
    private void saveScrollPosition() {
        // getScrollY is the vertical scroll offset of the scroll view; it is stored under this tag
        // and article and later given back to scrollTo by the mark observer.
        int position = binding.poemScrollview.getScrollY();
        viewModel.updateMarkPosition(tagId, articleId, position);
    }

    /**
     * Picks the display path from cLayout: 0 is plain text, 1 is text that prefers the HTML
     * content, and 2 is the web content view. Other values leave the content views untouched.
     */
    private void renderArticle() {
        binding.articleNameText.setText(article.getName());
        // With both values present the line reads "[" + chaodai + "] " + author, so chaodai A and
        // author B give "[A] B". With no author, nothing is set, even if chaodai is present.
        if (!TextUtils.isEmpty(article.getAuthor()) && !TextUtils.isEmpty(article.getChaodai())) {
            binding.articleAuthorText.setText("[" + article.getChaodai() + "] " + article.getAuthor());
        } else if (!TextUtils.isEmpty(article.getAuthor())) {
            binding.articleAuthorText.setText(article.getAuthor());
        }
        // Centering applies only to the plain-text layout with align 1.
        if (article.getcLayout() == 0 && article.getAlign() == 1) {
            binding.articleContentText.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (article.getcLayout() == 0) {
            // CRLF is normalized to LF, and three newlines are appended as blank space so the last
            // lines can scroll clear of the bottom edge.
            String content = article.getContent().replaceAll("\r\n", "\n") + "\n\n\n";
            binding.articleContentText.setText(content);
            // The saved scroll mark is requested only after the text is set. The web layout never
            // requests it, so that path gets no restore.
            viewModel.loadArticleMark(tagId);
        } else if (article.getcLayout() == 1) {
            binding.articleContentText.setVisibility(View.VISIBLE);
            binding.articleContentWebView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(article.getContentHtml())) {
                String html = article.getContentHtml() + "<br/><br/><br/>";
                // The three trailing breaks play the same padding role as the newlines in the
                // plain path. HtmlTagHandler is passed to process tags that Html.fromHtml does not
                // handle itself.
                binding.articleContentText.setText(Html.fromHtml(html, null, new HtmlTagHandler()));
            } else {
                String content = article.getContent().replaceAll("\r\n", "\n") + "\n\n\n";
                binding.articleContentText.setText(content);
            }
            viewModel.loadArticleMark(tagId);
        } else if (article.getcLayout() == 2) {
            binding.articleContentText.setVisibility(View.GONE);
            binding.articleContentWebView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(article.getContentHtml())) {
                // The article style string is placed before the HTML body before both go to the
                // web content view.
                String html = article.getStyle() + article.getContentHtml();
                binding.articleContentWebView.setWebContent(html);
                binding.articleContentWebView.setShow(2);
            } else {
                // Without HTML content, the view is given setShow(1) and no content.
                binding.articleContentWebView.setShow(1);
            }
        }
        // Sets the initial play area visibility; the toolsShown observer may override it later.
        if (article.getHasAudio() == 1) {
            binding.playViewLayout.setVisibility(View.VISIBLE);
        } else {
            binding.playViewLayout.setVisibility(View.GONE);
        }
    }

    private void renderYiwen() {
        // Called from the split mode observer, which can fire before the article has loaded.
        if (article == null) {
            return;
        }
        if (!TextUtils.isEmpty(article.getYiwen())) {
            binding.articleYiwenText.setText(article.getYiwen());
        } else {
            // A missing translation shows a placeholder string instead of an empty panel.
            binding.articleYiwenText.setText(R.string.detail_yiwen_empty);
        }
    }

    /**
     *此方法用于创建新的Fragment实例
     *通过传递参数来设置Fragment的相关属性
     * @param tagId 标签ID
     * @param tagName 标签名称
     * @param articleId 文章ID
     * @return WywContentFragment 新创建的Fragment实例
     */
    public static WywContentFragment newInstance(int tagId ,String tagName ,int articleId){
    // The bundle keys must match those read in initViews; an argument missing there falls back to
    // Bundle's default of 0 or null.
    WywContentFragment fragment = new WywContentFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("tagId",tagId);
    bundle.putString("tagName",tagName);
    bundle.putInt("articleId",articleId);
    fragment.setArguments(bundle);
    return fragment;
    }

    /**
     * Renders the annotations and bolds each line's term up to and including the first full-width
     * colon; lines without that colon stay plain.
     */
    private void renderZhujie(){
        if (article == null) {
            return;
        }
        if (!TextUtils.isEmpty(article.getZhujie())) {
            // CRLF is normalized before splitting, so each line break is one character and the
            // offset arithmetic below matches the spannable text.
            String zhujie = article.getZhujie().replaceAll("\r\n", "\n");
            String[] lines = zhujie.split("\n");
            SpannableString spannableString = new SpannableString(zhujie);
            int start = 0;
            for (String line : lines) {
                int pos = line.indexOf("：");
                if (pos >= 0) {
                    // Example with the lines "ab：cd" and "e：f": the first colon is at 2, giving a
                    // span of 0 to 3 over "ab：". start then becomes 6, and the second span is 6 to
                    // 8 over "e：".
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, start + pos +1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The + 1 accounts for the newline removed by split, so empty lines from doubled
                // breaks still advance the offset correctly.
                start += (line.length() + 1);
            }
            binding.articleZhushiText.setText(spannableString);
        }else{
            binding.articleZhushiText.setText(R.string.detail_zhushi_empty);
        }
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View contentView) {
        // Without arguments the ids stay 0 and tagName stays null.
        if (getArguments() != null) {
            tagId = getArguments().getInt("tagId");
            tagName = getArguments().getString("tagName");
            if (TextUtils.isEmpty(tagName)) {
                tagName = "";
            }
            articleId = getArguments().getInt("articleId");
        }
        binding.btnZiSearch.setOnClickListener(this);
        binding.wywPlayBtn.setOnClickListener(this);
        binding.btnSplitZhushi.setOnClickListener(this);
        binding.btnSplitYiwen.setOnClickListener(this);
        binding.btnSplitZhushiClose.setOnClickListener(this);
        binding.poemScrollview.setOnGestureListener(new ScrollViewToChild.OnGestureListener() {
            @Override
            public void onGesture() {
                EventBus.getDefault().post(new WywDetailContentClickEvent());
            }
        });
        binding.articleContentWebView.setOnWebViewLoadFinishedListener(this);
        // The starting size comes from the stored preference; later changes arrive through the
        // fontSize observer.
        binding.articleContentText.setTextSize(FontSizePrefs.getFontSize(getActivity()));
        binding.articleZhushiText.setTextSize(FontSizePrefs.getFontSize(getActivity()));
        binding.articleYiwenText.setTextSize(FontSizePrefs.getFontSize(getActivity()));
        FontManager.applyTypeface(getActivity(), binding.articleNameText);
        FontManager.applyTypeface(getActivity(), binding.articleAuthorText);
        FontManager.applyTypeface(getActivity(), binding.articleContentText);
        FontManager.applyTypeface(getActivity(), binding.articleZhushiText);
        FontManager.applyTypeface(getActivity(), binding.articleYiwenText);
        binding.articleContentText.setOnTextClickListener(textClickListener);
        // ActionMode.Callback2 exists only from API 23, so older devices keep the default
        // selection menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.articleContentText.setCustomSelectionActionModeCallback(new ActionModeCallback(binding.articleContentText));
        }
        // Scoped to the activity, so split mode, font and notes state is shared with other users
        // of the same ViewModel in that activity. It must be assigned before observeViewModel and
        // onViewCreated use it.
        viewModel = new ViewModelProvider(getActivity()).get(WywArticleDetailViewModel.class);
        observeViewModel();
        PlayFloatManager playFloatManager = PlayFloatManager.getInstance(getActivity());
        PoemPlayInfo playInfo = playFloatManager.getCurrentInfo();
        // The callback is only reattached when the shared player already holds this article. While
        // it is active, its current state is sent (a progress tick counts as playing) so the
        // button shows at once instead of waiting for the next player event.
        if (playInfo != null && playInfo.getTagId() == tagId && playInfo.getArticleId() == articleId) {
            playFloatManager.setCallback(playListener);
            if (playFloatManager.isPlayerActive()) {
                int state = playFloatManager.getPlayState();
                // With the state mapped this way, the PROGRESS branch, which would turn position 0
                // and duration 100 into zero progress, is never reached; only the icon and
                // visibility are refreshed.
                playListener.onPlayState(state == PlayFloatManager.PLAY_STATE_PROGRESS
                        ? PlayFloatManager.PLAY_STATE_PLAYING : state, 0, 100, 0, playInfo);
            }
        }

    }

    /**
     *此方法用于处理Action Mode回调
     *当用户在文言文内容中选择文本时会触发相关操作
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private class ActionModeCallback extends ActionMode.Callback2 {
        /**
         * Replaces the selection menu of the article text with add note and two web searches; each
         * action reads the current selection from this view and then closes the mode.
         */
        private TextView textView;

        /**
         *构造函数，初始化TextView对象
         * @param tv TextView对象，用于操作文本内容
         */
        public ActionModeCallback(TextView tv) {
            this.textView = tv;
        }

        /**
         *用于将选中的文本添加到笔记中
         * @param actionMode ActionMode对象，用于操作模式相关功能
         */
        private void addNote(ActionMode actionMode) {
            // Without a text view there is no selection to read, so the mode is just closed.
            if (textView == null) {
                actionMode.finish();
                return;
            }
            if (textView.isFocused() && textView.hasSelection()) {
                int start = textView.getSelectionStart();
                int end = textView.getSelectionEnd();
                // A selection made backwards can have start greater than end; for example start 7
                // and end 3 become 3 to 7. The zero floor guards against the -1 returned when
                // nothing is selected.
                int realStart = Math.max(0, Math.min(start, end));
                int realEnd = Math.max(0, Math.max(start, end));
                String word = String.valueOf(textView.getText().subSequence(realStart, realEnd));
                // The range is in the text view's own offsets, the same space that the note start
                // and end values are compared in.
                addNoteFromSelection(word, realStart, realEnd);
            }
            // The mode is closed even when there was no usable selection, so the menu never stays
            // open after a choice.
            actionMode.finish();
        }

        /**
         *在百度百科中搜索选中的文字
         * @param mode ActionMode对象，用于操作模式相关功能
         */
        private void searchBaike(ActionMode mode) {
            if (textView == null) {
                mode.finish();
                return;
            }
            if (textView.isFocused() && textView.hasSelection()) {
                int start = textView.getSelectionStart();
                int end = textView.getSelectionEnd();
                int realStart = Math.max(0, Math.min(start, end));
                int realEnd = Math.max(0, Math.max(start, end));
                String word = String.valueOf(textView.getText().subSequence(realStart, realEnd));
                // The outer class is named explicitly because this inner method of the same name
                // would otherwise shadow the fragment's searchBaike.
                WywContentFragment.this.searchBaike(textView, word);
            }
            mode.finish();
        }

        /**
         *在百度汉语中搜索选中的文字
         * @param mode ActionMode对象，用于操作模式相关功能
         */
        private void searchHanyu(ActionMode mode) {
            if (textView == null) {
                mode.finish();
                return;
            }
            if (textView.isFocused() && textView.hasSelection()) {
                int start = textView.getSelectionStart();
                int end = textView.getSelectionEnd();
                int realStart = Math.max(0, Math.min(start, end));
                int realEnd = Math.max(0, Math.max(start, end));
                String word = String.valueOf(textView.getText().subSequence(realStart, realEnd));
                // Opens the second web search in the fragment with the selected word.
                searchHanzi(textView, word);
            }
            mode.finish();
        }

        /**
         *当用户点击Action Mode中的各项时，会调用对应的处理函数
         * @param mode ActionMode对象，用于操作模式相关功能
         * @param item 被点击的MenuItem，即用户点击的选项或按钮
         * @return 返回boolean值，true表示已处理，false表示未处理
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Item ids with no case here are ignored, and the method still returns false.
            switch (item.getItemId()) {
                case R.id.add_note_id:
                    addNote(mode);
                    break;
                case R.id.baidu_search_id:
                    searchBaike(mode);
                    break;
                case R.id.baike_search_id:
                    searchHanyu(mode);
                    break;
            }
            return false;
        }

        /**
         *用于创建Action Mode时的准备工作
         * @param mode ActionMode对象，用于操作模式相关功能
         * @param menu Menu对象，用于设置Action Mode中的各项选项或按钮
         * @return 返回boolean值，true表示创建Action Mode
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning true after inflating is what lets the custom mode start; returning false
            // would cancel it.
            mode.getMenuInflater().inflate(R.menu.selection_action_menu, menu);
            return true;
        }

        /**
         *当Action Mode准备时会调用该函数
         * @param mode ActionMode对象，用于操作模式相关功能
         * @param menu Menu对象，用于设置Action Mode中的各项选项或按钮
         * @return 返回boolean值，false表示菜单未更新
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The menu is complete after creation, so false reports that nothing changed here.
            return false;
        }

        /**
         *当退出Action Mode时会调用该函数
         * @param mode ActionMode对象，用于操作模式相关功能
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    /**
     *添加笔记的功能实现
     * @param word 文字内容
     * @param start 开始位置，用于确定选中的文字范围
     * @param end 结束位置，用于确定选中的文字范围
     */
    private void addNoteFromSelection(String word, int start, int end) {
        // Notes require a logged-in user; otherwise the login screen opens and the selection is
        // dropped.
        UserManager um = UserManager.getInstance(getActivity());
        if (!um.isLogined()) {
            startActivity(new Intent(getActivity(), PhoneAuthCodeLoginActivity.class));
            return;
        }
        boolean hasNote = false;
        WywArticleNoteBean selectedNote = null;
        // Unlike the tap path, a note matches only when it covers the whole selection. For
        // example, a note from 2 to 8 contains a selection from 3 to 5, while a selection from 1
        // to 5 falls through to the add dialog.
        for (WywArticleNoteBean n : notes) {
            if (n.getStart() <= start && n.getEnd() >= end) {
                hasNote = true;
                selectedNote = n;
                break;
            }
        }
        if (hasNote) {
            // Every note covering the selection is listed, and the first match supplies the quoted
            // range and text.
            List<WywArticleNoteBean> noteRefs = new ArrayList<>();
            for (WywArticleNoteBean n : notes) {
                if (n.getStart() <= start && n.getEnd() >= end) {
                    noteRefs.add(n);
                }
            }
            PoemNoteDialog dialog = new PoemNoteDialog(getActivity());
            dialog.setQuoteInfo(articleId, 0, selectedNote.getStart(), selectedNote.getEnd(), selectedNote.getRefContent());
            dialog.setNotes(noteRefs);
            dialog.setViewModel(viewModel);
            dialog.show();
        } else {
            NoteAddDialog dialog = new NoteAddDialog(getActivity());
            // A new note quotes the selected word with its normalized range and passes 0 as the
            // second argument, the same value the existing-note dialogs receive.
            dialog.setQuote(articleId,0, start, end, word);
            dialog.setViewModel(viewModel);
            dialog.show();
        }
    }

    private void searchBaike(View v, String text) {
        // The word is URL-encoded so characters outside plain ASCII form a valid query value;
        // BitmapUtils.openUrl is then handed the resulting link.
        String url = "https://wapbaike.baidu.com/search/word?word=" + URLEncoder.encode(text);
        BitmapUtils.openUrl(getActivity(), url);
    }

    /**
     *显示生字对话框的功能实现
     * @param v 视图对象
     * @param text 文字内容
     * @param start 开始位置，用于确定选中的文字范围
     * @param end 结束位置，用于确定选中的文字范围
     */
    private void showHanziDialog(View v, String text, int start, int end) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Uses the child fragment manager and the same "hanzi_dialog" tag as the character search
        // button.
        HanziDialog dialog = new HanziDialog();
        dialog.setHanzi(text);
        dialog.show(getChildFragmentManager(), "hanzi_dialog");
    }

    /**
     *搜索汉字的功能实现
     * @param v 视图对象
     * @param text 文字内容
     */
    private void searchHanzi(View v, String text) {
        // The selected text is encoded into the query string of the dictionary search link and
        // passed to BitmapUtils.openUrl, like the other search.
        String url = "https://hanyu.baidu.com/s?ptype=zici&wd=" + URLEncoder.encode(text);
        BitmapUtils.openUrl(getActivity(), url);
    }

    /**
     * The parameters shadow the fields of the same names; the current-article check uses
     * this.tagId and this.articleId, and the target lookup uses the parameters. Both callers pass
     * the fields.
     */
    private void playArticle(int tagId, int articleId, List<WywArticleBean> articles) {
        PlayFloatManager playFloatManager = PlayFloatManager.getInstance(getActivity());
        // The callback is attached before any action, so the state changes set off below reach
        // this page's button.
        playFloatManager.setCallback(playListener);
        // If this article is already loaded, the button toggles: playing pauses and paused
        // resumes. Any other state falls through and restarts playback. A different article is
        // stopped before the new one starts.
        if (playFloatManager.isPlayerActive()) {
            PoemPlayInfo currentInfo = playFloatManager.getCurrentInfo();
            if (currentInfo != null) {
                if (currentInfo.getTagId() == this.tagId && currentInfo.getArticleId() == this.articleId) {
                    // 当前文章正在播放则暂停，已暂停则继续
                    if (playFloatManager.getPlayState() == PlayFloatManager.PLAY_STATE_PLAYING
                            || playFloatManager.getPlayState() == PlayFloatManager.PLAY_STATE_PROGRESS) {
                        // PROGRESS counts as playing, because progress ticks replace the playing
                        // state while audio runs.
                        playFloatManager.pause();
                        return;
                    } else if (playFloatManager.getPlayState() == PlayFloatManager.PLAY_STATE_PAUSED) {
                        playFloatManager.resume();
                        return;
                    }
                } else {
                    // The previous article is stopped before this one is queued, so two articles
                    // never play at once.
                    playFloatManager.stopPlayer();
                }
            }
        } else {
            // When no player is active but the state is preparing, a start is already
            // pending, so a second tap does nothing.
            if (playFloatManager.getPlayState() == PlayFloatManager.PLAY_STATE_PREPARING) {
                return;
            }
        }
        // Finds this article in the list by tag and id; if it is not found, the play-failed toast
        // is shown.
        WywArticleBean target = null;
        for (WywArticleBean article : articles) {
            if (article.getTagId() == tagId && article.getId() == articleId) {
                target = article;
                break;
            }
        }
        if (target != null && target.getHasAudio() == 1) {
            List<PoemPlayInfo> infos = new ArrayList<>();
            // The playlist holds every article in the list, each labelled with this page's
            // tagName, so the player can move on to the next one.
            for (WywArticleBean article : articles) {
                infos.add(new PoemPlayInfo(article.getTagId(), tagName, article.getId(), article.getName(), article.getAudioUri()));
            }
            PoemPlayInfo info = new PoemPlayInfo(target.getTagId(), tagName, target.getId(), target.getName(), target.getAudioUri());
            playFloatManager.setPlaylist(infos);
            // Playback starts at this article within the new playlist.
            playFloatManager.play(info);
        } else {
            ToastUtils.showToast(getActivity(), R.string.play_failed);
        }
    }

    @Override
    public boolean canLoadWebContent(DetailContentView view) {
        if (view.equals(binding.articleContentWebView)) {
            return isWebContentReady(view);
        }
        return true;
    }
    /**
     * Content is ready once the view reports it has loaded or, before that, once layout has given
     * it a nonzero height.
     */
    private boolean isWebContentReady(DetailContentView contentView) {
        if (contentView.isLoaded()) {
            return true;
        }
        return contentView.getHeight() != 0;
    }
}
