/*
 * Builds a Retrofit factory whose client reports download progress to one listener; because the
 * listener is built into the client, each ProgressRequest is a new object rather than a shared
 * singleton.
 */
package cn.ralvotix.dazahui.network;

import cn.ralvotix.dazahui.callback.ProgressListener;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 带下载进度的请求：每个响应体都包装成ProgressResponseBody
 */
public class ProgressRequest extends ServiceFactory {

    public ProgressRequest(ProgressListener listener) {
        super(ApiClient.BASE_URL, new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    // The network interceptor swaps only the body for a ProgressResponseBody,
                    // passing status and headers through unchanged.
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), listener))
                            .build();
                })
                .build());
    }
}
