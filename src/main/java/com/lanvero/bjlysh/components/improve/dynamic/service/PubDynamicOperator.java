/*
 * Runs one background job that publishes a post: run reads the request params and type flags from
 * the model's bundle, uploads any photos or video first, then sends the post to one of three
 * publish endpoints. Start, progress, success and failure notices go to the owning service through
 * notifyPub, under a notification id taken from the hash of the model id. Uploads finish
 * asynchronously, and their callbacks put "images" or "video" into the same params map before
 * publishing. Each publish result and each failure handled in the network callbacks calls stop,
 * which detaches the service so that later notices are dropped.
 */
package com.lanvero.bjlysh.components.improve.dynamic.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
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
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.app.App;
import com.lanvero.bjlysh.components.improve.dynamic.event.DynamicEvent;
import com.lanvero.bjlysh.components.improve.dynamic.model.DynamicMultipleDetail;
import com.lanvero.bjlysh.components.improve.dynamic.model.VideoFileInfo;
import com.lanvero.bjlysh.components.improve.model.FileImages;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Run once per job by its owner; stop, from Contract.IOperator, ends the job.
 */
public class PubDynamicOperator implements Runnable, Contract.IOperator {

    private static final String endpoint = "https://oss-cn-beijing.aliyuncs.com";
    private static final String accessKeyId = "";
    private static final String accessKeySecret = "";
    private static final String callbackAddress = "";

    /**
     * OSS bucket that initOSS gets when uploadVideoBig builds the client.
     */
    private String bucket = "example-storage";
    /**
     * Server that STSGetter asks for temporary OSS credentials.
     */
    private String stsServer = AppUrl.STS_SERVER;

    /**
     * Handed back unchanged to service.stop, so the service can tell which start request this job
     * belongs to.
     */
    private final int serviceStartId;
    /**
     * Hash of the model id, so two jobs with equal ids share a notification id.
     */
    private final int notificationId;

    private ServiceModel model;
    /**
     * Set to null by stop. notifyPub reads it to decide whether a notice is still delivered.
     */
    private Contract.IService service;

    /**
     * model.getId() must be non-null here, because its hashCode is taken at once.
     */
    public PubDynamicOperator(int startId, ServiceModel model, Contract.IService service) {
        this.serviceStartId = startId;
        this.notificationId = model.getId().hashCode();

        this.service = service;
        this.model = model;
    }

    @Override
    public void stop() {
        if (service != null) {
            Contract.IService tmp = service;
            service = null;
            tmp.stop(model.getId(), serviceStartId);
        }
    }

