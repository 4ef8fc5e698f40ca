/*
 * Runs the article video, plain video upload and dynamic publishing services the way the app
 * starts them, then checks what reached the local servers and what the services reported. Each
 * test calls a static start method and then run(), which builds the service from the intent just
 * started and waits until it stops itself. Progress reaches the shared seen list in one order,
 * through the notify managers via Heard and through bus subscriptions. The uploaded results are
 * read back from BackendServer records and OssServer objects, and failures from the last
 * broadcast. setUp starts the servers and saves a token before every test.
 */
package com.lanvero.bjlysh.components.improve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lanvero.bjlysh.Wait;
import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.components.improve.article.event.ArticleEvent;
import com.lanvero.bjlysh.components.improve.article.service.PubVideoArticleService;
import com.lanvero.bjlysh.components.improve.article.service.PubVideoNotificationManager;
import com.lanvero.bjlysh.components.improve.article.service.UploadVideoNotificationManager;
import com.lanvero.bjlysh.components.improve.article.service.UploadVideoService;
import com.lanvero.bjlysh.components.improve.dynamic.event.DynamicEvent;
import com.lanvero.bjlysh.components.improve.dynamic.model.VideoFileInfo;
import com.lanvero.bjlysh.components.improve.dynamic.service.PubDynamicService;
import com.lanvero.bjlysh.components.improve.dynamic.service.SerializableHashMap;
import com.lanvero.bjlysh.components.improve.dynamic.service.SerializableListFile;
import com.lanvero.bjlysh.components.improve.dynamic.service.SerializableListString;
import com.lanvero.bjlysh.components.improve.meeting.service.PubMeetingDynamicNofManager;
import com.lanvero.bjlysh.standin.BackendServer;
import com.lanvero.bjlysh.standin.OssServer;
import com.lanvero.bjlysh.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.droidlover.xdroidmvp.event.BusProvider;

