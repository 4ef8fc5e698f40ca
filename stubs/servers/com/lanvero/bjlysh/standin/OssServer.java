// Stands in for Aliyun OSS, the object store the app uploads videos to. It is not the real
// service: a small in-memory store on 127.0.0.1 serving the multipart upload calls the OSS SDK
// sends over TLS, plus GET of stored objects.
package com.lanvero.bjlysh.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Serves initiate (POST ?uploads), upload part (PUT ?partNumber&amp;uploadId), complete (POST
 * ?uploadId) and GET. The OSS SDK addresses a bucket as a host, bucket.oss-xx.aliyuncs.com/key, and
 * cannot use an IP endpoint without ClientConfiguration.setIpWithHeader; so the app keeps its https
 * OSS endpoint and the test JVM routes it here as a tunnelling proxy (https.proxyHost=127.0.0.1,
 * https.proxyPort=this port), behind which this server speaks TLS with a certificate for the
 * region's hosts that it makes at start and the JVM is set to trust. Other hosts are read
 * path-style, /bucket/key. Writes need
 * "Authorization: OSS akid:signature" with an id StsServer issued (the signature is not checked);
 * GET is open, as for a public-read bucket whose object URLs the app hands out.
 */
public final class OssServer {
    private static final Pattern PART = Pattern.compile(
            "<Part>\\s*<PartNumber>(\\d+)</PartNumber>\\s*<ETag>([^<]*)</ETag>\\s*</Part>");
    private static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    private static final Map<String, Map<Integer, byte[]>> UPLOADS = new ConcurrentHashMap<>();
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    private static MockWebServer server;

    private OssServer() {
    }

