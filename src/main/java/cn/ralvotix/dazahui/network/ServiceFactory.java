/*
 * Wraps one Retrofit built from a base URL and a client: subclasses pick both, while getInstance
 * lazily builds a single default for the account and friend API. Services from create return
 * RxJava 2 types and parse JSON with fastjson's converter.
 */
package cn.ralvotix.dazahui.network;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 后台接口（account/*、friend/*）的Retrofit；地址取系统属性 dazahui.api.url，默认本机
 */
public class ServiceFactory {

    private static volatile ServiceFactory instance;

    private final Retrofit retrofit;

    /**
     * Package-private, so only this package's subclasses supply their own URL and client.
     */
    ServiceFactory(String baseUrl, OkHttpClient client) {
        // The RxJava 2 adapter from create() runs each call on whichever thread subscribes, which
        // is why callers add subscribeOn(Schedulers.io()).
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new Retrofit2ConverterFactory())
                .build();
    }

    public static ServiceFactory getInstance() {
        if (instance == null) {
            synchronized (ServiceFactory.class) {
                if (instance == null) {
                    // Retrofit rejects a base URL without a trailing slash, so the property value
                    // must end with one.
                    instance = new ServiceFactory(System.getProperty("dazahui.api.url", "http://localhost:8089/"),
                            new OkHttpClient());
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