/**
 * Publish services run as the app starts them, against the stand-in servers, and the meeting
 * notice relay.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishServicesTest {
    /**
     * Key and action prefixes: V for the video article service, D for the dynamic and upload
     * services, M for the meeting receiver. Each is joined to a name such as "UPLOAD_VIDEO_PATH"
     * to form a Bundle key or a broadcast action.
     */
    private static final String V = "com.lanvero.bjlysh.pub_video.";
    private static final String D = "com.lanvero.bjlysh.components.improve.dynamic.service.receiver.";
    private static final String M = "com.lanvero.bjlysh.components.improve.meeting.service.receiver.";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * 300 * 1024 = 307200 bytes, the file size assertStored expects; the uploaded object is
     * compared against this array byte for byte.
     */
    private final byte[] data = new byte[300 * 1024];
    /**
     * Filled by the callbacks and bus subscribers in arrival order; tests compare the whole list,
     * so both the order and the count of entries matter.
     */
    private final List<Object> seen = new ArrayList<>();
    /**
     * One listener shared by the tests that bind it; it writes into seen.
     */
    private final Heard heard = new Heard();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // A saved token makes the requests authorised; the refused-upload test logs out to make
        // the same request fail.
        AccountManager.getInstance().saveToken("t1");
        // Sets one byte so the uploaded content is not all zeros.
        data[7] = 7;
    }

    @Test
    public void videoArticleIsPublishedInACircleItsBlockAndOutside() throws Exception {
        PubVideoNotificationManager.bindNotify(app, heard);
        // The event's tag and position are combined into one entry, which the expected list gives
        // as 102, 103 and 104 for the three rounds.
        BusProvider.getBus().toFlowable(ArticleEvent.class).subscribe(e -> seen.add(e.getTag() + e.getPosition()));
        List<Object> expected = new ArrayList<>();
        // Three rounds: an empty block id publishes in the circle, "b1" in that block, and null
        // outside the circle.
        for (String block : new String[]{"", "b1", null}) {
            // The arguments are evaluated before addAll, so expected.size() is 0, 6 and 12, giving
            // 102, 103 and 104. The bus entry is expected between the 100% progress and "ok".
            expected.addAll(Arrays.asList("start", "视频准备中...0", "视频上传中...85", "视频上传中...100", 102 + expected.size() / 6, "ok"));
            PubVideoArticleService.startActionUploadVideo(app, videoArticle(block, video(data)));
            run(PubVideoArticleService.class);
            // Index 0 must be the record added in this round, or the target check would read an
            // earlier article.
            Map<String, Object> a = BackendServer.records("articles").get(0);
            assertEquals(block == null ? "article/pubOut" : block.isEmpty() ? "article/pubIn" : "article/pubInBlock", a.get("target"));
            assertStored((String) a.get("video"));
        }
        // A single comparison after the loop checks all 18 entries, interleaved from both sources,
        // in order.
        assertEquals(expected, seen);
    }

    /** Missing, refused at the OSS upload, or by the server's answer to the uploaded video; run waits for the service to stop itself. */
    @Test
    public void refusedVideoFailsToUploadAndStopsTheService() throws Exception {
        // Taken before the three failures, so the last assertion proves that none of them stored
        // an article.
        int articles = BackendServer.records("articles").size();
        PubVideoArticleService.startActionUploadVideo(app, videoArticle(null, "file:///missing/vid.mp4"));
        run(PubVideoArticleService.class);
        assertEquals(V + "ACTION_UPLOAD_FAILED 上传失败，请重新发布", lastBroadcast());
        // A zero-length file, with metadata registered as for a good one.
        PubVideoArticleService.startActionUploadVideo(app, videoArticle(null, video(new byte[0])));
        run(PubVideoArticleService.class);
        assertEquals(V + "ACTION_UPLOAD_FAILED 上传失败，请重新发布", lastBroadcast());
        // With the token cleared, the same video that succeeds in the other tests has to fail.
        AccountManager.getInstance().loginOut();
        PubVideoArticleService.startActionUploadVideo(app, videoArticle(null, video(data)));
        run(PubVideoArticleService.class);
        assertEquals(V + "ACTION_UPLOAD_FAILED 上传失败，请重新发布", lastBroadcast());
        // Each of the three cases ended with the same failure broadcast and added no article.
        assertEquals(articles, BackendServer.records("articles").size());
    }

    @Test
    public void videoIsUploadedAndAdded() throws Exception {
        // This listener unbinds itself on success, so the failing second upload is checked only
        // through its broadcast.
        UploadVideoNotificationManager.bindNotify(app, new Heard() {
            @Override
            public void onUploadSuccess() {
                super.onUploadSuccess();
                UploadVideoNotificationManager.unBoundNotify(this);
            }
        });
        Bundle b = params(D + "UPLOAD_REQUEST_PARAMS", new HashMap<>());
        b.putString(D + "UPLOAD_VIDEO_PATH", video(data));
        UploadVideoService.startActionUpload(app, b);
        run(UploadVideoService.class);
        // Unlike the article rounds, no bus entry appears here, so exactly five callbacks are
        // expected.
        assertEquals(Arrays.asList("start", "视频准备中...0", "视频上传中...85", "视频上传中...100", "ok"), seen);
        assertStored((String) BackendServer.records("userVideos").get(0).get("video"));
        // Reuses the same bundle with only the path changed to a file that does not exist.
        b.putString(D + "UPLOAD_VIDEO_PATH", "file:///missing/vid.mp4");
        UploadVideoService.startActionUpload(app, b);
        run(UploadVideoService.class);
        assertEquals(D + "ACTION_UPLOAD_FAILED 上传失败，请重新发布", lastBroadcast());
    }

    @Test
    public void dynamicsArePublishedInACircleInsideAndOutside() throws Exception {
        // Records the tag and, when there is a dynamic attached, its id; otherwise the text
        // "null".
        BusProvider.getBus().toFlowable(DynamicEvent.class).subscribe(e -> seen.add(e.getTag() + " " + (e.getDynamicMultiple() == null ? null : e.getDynamicMultiple().getId())));
        HashMap<String, String> text = new HashMap<>();
        text.put("content", "text");
        Bundle b = params(D + "REQUEST_PARAMS", text);
        // IS_CIRCLE without IS_INNER selects the in-circle target.
        b.putBoolean(D + "IS_CIRCLE", true);
        publish(b, "dynamic/pubInCircle");
        assertEquals("text", BackendServer.records("dynamics").get(0).get("content"));

        File photo = File.createTempFile("img", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2});
        SerializableListFile files = new SerializableListFile();
        files.setFiles(new ArrayList<>(Arrays.asList(photo)));
        SerializableListString paths = new SerializableListString();
        paths.setPaths(new ArrayList<>(Arrays.asList("file://" + photo)));
        b = params(D + "REQUEST_PARAMS", new HashMap<>());
        b.putBoolean(D + "IS_PHOTO", true);
        // IS_PHOTO together with IS_INNER selects the inner-circle target.
        b.putBoolean(D + "IS_INNER", true);
        b.putSerializable(D + "FILE_LIST", files);
        b.putSerializable(D + "PATH_LIST", paths);
        publish(b, "dynamic/pubInnerCircle");
        // The images field is stored as a JSON string array; the first URL must serve the same two
        // bytes.
        String url = new Gson().fromJson((String) BackendServer.records("dynamics").get(0).get("images"), String[].class)[0];
        assertArrayEquals(new byte[]{1, 2}, BackendServer.file(url));

        b = params(D + "REQUEST_PARAMS", new HashMap<>());
        // A video with no circle flags selects the outside target.
        b.putBoolean(D + "IS_VIDEO", true);
        b.putString(D + "VIDEO_PATH", video(data));
        publish(b, "dynamic/pubOut");
        Map<String, Object> d = BackendServer.records("dynamics").get(0);
        assertStored((String) d.get("video"));
        // Each of the three publishes posts a 101 event, and only the video publish carries the
        // stored dynamic's id.
        assertEquals(Arrays.asList("101 null", "101 null", "101 " + d.get("id")), seen);
    }

    @Test
    public void emptyDynamicFailsWithTheServersMessageAndMissingVideoFailsToUpload() throws Exception {
        // Empty content is rejected by the server, and its reply becomes the failure message.
        PubDynamicService.startActionPub(app, params(D + "REQUEST_PARAMS", new HashMap<>()));
        run(PubDynamicService.class);
        assertEquals(D + "ACTION_FAILED 内容不能为空", lastBroadcast());
        Bundle b = params(D + "REQUEST_PARAMS", new HashMap<>());
        b.putBoolean(D + "IS_VIDEO", true);
        b.putString(D + "VIDEO_PATH", "file:///missing/vid.mp4");
        PubDynamicService.startActionPub(app, b);
        run(PubDynamicService.class);
        // A missing video fails at upload, before the server sees any content, so the message
        // differs from the empty-content case.
        assertEquals(D + "ACTION_FAILED 上传失败，请重新发布", lastBroadcast());
    }

    @Test
    public void meetingNoticesReachEachListenerOnce() {
        // Bound twice on purpose; the expected five entries show that the second bind does not add
        // a second delivery.
        PubMeetingDynamicNofManager.bindNotify(app, heard);
        PubMeetingDynamicNofManager.bindNotify(app, heard);
        Bundle b = new Bundle();
        b.putString("k", "v");
        for (String action : new String[]{"ACTION_PUB_START", "ACTION_PROGRESS", "ACTION_PUBLISH", "ACTION_SUCCESS", "ACTION_FAILED"}) {
            // Every intent carries all extras. Each callback reads only what it needs: msg plus
            // pro gives "m5", onPublish reads "k" from the bundle, and a failure gives just "m".
            app.sendBroadcast(new Intent(M + action).putExtra("msg", "m").putExtra("pro", 5).putExtra("bundle", b));
        }
        // Waiting for five entries and then comparing exactly means a duplicate delivery would
        // lengthen the list and fail.
        Wait.until(() -> seen.size() >= 5);
        assertEquals(Arrays.asList("start", "m5", "publish v", "ok", "m"), seen);
    }

    /**
     * Starts and runs one publish, then checks the success broadcast and the target of the newest
     * dynamic record.
     */
    private void publish(Bundle b, String target) {
        PubDynamicService.startActionPub(app, b);
        run(PubDynamicService.class);
        assertEquals(D + "ACTION_SUCCESS 发布成功", lastBroadcast());
        assertEquals(target, BackendServer.records("dynamics").get(0).get("target"));
    }

    /**
     * A null block id leaves blockId out and clears IS_CIRCLE; any other value, including "", is
     * put in and marks the article as in the circle.
     */
    private Bundle videoArticle(String blockId, String path) {
        HashMap<String, String> p = new HashMap<>();
        p.put("title", "t");
        if (blockId != null) {
            p.put("blockId", blockId);
        }
        Bundle b = params(V + "UPLOAD_REQUEST_PARAMS", p);
        b.putBoolean(V + "IS_CIRCLE", blockId != null);
        b.putString(V + "UPLOAD_VIDEO_PATH", path);
        return b;
    }

    /**
     * The services read their request fields from a SerializableHashMap stored under the given
     * key.
     */
    private static Bundle params(String key, HashMap<String, String> params) {
        SerializableHashMap map = new SerializableHashMap();
        map.setMap(params);
        Bundle b = new Bundle();
        b.putSerializable(key, map);
        return b;
    }

    /** A video file's URI, with the metadata of the copy the operators read. */
    private String video(byte[] bytes) throws Exception {
        // Written to a temporary file whose name is reused for the copy path below.
        File file = File.createTempFile("vid", ".mp4");
        Files.write(file.toPath(), bytes);
        // Same file name under the app's external files directory.
        String copy = new File(app.getExternalFilesDir(null), file.getName()).getPath();
        // The shadow retriever returns metadata only for registered paths, so the values are keyed
        // by the copy's path rather than the source file's.
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        return "file://" + file;
    }

    private void assertStored(String videoJson) throws Exception {
        VideoFileInfo v = new Gson().fromJson(videoJson, VideoFileInfo.class);
        // Joined into one string so that a single assertion checks duration 1000, 1280 x 720 and
        // 307200 bytes.
        assertEquals("1000 1280 720 307200", v.getDuration() + " " + v.getWidth() + " " + v.getHeight() + " " + v.getFileSize());
        URL url = new URL(v.getVideoUrl());
        // The bucket is the first label of the host and the key is the path without its leading
        // slash; a host "b.example" with path "/v/x.mp4" gives bucket "b" and key "v/x.mp4".
        assertArrayEquals(data, OssServer.object(url.getHost().split("\\.")[0], url.getPath().substring(1)));
    }

    private void run(Class<? extends Service> type) {
        // Takes the intent the start method just queued, so a start call must come first; create
        // and startCommand run the service's own handling.
        Service service = Robolectric.buildService(type, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // Tests return only once the service has called stopSelf.
        Wait.until(() -> shadowOf(service).isStoppedBySelf());
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Throws if nothing was broadcast; otherwise reads the newest intent as its action plus
        // the "msg" extra.
        Intent i = sent.get(sent.size() - 1);
        return i.getAction() + " " + i.getStringExtra("msg");
    }

    /**
     * Implements the three notify interfaces over the one seen list, so each manager's callbacks
     * can be compared as plain strings.
     */
    private class Heard implements PubVideoNotificationManager.PubVideoNotify, UploadVideoNotificationManager.UploadVideoNotify,
            PubMeetingDynamicNofManager.MeetingDynamicPubNotify {
        public void onUploadStart(Bundle b) { seen.add("start"); }
        public void onUploadFailed(String msg) { seen.add(msg); }
        public void onUploadProgress(String msg, int pro) { seen.add(msg + pro); }
        public void onUploadSuccess() { seen.add("ok"); }
        public void onPublish(Bundle b) { seen.add("publish " + b.getString("k")); }
        /**
         * The Pub* callbacks forward to the Upload* ones, so both kinds of manager produce
         * identical entries.
         */
        public void onPubStart(Bundle b) { onUploadStart(b); }
        public void onPubFailed(String msg) { onUploadFailed(msg); }
        public void onPubProgress(String msg, int pro) { onUploadProgress(msg, pro); }
        public void onPubSuccess() { onUploadSuccess(); }
    }
}
