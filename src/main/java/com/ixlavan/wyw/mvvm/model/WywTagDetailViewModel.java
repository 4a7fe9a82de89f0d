/*
 * Loads a tag's info and its articles page by page from the remote ApiService, and reads the tag's
 * stored view mark from the local database. Each result is published into a MutableLiveData
 * exposed through a getter. loadTagArticles reports one page at a time and leaves merging to the
 * observer. loadPagedArticles keeps fetching consecutive pages into the shared tagArticles list
 * until a given article appears or the last page is reached. Article lists from 200 replies are
 * also written to ArticleCache.
 */
package com.ixlavan.wyw.mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.bean.Resource;
import com.ixlavan.wyw.bean.Status;
import com.ixlavan.wyw.cache.articles.ArticleCache;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.net.netbean.WywArticleBean;
import com.ixlavan.wyw.net.netbean.WywTagBean;
import com.ixlavan.wyw.room.DatabaseManager;
import com.ixlavan.wyw.room.ViewMark;
import com.ixlavan.wyw.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class WywTagDetailViewModel extends BaseAndroidViewModel {

    /**
     * Accumulator used by loadPagedArticles: cleared when a call starts with append false and
     * grown by each page that call chain fetches.
     */
    private List<WywArticleBean> tagArticles = new ArrayList<>();

    private MutableLiveData<WywTagBean> tagInfo = new MutableLiveData<>();
    private MutableLiveData<Resource<List<WywArticleBean>>> articlesResource = new MutableLiveData<>();
    private MutableLiveData<Integer> markedArticleId = new MutableLiveData<>();
    private MutableLiveData<Resource<List<WywArticleBean>>> pagedArticles = new MutableLiveData<>();

    public WywTagDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Resource<List<WywArticleBean>>> getArticlesResource() {
        return articlesResource;
    }

    public MutableLiveData<Resource<List<WywArticleBean>>> getPagedArticles() {

        return pagedArticles;
    }

    public MutableLiveData<Integer> getMarkedArticleId() {
        return markedArticleId;
    }

    public MutableLiveData<WywTagBean> getTagInfo() {
        return tagInfo;
    }

    public void loadTagArticles(int tagId, final int page, final int size, final boolean append) {

        addDisposable(ApiClient.getInstance(getApplication())
                .create(ApiService.class)
                .getTagArticles(tagId, page, size)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ConvertBasicBean<List<WywArticleBean>>>() {
                    @Override
                    public void accept(ConvertBasicBean<List<WywArticleBean>> basicBean) throws Exception {
                        // A non-200 reply is still SUCCESS but carries no data, only the server
                        // status and message.
                        Resource<List<WywArticleBean>> res = new Resource<>();
                        res.setStatus(Status.SUCCESS);
                        res.setMessage(basicBean.getMessage());
                        res.setCode(basicBean.getStatus());

                        if (basicBean.getStatus() == 200) {
                            res.setData(basicBean.getData());
                        }

                        // The page and the append flag are copied onto the result, on failure too,
                        // so the observer can tell which page it belongs to and whether to replace
                        // or extend its list.
                        res.page = page;
                        res.arg3 = append;
                        articlesResource.setValue(res);

                        // store to cache; only a 200 reply carries the tag's articles
                        if (basicBean.getStatus() == 200) {
                            ArticleCache.save(tagId,basicBean.getData(),append);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        Resource<List<WywArticleBean>> res = new Resource<>();
                        res.setStatus(Status.FAILED);
                        res.page = page;
                        res.arg3 = append;

                        articlesResource.setValue(res);
                    }
                }));
    }

    public void loadTagInfo(int tagId) {

        addDisposable(ApiClient.getInstance(getApplication()).create(ApiService.class)
                .getTagInfo(tagId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ConvertBasicBean<WywTagBean>>() {
                    @Override
                    public void accept(ConvertBasicBean<WywTagBean> basicBean) throws Exception {

                        // Only status 200 updates tagInfo; other statuses and errors are dropped
                        // without a signal.
                        if (basicBean.getStatus() == 200) {
                            tagInfo.setValue(basicBean.getData());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })

        );
    }

    /**
     * Fetches pages of tagId's articles from page onward until articleId is among those loaded or
     * a page comes back shorter than size. It then publishes the whole accumulated list at once.
     * Each further page is a new request started from inside the previous reply's consumer.
     */
    public void loadPagedArticles(final int tagId, final int articleId, final int page, final int size, final boolean append) {

        addDisposable(ApiClient.getInstance(getApplication())
                .create(ApiService.class)
                .getTagArticles(tagId, page, size)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ConvertBasicBean<List<WywArticleBean>>>() {
                    @Override
                    public void accept(ConvertBasicBean<List<WywArticleBean>> basicBean) throws Exception {

                        // A call with append false starts over; the follow-up calls below pass
                        // true so earlier pages are kept.
                        if (!append) {
                            tagArticles.clear();
                        }

                        if (basicBean.getStatus() == 200) {

                            tagArticles.addAll(basicBean.getData());

                            // A page with fewer than size items is taken as the last one. size
                            // must be above zero: with 0, no page counts as short, so only finding
                            // articleId ends the paging.
                            boolean canLoadMore = !(basicBean.getData().size() < size);

                            boolean found = false;

                            // Scans everything loaded so far, not just the newest page.
                            for (WywArticleBean tagArticle : tagArticles) {
                                if (tagArticle.getId() == articleId) {
                                    found = true;
                                    break;
                                }
                            }

                            // Example with size 20, starting at page 1, with the article on page
                            // 3: pages 1 and 2 each return 20 items without a match and start the
                            // next request, and page 3 contains it, so one result is published
                            // with page 3. If no page matches, a page of, say, 7 items ends the
                            // search and the list is published without the article.
                            if (found || !canLoadMore) {

                                Resource<List<WywArticleBean>> res = new Resource<>();
                                res.status = Status.SUCCESS;
                                res.code = basicBean.getStatus();
                                res.message = basicBean.getMessage();
                                // Observers receive the tagArticles list itself rather than a
                                // copy, and arg1 carries the article id the search was for.
                                res.data = tagArticles;
                                res.page = page;
                                res.arg1 = articleId;
                                pagedArticles.setValue(res);

                                // store to cache
                                ArticleCache.save(tagId,tagArticles,false);

                            } else {
                                loadPagedArticles(tagId, articleId, page + 1, size, true);
                            }
                        } else {

                            // A non-200 reply on any page stops the paging and publishes SUCCESS
                            // with the status and message but no data, page or arg1; tagArticles
                            // keeps what was loaded before it.
                            Resource<List<WywArticleBean>> res = new Resource<>();
                            res.status = Status.SUCCESS;
                            res.code = basicBean.getStatus();
                            res.message = basicBean.getMessage();
                            pagedArticles.setValue(res);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error on any page also stops the paging, and the FAILED result
                        // carries no page or article id.
                        Resource<List<WywArticleBean>> res = new Resource<>();
                        res.status = Status.FAILED;
                        pagedArticles.setValue(res);
                    }
                }));

    }

    public void loadMarkedArticleId(int tagId) {

        addDisposable(Observable.just(tagId)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {

                        ViewMark viewMark = DatabaseManager.getInstance(getApplication()).getViewMarkDao()
                                .getViewMark(tagId);
                        // A tag without a mark maps to 0 instead of null, which RxJava 2's map
                        // would reject, so observers read 0 as no marked article.
                        if (viewMark != null) {
                            return viewMark.getArticleId();
                        }

                        return 0;
                    }
                }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        markedArticleId.setValue(integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));

    }
}
