// Stands in for the app's STS server, which hands out temporary OSS credentials. It is not the
// real server: it runs in the test JVM, issues random credentials and remembers their ids.
package com.lanvero.bjlysh.standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URL;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Answers GET on the path of the bjlysh.sts_server URL with fresh credentials that expire in an
 * hour, in the JSON shape the app's STSGetter reads.
 */
public final class StsServer {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();
    private static MockWebServer server;

    private StsServer() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            URL url = new URL(System.getProperty("bjlysh.sts_server"));
            String path = url.getPath();
            MockWebServer s = new MockWebServer();
            s.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    if (!"GET".equals(request.getMethod()) || !path.equals(request.getRequestUrl().encodedPath())) {
                        return new MockResponse().setResponseCode(404);
                    }
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(issue());
                }
            });
            s.start(InetAddress.getByName("127.0.0.1"), url.getPort());
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Whether this server handed out accessKeyId. */
    static boolean issued(String accessKeyId) {
        return accessKeyId != null && ISSUED.contains(accessKeyId);
    }

    private static String issue() {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("GMT"));
        String id = "STS." + random(12);
        JsonObject json = new JsonObject();
        json.addProperty("StatusCode", 200);
        json.addProperty("AccessKeyId", id);
        json.addProperty("AccessKeySecret", random(20));
        json.addProperty("SecurityToken", random(40));
        json.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        ISSUED.add(id);
        return json.toString();
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
