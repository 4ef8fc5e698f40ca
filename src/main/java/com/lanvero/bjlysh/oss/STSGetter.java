/*
 * Supplies OSS federation tokens by calling one configured URL. getFederationToken opens a
 * connection, rejects any HTTP answer but 200, and parses the body with Gson into a JsonObject. It
 * then rejects a StatusCode other than 200 and builds the token from four required string fields.
 * read drains the body as UTF-8 text, field insists that each value is present, and each failure
 * inside the try surfaces as a ClientException.
 */
package com.lanvero.bjlysh.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches temporary OSS credentials from the app's STS server, which answers a GET with JSON
 * holding StatusCode, AccessKeyId, AccessKeySecret, SecurityToken and Expiration (ISO-8601, GMT).
 */
public class STSGetter extends OSSFederationCredentialProvider {
    private final String stsServer;

    public STSGetter(String stsServer) {
        this.stsServer = stsServer;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(stsServer).openConnection();
            // Connecting and reading are each capped at ten seconds, so a stalled server fails the
            // call instead of blocking it.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ClientException("STS server answered HTTP " + code);
            }
            JsonObject json = new Gson().fromJson(read(conn.getInputStream()), JsonObject.class);
            // A body without StatusCode is accepted; only a StatusCode that is present and not 200
            // is refused. An empty body makes Gson return null, which lands here as well.
            if (json == null || (json.has("StatusCode") && json.get("StatusCode").getAsInt() != 200)) {
                throw new ClientException("STS server refused: " + json);
            }
            return new OSSFederationToken(field(json, "AccessKeyId"), field(json, "AccessKeySecret"),
                    field(json, "SecurityToken"), field(json, "Expiration"));
        } catch (IOException | RuntimeException e) {
            throw new ClientException("cannot get a token from " + stsServer, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * A missing key or a JSON null becomes a ClientException naming the field, so no null reaches
     * the token.
     */
    private static String field(JsonObject json, String name) throws ClientException {
        JsonElement value = json.get(name);
        if (value == null || value.isJsonNull()) {
            throw new ClientException("STS answer lacks " + name);
        }
        return value.getAsString();
    }

    /**
     * Closes the stream when done. Bytes are collected whole before decoding, so a multi-byte
     * UTF-8 character split across two 4096-byte reads still decodes correctly.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = stream.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
