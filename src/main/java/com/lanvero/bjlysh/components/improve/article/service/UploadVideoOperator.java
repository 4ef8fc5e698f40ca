/*
 * Runs one video upload job on behalf of a Contract.IService. run tells the service the job has
 * started, resolves the video path from the model's bundle into a File, and hands it to
 * uploadVideoBig. uploadVideoBig reads the video's metadata and starts an OSS multipart upload. On
 * success the object location and metadata go to getVideoInfo, whose result goes to addVideo,
 * which reports the final outcome. Every stage reports through notifyPub, which forwards to the
 * service only until stop clears the service field. uploadVideoPro is a second route that posts
 * the file directly through the app API and then calls addVideo.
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
import com.lanvero.bjlysh.components.improve.dynamic.model.VideoFileInfo;
import com.lanvero.bjlysh.components.improve.dynamic.service.Contract;
import com.lanvero.bjlysh.components.improve.dynamic.service.SerializableHashMap;
import com.lanvero.bjlysh.components.improve.dynamic.service.ServiceModel;
import com.lanvero.bjlysh.components.improve.model.FileVideo;
import com.lanvero.bjlysh.net.Api;
import com.lanvero.bjlysh.net.AppUrl;
import com.lanvero.bjlysh.net.BaseModel;
import com.lanvero.bjlysh.oss.OssService;
import com.lanvero.bjlysh.oss.PauseableUploadRequest;
import com.lanvero.bjlysh.oss.PauseableUploadResult;
import com.lanvero.bjlysh.oss.STSGetter;
import com.lanvero.bjlysh.oss.UICallback;
import com.lanvero.bjlysh.oss.UIDispatcher;
import com.lanvero.bjlysh.oss.UIProgressCallback;
import com.lanvero.bjlysh.utils.FileUtil;
import com.lanvero.bjlysh.utils.IdUtil;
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

public class UploadVideoOperator implements Runnable, Contract.IOperator
{

    /**
     * Supplies the id, which keys the job in the service and seeds notificationId, and the bundle
     * that carries the upload parameters.
     */
    private ServiceModel model;
    private final int serviceStartId;
    /**
     * Derived from the model id's hashCode, so two jobs with equal ids share one notification id.
     */
    private final int notificationId;
    /**
     * Set to null by stop; notifyPub and stop test it, so after stop every later notification and
     * stop call is dropped.
     */
    private Contract.IService service;
    private OssService ossService;
    /**
     * Assigned in uploadVideoBig; getMultiPartCallback and ProgressCallbackFactory.get read it
     * when they build their callbacks.
     */
    private UIDispatcher uiDispatcher;
    private static final String endpoint = "https://oss-cn-beijing.aliyuncs.com";
    private static final String accessKeyId = "";
    private static final String accessKeySecret = "";
    private static final String callbackAddress = "";
    private String bucket = "lanvero-storage";
    /**
     * Address from which STSGetter obtains temporary credentials for the OSS client built in
     * initOSS.
     */
    private String stsServer = AppUrl.STS_SERVER;

    /**
     * Builds a fresh progress callback bound to the uiDispatcher field as it is when get is
     * called.
     */
    private class ProgressCallbackFactory<T>
    {
        /**
         * The percentage uses long arithmetic and truncates, e.g. 2,500,000 of 10,000,000 bytes
         * gives 25. Each call captures its own pro in the queued runnable, so every progress
         * broadcast carries the value of that call.
         */
        public UIProgressCallback<T> get()
        {
            return new UIProgressCallback<T>(uiDispatcher)
            {
                @Override
                public void onProgress(T request, long currentSize, long totalSize)
                {
                    int pro = (int) (currentSize * 100 / totalSize);
                    this.addCallback(() ->
                    {
                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_PROGRESS", "视频上传中...", pro);
                    });
                    super.onProgress(request, currentSize, totalSize);

                }

            };
        }
    }

    public UploadVideoOperator(int serviceStartId, ServiceModel model, Contract.IService service)
    {
        this.serviceStartId = serviceStartId;
        // The constructor dereferences model, so a null model throws here rather than later.
        this.notificationId = model.getId().hashCode();
        this.service = service;
        this.model = model;
    }


    /**
     * Copies the service and clears the field before calling s.stop, so a stop re-entered through
     * the service, or any later call, does nothing.
     */
    @Override
    public void stop()
    {
        if (null != service)
        {
            Contract.IService s = service;
            service = null;
            s.stop(model.getId(), serviceStartId);
        }
    }

    @Override
    public void run()
    {
        // Requires a non-null service, so run must not follow stop on the same operator.
        service.start(model.getId(), this);
        Bundle bundle = model.getBundle();
        SerializableHashMap map = (SerializableHashMap) bundle.getSerializable("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.UPLOAD_REQUEST_PARAMS");
        // The whole bundle is passed as the extra argument of the start notification.
        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_START", "pub", bundle);
        String videoPath = bundle.getString("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.UPLOAD_VIDEO_PATH");
        try
        {
            // From Android Q the path is parsed as a URI; only the last segment of its resolved
            // real path is used, as the file name. For example, a real path ending in DCIM/a.mp4
            // yields "a.mp4", and getFile copies the URI's bytes into the app's external files
            // directory under that name.
            if (SdkVersionUtils.checkedAndroid_Q())
            {
                String realPath = getRealFilePath(App.getInstance(), Uri.parse(videoPath));
                String[] split = realPath.split("/");
                File file = getFile(Uri.parse(videoPath), split[split.length - 1], App.getInstance());
                uploadVideoBig(file);
            }
            else
            {
                // Below Android Q the stored string is used directly as a file-system path.
                File file = new File(videoPath);
                uploadVideoBig(file);
            }
        }
        catch (Exception exception)
        {
            // Any exception thrown before the asynchronous upload starts, including during path
            // resolution, copying or metadata extraction, ends up here. It is shown as a toast,
            // reported as a failure, and the job is stopped.
            Log.e("OOM", exception.toString());
            ToastUtils.showShort(exception.toString());
            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_FAILED", "上传失败，请重新发布");
            stop();
        }
    }


    //使用分块上传
    public void uploadVideoBig(File videoFile)
    {
        // duration, width and height come back as strings, and extractMetadata returns null for
        // any key it cannot find; they are stored as they are.
        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_PROGRESS", "视频准备中...", 0);
        VideoFileInfo videoFileInfo = new VideoFileInfo();
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(videoFile.getPath());
        String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        try
        {
            // The retriever is released before the upload starts, so it is not held open during
            // the transfer.
            retr.release();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        long fileSize = FileUtil.getFileSize(videoFile);
        videoFileInfo.setDuration(duration);
        videoFileInfo.setFileSize(fileSize);
        videoFileInfo.setHeight(height);
        videoFileInfo.setWidth(width);
        uiDispatcher = new UIDispatcher(Looper.getMainLooper());
        ossService = initOSS(endpoint, bucket);
        String ossFileKey = createOssFilePath(videoFile.getName());
        // The empty Runnable passed to addCallback does nothing when run; the work done after the
        // upload is queued inside getMultiPartCallback's onSuccess and onFailure.
        ossService.asyncMultiPartUpload(ossFileKey, videoFile.getPath(), getMultiPartCallback(videoFileInfo).addCallback(new Runnable()
        {
            @Override
            public void run()
            {
            }
        }), new ProgressCallbackFactory<PauseableUploadRequest>().get());
    }


    // 上传视频pro版
    public void uploadVideoPro(File videoFile)
    {

        XApi.registerProvider(AppUrl.BASE_URL + "video/uploadVideoInfo", new NetProvider()
        {
            @Override
            public void configHttps(OkHttpClient.Builder builder)
            {
            }

            @Override
            public CookieJar configCookie()
            {
                return null;
            }

            @Override
            public Interceptor[] configInterceptors()
            {
                return new Interceptor[0];
            }

            @Override
            public long configConnectTimeoutMills()
            {
                return 0;
            }

            @Override
            public long configReadTimeoutMills()
            {
                return 0;
            }

            @Override
            public boolean handleError(NetError error)
            {
                return false;
            }

            @Override
            public RequestHandler configHandler()
            {
                return null;
            }

            @Override
            public boolean configLogEnable()
            {
                return false;
            }

            @Override
            public boolean dispatchProgressEnable()
            {
                return true;
            }
        });

        ProgressHelper
                .get()
                .addRequestListener(AppUrl.BASE_URL + "video/uploadVideoInfo", new ProgressListener()
                {
                    @Override
                    public void onProgress(long currentSize, long totalSize)
                    {
                        // Floating-point division then truncation: 999 of 1000 bytes gives 99.9,
                        // which truncates to 99. The listener therefore removes itself only when
                        // currentSize reaches totalSize, or when onError runs.
                        int pro = (int) (currentSize * 100.0 / totalSize);
                        Log.e("ProgressListener", currentSize + ":" + totalSize + ":" + pro);
                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_PROGRESS", "视频上传中...", pro);
                        if (pro == 100)
                        {
                            ProgressHelper.get().delRequestListener(AppUrl.BASE_URL + "video/uploadVideoInfo", this);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        Log.e("ProgressListener1", String.valueOf(throwable.getMessage()));
                        ProgressHelper.get().delRequestListener(AppUrl.BASE_URL + "video/uploadVideoInfo", this);
                    }
                });

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), videoFile);
        MultipartBody.Part filedata = MultipartBody.Part.createFormData("videoFile", videoFile.getName(), requestBody);

        Api.getApiImprove().uploadVideo(AccountManager.getInstance().getUserToken(), filedata)
                .compose(XApi.<FileVideo>getApiTransformer())
                .compose(XApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new ApiSubscriber<FileVideo>()
                {
                    @Override
                    protected void onFail(NetError error)
                    {
                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_FAILED", "上传失败，请重新发布");
                        stop();
                    }

                    @Override
                    public void onNext(FileVideo fileVideo)
                    {
                        if (fileVideo.getCode() == 200)
                        {
                            String json = new Gson().toJson(fileVideo.getResult());
                            // The regex matches a single backslash, so every backslash in the Gson
                            // output is removed before the string is sent as the "video" value.
                            String video = json.replaceAll("\\\\", "");
                            Map<String, String> map = new HashMap<>();
                            map.put("video", video);
                            addVideo(map);
                        }
                        else
                        {
                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_FAILED", "上传失败，请重新发布");
                            stop();
                        }
                    }
                });
    }

    /**
     * A null list returns null; otherwise each file becomes an "imgFiles" part typed image/png,
     * kept in input order.
     */
    private List<MultipartBody.Part> filesToBodyParts(ArrayList<File> imageFiles)
    {
        if (imageFiles == null)
        {
            return null;
        }
        List<MultipartBody.Part> files = new ArrayList<>(imageFiles.size());
        for (File file : imageFiles)
        {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part filedata = MultipartBody.Part.createFormData("imgFiles", file.getName(), requestBody);
            files.add(filedata);
        }
        return files;
    }

    /**
     * A null URI returns null. A URI with no scheme or a file scheme returns its path. A content
     * URI returns the DATA column of the first row, or null if there are no rows, the column is
     * missing or the query returns no cursor. Any other scheme, such as http, returns null.
     */
    public static String getRealFilePath(final Context context, final Uri uri)
    {
        if (null == uri)
        {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
        {
            data = uri.getPath();
        }
        else if (ContentResolver.SCHEME_FILE.equals(scheme))
        {
            data = uri.getPath();
        }
        else if (ContentResolver.SCHEME_CONTENT.equals(scheme))
        {
            // MediaStore.Images.ImageColumns.DATA is the shared MediaColumns DATA column, so the
            // same query also resolves video entries.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor)
            {
                if (cursor.moveToFirst())
                {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1)
                    {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Copies in 1024-byte chunks, overwriting any same-named file in the external files directory,
     * and closes both streams. Returns null on IOException.
     */
    public static File getFile(Uri uri, String fileName, Context context)
    {
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file);
             InputStream inputStream = context.getContentResolver().openInputStream(uri))
        {
            // 将uri指向的内容复制到应用私有目录中
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // Only byteCount bytes of each read are written, so the last partial chunk is not
            // padded; a 2,500-byte source is written as 1024, 1024 and 452 bytes.
            while ((byteCount = inputStream.read(buffer)) != -1)
            {
                fos.write(buffer, 0, byteCount);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        return file;
    }


    //初始化sts、bucket等信息
    public OssService initOSS(String endpoint, String bucket)
    {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // Credentials come from the STSGetter built on stsServer; the client is given no fixed
        // access key.
        STSGetter stsGetter = new STSGetter(stsServer);
        OSSClient client = new OSSClient(App.getContext(), endpoint, stsGetter, conf);
        return new OssService(client, bucket);
    }

    /**
     * Builds media/<year>/<month>/<day>/<uuid id><millis>.<ext> with no zero padding, e.g.
     * "clip.final.mp4" in month 3, day 7 yields media/<year>/3/7/...mp4. A name with no dot leaves
     * a trailing "." with an empty extension.
     */
    private String createOssFilePath(String originFilePath)
    {
        Calendar cal = Calendar.getInstance();
        String year = "" + cal.get(Calendar.YEAR);
        String month = "" + (cal.get(Calendar.MONTH) + 1);
        String day = "" + cal.get(Calendar.DAY_OF_MONTH);
        return "media/" + year + "/" + month + "/" + day + "/" + IdUtil.createIdbyUUID()
                + System.currentTimeMillis() + "." + substringAfterLast(originFilePath, ".");
    }

    /**
     * 获取最后一次出现分隔符之后的字符（不含该分隔符）
     * 如：video.test.mp4，分隔符“.”获取到的就是mp4
     *
     * @param str       被分割的字符
     * @param separator 分隔符
     * @return 获取到的字符
     */
    public static String substringAfterLast(String str, String separator)
    {
        // A null or empty str is returned as it is, so null in gives null out.
        if (TextUtils.isEmpty(str))
        {
            return str;
        }
        if (TextUtils.isEmpty(separator))
        {
            return "";
        }
        int pos = str.lastIndexOf(separator);
        // Both "mp4" (no separator) and "video." (separator at the end) give "", since nothing
        // follows the last separator.
        if (pos == -1 || pos == (str.length() - separator.length()))
        {
            return "";
        }
        return str.substring(pos + separator.length());
    }

    /**
     * Both handlers queue their follow-up work with addCallback before delegating to super:
     * success puts its runnable first and null second, and failure puts null first and its
     * runnable second. The success path posts the OSS location with the stored metadata to
     * getVideoInfo and chains its result into addVideo; the failure path reports the failure and
     * stops.
     */
    public UICallback<PauseableUploadRequest, PauseableUploadResult> getMultiPartCallback(VideoFileInfo videoFileInfo)
    {
        return new UICallback<PauseableUploadRequest, PauseableUploadResult>(uiDispatcher)
        {

            @Override
            public void onSuccess(PauseableUploadRequest request, PauseableUploadResult result)
            {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                String object = request.getObjectKey();
                String ETag = result.getETag();
                String requestid = result.getRequestId();
                String location = result.getLocation();
                this.addCallback(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.e("oss1", "Bucket: " + bucket + "\n" +
                                "Object: " + object + "\n" +
                                "ETag: " + ETag + "\n" +
                                "RequestId: " + requestid + "\n" +
                                "location:" + location);
                        Map<String, String> hashMap = new HashMap<>();
                        // Location is the uploaded object's address reported by OSS; fileSize is
                        // turned into a string by concatenation, and the other metadata values may
                        // be null if extraction found nothing.
                        hashMap.put("videoUrl", location);
                        hashMap.put("duration", videoFileInfo.getDuration());
                        hashMap.put("fileSize", videoFileInfo.getFileSize() + "");
                        hashMap.put("height", videoFileInfo.getHeight());
                        hashMap.put("width", videoFileInfo.getWidth());
                        Api.getApiImprove()
                                .getVideoInfo(AccountManager.getInstance().getUserToken(), hashMap)
                                .compose(XApi.<FileVideo>getApiTransformer())
                                .compose(XApi.getScheduler())
                                .safeSubscribe(new ApiSubscriber<FileVideo>()
                                {

                                    @Override
                                    protected void onFail(NetError error)
                                    {
                                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_FAILED", "上传失败，请重新发布");
                                        stop();
                                    }

                                    @Override
                                    public void onNext(FileVideo fileVideo)
                                    {
                                        if (fileVideo.getCode() == 200)
                                        {
                                            String json = new Gson().toJson(fileVideo.getResult());
                                            // The same backslash stripping as in uploadVideoPro,
                                            // so both routes give addVideo the "video" value in
                                            // the same form.
                                            String video = json.replaceAll("\\\\", "");
                                            Map<String, String> getVideomap = new HashMap<>();
                                            getVideomap.put("video", video);
                                            Log.e("map", getVideomap.toString());
                                            addVideo(getVideomap);
                                        }
                                        else
                                        {
                                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_FAILED", "上传失败，请重新发布");
                                            stop();
                                        }
                                    }
                                });
                    }
                }, null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PauseableUploadRequest request, ClientException clientException, ServiceException serviceException)
            {
                String s = "";
                if (clientException != null)
                {
                    // 客户端异常
                    clientException.printStackTrace();
                    s = clientException.toString();
                }
                // When both exceptions are present, the service exception's text replaces the
                // client exception's in s.
                if (serviceException != null)
                {
                    // 服务端异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    s = serviceException.toString();
                }
                this.addCallback(null, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_FAILED", "上传失败，请重新发布");
                        stop();
                    }

                });
                super.onFailure(request, clientException, serviceException);
            }
        };

    }

    /**
     * Final step of both routes: a response code of 200 sends the success notification, any other
     * code sends a failure, and a network error sends a failure; stop runs in every case.
     */
    public void addVideo(Map<String, String> getVideomap)
    {
        Api.getApiImprove().videoAdd(AccountManager.getInstance().getUserToken(), getVideomap)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>()
                {
                    @Override
                    protected void onFail(NetError error)
                    {
                        notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_FAILED", "上传失败，请重新发布");
                        stop();
                    }

                    @Override
                    public void onNext(BaseModel objectBaseModel)
                    {
                        if (objectBaseModel.getCode() == 200)
                        {
                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_SUCCESS", "上传成功");
                        }
                        else
                        {
                            notifyPub("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_FAILED", "上传失败，请重新发布");
                        }
                        // Runs after either outcome, so the service is told to stop the job once
                        // the result has been reported.
                        stop();
                    }
                });
    }

    /**
     * Extra values are forwarded as an array: progress passes {pro}, e.g. {25}; start passes
     * {bundle}; success and failure pass an empty array.
     */
    private void notifyPub(String action, String msg, Object... v)
    {
        if (null != service)
        {
            service.notifyPub(notificationId, model.getId(), action, msg, v);
        }
    }
}
