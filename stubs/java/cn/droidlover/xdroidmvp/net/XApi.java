// Stand-in for XDroidMVP's XApi (library not served here): only the members this app calls.
package cn.droidlover.xdroidmvp.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import cn.droidlover.xdroidmvp.net.progress.ProgressHelper;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per base URL, set up by the NetProvider registered for that URL, if any. Request
 * bodies report their progress to ProgressHelper unless the provider turns that off.
 */
public class XApi {
    private static final Map<String, NetProvider> providers = new ConcurrentHashMap<>();
    private static final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();

    public static void registerProvider(String baseUrl, NetProvider provider) {
        providers.put(baseUrl, provider);
        retrofits.remove(baseUrl);
    }

    public static <S> S get(String baseUrl, Class<S> service) {
        return retrofits.computeIfAbsent(baseUrl, XApi::newRetrofit).create(service);
    }

    private static Retrofit newRetrofit(String baseUrl) {
        NetProvider provider = providers.get(baseUrl);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (provider == null || provider.dispatchProgressEnable()) {
            builder.addNetworkInterceptor(ProgressHelper.get().interceptor());
        }
        if (provider != null) {
            if (provider.configConnectTimeoutMills() > 0) {
                builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS);
            }
            if (provider.configReadTimeoutMills() > 0) {
                builder.readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
            }
            for (Interceptor interceptor : provider.configInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }
        return new Retrofit.Builder().baseUrl(baseUrl).client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }

    /**
     * Any failure continues as a NetError.
     */
    public static <T> FlowableTransformer<T, T> getApiTransformer() {
        return upstream -> upstream.onErrorResumeNext((Throwable e) ->
                Flowable.error(e instanceof NetError ? e : new NetError(e)));
    }

    /**
     * The call runs on an I/O thread and its results arrive on the main thread.
     */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
