/*
 * Runs DynamicPublishService through its static start method and records every progress, success
 * and failure broadcast in seen through a receiver registered in setUp. publish() starts the
 * service, waits for three broadcasts, and checks when the service stops itself against the main
 * looper clock. Stored dynamics and their image bytes are read back from BackendServer. A publish
 * creates a dynamic and an edit with its id updates it; an unknown id and a start with no publish
 * request are the failure and empty cases.
 */
package com.lanvero.bjlysh.components.main.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lanvero.bjlysh.Wait;
import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.standin.BackendServer;
import com.lanvero.bjlysh.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DynamicPublishServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        AccountManager.getInstance().saveToken("t1");
        IntentFilter filter = new IntentFilter(DynamicPublishService.ACTION_PROGRESS);
        filter.addAction(DynamicPublishService.ACTION_SUCCESS);
        filter.addAction(DynamicPublishService.ACTION_FAILED);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                // Keeps only the text after the last dot of the action. Intents with a "type"
                // extra give that suffix plus the type, such as "SUCCESS7" for type 7; the others
                // give their EXTRA_PROGRESS text.
                String action = i.getAction().substring(i.getAction().lastIndexOf('.') + 1);
                seen.add(i.hasExtra("type") ? action + i.getIntExtra("type", 0) : i.getStringExtra(DynamicPublishService.EXTRA_PROGRESS));
            }
        }, filter);
    }

    @Test
    public void publishThenEditStoresTheDynamic() throws Exception {
        byte[] a = {1, 2, 3}, b = {4, 5};
        publish("c", Arrays.asList(temp(a), temp(b)), false, null);
        assertEquals(Arrays.asList("正在发布...", "SUCCESS7", "发布成功"), seen);
        Map<String, Object> d = BackendServer.records("dynamics").get(0);
        // The helper always sends "s" and "d" as the supply and demand fields.
        assertEquals(Arrays.asList("c", "s", "d"), Arrays.asList(d.get("content"), d.get("supplyInfo"), d.get("demandInfo")));
        // Here images is stored as a list, in the order the files were given.
        List<?> urls = (List<?>) d.get("images");
        assertEquals(2, urls.size());
        assertArrayEquals(a, BackendServer.file((String) urls.get(0)));
        assertArrayEquals(b, BackendServer.file((String) urls.get(1)));

        // An edit with isEdt set and the stored id, without images, replaces the content of the
        // same record.
        publish("c2", null, true, (String) d.get("id"));
        assertEquals(Arrays.asList("正在发布...", "SUCCESS7", "发布成功"), seen);
        assertEquals("c2", BackendServer.records("dynamics").get(0).get("content"));
    }

    @Test
    public void editOfUnknownDynamicFailsAndAStartWithoutPublishEnds() throws Exception {
        publish("c", null, true, "none");
        assertEquals(Arrays.asList("正在发布...", "FAILED7", "动态不存在"), seen);
        // Built with no intent, the service has nothing to publish and must still stop itself.
        DynamicPublishService service = Robolectric.buildService(DynamicPublishService.class).create().startCommand(0, 1).get();
        Wait.until(() -> shadowOf(service).isStoppedBySelf());
    }

    private void publish(String content, List<String> images, boolean isEdt, String id) {
        // Cleared so each call sees only its own three broadcasts.
        seen.clear();
        DynamicPublishService.startActionPublish(app, content, "s", "d", images, 7, isEdt, id);
        DynamicPublishService service = Robolectric.buildService(DynamicPublishService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        Wait.until(() -> seen.size() == 3);
        // A success notice stays 1.6 s by the main clock, blocking nothing; a failure ends at once.
        assertEquals(seen.get(1).startsWith("FAILED"), shadowOf(service).isStoppedBySelf());
        // Advances the main clock by the 1.6 s the success notice stays, after which either
        // outcome has stopped the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static String temp(byte[] data) throws Exception {
        File file = File.createTempFile("img", ".png");
        Files.write(file.toPath(), data);
        return file.getPath();
    }
}
