/*
 * Publishes a video article in the background: it resolves the chosen video into a local file,
 * uploads it to OSS in resumable parts, registers the upload with the backend, then posts the
 * article to one of three publish endpoints. run() reads the request from the model's bundle and
 * calls uploadVideoBig, which extracts the video's metadata and starts the asynchronous multipart
 * upload. The success callback queues a request that registers the video info, and the returned
 * JSON is stored as the "video" param before publishing. Every end of the job, success or failure,
 * reports through notifyPub and calls stop(), which clears the service so any later report is
 * dropped. uploadVideoBig must set uiDispatcher before the upload and progress callbacks are
 * built, since both capture it when constructed. uploadVideoPro is a separate path that sends the
 * whole file in one multipart request with OkHttp progress tracking.
 */
package com.lanvero.bjlysh.components.improve.article.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.NetProvider;
import cn.droidlover.xdroidmvp.net.RequestHandler;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.net.progress.ProgressHelper;
import cn.droidlover.xdroidmvp.net.progress.ProgressListener;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.app.App;
import com.lanvero.bjlysh.components.improve.article.event.ArticleEvent;
import com.lanvero.bjlysh.components.improve.article.model.ArticleDetail;
import com.lanvero.bjlysh.components.improve.dynamic.model.VideoFileInfo;
import com.lanvero.bjlysh.components.improve.dynamic.service.Contract;
import com.lanvero.bjlysh.components.improve.dynamic.service.SerializableHashMap;
import com.lanvero.bjlysh.components.improve.dynamic.service.ServiceModel;
import com.lanvero.bjlysh.components.improve.model.FileVideo;
import com.lanvero.bjlysh.net.Api;
import com.lanvero.bjlysh.net.AppUrl;
import com.lanvero.bjlysh.oss.OssService;
import com.lanvero.bjlysh.oss.PauseableUploadRequest;
import com.lanvero.bjlysh.oss.PauseableUploadResult;
import com.lanvero.bjlysh.oss.STSGetter;
import com.lanvero.bjlysh.oss.UICallback;
import com.lanvero.bjlysh.oss.UIDispatcher;
import com.lanvero.bjlysh.oss.UIProgressCallback;
import com.lanvero.bjlysh.utils.FileUtil;
import com.lanvero.bjlysh.utils.IdUtil;
import com.lanvero.bjlysh.utils.ObjectUtil;
import com.lanvero.bjlysh.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Runs one publish job for a single ServiceModel, reporting start, progress and outcome to the
 * Contract.IService it was given until stop() detaches it.
 */
public class PubVideoOperator implements Runnable, Contract.IOperator {

    private static final String accessKeyId = "";
    private static final String accessKeySecret = "";
    private static final String callbackAddress = "";
    /**
     * OSS endpoint handed to initOSS by uploadVideoBig.
     */
    private static final String endpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * Bucket used to build the OssService and echoed in the success log text.
     */
    private String bucket = "lanvero-storage";
    /**
     * Assigned in uploadVideoBig; UICallback and UIProgressCallback instances take it at
     * construction, so they must be created after this assignment.
     */
    private UIDispatcher uiDispatcher;
    private OssService ossService;
    /**
     * Passed to STSGetter, the credential provider the OSSClient is built with.
     */
    private String stsServer = AppUrl.STS_SERVER;
    /**
     * Start id handed back to the service, together with the model id, when the job stops.
     */
    private final int serviceStartId;
    /**
     * Derived from the model id's hashCode, so the same model id always maps to the same
     * notification id.
     */
    private final int notificationId;
    /**
     * Non-null while the job runs; notifyPub and stop() both check it, so clearing it ends all
     * reporting.
     */
    private Contract.IService service;
    private ServiceModel model;

    public PubVideoOperator(int id, final ServiceModel model, Contract.IService service) {
        serviceStartId = id;
        notificationId = model.getId().hashCode();
        this.service = service;
        this.model = model;
    }

