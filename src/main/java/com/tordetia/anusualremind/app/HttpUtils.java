package com.tordetia.anusualremind.app;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp3 calls of the app. Every callback runs on an OkHttp thread.
 * When the system property "anusualremind.server" is set (e.g. "http://127.0.0.1:8080/"),
 * every "http(s)://<host>.example/..." url is sent to "<server><host>/..." instead.
 */
public class HttpUtils {

    public static final String SERVER_PROPERTY = "anusualremind.server";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    public interface IRetryOkHttpResponse {
        void onRetryFailure(Call call, IOException e);

        void onRetryResponse(Call call, Response response) throws IOException;
    }

    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || url == null) {
            return url;
        }
        return url.replaceFirst("^https?://([a-z]+)\\.example/?", server + "$1/");
    }

    //GET
    public static void sendOkHttpRequest(String url, Callback callback) {
        client.newCall(new Request.Builder().url(resolve(url)).build()).enqueue(callback);
    }

    //POST JSON
    public static void sendOkHttpJsonResponse(String url, String json, Callback callback) {
        post(url, RequestBody.create(JSON, json == null ? "" : json)).enqueue(callback);
    }

    //POST 文本(Base64)
    public static void sendOkHttpResponseHtml(String url, String body, Callback callback) {
        post(url, RequestBody.create(TEXT, body == null ? "" : body)).enqueue(callback);
    }

    //POST JSON,失败后最多再试retry次
    public static void sendOkHttpJsonResponseRetry(final String url, final String json, final int retry,
                                                   final IRetryOkHttpResponse response) {
        sendOkHttpJsonResponse(url, json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retry > 0) {
                    sendOkHttpJsonResponseRetry(url, json, retry - 1, response);
                } else {
                    response.onRetryFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response r) throws IOException {
                response.onRetryResponse(call, r);
            }
        });
    }

    private static Call post(String url, RequestBody body) {
        return client.newCall(new Request.Builder().url(resolve(url)).post(body).build());
    }
}
