/*
 * Uploads a local file into an OSS bucket by multipart upload on a background thread.
 * asyncMultiPartUpload builds a pauseable request, starts the thread and returns the request at
 * once. On that thread, upload initiates the upload and sends the file part by part, checking the
 * pause flag before each part. It then completes the upload with the collected ETags. The callback
 * hears the outcome from that same thread: success with the result, or failure with either a
 * ClientException or a ServiceException.
 */
package com.lanvero.bjlysh.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads local files into one OSS bucket in parts, off the calling thread.
 */
public class OssService {
    /** OSS wants every part but the last to be at least 100 KB. */
    private static final long PART_SIZE = 256 * 1024;

    /**
     * Fixed at construction, so every upload made by this instance goes to the same bucket through
     * the same client.
     */
    private final OSS client;
    private final String bucket;

    public OssService(OSS client, String bucket) {
        this.client = client;
        this.bucket = bucket;
    }

    /**
     * Starts a multipart upload of localPath to objectKey on a new thread and returns its request at
     * once. progress hears after each part; callback hears the end. A paused upload ends in
     * onFailure with a canceled ClientException.
     */
    public PauseableUploadRequest asyncMultiPartUpload(String objectKey, String localPath,
            UICallback<PauseableUploadRequest, PauseableUploadResult> callback,
            UIProgressCallback<PauseableUploadRequest> progress) {
        // Every request made here uses the fixed PART_SIZE of 256 KB.
        final PauseableUploadRequest request = new PauseableUploadRequest(bucket, objectKey, localPath, PART_SIZE);
        // callback and progress are invoked on this new thread, not on the caller's thread.
        new Thread(() -> {
            PauseableUploadResult result;
            try {
                result = upload(request, progress);
            } catch (ClientException e) {
                callback.onFailure(request, e, null);
                return;
            } catch (ServiceException e) {
                callback.onFailure(request, null, e);
                return;
            } catch (RuntimeException e) {
                callback.onFailure(request, new ClientException(e), null);
                return;
            }
            // Reached only when upload returned normally.
            callback.onSuccess(request, result);
        }, "oss-upload").start();
        return request;
    }

    private PauseableUploadResult upload(PauseableUploadRequest request,
            UIProgressCallback<PauseableUploadRequest> progress) throws ClientException, ServiceException {
        File file = new File(request.getUploadFilePath());
        // The length is read once, and the loop sends exactly this many bytes.
        long total = file.length();
        List<PartETag> parts = new ArrayList<>();
        // try-with-resources closes the stream on every exit, including the pause throw.
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The upload id from initiation ties every part and the final completion together.
            String uploadId = client.initMultipartUpload(
                    new InitiateMultipartUploadRequest(bucket, request.getObjectKey())).getUploadId();
            long sent = 0;
            int partNumber = 1;
            // A do-while, so an empty file still sends one zero-byte part: total 0 gives a part of
            // length 0, then sent equals total and the loop stops.
            do {
                // Checked before each part, so a pause takes effect at a part boundary and
                // completion is then skipped.
                if (request.isPaused()) {
                    throw new ClientException("upload paused", null, true);
                }
                // Every part is a full part size except the last, which takes the remainder: a 600
                // KB file gives parts of 256, 256 and 88 KB, and the int cast is bounded by the
                // part size.
                byte[] part = new byte[(int) Math.min(request.getPartSize(), total - sent)];
                // readFully fills the whole buffer or throws EOFException, which becomes the
                // ClientException below if the file shrank after its length was read.
                in.readFully(part);
                UploadPartRequest partRequest = new UploadPartRequest(bucket, request.getObjectKey(), uploadId, partNumber);
                partRequest.setPartContent(part);
                UploadPartResult partResult = client.uploadPart(partRequest);
                // Part numbers start at 1 and the ETags are collected in that order, since
                // completion needs the full numbered list.
                parts.add(new PartETag(partNumber, partResult.getETag()));
                sent += part.length;
                partNumber++;
                if (progress != null) {
                    // Progress reports cumulative bytes, e.g. 512 KB of 600 KB after the second
                    // part.
                    progress.onProgress(request, sent, total);
                }
            } while (sent < total);
            return new PauseableUploadResult(client.completeMultipartUpload(
                    new CompleteMultipartUploadRequest(bucket, request.getObjectKey(), uploadId, parts)));
        } catch (IOException e) {
            // Read failures surface as a ClientException, which the thread reports through
            // onFailure.
            throw new ClientException("cannot read " + file, e);
        }
    }
}
