/*
 * Carries the bucket, object key, local file path and part size for one upload, plus a pause flag
 * that pause() sets and isPaused() reports. Nothing here clears the flag, so a paused request
 * stays paused.
 */
package com.lanvero.bjlysh.oss;

import com.alibaba.sdk.android.oss.model.OSSRequest;

/**
 * One multipart upload of a local file to bucket/objectKey. pause() stops it before its next part.
 */
public class PauseableUploadRequest extends OSSRequest {
    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;
    private final long partSize;
    /**
     * Volatile so that a pause() on one thread is seen by isPaused() on another thread without
     * locking.
     */
    private volatile boolean paused;

    public PauseableUploadRequest(String bucketName, String objectKey, String uploadFilePath, long partSize) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
        this.partSize = partSize;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public long getPartSize() {
        return partSize;
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }
}