    /** Listens on the https.proxyPort setting, through which the app's OSS requests come. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            int port = Integer.getInteger("https.proxyPort");
            MockWebServer s = new MockWebServer();
            s.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return "CONNECT".equals(request.getMethod())
                            ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : handle(request);
                }

                @Override
                public MockResponse peek() {
                    // Each connection opens with CONNECT, after which TLS starts.
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
            });
            s.useHttps(trustedCertificates().sslSocketFactory(), true);
            s.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            s.start(InetAddress.getByName("127.0.0.1"), port);
            server = s;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A certificate for the OSS region's hosts, which the JVM's trust store is then set to. */
    private static HandshakeCertificates trustedCertificates() throws IOException, GeneralSecurityException {
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("oss-cn-beijing.aliyuncs.com")
                .addSubjectAlternativeName("*.oss-cn-beijing.aliyuncs.com")
                .build();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("oss", certificate.certificate());
        File file = File.createTempFile("oss-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trusted.store(out, "standin".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        return new HandshakeCertificates.Builder().heldCertificate(certificate).build();
    }

    /** The stored object's bytes, or null. */
    public static byte[] object(String bucket, String key) {
        return OBJECTS.get(bucket + "/" + key);
    }

    /** "METHOD target" of every request so far. */
    public static List<String> requests() {
        return new ArrayList<>(REQUESTS);
    }

    private static MockResponse handle(RecordedRequest request) {
        // Inside the tunnel a request gives a path and a Host header.
        String target = request.getRequestLine().split(" ")[1];
        REQUESTS.add(request.getMethod() + " " + target);
        HttpUrl url = HttpUrl.parse("https://" + request.getHeader("Host") + target);
        List<String> path = new ArrayList<>(url.pathSegments());
        path.removeIf(String::isEmpty);
        String host = url.host();
        int dot = host.indexOf('.');
        boolean virtualHost = host.endsWith(".aliyuncs.com") && !host.startsWith("oss-");
        String bucket = virtualHost ? host.substring(0, dot) : path.isEmpty() ? "" : path.remove(0);
        String key = String.join("/", path);
        if (bucket.isEmpty() || key.isEmpty()) {
            return error(400, "InvalidObjectName", "Expected bucket.oss-xx.aliyuncs.com/key or /bucket/key.");
        }
        String method = request.getMethod();
        if ("GET".equals(method) && url.querySize() == 0) {
            byte[] body = object(bucket, key);
            return body == null ? error(404, "NoSuchKey", "The specified key does not exist.")
                    : ok().setHeader("Content-Type", "application/octet-stream").setBody(new okio.Buffer().write(body));
        }
        String auth = request.getHeader("Authorization");
        String akid = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4
                ? auth.substring(4, auth.indexOf(':')) : null;
        if (!StsServer.issued(akid)) {
            return error(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        String uploadId = url.queryParameter("uploadId");
        if ("POST".equals(method) && url.queryParameterNames().contains("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            UPLOADS.put(id, new ConcurrentHashMap<>());
            return xml("<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + escape(key)
                    + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        }
        Map<Integer, byte[]> parts = uploadId == null ? null : UPLOADS.get(uploadId);
        if (uploadId != null && parts == null) {
            return error(404, "NoSuchUpload", "The specified upload does not exist.");
        }
        if ("PUT".equals(method) && parts != null && url.queryParameter("partNumber") != null) {
            byte[] body = request.getBody().readByteArray();
            parts.put(Integer.parseInt(url.queryParameter("partNumber")), body);
            return ok().setHeader("ETag", "\"" + hex(md5(body)) + "\"");
        }
        if ("POST".equals(method) && parts != null) {
            String location = url.newBuilder().query(null).build().toString();
            return complete(bucket, key, location, uploadId, parts, request.getBody().readUtf8());
        }
        return error(400, "NotImplemented", "This stand-in does not serve " + method + " " + target);
    }

    private static MockResponse complete(String bucket, String key, String location, String uploadId,
            Map<Integer, byte[]> parts, String xml) {
        ByteArrayOutputStream object = new ByteArrayOutputStream();
        ByteArrayOutputStream md5s = new ByteArrayOutputStream();
        Matcher m = PART.matcher(xml);
        int last = 0;
        int count = 0;
        byte[] previous = null;
        while (m.find()) {
            int number = Integer.parseInt(m.group(1));
            byte[] part = parts.get(number);
            if (part == null || !hex(md5(part)).equalsIgnoreCase(m.group(2).replace("\"", "").replace("&quot;", ""))) {
                return error(400, "InvalidPart", "Part " + number + " was not uploaded or its ETag differs.");
            }
            if (number <= last) {
                return error(400, "InvalidPartOrder", "Parts must be listed in ascending order.");
            }
            if (previous != null && previous.length < 100 * 1024) {
                return error(400, "EntityTooSmall", "Every part but the last must be at least 100 KB.");
            }
            object.write(part, 0, part.length);
            md5s.write(md5(part), 0, 16);
            previous = part;
            last = number;
            count++;
        }
        if (count == 0) {
            return error(400, "MalformedXML", "No parts listed.");
        }
        UPLOADS.remove(uploadId);
        OBJECTS.put(bucket + "/" + key, object.toByteArray());
        String etag = "\"" + hex(md5(md5s.toByteArray())) + "-" + count + "\"";
        return xml("<CompleteMultipartUploadResult><Location>" + escape(location)
                + "</Location><Bucket>" + bucket + "</Bucket><Key>" + escape(key) + "</Key><ETag>"
                + escape(etag) + "</ETag></CompleteMultipartUploadResult>").setHeader("ETag", etag);
    }

    private static MockResponse ok() {
        return new MockResponse().setHeader("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
    }

    private static MockResponse xml(String body) {
        return ok().setHeader("Content-Type", "application/xml")
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body);
    }

    private static MockResponse error(int code, String errorCode, String message) {
        MockResponse r = ok();
        return xml("<Error><Code>" + errorCode + "</Code><Message>" + escape(message) + "</Message><RequestId>"
                + r.getHeaders().get("x-oss-request-id") + "</RequestId><HostId>127.0.0.1</HostId></Error>")
                .setResponseCode(code);
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
