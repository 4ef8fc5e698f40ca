/*
 * Uploads one post, new or edited, with its text fields and optional image files, and reports the
 * outcome through a host service. run registers the task with the service, shows a progress
 * message and sends the multipart request. The server reply or a network failure then triggers
 * setSuccess or setError, which broadcast the result, update the message and finally call stop.
 * stop hands the task back to the service once, clearing the shared service reference so later
 * notifications and stop calls do nothing.
 */
package com.lanvero.bjlysh.components.main.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.app.App;
import com.lanvero.bjlysh.net.Api;
import com.lanvero.bjlysh.net.BaseModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DynamicPublishOperator implements Runnable, Contract.IOperator {
    private DynamicPublishModel model;
    /**
     * Hash of the model id, passed with every message and used to cancel the notification after
     * success.
     */
    private final int notificationId;
    /**
     * Start id from the service's onStartCommand, handed back on stop so the service can count
     * this task as finished.
     */
    private final int serviceStartId;
    /**
     * Set to null by stop; the null checks elsewhere make every report after stop a no-op.
     */
    private Contract.IService service;
    /**
     * When true the request edits the post named by id instead of creating one.
     */
    private boolean isEdt;
    private String id;
    /**
     * Sent back in the success and failure broadcasts under the extra "type".
     */
    private int type;

    public DynamicPublishOperator(DynamicPublishModel model, int serviceStartId, Contract.IService service, int type, boolean isEdt, String id) {
        this.model = model;
        notificationId = model.getId().hashCode();

        this.serviceStartId = serviceStartId;
        this.service = service;
        this.type = type;
        this.isEdt = isEdt;
        this.id = id;
    }

    @Override
    public void stop() {
        // Reads the field into a local and clears it before calling the service, so a second stop,
        // from the delayed success callback or after an error, does not decrement the service's
        // task count twice.
        Contract.IService service = this.service;
        if (service != null) {
            this.service = null;
            service.stop(model.getId(), serviceStartId);
        }
    }

    @Override
    public void run() {
        // Registration comes first so the service holds this operator under the model id while the
        // request is in flight; the reply arrives in the subscriber callbacks, which end the task
        // through setSuccess or setError.
        service.start(model.getId(), this);
        notifyMsg("正在发布...");
        publish(isEdt,id);
    }

    private void publish(boolean isEdit,String dynamicId) {
        // Stays null when the model has no images, which yields no file parts at all rather than
        // an empty list.
        ArrayList<File> fileArrayList = null;
        if (model.getImages() != null) {
            fileArrayList = new ArrayList<>();
            for (int i = 0; i < model.getImages().length; i++) {
                fileArrayList.add(new File(model.getImages()[i]));
            }
        }
        postDynamic(type, model.getContent(), model.getSupplyInfo(), model.getDemandInfo(), fileArrayList,isEdit,dynamicId);
    }


    public void postDynamic(int tag, String content, String supplyInfo, String demandInfo, ArrayList<File> files, boolean isEdit, String dynamicId) {
        // Both branches send the same three text parts; editing adds an "id" part and calls
        // modifyDynamic instead of postDynamic.
        if (!isEdit) {//发布动态
            Map<String, RequestBody> map = new HashMap<>();
            map.put("content", convertToRequestBody(content));
            map.put("supplyInfo", convertToRequestBody(supplyInfo));
            map.put("demandInfo", convertToRequestBody(demandInfo));
            // The user token goes as a separate argument, not inside the part map.
            Api.getApiMain().postDynamic(AccountManager.getInstance().getUserToken(), map, filesToMultipartBodyParts(files))
                    .compose(XApi.<BaseModel>getApiTransformer())
                    .compose(XApi.<BaseModel>getScheduler())
                    .safeSubscribe(new ApiSubscriber<BaseModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            // On a network or transport failure the error's message becomes the
                            // notification text and the task ends.
                            setError(e.getMessage(), type);
                        }

                        @Override
                        public void onNext(BaseModel model) {
                            // Only code 200 counts as success; any other code reports the server's
                            // msg text as an error.
                            if (model.getCode() == 200) {
                                setSuccess(tag);
                            } else {
                                setError(model.getMsg(), type);
                            }
                        }
                    });
        } else {//编辑动态
            Map<String, RequestBody> map = new HashMap<>();
            map.put("content", convertToRequestBody(content));
            map.put("supplyInfo", convertToRequestBody(supplyInfo));
            map.put("demandInfo", convertToRequestBody(demandInfo));
            map.put("id", convertToRequestBody(dynamicId));
            Api.getApiMain().modifyDynamic(AccountManager.getInstance().getUserToken(), map, filesToMultipartBodyParts(files))
                    .compose(XApi.<BaseModel>getApiTransformer())
                    .compose(XApi.<BaseModel>getScheduler())
                    .safeSubscribe(new ApiSubscriber<BaseModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            setError(e.getMessage(), type);
                        }

                        @Override
                        public void onNext(BaseModel model) {
                            if (model.getCode() == 200) {
                                setSuccess(tag);
                            } else {
                                setError(model.getMsg(), type);
                            }
                        }
                    });
        }
    }


    /**
     * Wraps a form field as a text/plain part body.
     */
    private RequestBody convertToRequestBody(String param) {
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("text/plain"), param);
        return requestBody;

    }

    /**
     * Null files give null, not an empty list; each file becomes a part named "imageFiles" with
     * type image/png and its own file name as the upload file name.
     */
    private List<MultipartBody.Part> filesToMultipartBodyParts(ArrayList<File> files) {
        if (files == null)
            return null;
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part =
                    MultipartBody.Part.createFormData("imageFiles", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * The type parameter here is the tag from postDynamic and rides on the ACTION_SUCCESS
     * broadcast. stop is deferred into the delayed callback, so the service keeps the task counted
     * until the notification is cancelled.
     */
    private void setSuccess(int type) {
        Intent intent = new Intent(DynamicPublishService.ACTION_SUCCESS);
        intent.putExtra("type", type);
        App.getInstance().sendBroadcast(intent);
        notifyMsg("发布成功");
        // The notification is cancelled 1.6 s after the success message, without blocking the
        // thread that delivered the result.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (service != null) {
                service.notifyCancel(notificationId);
            }
            stop();
        }, 1600);
    }

    /**
     * Broadcasts ACTION_FAILED, shows msg as an error that is also cancelable, and ends the task
     * at once, unlike setSuccess.
     */
    private void setError(String msg, int type, Object... params) {
        Intent intent = new Intent(DynamicPublishService.ACTION_FAILED);
        intent.putExtra("type", type);
        App.getInstance().sendBroadcast(intent);
        notifyMsg(true, msg, params);
        stop();
    }


    private void notifyMsg(String msg, Object... params) {
        notifyMsg(false, msg, params);
    }

    private void notifyMsg(boolean isError, String msg, Object... params) {
        if (service != null) {
            // isError is passed as both the canceled and the cancelable argument of the service.
            service.notifyMsg(notificationId, model.getId(),  isError, isError, msg, params);
        }
    }
}
