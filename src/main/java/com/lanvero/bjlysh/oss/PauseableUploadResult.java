/*
 * Wraps a CompleteMultipartUploadResult as an OSSResult. The constructor copies its status code,
 * response headers and request id into the base class and keeps its bucket, object key, ETag and
 * location in final fields, which the getters return.
 */
package com.lanvero.bjlysh.oss;

import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * What OSS answered when it completed a multipart upload: where the object lives and its ETag.
 */
public class PauseableUploadResult extends OSSResult {
    private final String bucketName;
    private final String objectKey;
    private final String eTag;
    private final String location;

    /**
     * complete must not be null; each value is read through its getter once, at construction.
     */
    public PauseableUploadResult(CompleteMultipartUploadResult complete) {
        setStatusCode(complete.getStatusCode());
        setResponseHeader(complete.getResponseHeader());
        setRequestId(complete.getRequestId());
        bucketName = complete.getBucketName();
        objectKey = complete.getObjectKey();
        eTag = complete.getETag();
        location = complete.getLocation();
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getETag() {
        return eTag;
    }

    public String getLocation() {
        return location;
    }
}
