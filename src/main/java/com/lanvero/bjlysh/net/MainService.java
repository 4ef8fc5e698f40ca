/*
 * Sends a dynamic's fields and its image files together as one multipart request, either to
 * publish or to modify. Each field is a RequestBody under its map key, and both calls answer with
 * only code and msg.
 */
package com.lanvero.bjlysh.net;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Publishing and editing a dynamic with its images in one request.
 */
public interface MainService {
    @Multipart
    @POST("dynamic/publish")
    Flowable<BaseModel> postDynamic(@Header("token") String token, @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> imageFiles);

    /**
     * Same shape as postDynamic; only the path differs.
     */
    @Multipart
    @POST("dynamic/modify")
    Flowable<BaseModel> modifyDynamic(@Header("token") String token, @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> imageFiles);
}
