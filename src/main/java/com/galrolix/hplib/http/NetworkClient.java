/*
 * Singleton HTTP client that configures NoHttp once, when it is first obtained, and sends GET and
 * POST requests through RequestManager's shared queue. get and post wrap the caller's
 * ResultCallback in a listener: transport failures go to notifyFailure, and completed responses go
 * to handleResponse, which checks the status, parses the body as JSON and returns either one field
 * of it or an error message. getErrorMessage turns NoHttp exception types into localized strings,
 * all read from App.context, so that context must be set before the first getInstance call.
 */
package com.galrolix.hplib.http;

import android.content.Context;

import com.galrolix.hplib.App;
import com.galrolix.hplib.R;
import com.galrolix.hplib.util.LogUtils;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求客户端
 */
public class NetworkClient {
    private static NetworkClient instance;

    private NetworkClient() {

    }

    /**
     * Incremented before each enqueue and used as the request's what id; the listeners here do not
     * read it, and GET and POST share the same counter.
     */
    int requestSequence = 0;

    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    // NoHttp setup runs inside this constructor, so its global settings apply from
                    // the first getInstance call onward.
                    instance = new NetworkClient(App.context);
                }
            }
        }
        return instance;
    }

    private NetworkClient(Context context) {
        initNoHttp(context);
    }

    private void initNoHttp(Context context) {
        // These global settings apply to every request: 20-second connect and read timeouts,
        // response caching off, cookies kept in a database store, OkHttp as the transport, and up
        // to three retries of a failed request.
        NoHttp.initialize(InitializationConfig.newBuilder(context)
                // 设置全局连接超时时间，单位毫秒。
                .connectionTimeout(20000)
                // 设置全局服务器响应超时时间，单位毫秒。
                .readTimeout(20000)
                // 配置缓存（关闭）。
                .cacheStore(new DBCacheStore(context).setEnable(false))
                // 配置Cookie，保存到数据库。
                .cookieStore(new DBCookieStore(context).setEnable(true))
                // 配置网络层，使用OkHttp。
                .networkExecutor(new OkHttpNetworkExecutor())
                // 全局请求失败重试次数。
                .retry(3)
                .build());

        Logger.setDebug(LogUtils.logEnabled); // NoHttp的调试模式
        Logger.setTag(LogUtils.HTTP_TAG); // 设置Tag
    }


    /**
     * 处理请求错误
     */
    private void notifyFailure(Response response, ResultCallback callback) {
        // Used when no usable body arrived; the code passed is whatever NoHttp records for the
        // failed response.
        callback.onFailure(response, response.responseCode(), getErrorMessage(response));
    }

    /**
     * 处理请求响应
     */
    private void handleResponse(String key, Response<String> res, ResultCallback callback) {
        // The key chooses what is returned. With "noKey" the whole JSON object goes back as a
        // string. Otherwise the body must have a boolean "success", and on true the value at key
        // is returned as a string: {"success":true,"data":{"id":1}} with key "data" gives
        // {"id":1}.
        int code = res.responseCode();
        String response = res.get();
        LogUtils.logError("code----" + code + "---response-------" + response );
        // Any status other than 200 reports failure with the generic message from getErrorMessage
        // and never reads the body.
        if (code != 200) {
            if (callback != null) {
                callback.onFailure(res, code, getErrorMessage(res));
            }
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if ("noKey".equals(key)) {
                callback.onSuccess(json.toString());
                return;
            }
            boolean success = json.getBoolean("success");
            if (success) {
                String data = json.getString(key);
                callback.onSuccess(data);
            } else {
                // On "success": false the "msg" field is the message; if msg is itself JSON whose
                // "code" is "ECONNREFUSED", it is replaced by the localized server_error text. The
                // empty catch lets plain-text messages pass through unchanged.
                String msg = json.getString("msg");
                try {
                    JSONObject msgJson = new JSONObject(msg);
                    String msgCode = msgJson.getString("code");
                    if ("ECONNREFUSED".equals(msgCode)) {
                        msg = App.context.getString(R.string.server_error);
                    }
                } catch (JSONException e) {
                }
                callback.onFailure(res, code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(res, code, e.getMessage());
        }
    }

    /**
     * A null response, a response with no exception, and any type not listed all give
     * error_unknow; otherwise the first matching instanceof decides the message.
     */
    public String getErrorMessage(Response response) {
        if (response == null) {
            return App.context.getString(R.string.error_unknow);
        }
        Exception exception = response.getException();
        if (exception != null) {
            LogUtils.logError("===httpFailed========错误：" + exception.getMessage());
            if (exception instanceof NetworkError) {// 网络不好
                return App.context.getString(R.string.error_please_check_network);
            } else if (exception instanceof TimeoutError) {// 请求超时
                return App.context.getString(R.string.error_timeout);
            } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                return App.context.getString(R.string.error_not_found_server);
            } else if (exception instanceof URLError) {// URL是错的
                return App.context.getString(R.string.error_url_error);
            } else if (exception instanceof NotFoundCacheError) {// 没有缓存
                return App.context.getString(R.string.error_not_found_cache);
            } else if (exception instanceof ConnectException) {// 连接失败
                return App.context.getString(R.string.error_connect_failed);
            } else {
                return App.context.getString(R.string.error_unknow);
            }
        } else {
            return App.context.getString(R.string.error_unknow);
        }
    }

    /**
     * get请求
     *
     * @param key      公共的具体数据的关键字
     * @param url      地址
     * @param headers  请求头
     * @param params   参数
     * @param callback 回调
     */
    public void get(final String key, String url, Map<String, String> headers,
                    List<HttpParam> params, final ResultCallback callback) {

        // onStart and onFinish do nothing; only success and failure reach the callback.
        SimpleResponseListener<String> listener = new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                handleResponse(key, response, callback);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                notifyFailure(response, callback);
            }

            @Override
            public void onFinish(int what) {

            }
        };
        executeGet(url, headers, params, listener);
    }

    /**
     * 执行get请求
     *
     * @param url      地址
     * @param headers  请求头
     * @param params   参数
     * @param listener 回调
     */
    private void executeGet(String url, Map<String, String> headers,
                            List<HttpParam> params, SimpleResponseListener<String> listener) {
        Request<String> request = new StringRequest(url, RequestMethod.GET);
        // A null header map is treated as empty.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        Iterator<String> keys = headers.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            request.addHeader(key, headers.get(key));
        }
        if (params != null && !params.isEmpty()) {
            for (HttpParam param : params) {
                // Every value is sent as its String.valueOf form, so a null value becomes the text
                // "null" and a FileBinary is not uploaded as a file on GET.
                request.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }

        requestSequence++;
        RequestManager.getInstance().add(requestSequence, request, listener);
    }


    /**
     * post请求
     *
     * @param key      公共的具体数据的关键字
     * @param url      地址
     * @param headers  请求头
     * @param params   参数
     * @param callback 回调
     */
    public void post(final String key, String url, Map<String, String> headers,
                     List<HttpParam> params, final ResultCallback callback) {
        SimpleResponseListener<String> listener = new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                handleResponse(key, response, callback);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                notifyFailure(response, callback);
            }

            @Override
            public void onFinish(int what) {

            }
        };
        executePost(url, headers, params, listener);
    }

    /**
     * 执行post请求
     *
     * @param url      地址
     * @param headers  请求头
     * @param params   参数
     * @param listener 回调
     */
    private void executePost(String url, Map<String, String> headers,
                             List<HttpParam> params, SimpleResponseListener<String> listener) {
        Request<String> request = new StringRequest(url, RequestMethod.POST);
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        LogUtils.logError("========httpParams========="+new com.google.gson.Gson().toJson(params));
        Iterator<String> keys = headers.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            request.addHeader(key, headers.get(key));
        }
        if (params != null && !params.isEmpty()) {
            for (HttpParam param : params) {
                Object value = param.getValue();
                // Unlike GET, a FileBinary value is added as a file part and everything else as
                // text, so file uploads have to go through post.
                if (value instanceof FileBinary) {
                    request.add(param.getKey(), (FileBinary) value);
                } else {
                    request.add(param.getKey(), String.valueOf(value));
                }
            }
        }

        requestSequence++;
        RequestManager.getInstance().add(requestSequence, request, listener);
    }

    /**
     * T is the type passed to onSuccess; handleResponse always passes a String, so callers should
     * use ResultCallback<String>.
     */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T data);

        public abstract void onFailure(Response<T> response, int code, String errorMessage);
    }

}
