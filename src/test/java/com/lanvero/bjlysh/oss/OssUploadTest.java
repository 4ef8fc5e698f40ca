package com.lanvero.bjlysh.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.lanvero.bjlysh.net.AppUrl;
import com.lanvero.bjlysh.standin.OssServer;
import com.lanvero.bjlysh.standin.StsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Needs http.proxyHost/http.proxyPort (set in pom.xml) to route the OSS endpoint to
 * OssServer. Uploads through the OSS SDK to the stand-in STS and OSS servers and checks what they stored.
 */
@RunWith(RobolectricTestRunner.class)
public class OssUploadTest {
    private static final String BUCKET = "lanvero-storage";
    private final UIDispatcher ui = new UIDispatcher(Looper.getMainLooper());

    @Test
    public void uploadStoresTheFileInParts() throws Exception {
        byte[] data = new byte[600 * 1024 + 7];
        new Random(1).nextBytes(data);
        AtomicReference<PauseableUploadResult> result = new AtomicReference<>();
        AtomicLong sent = new AtomicLong();
        UICallback<PauseableUploadRequest, PauseableUploadResult> done = new UICallback<>(ui) {
            @Override
            public void onSuccess(PauseableUploadRequest request, PauseableUploadResult res) {
                addCallback(() -> result.set(res));
                super.onSuccess(request, res);
            }
        };
        UIProgressCallback<PauseableUploadRequest> progress = new UIProgressCallback<>(ui) {
            @Override
            public void onProgress(PauseableUploadRequest request, long current, long total) {
                addCallback(() -> sent.set(current));
                super.onProgress(request, current, total);
            }
        };
        service(AppUrl.STS_SERVER).asyncMultiPartUpload("video/a.mp4", temp(data), done, progress);
        waitFor(() -> result.get() != null);
        assertArrayEquals(data, OssServer.object(BUCKET, "video/a.mp4"));
        String host = new URL(AppUrl.OSS_ENDPOINT).getHost();
        assertEquals("http://" + BUCKET + "." + host + "/video/a.mp4", result.get().getLocation());
        try (InputStream in = new URL(result.get().getLocation()).openStream()) {
            assertArrayEquals(data, in.readAllBytes());
        }
        assertEquals(data.length, sent.get());
    }

    @Test
    public void refusedCredentialsEndInFailure() throws Exception {
        AtomicBoolean failed = new AtomicBoolean();
        service(AppUrl.STS_SERVER + "/none").asyncMultiPartUpload("video/b.mp4", temp(new byte[1000]),
                new UICallback<PauseableUploadRequest, PauseableUploadResult>(ui).addCallback(null, () -> failed.set(true)),
                new UIProgressCallback<>(ui));
        waitFor(failed::get);
    }

    private OssService service(String stsServer) {
        StsServer.start();
        OssServer.start();
        return new OssService(new OSSClient(RuntimeEnvironment.getApplication(), AppUrl.OSS_ENDPOINT,
                new STSGetter(stsServer), new ClientConfiguration()), BUCKET);
    }

    private static String temp(byte[] data) throws Exception {
        File file = File.createTempFile("video", ".mp4");
        Files.write(file.toPath(), data);
        return file.getPath();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
