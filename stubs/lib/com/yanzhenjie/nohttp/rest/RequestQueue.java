/*
 * Stand-in for NoHttp's rest.RequestQueue (not on Maven Central): a fixed pool of daemon worker
 * threads that send each request through the configured OkHttp executor (GET: parameters in the
 * query string; POST: a form, multipart when a FileBinary was added), retry transport failures
 * the configured number of times, and hand the outcome to the listener on the main thread.
 * Every URL passes through standin.Backend.rewrite first. cancelAll cancels every request added
 * and not yet delivered.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import standin.Backend;

/**
 * add posts onStart and then the outcome from one worker task through deliver, which drops either
 * post for a canceled request and removes the request from pending only with the last post, so
 * cancelAll reaches just those requests whose outcome is not yet delivered; send tries the call at
 * most getRetry() + 1 times and returns the first exchange that completes, whatever its status.
 */
public class RequestQueue {
    private final ExecutorService workers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> pending = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public RequestQueue(int threadPoolSize) {
        workers = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
            Thread thread = new Thread(runnable, "NoHttp-worker");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request,
                        final SimpleResponseListener<T> listener) {
        pending.add(request);
        workers.execute(() -> {
            deliver(request, () -> listener.onStart(what), false);
            final Response<T> response = send(request);
            deliver(request, () -> {
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            }, true);
        });
    }

    public void cancelAll() {
        for (Request<?> request : pending) {
            request.cancel();
        }
        pending.clear();
    }

    private void deliver(Request<?> request, Runnable action, boolean last) {
        mainHandler.post(() -> {
            if (last) {
                pending.remove(request);
            }
            if (!request.isCanceled()) {
                action.run();
            }
        });
    }

    private <T> Response<T> send(Request<T> request) {
        Exception error = null;
        try {
            InitializationConfig config = NoHttp.getInitializeConfig();
            HttpUrl named = request.url == null ? null : HttpUrl.parse(request.url);
            HttpUrl target = named == null ? null : HttpUrl.parse(Backend.rewrite(request.url));
            if (target == null) {
                return new Response<>(-1, null,
                        new URLError("Bad URL: " + request.url, null));
            }
            okhttp3.Request httpRequest = build(request, target, config.getCookieStore(), named);
            for (int attempt = 0; attempt <= config.getRetry(); attempt++) {
                if (request.isCanceled()) {
                    break;
                }
                Logger.d(request.method + " " + httpRequest.url() + " (attempt " + (attempt + 1) + ")");
                Call call = config.getNetworkExecutor().newCall(config, httpRequest);
                request.setCall(call);
                try (okhttp3.Response httpResponse = call.execute()) {
                    if (config.getCookieStore() != null) {
                        config.getCookieStore().save(named, httpResponse.headers());
                    }
                    String body = httpResponse.body() != null ? httpResponse.body().string() : "";
                    Logger.d(httpResponse.code() + " " + body);
                    return new Response<>(httpResponse.code(), request.parse(body), null);
                } catch (UnknownHostException e) {
                    error = new UnKnownHostError(e.getMessage(), e);
                } catch (SocketTimeoutException e) {
                    error = new TimeoutError(e.getMessage(), e);
                } catch (IOException e) {
                    error = new NetworkError(e.getMessage(), e);
                }
                Logger.d("failed: " + error);
            }
        } catch (RuntimeException e) {
            error = e;
        }
        return new Response<>(-1, null, error);
    }

    private static okhttp3.Request build(Request<?> request, HttpUrl target, DBCookieStore cookies,
                                         HttpUrl named) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (String[] header : request.headers) {
            builder.addHeader(header[0], header[1]);
        }
        String cookie = cookies != null ? cookies.cookieHeader(named) : null;
        if (cookie != null) {
            builder.addHeader("Cookie", cookie);
        }
        if (request.method == RequestMethod.GET) {
            HttpUrl.Builder url = target.newBuilder();
            for (Object[] param : request.params) {
                if (!(param[1] instanceof FileBinary)) {
                    url.addQueryParameter((String) param[0], (String) param[1]);
                }
            }
            return builder.url(url.build()).get().build();
        }
        boolean multipart = false;
        for (Object[] param : request.params) {
            multipart |= param[1] instanceof FileBinary;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object[] param : request.params) {
                if (param[1] instanceof FileBinary) {
                    FileBinary file = (FileBinary) param[1];
                    parts.addFormDataPart((String) param[0], file.getFileName(), RequestBody.create(
                            MediaType.parse(file.getMimeType()), file.getFile()));
                } else {
                    parts.addFormDataPart((String) param[0], (String) param[1]);
                }
            }
            body = parts.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Object[] param : request.params) {
                form.add((String) param[0], (String) param[1]);
            }
            body = form.build();
        }
        return builder.url(target).post(body).build();
    }
}
