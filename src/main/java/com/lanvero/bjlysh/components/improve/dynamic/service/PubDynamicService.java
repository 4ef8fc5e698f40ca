package com.lanvero.bjlysh.components.improve.dynamic.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvero.bjlysh.components.improve.article.service.PubVideoArticleService;

/**
 * Publishes dynamics through PubDynamicOperator, one task after another, as
 * PubVideoArticleService does for video articles. Each notice is broadcast under the operator's
 * own action with "msg", and "pro" for a progress Integer or "bundle" for a Bundle.
 */
public class PubDynamicService extends PubVideoArticleService {

    /**
     * The Bundle carries what PubDynamicOperator reads: REQUEST_PARAMS, the IS_* flags and the
     * photo or video it publishes.
     */
    public static void startActionPub(Context context, Bundle bundle) {
        startTask(context, PubDynamicService.class, bundle);
    }

    /**
     * Queues one task with its Bundle on the given service of this kind.
     */
    protected static void startTask(Context context, Class<? extends PubDynamicService> service, Bundle bundle) {
        Intent intent = new Intent(context, service);
        intent.setAction(ACTION_UPLOAD_SERVICE_START);
        intent.putExtra(UPLOAD_DATA_BUNDLE, bundle);
        context.startService(intent);
    }

    @Override
    protected Contract.IOperator newOperator(int startId, ServiceModel model) {
        return new PubDynamicOperator(startId, model, this);
    }

    @Override
    public void notifyPub(int startId, String id, String action, String msg, Object... params) {
        Intent intent = new Intent(action);
        intent.putExtra("msg", msg);
        for (Object param : params) {
            if (param instanceof Bundle) {
                intent.putExtra("bundle", (Bundle) param);
            } else {
                intent.putExtra("pro", (Integer) param);
            }
        }
        sendBroadcast(intent);
    }
}
