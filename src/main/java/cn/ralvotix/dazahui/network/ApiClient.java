/*
 * Lazily creates one shared Retrofit factory for the photo server with a plain OkHttpClient, using
 * the call adapter and JSON converter set up by ServiceFactory's constructor.
 */
package cn.ralvotix.dazahui.network;

import okhttp3.OkHttpClient;

/**
 * 图片搜索服务器（listjson）的Retrofit；地址取系统属性 dazahui.photo.url，默认本机
 */
public class ApiClient extends ServiceFactory {

    /**
     * Read once when the class loads, so changing the property afterwards has no effect here;
     * ProgressRequest uses the same value.
     */
    static final String BASE_URL = System.getProperty("dazahui.photo.url", "http://localhost:8089/");

    private static volatile ApiClient instance;

    private ApiClient() {
        super(BASE_URL, new OkHttpClient());
    }

    public static ApiClient getInstance() {
        // The volatile field and the second null check under the lock make sure only one instance
        // is built when threads race.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }
}
