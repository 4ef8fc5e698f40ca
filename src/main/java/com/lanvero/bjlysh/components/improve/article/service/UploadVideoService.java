package com.lanvero.bjlysh.components.improve.article.service;

import android.content.Context;
import android.os.Bundle;

import com.lanvero.bjlysh.components.improve.dynamic.service.Contract;
import com.lanvero.bjlysh.components.improve.dynamic.service.PubDynamicService;
import com.lanvero.bjlysh.components.improve.dynamic.service.ServiceModel;

/**
 * Uploads videos through UploadVideoOperator, broadcasting its actions the way PubDynamicService
 * does, for UploadVideoNotificationManager to relay.
 */
public class UploadVideoService extends PubDynamicService {

    /**
     * The Bundle carries UPLOAD_VIDEO_PATH and UPLOAD_REQUEST_PARAMS under the operator's keys.
     */
    public static void startActionUpload(Context context, Bundle bundle) {
        startTask(context, UploadVideoService.class, bundle);
    }

    @Override
    protected Contract.IOperator newOperator(int startId, ServiceModel model) {
        return new UploadVideoOperator(startId, model, this);
    }
}