    @Override
    public void stop() {
        // The field is copied to a local and cleared before service.stop is called, so a second
        // stop() does nothing and notifyPub calls made after this point are dropped.
        if (service != null) {
            Contract.IService service = this.service;
            this.service = null;
            service.stop(model.getId(), serviceStartId);
        }
    }

    /**
     * Only starts the work: the upload and publish steps finish in asynchronous callbacks, so
     * returning from run does not mean the job is done.
     */
    @Override
    public void run() {
        service.start(model.getId(), this);
        final Bundle bundle = model.getBundle();
        // The bundle must hold a SerializableHashMap under UPLOAD_REQUEST_PARAMS; this same map
        // later receives the "video" JSON and is sent to the publish endpoint.
        SerializableHashMap serializableHashMap = (SerializableHashMap) bundle.getSerializable(PubVideoArticleService.UPLOAD_REQUEST_PARAMS);
        final Map<String, String> params = serializableHashMap.getMap();
        // Selects between the two circle endpoints and pubArticleOut once the video is registered.
        final boolean isInCircle = bundle.getBoolean(PubVideoArticleService.IS_CIRCLE, false);
        Log.e("eeee", params.toString());
        // The whole bundle is forwarded as the extra object of the start notification.
        notifyPub(PubVideoArticleService.ACTION_UPLOAD_START, "pub", bundle);
        final String videoPath = bundle.getString(PubVideoArticleService.UPLOAD_VIDEO_PATH);
        //上传文件
        try {
            // On Android Q and up the string is treated as a URI: the file name is the last
            // segment of the resolved DATA path (e.g. /storage/emulated/0/DCIM/a.mp4 gives a.mp4),
            // and the content is copied into the app's external files dir so a real File can be
            // read.
            if (SdkVersionUtils.checkedAndroid_Q()){
                String s = getRealFilePath(App.getInstance(), Uri.parse(videoPath));
                String[] split = s.split("/");
                String filePath = split[split.length-1];
                File file = getFile(Uri.parse(videoPath), filePath, App.getInstance());
                uploadVideoBig(file, params, isInCircle);
            }else{
                // Below Q the string is used directly as a file system path.
                File file = new File(videoPath);
                uploadVideoBig(file, params, isInCircle);
            }
        } catch (Exception e) {
            Log.e("OOM", e.toString());
            ToastUtils.showShort(e.toString());
            notifyPub(PubVideoArticleService.ACTION_UPLOAD_FAILED, "上传失败，请重新发布");
            stop();
        }
    }

