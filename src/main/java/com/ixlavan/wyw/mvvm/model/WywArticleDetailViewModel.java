/*
 * Fetches an article, its author, its notes and a stored mark position from the remote ApiService,
 * and reads or writes per-tag view marks and favorite records in the local database. Each method
 * builds an Rx chain and passes it through RxSchedulers.applySchedulers. The subscription is
 * registered with addDisposable so it ends when the ViewModel is cleared. Results go into one of
 * the MutableLiveData fields that the view reads through the getters. Font size, split mode, tool
 * visibility, font file name and marked are never written here and are only reached through their
 * getters.
 */
package com.ixlavan.wyw.mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.bean.Resource;
import com.ixlavan.wyw.bean.Status;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.net.netbean.WywArticleBean;
import com.ixlavan.wyw.net.netbean.WywArticleNoteBean;
import com.ixlavan.wyw.net.netbean.WywAuthorBean;
import com.ixlavan.wyw.room.ArticleMarkDao;
import com.ixlavan.wyw.room.DatabaseManager;
import com.ixlavan.wyw.room.Favorite;
import com.ixlavan.wyw.room.ViewMark;
import com.ixlavan.wyw.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class WywArticleDetailViewModel extends BaseAndroidViewModel {

    private static final String TAG = "WywArticleDetailViewModel";

    private MutableLiveData<Integer> fontSize = new MutableLiveData<>();
    private ArrayList<WywArticleBean> articles = new ArrayList<>();
    private MutableLiveData<Resource<WywArticleBean>> articleResource = new MutableLiveData<>();
    private MutableLiveData<ViewMark> articleMark = new MutableLiveData<>();
    private MutableLiveData<Resource<WywAuthorBean>> authorResource = new MutableLiveData<>();
    private MutableLiveData<Integer> markPosition = new MutableLiveData<>();
    private MutableLiveData<List<WywArticleNoteBean>> articleNotes = new MutableLiveData<>();
    private MutableLiveData<Boolean> marked = new MutableLiveData<>();
    private MutableLiveData<Favorite> articleRecord = new MutableLiveData<>();
    private MutableLiveData<Integer> splitMode = new MutableLiveData<>();
    private MutableLiveData<Boolean> toolsShown = new MutableLiveData<>();
    private MutableLiveData<String> fontFileName = new MutableLiveData<>();

    public WywArticleDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Integer> getFontSize() {
        return fontSize;
    }

    public MutableLiveData<Resource<WywArticleBean>> getArticleResource() {
        return articleResource;
    }

    public MutableLiveData<Boolean> getToolsShown() {
        return toolsShown;
    }

    public MutableLiveData<Integer> getSplitMode() {
        return splitMode;
    }

    public MutableLiveData<Favorite> getArticleRecord() {
        return articleRecord;
    }

    public MutableLiveData<ViewMark> getArticleMark() {
        return articleMark;
    }

    public MutableLiveData<Boolean> getMarked() {
        return marked;
    }

    public MutableLiveData<List<WywArticleNoteBean>> getArticleNotes() {
        return articleNotes;
    }

    public MutableLiveData<Integer> getMarkPosition() {
        return markPosition;
    }

    public MutableLiveData<Resource<WywAuthorBean>> getAuthorResource() {
        return authorResource;
    }

    public MutableLiveData<String> getFontFileName() {
        return fontFileName;
    }

    /**
     * Reads the stored mark for tagId and publishes it to articleMark; on error articleMark
     * keeps its previous value.
     */
    public void loadArticleMark(final int tagId) {

        // Observable.just only supplies a trigger and the map does the database read. RxJava 2
        // does not let map emit null, so a tag with no stored mark ends in the error consumer
        // instead of setting null.
        addDisposable(Observable.just(tagId)
                .map(new Function<Integer, ViewMark>() {
                    @Override
                    public ViewMark apply(Integer integer) throws Exception {
                        // Uses the captured tagId rather than the emitted integer; both hold the
                        // same value.
                        return DatabaseManager.getInstance(getApplication()).getViewMarkDao().getViewMark(tagId);
                    }
                }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ViewMark>() {
                    @Override
                    public void accept(ViewMark viewMark) throws Exception {
                        // setValue must run on the main thread, so this relies on applySchedulers
                        // delivering results there; the same holds for every consumer below.
                        articleMark.setValue(viewMark);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "getArticleMark error", throwable);
                    }
                }));
    }

    /**
     * Fetches the mark position for articleId from the server. Only a reply with status 200
     * updates markPosition; other statuses and network errors leave it unchanged and produce no
     * signal for observers.
     */
    public void loadMarkPosition(int articleId) {

        addDisposable(ApiClient.getInstance(getApplication()).create(ApiService.class)
                .getMarkPosition(articleId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ConvertBasicBean<Integer>>() {
                    @Override
                    public void accept(ConvertBasicBean<Integer> basicBean) throws Exception {

                        if (basicBean.getStatus() == 200) {
                            markPosition.setValue(basicBean.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    public void loadArticle(int articleId) {  //load from server

        addDisposable(ApiClient.getInstance(getApplication()).create(ApiService.class)
                .getArticle(articleId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ConvertBasicBean<WywArticleBean>>() {
                    @Override
                    public void accept(ConvertBasicBean<WywArticleBean> basicBean) throws Exception {

                        // Any reply counts as SUCCESS, even when the server status is not 200, so
                        // observers must check res.code before using res.data. For example, a
                        // reply with status 404 arrives as SUCCESS with code 404 and whatever data
                        // the body carried.
                        Resource<WywArticleBean> res = new Resource<>();
                        res.status = Status.SUCCESS;
                        res.code = basicBean.getStatus();
                        res.message = basicBean.getMessage();
                        res.data = basicBean.getData();

                        articleResource.setValue(res);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // A network or parsing error yields FAILED with code, message and data
                        // left unset, so observers cannot tell one failure from another.
                        Resource<WywArticleBean> res = new Resource<>();
                        res.status = Status.FAILED;
                        articleResource.setValue(res);
                    }
                }));

    }

    public void loadAuthor(int authorId) {

        addDisposable(ApiClient.getInstance(getApplication()).create(ApiService.class)
                .getAuthor(authorId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ConvertBasicBean<WywAuthorBean>>() {
                    @Override
                    public void accept(ConvertBasicBean<WywAuthorBean> basicBean) throws Exception {

                        // Same shape as loadArticle: SUCCESS for every reply with the server
                        // status in code, FAILED with no details on an error.
                        Resource<WywAuthorBean> res = new Resource<>();
                        res.status = Status.SUCCESS;
                        res.code = basicBean.getStatus();
                        res.message = basicBean.getMessage();
                        res.data = basicBean.getData();

                        authorResource.setValue(res);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // As in loadArticle, the failure carries only the status.
                        Resource<WywAuthorBean> res = new Resource<>();
                        res.status = Status.FAILED;

                        authorResource.setValue(res);
                    }
                }));
    }

    public void loadArticleNotes(int articleId) {

        addDisposable(ApiClient.getInstance(getApplication()).create(ApiService.class)
                .getArticleNotes(articleId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ConvertBasicBean<List<WywArticleNoteBean>>>() {
                    @Override
                    public void accept(ConvertBasicBean<List<WywArticleNoteBean>> basicBean) throws Exception {

                        // The note list is published only on status 200; any other status, and any
                        // error, leaves articleNotes as it was.
                        if (basicBean.getStatus() == 200) {
                            articleNotes.setValue(basicBean.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * Writes a new position into the existing view mark for tagId in the background. An id of zero
     * or below skips the call entirely.
     */
    public void updateMarkPosition(final int tagId, final int articleId, final int markPosition) {

        if (tagId > 0 && articleId > 0) {

            // The emitted 0 is just a trigger, and the map returns 0 because RxJava 2 rejects null
            // results.
            addDisposable(Observable.just(0)
                    .map(new Function<Integer, Integer>() {
                        @Override
                        public Integer apply(Integer integer) throws Exception {

                            ArticleMarkDao viewMarkDao = DatabaseManager.getInstance(getApplication()).getViewMarkDao();

                            ViewMark viewMark = viewMarkDao.getViewMark(tagId);
                            // Only updates a row that already exists; with no mark stored for
                            // tagId the position is dropped, so saveArticleMark has to have
                            // created the mark first. The two methods run as separate
                            // subscriptions, and nothing here orders them.
                            if (viewMark != null) {
                                viewMarkDao.updatePosition(tagId, articleId, markPosition);
                            }

                            return 0;
                        }
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            Log.e(TAG, "updateArticleMarkPosition error", throwable);
                        }
                    }));

        }

    }

    /**
     * Deletes the record and discards the result; errors are swallowed, so callers get no signal
     * either way.
     */
    public void deleteArticleRecord(final int arId, final int tagId) {

        addDisposable(Observable.just(0)
                .map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer integer) throws Exception {

                        // Runs inside map so the delete happens on the scheduler that
                        // applySchedulers picks; returning true gives map the non-null value it
                        // needs.
                        DatabaseManager.getInstance(getApplication()).getFavoriteDao()
                                .deleteRecord(arId, tagId);

                        return true;
                    }
                })
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

    }

    public void saveArticleMark(final int tagId, final int articleId) {


        // An id of zero or below counts as absent, and nothing is written.
        if (tagId > 0 && articleId > 0) {

            addDisposable(Observable.just(0)
                    .map(new Function<Integer, Integer>() {
                        @Override
                        public Integer apply(Integer integer) throws Exception {

                            ArticleMarkDao viewMarkDao = DatabaseManager.getInstance(getApplication()).getViewMarkDao();

                            // Reads first so a tag without a stored mark gets an insert
                            // rather than updateMark.
                            ViewMark viewMark = viewMarkDao.getViewMark(tagId);
                            if (viewMark == null) {
                                viewMarkDao.insert(new ViewMark(tagId, articleId));
                            } else if (articleId != viewMark.getArticleId()) {
                                viewMarkDao.updateMark(tagId, articleId);
                            }

                            return 0;
                        }
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e(TAG, "updateArticleMark error", throwable);
                        }
                    }));

        }

    }

    /**
     * Loads the favorite record keyed by arId and tagId into articleRecord. If getRecord returns
     * null, RxJava 2's map turns that into an error, and because the error consumer is empty,
     * articleRecord keeps its old value.
     */
    public void loadArticleRecord(final int arId, final int tagId) {

        addDisposable(Observable.just(0)
                .map(new Function<Integer, Favorite>() {
                    @Override
                    public Favorite apply(Integer integer) throws Exception {

                        return DatabaseManager.getInstance(getApplication()).getFavoriteDao()
                                .getRecord(arId, tagId);
                    }
                }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Favorite>() {
                    @Override
                    public void accept(Favorite articleRecord) throws Exception {
                        // Qualified with the outer class because the parameter articleRecord
                        // shadows the field of the same name.
                        WywArticleDetailViewModel.this.articleRecord.setValue(articleRecord);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

    }


    public void insertArticleRecord(final Favorite record) {

        addDisposable(Observable.just(record)
                .map(new Function<Favorite, Boolean>() {
                    @Override
                    public Boolean apply(Favorite favorite) throws Exception {

                        // The dao's insert result is reduced to a Boolean, greater than 0, but the
                        // subscriber ignores it and errors are swallowed, so callers learn nothing
                        // about the outcome.
                        return DatabaseManager.getInstance(getApplication())
                                .getFavoriteDao()
                                .insert(favorite) > 0;

                    }
                }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }
}
