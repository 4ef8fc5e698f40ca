// Stand-in for XDroidMVP's ProgressHelper (library not served here): only the members this app calls.
package cn.droidlover.xdroidmvp.net.progress;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Listeners by request URL. Its interceptor reports the bytes written of each request body whose
 * URL has listeners, and a failed write as an error.
 */
public class ProgressHelper {
    private static final ProgressHelper INSTANCE = new ProgressHelper();
    private final Map<String, List<ProgressListener>> listeners = new ConcurrentHashMap<>();

    public static ProgressHelper get() {
        return INSTANCE;
    }

    public void addRequestListener(String url, ProgressListener listener) {
        listeners.computeIfAbsent(url, key -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void delRequestListener(String url, ProgressListener listener) {
        List<ProgressListener> list = listeners.get(url);
        if (list != null) {
            list.remove(listener);
        }
    }

    public Interceptor interceptor() {
        return chain -> {
            Request request = chain.request();
            List<ProgressListener> list = listeners.get(request.url().toString());
            if (request.body() == null || list == null || list.isEmpty()) {
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder()
                    .method(request.method(), new ProgressBody(request.body(), list)).build());
        };
    }

    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final List<ProgressListener> list;

        ProgressBody(RequestBody body, List<ProgressListener> list) {
            this.body = body;
            this.list = list;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    for (ProgressListener listener : list) {
                        listener.onProgress(written, total);
                    }
                }
            });
            try {
                body.writeTo(counting);
                counting.flush();
            } catch (IOException e) {
                for (ProgressListener listener : list) {
                    listener.onError(e);
                }
                throw e;
            }
        }
    }
}
