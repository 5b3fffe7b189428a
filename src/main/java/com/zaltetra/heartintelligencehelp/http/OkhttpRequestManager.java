/*
 * Builds and sends every HTTP request through one shared OkHttpClient held in a lazily created
 * singleton, and delivers each outcome on the main thread. requestAsyn joins the base url and the
 * action path, picks the request form from requestType, logs the request and enqueues the call.
 * OkHttp's callback then hands the body string or an error text to success or failed, and both of
 * those post to a main-looper Handler.
 */
package com.zaltetra.heartintelligencehelp.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the API requests asynchronously: 0 = GET with the params in the query string,
 * 1 = POST with a JSON object of the params, 2 = POST form-urlencoded. The host is the system
 * property "app.base.url" when set, else HttpBaseUrl.BASEUR_URL. Callbacks run on the main thread.
 */
public class OkhttpRequestManager {

    /**
     * Any requestType other than TYPE_GET or TYPE_POST_JSON falls through to the form branch, not
     * only TYPE_POST_FORM.
     */
    public static final int TYPE_GET = 0;
    public static final int TYPE_POST_JSON = 1;
    public static final int TYPE_POST_FORM = 2;

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String TAG = "OkhttpRequestManager";

    /**
     * volatile, so the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile OkhttpRequestManager instance;

    private final OkHttpClient client;
    private final Handler handler;

    private OkhttpRequestManager(Context context) {
        // Connect, read and write each time out after 10 seconds. A timeout reaches onFailure as
        // an IOException.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // Bound to the main looper, so callbacks run on the UI thread whichever thread OkHttp
        // finishes on.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The null check is repeated inside the class lock, so only the first caller ever builds the
     * instance.
     */
    public static OkhttpRequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OkhttpRequestManager.class) {
                if (instance == null) {
                    instance = new OkhttpRequestManager(context);
                }
            }
        }
        return instance;
    }

    public <T> void requestAsyn(String actionPath, int requestType, HashMap<String, String> paramsMap, final ReqCallBack<T> callBack) {
        // Callers clear and refill the shared map right after this call, so copy it now.
        HashMap<String, String> params = paramsMap == null ? new HashMap<String, String>() : new HashMap<>(paramsMap);
        String base = System.getProperty("app.base.url", HttpBaseUrl.BASEUR_URL);
        // One leading slash is dropped from the path and one is added to the base if it is
        // missing. For example, base "B" with path "/lesson/lesson" gives "B/lesson/lesson", and a
        // base "B/" gives the same result.
        String path = actionPath.startsWith("/") ? actionPath.substring(1) : actionPath;
        String url = (base.endsWith("/") ? base : base + "/") + path;
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for a malformed url or one without an http or https scheme.
        // No request is sent then, and the callback gets onReqFailed with the url in the message.
        if (httpUrl == null) {
            failed("bad url: " + url, callBack);
            return;
        }
        Request request;
        if (requestType == TYPE_GET) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            // Each param becomes a query parameter encoded by HttpUrl.Builder. Parameter order
            // follows HashMap iteration, so it is not fixed.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request = new Request.Builder().url(builder.build()).get().build();
        } else if (requestType == TYPE_POST_JSON) {
            // Gson writes the copied map as one flat JSON object of string values.
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, new Gson().toJson(params));
            request = new Request.Builder().url(httpUrl).post(body).build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field rather than passed to FormBody.Builder.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            request = new Request.Builder().url(httpUrl).post(builder.build()).build();
        }
        LogUtils.d(TAG, request.method() + " " + request.url() + " " + params);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // IOException messages can be null, so the exception's toString is used in their
                // place.
                failed(e.getMessage() == null ? e.toString() : e.getMessage(), callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read here, on OkHttp's thread, because the response is closed in
                    // finally before the posted callback runs.
                    String body = response.body() == null ? "" : response.body().string();
                    // Only 2xx codes count as success. Any other code, such as 500, becomes a
                    // failure text ending in that code, and the body is dropped.
                    if (response.isSuccessful()) {
                        success(body, callBack);
                    } else {
                        failed("服务器错误：" + response.code(), callBack);
                    }
                } catch (IOException e) {
                    failed(e.getMessage() == null ? e.toString() : e.getMessage(), callBack);
                } finally {
                    // Closing releases the connection whether reading succeeded, failed, or the
                    // status was an error.
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void success(final String result, final ReqCallBack<T> callBack) {
        LogUtils.d(TAG, "response: " + result);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null callBack is allowed; the result is then only logged.
                if (callBack != null) {
                    // The raw body string is passed through an unchecked cast with no conversion,
                    // so callers are expected to use String as T.
                    callBack.onReqSuccess((T) result);
                }
            }
        });
    }

    private <T> void failed(final String errorMsg, final ReqCallBack<T> callBack) {
        LogUtils.e(TAG, "request failed: " + errorMsg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqFailed(errorMsg);
                }
            }
        });
    }

    /**
     * Every call runs on the main thread, and each requestAsyn call ends in one of these two
     * methods.
     */
    public interface ReqCallBack<T> {
        void onReqSuccess(T result);

        void onReqFailed(String errorMsg);
    }
}
