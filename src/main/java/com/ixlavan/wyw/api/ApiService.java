/*
 * Declares the server's endpoints for Retrofit. Implementations come from the instance ApiClient
 * builds, so each method returns a cold RxJava 2 Observable whose request runs only on subscribe
 * and whose JSON body Gson maps into the named bean. GET methods put their arguments in the query
 * string, POST methods send form-encoded fields, and list endpoints take page and size.
 */
package com.ixlavan.wyw.api;

import com.ixlavan.wyw.net.netbean.CommonResp;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.net.netbean.TopRecommendBean;
import com.ixlavan.wyw.net.netbean.TopRecommendTagBean;
import com.ixlavan.wyw.net.netbean.WywArticleBean;
import com.ixlavan.wyw.net.netbean.WywArticleCommentBean;
import com.ixlavan.wyw.net.netbean.WywArticleNoteBean;
import com.ixlavan.wyw.net.netbean.WywArticleReplyBean;
import com.ixlavan.wyw.net.netbean.WywAuthorBean;
import com.ixlavan.wyw.net.netbean.WywNewsWrapper;
import com.ixlavan.wyw.net.netbean.WywTagBean;
import com.ixlavan.wyw.net.netbean.WywZiciIndex;
import com.ixlavan.wyw.net.netbean.WywHanziBean;
import com.ixlavan.wyw.net.netbean.WywSearchBean;
import com.ixlavan.wyw.user.UserInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 服务器接口。每个应答的 status 为 200 时成功，否则 message 是给用户看的说明。
 * 分页从 1 开始，不足 size 条的一页即最后一页。
 */
public interface ApiService {

    /** 向手机发送 4 位验证码；key = digest(phone + 盐)。 */
    @FormUrlEncoded
    @POST("user/sendAuthCode")
    Observable<CommonResp> sendAuthCode(@Field("phone") String phone, @Field("key") String key);

    /** 以验证码登录；verify = digest(phone + code + 盐)。 */
    @FormUrlEncoded
    @POST("user/loginByAuthCode")
    Observable<ConvertBasicBean<UserInfo>> loginByAuthCode(@Field("phone") String phone, @Field("code") String code,
                                                           @Field("verify") String verify);

    /**
     * Paths have no leading slash, so they resolve under the base URL's own path; "/recommend/top"
     * would drop any path part of the base and start at the host.
     */
    @GET("recommend/top")
    Observable<ConvertBasicBean<TopRecommendBean>> getTopRecommend();

    @GET("recommend/tags")
    Observable<ConvertBasicBean<List<TopRecommendTagBean>>> getTopRecommendTags();

    /**
     * Each int is sent as its decimal text, so page 2 and size 20 give news?page=2&size=20.
     */
    @GET("news")
    Observable<ConvertBasicBean<WywNewsWrapper>> getNewsList(@Query("page") int page, @Query("size") int size);

    @GET("tags")
    Observable<ConvertBasicBean<List<WywTagBean>>> getTags(@Query("page") int page, @Query("size") int size);

    /** 名为 name 的推荐分组里的标签。 */
    @GET("tags/recommend")
    Observable<ConvertBasicBean<List<WywTagBean>>> getRecommendTags(@Query("name") String name);

    @GET("tag/info")
    Observable<ConvertBasicBean<WywTagBean>> getTagInfo(@Query("tagId") int tagId);

    /**
     * With tagId 7, page 1 and size 10 the request is tag/articles?tagId=7&page=1&size=10; only
     * the annotation names reach the server, not the Java parameter names.
     */
    @GET("tag/articles")
    Observable<ConvertBasicBean<List<WywArticleBean>>> getTagArticles(@Query("tagId") int tagId, @Query("page") int page,
                                                                      @Query("size") int size);

    /**
     * The query key is "id" even though the parameter is named articleId.
     */
    @GET("article")
    Observable<ConvertBasicBean<WywArticleBean>> getArticle(@Query("id") int articleId);

    /** 当前登录用户在这篇文章上的笔记。 */
    @GET("article/notes")
    Observable<ConvertBasicBean<List<WywArticleNoteBean>>> getArticleNotes(@Query("articleId") int articleId);

    /** 作者介绍；id 为作者的 id，或一篇文章的 id（取其作者）。 */
    @GET("author")
    Observable<ConvertBasicBean<WywAuthorBean>> getAuthor(@Query("id") int authorId);

    @FormUrlEncoded
    @POST("note/add")
    Observable<CommonResp> addNote(@Field("articleId") int articleId, @Field("commentId") int commentId,
                                   @Field("start") int start, @Field("end") int end, @Field("quote") String quote,
                                   @Field("content") String content, @Field("status") int status);

    /**
     * Only status and message come back, so nothing beyond CommonResp is parsed.
     */
    @FormUrlEncoded
    @POST("note/delete")
    Observable<CommonResp> deleteNote(@Field("id") int noteId);

    /** 当前用户在这篇文章上保存的阅读位置，没有时为 0。 */
    @GET("article/mark")
    Observable<ConvertBasicBean<Integer>> getMarkPosition(@Query("articleId") int articleId);

    /**
     * Pages of posts under an article; the comments of one post below follow the same page and
     * size rules.
     */
    @GET("article/replies")
    Observable<ConvertBasicBean<List<WywArticleReplyBean>>> getArticleReplies(@Query("articleId") int articleId,
                                                                             @Query("page") int page, @Query("size") int size);

    /**
     * Keyed by the post's id (replyId), not the article's.
     */
    @GET("reply/comments")
    Observable<ConvertBasicBean<List<WywArticleCommentBean>>> getArticleComments(@Query("replyId") int replyId,
                                                                                @Query("page") int page, @Query("size") int size);

    /** 在文章下发帖。 */
    @FormUrlEncoded
    @POST("article/replies/add")
    Observable<CommonResp> addArticle(@Field("articleId") int articleId, @Field("content") String content);

    /** 评论帖子；parentId 为被回复评论的 id，顶层评论为 ""。 */
    @FormUrlEncoded
    @POST("reply/comments/add")
    Observable<CommonResp> addComment(@Field("replyId") int replyId, @Field("content") String content,
                                      @Field("parentId") String parentId);

    /** 按拼音分组的字词索引。 */
    @GET("zici/index")
    Observable<ConvertBasicBean<List<WywZiciIndex>>> getZiciIndex();

    /** 一个字的读音与释义。 */
    @GET("zici/hanzi")
    Observable<ConvertBasicBean<WywHanziBean>> getHanzi(@Query("zi") String zi);

    /** 在篇名、作者和原文中查找 word 的文章。 */
    @GET("search")
    Observable<ConvertBasicBean<List<WywSearchBean>>> searchArticles(@Query("word") String word, @Query("page") int page,
                                                                    @Query("size") int size);
}
