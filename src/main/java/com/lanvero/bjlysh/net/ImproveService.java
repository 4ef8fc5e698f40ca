/*
 * Declares the Retrofit calls for uploads, publishing and paged lists. Every call sends the user
 * token in a token header and returns a Flowable. Files go as multipart parts, and all other
 * inputs go as form fields from a string map. Publish calls answer with the created detail model,
 * and list calls answer with a page model. Paths are relative, so they resolve against the base
 * URL that Api passes to XApi.
 */
package com.lanvero.bjlysh.net;

import com.lanvero.bjlysh.components.improve.article.model.ArticleDetail;
import com.lanvero.bjlysh.components.improve.article.model.ArticleItem;
import com.lanvero.bjlysh.components.improve.article.model.ArticleList;
import com.lanvero.bjlysh.components.improve.circle.model.CircleItem;
import com.lanvero.bjlysh.components.improve.dynamic.model.DynamicMultiple;
import com.lanvero.bjlysh.components.improve.dynamic.model.DynamicMultipleDetail;
import com.lanvero.bjlysh.components.improve.livevideo.model.LiveList;
import com.lanvero.bjlysh.components.improve.meeting.model.Meeting;
import com.lanvero.bjlysh.components.improve.model.FileImages;
import com.lanvero.bjlysh.components.improve.model.FileVideo;
import com.lanvero.bjlysh.components.improve.model.User;
import com.lanvero.bjlysh.components.improve.my.model.SalesList;
import com.lanvero.bjlysh.components.improve.my.model.SalesResult;
import com.lanvero.bjlysh.components.improve.shop.model.Goods;
import com.lanvero.bjlysh.components.improve.vote.model.Vote;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Uploads, publishing, and the paged lists; list calls take pageNum, pageSize and their filters.
 */
public interface ImproveService {
    /**
     * The video travels as a single multipart part, and the answer's result is its VideoFileInfo
     * record.
     */
    @Multipart
    @POST("video/uploadVideoInfo")
    Flowable<FileVideo> uploadVideo(@Header("token") String token, @Part MultipartBody.Part videoFile);

    /**
     * Looks up a stored video's record from form fields and answers in the same FileVideo shape as
     * the upload.
     */
    @FormUrlEncoded
    @POST("video/getVideoInfo")
    Flowable<FileVideo> getVideoInfo(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * The answer carries only code and msg, so success is read from code 200.
     */
    @FormUrlEncoded
    @POST("video/add")
    Flowable<BaseModel> videoAdd(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Sends several images in one request, one part each; the answer's result lists their URLs.
     */
    @Multipart
    @POST("images/upload")
    Flowable<FileImages> uploadImages(@Header("token") String token, @Part List<MultipartBody.Part> imgFiles);

    /**
     * pubOut, pubIn and pubInBlock differ only in path; each posts the same kind of form map and
     * answers with an ArticleDetail.
     */
    @FormUrlEncoded
    @POST("article/pubOut")
    Flowable<ArticleDetail> pubArticleOut(@Header("token") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("article/pubIn")
    Flowable<ArticleDetail> pubArticleIn(@Header("token") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("article/pubInBlock")
    Flowable<ArticleDetail> pubArticleInBlock(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * The three dynamic publish calls differ only in path; each answers with a
     * DynamicMultipleDetail.
     */
    @FormUrlEncoded
    @POST("dynamic/pubOut")
    Flowable<DynamicMultipleDetail> pubDynamicOut(@Header("token") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("dynamic/pubInnerCircle")
    Flowable<DynamicMultipleDetail> pubDynamicInnerCircle(@Header("token") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("dynamic/pubInCircle")
    Flowable<DynamicMultipleDetail> pubDynamicInCircle(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * A list of one person's articles, answered as ArticleList.
     */
    @FormUrlEncoded
    @POST("article/someoneList")
    Flowable<ArticleList> articleSomeoneList(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * LiveList is a ListModel of Live, so paging reads the same Result and Pagination as the
     * generic lists.
     */
    @FormUrlEncoded
    @POST("live/list")
    Flowable<LiveList> circleLiveList(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Not a list: one SalesResult with the caller's figures; SalesCenterActivity sends only
     * circleId.
     */
    @FormUrlEncoded
    @POST("sales/info")
    Flowable<SalesResult> salesInfo(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Team members come back as SalesList, a ListModel of User.
     */
    @FormUrlEncoded
    @POST("sales/users")
    Flowable<SalesList> circleSalesUsers(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * From here down, answers are ListModel parameterised by the item type, and PImprove forwards
     * each to the screen unchanged.
     */
    @FormUrlEncoded
    @POST("dynamic/search")
    Flowable<ListModel<DynamicMultiple>> dynamicSearch(@Header("token") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("article/search")
    Flowable<ListModel<ArticleItem>> articleSearch(@Header("token") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shop/goods")
    Flowable<ListModel<Goods>> shopGoods(@Header("token") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("vote/search")
    Flowable<ListModel<Vote>> voteSearch(@Header("token") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("meeting/search")
    Flowable<ListModel<Meeting>> meetingSearch(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Circle members use the same User model as the team lists.
     */
    @FormUrlEncoded
    @POST("circle/members")
    Flowable<ListModel<User>> circleMembers(@Header("token") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("circle/inner")
    Flowable<ListModel<CircleItem>> innerCircles(@Header("token") String token, @FieldMap Map<String, String> params);
}