    @Override
    public void run() {
        // Registers this operator under the model id before any notice goes out. service is used
        // without a null check here, so run must come before stop.
        service.start(model.getId(), this);

        Bundle bundle = model.getBundle();

        //获取请求参数
        SerializableHashMap serializableHashMap = (SerializableHashMap) bundle.getSerializable("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.REQUEST_PARAMS");
        // The bundle must carry this entry. The same map instance is later changed by the upload
        // callbacks and sent to the publish calls.
        Map<String, String> params = serializableHashMap.getMap();

        //获取发布类型
        boolean isCircle = bundle.getBoolean("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.IS_CIRCLE", false);
        // Photo is checked before video, and circle before inner. For example, isPhoto and
        // isCircle both true uploads the images and then calls pubDynamicInCircle. With no flag
        // set, the post goes to pubDynamicOut.
        boolean isPhoto = bundle.getBoolean("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.IS_PHOTO", false);
        boolean isVideo = bundle.getBoolean("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.IS_VIDEO", false);
        boolean isInner = bundle.getBoolean("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.IS_INNER", false);

        // The start notice carries the whole bundle and is sent before any upload or publish
        // begins.
        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_PUB_START", "pub", bundle);

        if (isPhoto) {
            // In photo mode, both the FILE_LIST and the PATH_LIST entries are read whatever the
            // SDK level, so the bundle must hold both.
            SerializableListFile serializableFileList = (SerializableListFile) bundle.getSerializable("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.FILE_LIST");
            ArrayList<File> fileList = serializableFileList.getFiles();

            SerializableListString serializableListString = (SerializableListString) bundle.getSerializable("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.PATH_LIST");
            ArrayList<String> strUrl = serializableListString.getPaths();
            // On Q and later, the path strings are treated as URIs and streamed through the
            // content resolver. Below Q, the File objects are read directly.
            if (SdkVersionUtils.checkedAndroid_Q()) {
                uploadImageQ(strUrl, params, isCircle, isInner);
            } else {
                uploadImage(fileList, params, isCircle, isInner);
            }
        } else if (isVideo) {
            String videoUrl = bundle.getString("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.VIDEO_PATH");
            // On Q and later, the resolved real path is used only for its last segment, the file
            // name. For example, ".../Camera/a.mp4" gives "a.mp4". The content is then copied into
            // app storage, and that copy is uploaded. A null path, a failed copy or an unreadable
            // video ends in the catch, which reports the failure and ends the job.
            try {
                if (SdkVersionUtils.checkedAndroid_Q()) {
                    String path = getRealFilePath(App.getInstance(), Uri.parse(videoUrl));
                    String[] split = path.split("/");
                    File video = getFile(Uri.parse(videoUrl), split[split.length - 1], App.getInstance());
                    uploadVideoBig(video, params, isCircle, isInner);
                } else {
                    uploadVideoBig(new File(videoUrl), params, isCircle, isInner);
                }
            } catch (Exception e) {
                Log.e("OOM", e.toString());
                notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", "上传失败，请重新发布");
                stop();
            }
        } else if (isCircle) {
            pubDynamicInCircle(params);
        } else if (isInner) {
            pubDynamicInner(params);
        } else {
            pubDynamicOut(params);
        }
    }

