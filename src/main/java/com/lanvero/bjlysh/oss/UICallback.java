package com.lanvero.bjlysh.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

import java.util.ArrayList;
import java.util.List;

/**
 * An OSS completion callback whose added runnables run on the dispatcher's thread: the success ones
 * after onSuccess, the failure ones after onFailure. Subclasses that override either method add
 * their runnables there and then call super. Each runnable runs at most once.
 */
public class UICallback<Req extends OSSRequest, Res extends OSSResult> implements OSSCompletedCallback<Req, Res> {
    private final UIDispatcher dispatcher;
    private final List<Runnable> onSuccess = new ArrayList<>();
    private final List<Runnable> onFailure = new ArrayList<>();

    public UICallback(UIDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public UICallback<Req, Res> addCallback(Runnable onSuccess) {
        return addCallback(onSuccess, null);
    }

    /** Either runnable may be null. */
    public synchronized UICallback<Req, Res> addCallback(Runnable onSuccess, Runnable onFailure) {
        if (onSuccess != null) {
            this.onSuccess.add(onSuccess);
        }
        if (onFailure != null) {
            this.onFailure.add(onFailure);
        }
        return this;
    }

    @Override
    public void onSuccess(Req request, Res result) {
        dispatch(onSuccess);
    }

    @Override
    public void onFailure(Req request, ClientException clientException, ServiceException serviceException) {
        dispatch(onFailure);
    }

    private synchronized void dispatch(List<Runnable> runnables) {
        for (Runnable r : runnables) {
            dispatcher.post(r);
        }
        onSuccess.clear();
        onFailure.clear();
    }
}