    /**
     * 带进度上传文件方法
     *
     * @param file
     * @param params
     */
    public void uploadVideoPro(File file, final Map<String, String> params, final boolean isInCircle) {
        // The same URL string keys both the provider registration and the progress listener, so
        // upload progress for this URL reaches the listener below.
        final String videoUrl = AppUrl.BASE_URL + "video/uploadVideoInfo";
        // This provider turns on progress dispatch; it returns no interceptors, no cookie jar and
        // no handler.
        XApi.registerProvider(videoUrl, new NetProvider() {
            @Override
            public Interceptor[] configInterceptors() {
                return new Interceptor[0];
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {

            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public long configConnectTimeoutMills() {
                return 0;
            }

            @Override
            public long configReadTimeoutMills() {
                return 0;
            }

            @Override
            public boolean handleError(NetError error) {
                return false;
            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }

            @Override
            public boolean configLogEnable() {
                return false;
            }

            @Override
            public boolean dispatchProgressEnable() {
                return true;
            }
        });
        ProgressHelper.get().addRequestListener(videoUrl, new ProgressListener() {
            @Override
            public void onProgress(long current, long total) {
                // Percentage of bytes sent, e.g. 512 of 2048 bytes gives 25.
                int i = (int) (current * 100.0 / total);
                Log.e("ProgressListener", current + ":" + total + ":" + i);
                notifyPub(PubVideoArticleService.ACTION_UPLOAD_PROGRESS, "视频上传中...", i);
                // The listener removes itself at 100% or on error, so listeners don't pile up
                // across uploads.
                if (i == 100) {
                    ProgressHelper.get().delRequestListener(videoUrl, this);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("ProgressListener1", String.valueOf(e.getMessage()));
                ProgressHelper.get().delRequestListener(videoUrl, this);
            }
        });
        // The whole file goes as one multipart field named videoFile.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part img1 = MultipartBody.Part.createFormData("videoFile", file.getName(), requestFile);
        Api.getApiImprove().uploadVideo(AccountManager.getInstance().getUserToken(), img1)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new ApiSubscriber<FileVideo>() {
                    @Override
                    protected void onFail(final NetError error) {
                        notifyPub(PubVideoArticleService.ACTION_UPLOAD_FAILED, "上传失败，请重新发布");
                        stop();
                    }

                    @Override
                    public void onNext(FileVideo videoBean) {
                        // Only a body code of 200 counts as success; any other code ends the job
                        // as failed.
                        if (videoBean.getCode() == 200) {
                            Object result = videoBean.getResult();
                            // The result is serialized back to JSON and every backslash character
                            // is removed before it is stored as the "video" param.
                            String gJsonMap = new Gson().toJson(result).replaceAll("\\\\", "");
                            params.put("video", gJsonMap);
                            Log.e("map", params.toString());
                            // Routing: in a circle with a non-empty blockId goes to
                            // pubArticleInBlock; in a circle without one goes to pubArticleIn with
                            // outsideCircleFlag=false; otherwise pubArticleOut.
                            if (isInCircle) {
                                if (!ObjectUtil.isEmpty(params.get("blockId"))) {
                                    pubArticleInBlock(params);
                                } else {
                                    params.put("outsideCircleFlag", "false");
                                    pubArticleIn(params);
                                }
                            } else {
                                pubArticleOut(params);
                            }
                        } else {
                            notifyPub(PubVideoArticleService.ACTION_UPLOAD_FAILED, "上传失败，请重新发布");
                            stop();
                        }
                    }
                });
    }

    /**
     * 根据日期和随机id创建文件保存的oss路径
     *
     * @param ossFileName
     * @return
     */
    private String createOssFilePath(String ossFileName) {
        //获取系统通用时间
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, hence +1; month and day are not zero-padded, so month 3 day
        // 5 gives media/<year>/3/5/<uuid><millis>.<ext>.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String id = IdUtil.createIdbyUUID();
        long currentTimeMillis = System.currentTimeMillis();
        // Only the extension of the local name is kept; a name with no dot leaves the key ending
        // in a bare dot.
        String suffix = substringAfterLast(ossFileName, ".");
        String filePath = "media/" + year + "/" + month + "/" + day + "/" + id + currentTimeMillis + "." + suffix;
        return filePath;
    }

    /**
     * 获取文件后缀名
     *
     * @param str
     * @param separator
     * @return
     */
    public static String substringAfterLast(String str, String separator) {
        // Null or empty input is returned unchanged, so null stays null.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (TextUtils.isEmpty(separator)) {
            return "";
        }
        int pos = str.lastIndexOf(separator);
        // No separator, or a separator at the very end, yields an empty string: "a.b.mp4" gives
        // "mp4", "video." gives "".
        if (pos == -1 || pos == (str.length() - separator.length())) {
            return "";
        }
        return str.substring(pos + separator.length());
    }


    /**
     * Builds a new OSSClient on each call; uploadVideoBig calls it once per job.
     */
    public OssService initOSS(String endpoint, String bucket) {
        //从后台服务器获取访问oss的Token
        STSGetter stsGetter = new STSGetter(stsServer);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSClient ossClient = new OSSClient(App.getContext(), endpoint, stsGetter, conf);
        OssService ossService = new OssService(ossClient, bucket);
        return ossService;
    }

    /**
     * 断点续传,分段上传文件方法
     *
     * @param
     * @param file
     */
    public void uploadVideoBig(File file, final Map<String, String> params, final boolean isInCircle) {
        // 0% is sent first so progress appears before the metadata extraction and upload setup.
        notifyPub(PubVideoArticleService.ACTION_UPLOAD_PROGRESS, "视频准备中...", 0);
        final VideoFileInfo videoFileInfo = new VideoFileInfo();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // setDataSource needs a readable path, which is why run() copies content URIs into a real
        // file on Android Q and up.
        mmr.setDataSource(file.getPath());
        // Duration, width and height come back as strings and may be null; they pass unchanged
        // into the video info request.
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String vWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String vHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        try {
            // release() is declared to throw IOException, so it must be caught; a failure there is
            // only logged.
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        long fileSize = FileUtil.getFileSize(file);
        videoFileInfo.setDuration(duration);
        videoFileInfo.setFileSize(fileSize);
        videoFileInfo.setHeight(vHeight);
        videoFileInfo.setWidth(vWidth);
        // 创建handler对象
        uiDispatcher = new UIDispatcher(Looper.getMainLooper());
        // 初始化oss服务
        this.ossService = initOSS(endpoint, bucket);
        // 指定文件上传到oss后的存储路径
        String videoFileName = createOssFilePath(file.getName());
        // Upload key, local path, completion callback and progress callback are handed to the
        // OssService together; the post-upload work is queued from inside onSuccess.
        ossService.asyncMultiPartUpload(videoFileName, file.getPath(), getMultiPartCallback(videoFileInfo, params, isInCircle).addCallback(new Runnable() {
            @Override
            public void run() {
            }
        }), new ProgressCallbackFactory<PauseableUploadRequest>().get());
    }


    /**
     * On success it queues a main-thread action that registers the uploaded video's location and
     * metadata with the backend, then publishes the article; on failure it queues a failure notice
     * and stop().
     */
    public UICallback<PauseableUploadRequest, PauseableUploadResult> getMultiPartCallback(final VideoFileInfo videoFileInfo, final Map<String, String> params, final boolean isInCircle) {
        return new UICallback<PauseableUploadRequest, PauseableUploadResult>(uiDispatcher) {
            @Override
            public void onSuccess(PauseableUploadRequest request, PauseableUploadResult result) {
                // 不使用addCallback时，这里会运行在调用线程  使用addCallback之后，这里会运行在主线程。
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // Copied into finals so the queued Runnable can use them after onSuccess returns.
                final String object = request.getObjectKey();
                final String ETag = result.getETag();
                final String requestid = result.getRequestId();
                final String location = result.getLocation();
                // A success action only; the null second argument means no failure action is
                // attached here.
                addCallback(new Runnable() {
                    @Override
                    public void run() {
                        String info = "Bucket: " + bucket
                                + "\nObject: " + object
                                + "\nETag: " + ETag
                                + "\nRequestId: " + requestid
                                + "\nlocation:" + location;
                        Log.e("oss1", info);
                        Map<String, String> paramsMap = new HashMap<>();
                        // location comes from the upload result and is sent as videoUrl, alongside
                        // the metadata extracted before the upload.
                        paramsMap.put("videoUrl", location);
                        paramsMap.put("duration", videoFileInfo.getDuration());
                        // fileSize is a long and is turned into a string by concatenation.
                        paramsMap.put("fileSize", videoFileInfo.getFileSize() + "");
                        paramsMap.put("height", videoFileInfo.getHeight());
                        paramsMap.put("width", videoFileInfo.getWidth());
                        Api.getApiImprove().getVideoInfo(AccountManager.getInstance().getUserToken(), paramsMap)
                                .compose(XApi.getApiTransformer())
                                .compose(XApi.getScheduler())
                                .safeSubscribe(new ApiSubscriber<FileVideo>() {
                                    @Override
                                    protected void onFail(final NetError error) {
                                        notifyPub(PubVideoArticleService.ACTION_UPLOAD_FAILED, "上传失败，请重新发布");
                                        stop();
                                    }

                                    @Override
                                    public void onNext(FileVideo videoBean) {
                                        // Same success check, backslash stripping and three-way
                                        // routing as in uploadVideoPro.
                                        if (videoBean.getCode() == 200) {
                                            Object result = videoBean.getResult();
                                            String gJsonMap = new Gson().toJson(result).replaceAll("\\\\", "");
                                            params.put("video", gJsonMap);
                                            Log.e("map", params.toString());
                                            if (isInCircle) {
                                                if (!ObjectUtil.isEmpty(params.get("blockId"))) {
                                                    pubArticleInBlock(params);
                                                } else {
                                                    params.put("outsideCircleFlag", "false");
                                                    pubArticleIn(params);
                                                }
                                            } else {
                                                pubArticleOut(params);
                                            }
                                        } else {
                                            notifyPub(PubVideoArticleService.ACTION_UPLOAD_FAILED, "上传失败，请重新发布");
                                            stop();
                                        }
                                    }
                                });
                    }
                }, null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PauseableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // 不使用addCallback时，这里会运行在调用线程  使用addCallback之后，这里会运行在主线程。
                String info = "";
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    info = clientException.toString();
                }
                // When both exceptions are present, the service exception's text replaces the
                // client exception's, since it is assigned last.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                // Only a failure action is queued; it sends the failure notice and ends the job.
                addCallback(null, new Runnable() {
                    @Override
                    public void run() {
                        notifyPub(PubVideoArticleService.ACTION_UPLOAD_FAILED, "上传失败，请重新发布");
                        stop();
                    }
                });
                super.onFailure(request, clientException, serviceException);
            }
        };
    }


    /**
     * Final step for articles outside a circle; a code of 200 posts ArticleEvent(101) carrying the
     * new article on the bus, any other code sends a failure notice.
     */
    public void pubArticleOut(Map<String, String> params) {
        Api.getApiImprove().pubArticleOut(AccountManager.getInstance().getUserToken(), params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.<ArticleDetail>getScheduler())
                .subscribe(new ApiSubscriber<ArticleDetail>() {
                    @Override
                    protected void onFail(NetError error) {
                        notifyPub(PubVideoArticleService.ACTION_UPLOAD_FAILED, "上传失败，请重新发布");
                        stop();
                    }

                    @Override
                    public void onNext(final ArticleDetail articleDetail) {
                        if (articleDetail.getCode() == 200) {
                            notifyPub(PubVideoArticleService.ACTION_UPLOAD_SUCCESS, "上传成功");
                            ArticleEvent articleEvent = new ArticleEvent(101);
                            articleEvent.setArticleItem(articleDetail.getResult());
                            // The three publish methods differ only in endpoint and this position:
                            // 1 for pubArticleIn, 2 for pubArticleInBlock, 3 here.
                            articleEvent.setPosition(3);
                            BusProvider.getBus().post(articleEvent);
                        } else {
                            notifyPub(PubVideoArticleService.ACTION_UPLOAD_FAILED, "上传失败，请重新发布");
                        }
                        // stop() runs after either branch, so success and a non-200 code both end
                        // the job.
                        stop();
                    }
                });
    }

    /**
     * Final step for articles posted to a circle block, chosen when blockId is non-empty; the
     * event carries position 2.
     */
    public void pubArticleInBlock(Map<String, String> params) {
        Api.getApiImprove().pubArticleInBlock(AccountManager.getInstance().getUserToken(), params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.<ArticleDetail>getScheduler())
                .subscribe(new ApiSubscriber<ArticleDetail>() {
                    @Override
                    protected void onFail(NetError error) {
                        notifyPub(PubVideoArticleService.ACTION_UPLOAD_FAILED, "上传失败，请重新发布");
                        stop();
                    }

                    @Override
                    public void onNext(final ArticleDetail articleDetail) {
                        if (articleDetail.getCode() == 200) {
                            notifyPub(PubVideoArticleService.ACTION_UPLOAD_SUCCESS, "上传成功");
                            ArticleEvent articleEvent = new ArticleEvent(101);
                            articleEvent.setArticleItem(articleDetail.getResult());
                            articleEvent.setPosition(2);
                            BusProvider.getBus().post(articleEvent);
                        } else {
                            notifyPub(PubVideoArticleService.ACTION_UPLOAD_FAILED, "上传失败，请重新发布");
                        }
                        stop();
                    }
                });
    }

    /**
     * Final step for circle articles without a block; the caller sets outsideCircleFlag to "false"
     * before calling.
     */
    public void pubArticleIn(Map<String, String> params) {
        Api.getApiImprove().pubArticleIn(AccountManager.getInstance().getUserToken(), params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.<ArticleDetail>getScheduler())
                .subscribe(new ApiSubscriber<ArticleDetail>() {
                    @Override
                    protected void onFail(NetError error) {
                        notifyPub(PubVideoArticleService.ACTION_UPLOAD_FAILED, "上传失败，请重新发布");
                        stop();
                    }

                    @Override
                    public void onNext(final ArticleDetail articleDetail) {
                        if (articleDetail.getCode() == 200) {
                            notifyPub(PubVideoArticleService.ACTION_UPLOAD_SUCCESS, "上传成功");
                            ArticleEvent articleEvent = new ArticleEvent(101);
                            articleEvent.setArticleItem(articleDetail.getResult());
                            articleEvent.setPosition(1);
                            BusProvider.getBus().post(articleEvent);
                        } else {
                            notifyPub(PubVideoArticleService.ACTION_UPLOAD_FAILED, "上传失败，请重新发布");
                        }
                        stop();
                    }
                });
    }

    /**
     * Wraps each file as an image/png part named imgFiles; null input gives null and an empty list
     * gives an empty list.
     */
    private List<MultipartBody.Part> filesToBodyParts(ArrayList<File> files) {
        if (files == null) {
            return null;
        }
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody image = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("imgFiles", file.getName(), image);
            parts.add(part);
        }

        return parts;
    }

    /**
     * 从Uri获取文件绝对路径
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        // Null uri gives null; a missing scheme or file scheme gives the URI path; content scheme
        // gives the DATA column of the first row; any other scheme gives null.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the video DATA column is requested; data stays null if the cursor is null,
            // empty or lacks the column.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 把 uri 的内容复制到应用外部文件目录  android 10 以上适配
     * @param context
     * @param
     * @return
     */
    public static File getFile(Uri uri,String fileName,Context context) {
        // Copies the stream in 1 KB chunks, closing both streams. Returns null if an IOException
        // occurs.
        File myDir = context.getExternalFilesDir(null);
        // The caller supplies the name; an existing file of that name in the external files dir is
        // overwritten.
        File file = new File(myDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file);
             InputStream is = context.getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, and only the len bytes actually read are written
            // each time.
            int len = is.read(buffer);
            while(len != -1) {
                fos.write(buffer, 0, len);
                len = is.read(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * All progress, success and failure reports pass through here and are silently dropped once
     * stop() has cleared the service; extra objects, such as the percentage or the bundle, are
     * forwarded as is.
     */
    private void notifyPub(String action, String tip, Object... objects) {
        if (service != null) {
            service.notifyPub(notificationId, model.getId(), action, tip, objects);
        }
    }

    /**
     * Each callback it builds reports progress through the uiDispatcher that is current when get()
     * is called.
     */
    private class ProgressCallbackFactory<T> {
        public UIProgressCallback<T> get() {
            return new UIProgressCallback<T>(uiDispatcher) {
                @Override
                public void onProgress(T request, long currentSize, long totalSize) {
                    // Long arithmetic, multiplied before dividing so the fraction isn't lost, e.g.
                    // 3 MB of 12 MB gives 25.
                    final long p = 100 * currentSize / totalSize;
                    // The notification is queued through the captured dispatcher, which is bound
                    // to the main looper.
                    addCallback(() -> {
                        // 这里已经在主线程，可以做任何UI
                        notifyPub(PubVideoArticleService.ACTION_UPLOAD_PROGRESS, "视频上传中...", (int) p);
                    });
                    super.onProgress(request, currentSize, totalSize);
                }
            };
        }
    }

}