    /**
     * Uploads the images named by URI strings in a single multipart request, then publishes the
     * post with their server result. It is used on Q and later.
     */
    public void uploadImageQ(ArrayList<String> url, Map<String, String> params, boolean isCircle, boolean isInner) {
        // Registers a provider under the video-info URL with progress dispatch on, no interceptors
        // and no cookie jar.
        XApi.registerProvider(AppUrl.BASE_URL + "video/uploadVideoInfo", new NetProvider() {
            @Override
            public Interceptor[] configInterceptors() {
                return new Interceptor[0];
            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {

            }

            @Override
            public boolean configLogEnable() {
                return false;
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
            public boolean dispatchProgressEnable() {
                return true;
            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }
        });
        // Adds a listener for the image-upload URL that turns byte counts into a percent. For
        // example, 512 of 2048 gives 25. The listener removes itself once the percent reaches 100
        // or when an error arrives, and each call adds a new one.
        ProgressHelper.get().addRequestListener(AppUrl.BASE_URL + "images/upload", new ProgressListener() {
            @Override
            public void onProgress(long current, long total) {
                int progress = (int) (current * 100.0 / total);
                Log.e("ProgressListener", current + ":" + total + ":" + progress);
                notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_PROGRESS", "图片上传中...", progress);
                if (progress == 100) {
                    ProgressHelper.get().delRequestListener(AppUrl.BASE_URL + "images/upload", this);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("ProgressListener1", String.valueOf(e.getMessage()));
                ProgressHelper.get().delRequestListener(AppUrl.BASE_URL + "images/upload", this);
            }
        });
        // A NetError, or a response code other than 200, sends the failure notice and stops the
        // job. Code 200 stores the images and publishes, using the same flag order as run.
        Api.getApiImprove()
                .uploadImages(AccountManager.getInstance().getUserToken(), uriToBodyParts(url))
                .compose(XApi.<FileImages>getApiTransformer())
                .compose(XApi.<FileImages>getScheduler())
                .safeSubscribe(new ApiSubscriber<FileImages>() {

                    @Override
                    protected void onFail(NetError error) {
                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", "上传失败，请重新发布");
                        stop();
                    }

                    @Override
                    public void onNext(FileImages fileImages) {
                        if (fileImages.getCode() == 200) {
                            Gson gson = new Gson();
                            // The Java literal "\\\\" is the regex \\, which matches one
                            // backslash, so every backslash in the JSON text is removed. For
                            // example, a\/b becomes a/b.
                            String images = gson.toJson(fileImages.getResult()).replaceAll("\\\\", "");
                            params.put("images", images);
                            if (isCircle) {
                                pubDynamicInCircle(params);
                            } else if (isInner) {
                                pubDynamicInner(params);
                            } else {
                                pubDynamicOut(params);
                            }
                        } else {
                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", "上传失败，请重新发布");
                            stop();
                        }
                    }
                });
    }


    /**
     * Same flow as uploadImageQ, but the parts come from File objects through filesToBodyParts. It
     * is used below Q.
     */
    public void uploadImage(ArrayList<File> files, Map<String, String> params, boolean isCircle, boolean isInner) {
        XApi.registerProvider(AppUrl.BASE_URL + "video/uploadVideoInfo", new NetProvider() {
            @Override
            public Interceptor[] configInterceptors() {
                return new Interceptor[0];
            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {

            }

            @Override
            public boolean configLogEnable() {
                return false;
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
            public boolean dispatchProgressEnable() {
                return true;
            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }
        });
        // Same self-removing percent listener as in uploadImageQ, keyed by the image-upload URL.
        ProgressHelper.get().addRequestListener(AppUrl.BASE_URL + "images/upload", new ProgressListener() {
            @Override
            public void onProgress(long current, long total) {
                int progress = (int) (current * 100.0 / total);
                Log.e("ProgressListener", current + ":" + total + ":" + progress);
                notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_PROGRESS", "图片上传中...", progress);
                if (progress == 100) {
                    ProgressHelper.get().delRequestListener(AppUrl.BASE_URL + "images/upload", this);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("ProgressListener1", String.valueOf(e.getMessage()));
                ProgressHelper.get().delRequestListener(AppUrl.BASE_URL + "images/upload", this);
            }
        });

        Api.getApiImprove()
                .uploadImages(AccountManager.getInstance().getUserToken(), filesToBodyParts(files))
                .compose(XApi.<FileImages>getApiTransformer())
                .compose(XApi.<FileImages>getScheduler())
                .safeSubscribe(new ApiSubscriber<FileImages>() {

                    @Override
                    protected void onFail(NetError error) {
                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", "上传失败，请重新发布");
                        stop();
                    }

                    @Override
                    public void onNext(FileImages fileImages) {
                        if (fileImages.getCode() == 200) {
                            Gson gson = new Gson();
                            String images = gson.toJson(fileImages.getResult()).replaceAll("\\\\", "");
                            params.put("images", images);
                            if (isCircle) {
                                pubDynamicInCircle(params);
                            } else if (isInner) {
                                pubDynamicInner(params);
                            } else {
                                pubDynamicOut(params);
                            }
                        } else {
                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", "上传失败，请重新发布");
                            stop();
                        }
                    }
                });
    }

    /**
     * Sends the whole video file in one multipart request to the backend, not through OSS. Code
     * 200 stores the JSON of the result as "video" and publishes.
     */
    public void uploadVideoPro(File video, Map<String, String> params, boolean isCircle, boolean isInner) {
        XApi.registerProvider(AppUrl.BASE_URL + "video/uploadVideoInfo", new NetProvider() {
            @Override
            public Interceptor[] configInterceptors() {
                return new Interceptor[0];
            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {

            }

            @Override
            public boolean configLogEnable() {
                return false;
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
            public boolean dispatchProgressEnable() {
                return true;
            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }
        });
        // Progress for this upload is tracked under the video-info URL. The listener is dropped at
        // 100 percent or on error.
        ProgressHelper.get().addRequestListener(AppUrl.BASE_URL + "video/uploadVideoInfo", new ProgressListener() {
            @Override
            public void onProgress(long current, long total) {
                int progress = (int) (current * 100.0 / total);
                Log.e("ProgressListener", current + ":" + total + ":" + progress);
                notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_PROGRESS", "视频上传中...", progress);
                if (progress == 100) {
                    ProgressHelper.get().delRequestListener(AppUrl.BASE_URL + "video/uploadVideoInfo", this);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("ProgressListener1", String.valueOf(e.getMessage()));
                ProgressHelper.get().delRequestListener(AppUrl.BASE_URL + "video/uploadVideoInfo", this);
            }
        });

        // The file goes as raw octet-stream content in the "videoFile" field, under its own file
        // name.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), video);
        MultipartBody.Part part = MultipartBody.Part.createFormData("videoFile", video.getName(), body);
        Api.getApiImprove()
                .uploadVideo(AccountManager.getInstance().getUserToken(), part)
                .compose(XApi.<FileVideo>getApiTransformer())
                .compose(XApi.<FileVideo>getScheduler())
                .safeSubscribe(new ApiSubscriber<FileVideo>() {
                    @Override
                    protected void onFail(NetError error) {
                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", "上传失败，请重新发布");
                        stop();
                    }

                    @Override
                    public void onNext(FileVideo fileVideo) {
                        if (fileVideo.getCode() == 200) {
                            Gson gson = new Gson();
                            String video = gson.toJson(fileVideo.getResult()).replaceAll("\\\\", "");
                            params.put("video", video);
                            if (isCircle) {
                                pubDynamicInCircle(params);
                            } else if (isInner) {
                                pubDynamicInner(params);
                            } else {
                                pubDynamicOut(params);
                            }
                        } else {
                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", "上传失败，请重新发布");
                            stop();
                        }
                    }


                });
    }

    /**
     * Builds the object key media/year/month/day/ followed by a UUID-based id, the current millis,
     * a dot and the suffix. Calendar.MONTH counts from 0, hence the +1. The parts are not
     * zero-padded, so the fifth day is "5". A name without a suffix, such as "clip", gives a key
     * that ends in ".".
     */
    private String createOssFilePath(String fileName) {
        Calendar now = Calendar.getInstance();
        String year = "" + now.get(Calendar.YEAR);
        String month = "" + (now.get(Calendar.MONTH) + 1);
        String day = "" + now.get(Calendar.DATE);
        String suffix = substringAfterLast(fileName, ".");
        return "media/" + year + "/" + month + "/" +day+"/"+ IdUtil.createIdbyUUID() + System.currentTimeMillis() + "." + suffix;
    }

    /**
     * Returns the text after the last separator, or "" when the separator is absent or ends the
     * string. For "a.b.mp4": pos is 3, which differs from 7-1=6, so the result is "mp4". For
     * "clip.": pos 4 equals 5-1, so the result is "". A null or empty str is returned as it is.
     */
    public static String substringAfterLast(String str, String separator) {
        if (TextUtils.isEmpty(str)) {
            return str;
        } else if (TextUtils.isEmpty(separator)) {
            return "";
        } else {
            int pos = str.lastIndexOf(separator);
            return pos != -1 && pos != str.length() - separator.length() ? str.substring(pos + separator.length()) : "";
        }
    }

    /**
     * Builds a new client on each call. Its credentials come from STSGetter. Connection and socket
     * timeouts are 15 seconds each, with at most 5 concurrent requests and 2 retries after an
     * error.
     */
    public OssService initOSS(String endpoint, String bucket) {
        STSGetter stsGetter = new STSGetter(stsServer);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSClient client = new OSSClient(App.getContext(), endpoint, stsGetter, conf);
        return new OssService(client, bucket);
    }

    /**
     * Holds the client made by the latest uploadVideoBig call.
     */
    private OssService ossService;

    /**
     * Reads the video's duration, width and height as metadata strings, uploads the file to OSS in
     * parts, and leaves the backend registration and publish to getMultiPartCallback. If
     * setDataSource rejects the file, the exception reaches run's catch, which reports the
     * failure.
     */
    public void uploadVideoBig(File video, Map<String, String> params, boolean isCircle, boolean isInner) {
        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_PROGRESS", "视频准备中...", 0);
        VideoFileInfo videoFileInfo = new VideoFileInfo();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(video.getPath());
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        try {
            // The values are already extracted. A failed release is only logged.
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        long fileSize = FileUtil.getFileSize(video);
        videoFileInfo.setDuration(duration);
        videoFileInfo.setFileSize(fileSize);
        videoFileInfo.setHeight(height);
        videoFileInfo.setWidth(width);
        // Must be set before the two callbacks below are built, because both pass this field to
        // their constructors.
        uiDispatcher = new UIDispatcher(Looper.getMainLooper());

        ossService = initOSS(endpoint, bucket);
        // The object key is derived from the local file name's suffix, while the upload reads the
        // local path.
        ossService.asyncMultiPartUpload(createOssFilePath(video.getName()), video.getPath(), getMultiPartCallback(videoFileInfo, params, isCircle, isInner).addCallback(new Runnable() {
            @Override
            public void run() {
            }
        }), new ProgressCallbackFactory<PauseableUploadRequest>().get());
    }


    /**
     * Dispatcher on the main looper, shared by the upload and progress callbacks.
     */
    private UIDispatcher uiDispatcher;

    /**
     * Makes progress callbacks that turn the OSS byte counts into a percent notice.
     */
    private class ProgressCallbackFactory<T> {
        public UIProgressCallback<T> get() {
            return new UIProgressCallback<T>(uiDispatcher) {
                @Override
                public void onProgress(T request, final long currentSize, final long totalSize) {
                    // Uses long arithmetic before the division. For example, 3,000,000 of
                    // 12,000,000 gives 300,000,000 / 12,000,000 = 25.
                    final int progress = (int) (100 * currentSize / totalSize);
                    addCallback(new Runnable() {
                        @Override
                        public void run() {
                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_PROGRESS", "视频上传中...", progress);
                        }
                    });
                    super.onProgress(request, currentSize, totalSize);
                }
            };
        }
    }

    /**
     * On success, the uploaded object's location and the saved metadata go to getVideoInfo. A
     * response code of 200 then stores that result's JSON as "video" in params and publishes. A
     * client or service error, a NetError, or any other code sends the failure notice and stops
     * the job.
     */
    public UICallback<PauseableUploadRequest, PauseableUploadResult> getMultiPartCallback(VideoFileInfo videoFileInfo, Map<String, String> params, boolean isCircle, boolean isInner) {
        return new UICallback<PauseableUploadRequest, PauseableUploadResult>(uiDispatcher) {
            @Override
            public void onSuccess(PauseableUploadRequest request, PauseableUploadResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());

                final String object = request.getObjectKey();
                final String ETag = result.getETag();
                final String requestid = result.getRequestId();
                final String location = result.getLocation();
                addCallback(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("oss1", "Bucket: " + bucket
                                + "\nObject: " + object
                                + "\nETag: " + ETag
                                + "\nRequestId: " + requestid+"\nlocation:"+location);
                        // A new map, kept apart from the post params, holds only the video fields
                        // this request sends.
                        Map<String, String> videoParams = new HashMap<>();
                        videoParams.put("videoUrl", location);
                        videoParams.put("duration", videoFileInfo.getDuration());
                        // The long size becomes its decimal text, for example 1048576 gives
                        // "1048576".
                        videoParams.put("fileSize", videoFileInfo.getFileSize() + "");
                        videoParams.put("height", videoFileInfo.getHeight());
                        videoParams.put("width", videoFileInfo.getWidth());
                        Api.getApiImprove()
                                .getVideoInfo(AccountManager.getInstance().getUserToken(), videoParams)
                                .compose(XApi.<FileVideo>getApiTransformer())
                                .compose(XApi.<FileVideo>getScheduler())
                                .safeSubscribe(new ApiSubscriber<FileVideo>() {
                                    @Override
                                    protected void onFail(NetError error) {
                                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", "上传失败，请重新发布");
                                        stop();
                                    }


                                    @Override
                                    public void onNext(FileVideo fileVideo) {
                                        if (fileVideo.getCode() == 200) {
                                            Gson gson = new Gson();
                                            String video = gson.toJson(fileVideo.getResult()).replaceAll("\\\\", "");
                                            params.put("video", video);
                                            if (isCircle) {
                                                pubDynamicInCircle(params);
                                            } else if (isInner) {
                                                pubDynamicInner(params);
                                            } else {
                                                pubDynamicOut(params);
                                            }
                                        } else {
                                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", "上传失败，请重新发布");
                                            stop();
                                        }
                                    }
                                });
                    }
                }, null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PauseableUploadRequest input, ClientException clientException, ServiceException serviceException) {
                final String info = ("ErrorInfo\n  ");

                // Either exception may be null. Each one present is printed or logged on its own.
                if (clientException != null) {
                    clientException.printStackTrace();
                    info.concat(clientException.toString());
                }

                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());

                    info.concat(serviceException.toString());
                }

                // The failure notice and stop are queued through addCallback in the second slot.
                // The success path uses the first slot.
                addCallback(null, new Runnable() {
                    @Override
                    public void run() {
                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", "上传失败，请重新发布");
                        stop();
                    }
                });
                super.onFailure(input, clientException, serviceException);
            }
        };
    }

    /**
     * Publishes to the general endpoint after the ACTION_PUBLISH notice with the bundle. Code 200
     * posts DynamicEvent 101 carrying the returned detail. Any other code sends the server's
     * message as the failure text. Every response or error ends with stop, so one publish finishes
     * the job.
     */
    public void pubDynamicOut(Map<String, String> params) {
        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_PUBLISH", "publish", model.getBundle());
        Api.getApiImprove()
                .pubDynamicOut(AccountManager.getInstance().getUserToken(), params)
                .compose(XApi.<DynamicMultipleDetail>getApiTransformer())
                .compose(XApi.<DynamicMultipleDetail>getScheduler())
                .subscribe(new ApiSubscriber<DynamicMultipleDetail>() {
                    @Override
                    protected void onFail(NetError error) {
                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED","发布失败，请重新发布");
                        stop();
                    }

                    @Override
                    public void onNext(DynamicMultipleDetail dynamicMultipleDetail) {
                        if (dynamicMultipleDetail.getCode() == 200) {
                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_SUCCESS", "发布成功");
                            DynamicEvent dynamicEvent = new DynamicEvent(101);
                            dynamicEvent.setDynamicMultiple(dynamicMultipleDetail.getResult());
                            BusProvider.getBus().post(dynamicEvent);
                        } else {
                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", dynamicMultipleDetail.getMsg());
                        }
                        stop();
                    }
                });
    }

    /**
     * Same flow as pubDynamicOut against the inner-circle endpoint, but the posted event carries
     * no detail.
     */
    public void pubDynamicInner(Map<String, String> params) {
        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_PUBLISH", "publish", model.getBundle());
        Api.getApiImprove()
                .pubDynamicInnerCircle(AccountManager.getInstance().getUserToken(), params)
                .compose(XApi.<DynamicMultipleDetail>getApiTransformer())
                .compose(XApi.<DynamicMultipleDetail>getScheduler())
                .subscribe(new ApiSubscriber<DynamicMultipleDetail>() {

                    @Override
                    protected void onFail(NetError error) {
                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", "发布失败，请重新发布");
                        stop();
                    }

                    @Override
                    public void onNext(DynamicMultipleDetail dynamicMultipleDetail) {
                        if (dynamicMultipleDetail.getCode() == 200) {
                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_SUCCESS", "发布成功");
                            DynamicEvent dynamicEvent = new DynamicEvent(101);
                            BusProvider.getBus().post(dynamicEvent);
                        } else {
                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", dynamicMultipleDetail.getMsg());
                        }
                        stop();
                    }
                });
    }


    /**
     * Same flow as pubDynamicInner against the in-circle endpoint.
     */
    public void pubDynamicInCircle(Map<String, String> params) {
        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_PUBLISH", "publish", model.getBundle());
        Api.getApiImprove()
                .pubDynamicInCircle(AccountManager.getInstance().getUserToken(), params)
                .compose(XApi.<DynamicMultipleDetail>getApiTransformer())
                .compose(XApi.<DynamicMultipleDetail>getScheduler())
                .subscribe(new ApiSubscriber<DynamicMultipleDetail>() {

                    @Override
                    protected void onFail(NetError error) {
                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", "发布失败，请重新发布");
                        stop();
                    }

                    @Override
                    public void onNext(DynamicMultipleDetail dynamicMultipleDetail) {
                        if (dynamicMultipleDetail.getCode() == 200) {
                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_SUCCESS", "发布成功");
                            DynamicEvent dynamicEvent = new DynamicEvent(101);
                            BusProvider.getBus().post(dynamicEvent);
                        } else {
                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_FAILED", dynamicMultipleDetail.getMsg());
                        }
                        stop();
                    }
                });

    }


    /**
     * A null list gives null, and an empty list gives an empty list. Each file becomes an
     * "imgFiles" part with the image/png type, under its own name.
     */
    private List<MultipartBody.Part> filesToBodyParts(List<File> files) {
        if (files == null) {
            return null;
        }

        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("imgFiles", file.getName(), requestBody);
            parts.add(part);
        }
        MultipartBody.Part.createFormData("imgFiles", "", createRequestBody(Uri.parse(""), MediaType.parse("image/png")));
        return parts;
    }

    /**
     * Each string is parsed as a URI, and its content is streamed at send time. Part names come
     * from the current millis plus ".jpg", so parts built within the same millisecond share a
     * name.
     */
    private List<MultipartBody.Part> uriToBodyParts(List<String> url) {
        if (url == null) {
            return null;
        }

        List<MultipartBody.Part> parts = new ArrayList<>(url.size());
        for (String file : url) {
            RequestBody requestBody = createRequestBody(Uri.parse(file), MediaType.parse("image/png"));
            MultipartBody.Part part = MultipartBody.Part.createFormData("imgFiles", System.currentTimeMillis() + ".jpg", requestBody);
            parts.add(part);
        }
        Log.e("path", url.toString());
        return parts;
    }

    /**
     * Nothing is read here. contentLength and writeTo each open the URI again through the app's
     * content resolver when they are called. A null uri gives a null body.
     */
    public static RequestBody createRequestBody(final Uri uri, @Nullable final MediaType contentType) {
        if (uri == null) {
            return null;
        }

        return new RequestBody() {
            @Nullable
            @Override
            public MediaType contentType() {
                return contentType;
            }

            // Reports the size of the content, or -1 (unknown) when the provider does not know it,
            // and closes what it opened. An IOException is logged, and the length falls back to 0.
            @Override
            public long contentLength() {
                try (AssetFileDescriptor descriptor = Utils.getApp().getContentResolver().openAssetFileDescriptor(uri, "r")) {
                    return descriptor.getLength();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    // requireNonNull throws if the resolver returns no stream. The finally block
                    // closes the source even when writeAll fails.
                    source = Okio.source(Objects.requireNonNull(Utils.getApp().getContentResolver().openInputStream(uri)));
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }


    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // This DATA constant is the shared _data media column, so the query also serves video
            // and image URIs.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Audio.AudioColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }


    /**
     * Copies the URI content in 1 KB chunks into the app's external files dir under fileName. Any
     * existing file with that name is overwritten. Both streams are closed. Returns null if an
     * IOException occurs during the copy.
     */
    public static File getFile(Uri uri, String fileName, Context context) {
        File outDir = context.getExternalFilesDir(null);
        // The output file is opened before the input, so a URI that cannot be opened still leaves
        // an empty file behind. A null input stream throws NullPointerException rather than
        // IOException, so the catch here does not take it.
        File outFile = new File(outDir, fileName);
        try (FileOutputStream fileOutputStream = new FileOutputStream(outFile);
             InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[1024];
            int byteReaded = 0;
            while ((byteReaded = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, byteReaded);
            }
            return outFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    private void notifyPub(String action, String tips, Object... vararg) {
        // Reads the field once, so a stop between the check and the call cannot cause a null
        // dereference. After stop, notices are dropped. vararg passes on the progress percent or
        // the bundle.
        Contract.IService tmp = service;
        if (tmp != null) {
            tmp.notifyPub(notificationId, model.getId(), action, tips, vararg);
        }
    }

}
