/*
 * Sends a multipart upload of a 1000-byte file through OssService with an STS getter pointed at a
 * path the server refuses. The callbacks report through a UIDispatcher on the main looper. The
 * test passes once the failure callback sets the flag.
 */
package com.lanvero.bjlysh.oss;

import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.lanvero.bjlysh.Wait;
import com.lanvero.bjlysh.net.AppUrl;
import com.lanvero.bjlysh.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The upload itself is tested through the publish services; here, credentials the STS server
 * refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class OssUploadTest {

    @Test
    public void refusedCredentialsEndInFailure() throws Exception {
        StandIns.start();
        UIDispatcher ui = new UIDispatcher(Looper.getMainLooper());
        File file = File.createTempFile("video", ".mp4");
        Files.write(file.toPath(), new byte[1000]);
        AtomicBoolean failed = new AtomicBoolean();
        new OssService(new OSSClient(RuntimeEnvironment.getApplication(), "https://oss-cn-beijing.aliyuncs.com",
                new STSGetter(AppUrl.STS_SERVER + "/none"), new ClientConfiguration()), "lanvero-storage")
                .asyncMultiPartUpload("video/b.mp4", file.getPath(),
                        new UICallback<PauseableUploadRequest, PauseableUploadResult>(ui).addCallback(null, () -> failed.set(true)),
                        new UIProgressCallback<>(ui));
        Wait.until(failed::get);
    }
}
