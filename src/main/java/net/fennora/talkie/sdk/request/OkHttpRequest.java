/*
 * Turns the pieces an ApiRequest subclass supplies into an OkHttp POST and delivers the outcome to
 * a BaseResponse. send builds the request, logs its headers and body, rebuilds a client shared by
 * all instances when the timeouts differ, and enqueues the call. Each instance keeps at most one
 * call in flight. The abstract getters are the only source of the URL, body, headers and log
 * settings.
 */
package net.fennora.talkie.sdk.request;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.fennora.talkie.sdk.Logger;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.utils.CodecUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

abstract class OkHttpRequest {


    private final static MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Shared by every request; send replaces it with a rebuilt copy when the requested timeouts
     * differ, so a timeout change applies to all instances.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    /**
     * In-flight call of this instance; cleared when its callback runs or when a new send cancels
     * it.
     */
    private Call call;

    abstract long getConnectTimeoutMs();

    abstract long getReadTimeoutMs();

    abstract String getTag();

    abstract String getUrl() throws RequestException;

    abstract JSONObject getRequestBody() throws RequestException;

    abstract String getToken();

    abstract String getUserId();

    abstract String getProject();

    abstract String getSign() throws RequestException;

    abstract String getLanguage();

    abstract String getDeviceHeader();

    abstract String getAppHeader();

    abstract boolean isJsonLogging();

    abstract int getLogLevel();

    public synchronized void send(final BaseResponse resp) throws RequestException {
        // A second send on the same instance cancels the earlier call, whose onFailure then sees a
        // cancellation and reports nothing to its response.
        if(call != null){
            this.call.cancel();
            call = null;
        }
        // Built before logging, so a RequestException from getPath, getContext or getSign reaches
        // the caller before anything is logged or sent.
        Request request = buildRequest();
        logHeaders(request.headers());
        logBody();
        int connectTimeoutMillis = client.connectTimeoutMillis();
        int readTimeoutMillis = client.readTimeoutMillis();
        if(connectTimeoutMillis != getConnectTimeoutMs() || readTimeoutMillis != getReadTimeoutMs()) {
            client = client.newBuilder()
                    .connectTimeout(getConnectTimeoutMs(), TimeUnit.MILLISECONDS)
                    .readTimeout(getReadTimeoutMs(), TimeUnit.MILLISECONDS)
                    .build();
        }
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpRequest.this.call = null;
                e.printStackTrace();
                String message = e.getMessage();
                // Cancellation is only logged; any other I/O failure reaches resp.onException with
                // an empty body.
                if(!TextUtils.isEmpty(message) && message.contains("Canceled")) {
                    Logger.logLevel(getLogLevel(),"IM-OkHttpRequest", "IM-OkHttpRequest\nIOException[ Canceled ]");
                } else {
                    resp.onException(e, "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkHttpRequest.this.call = null;
                String body = "";
                try {
                    body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    resp.onResponse(new IResult(json.getInt("code"), json.optString("codeMessage")), json);
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.onException(e, body);
                }
            }
        });
    }

    private void logHeaders(Headers headers) {
        // 凭证不写入日志
        String headersString = headers.newBuilder().set("X-TOKEN", "***").build().toString();
        // Drops the trailing newline that Headers.toString puts after each header line.
        Logger.logLevel(Log.VERBOSE,"IM-OkHttpRequest",getTag() + "\n" + headersString.substring(0,headersString.length()-1));
    }

    private void logBody() {
        try {
            // getRequestBody runs here a second time after buildRequest, so a subclass's
            // getContext must give the same content on every call; a RequestException here is only
            // printed.
            JSONObject requestBody = getRequestBody();
            if(isJsonLogging()) {
                Logger.logEvent(getLogLevel(),"IM-OkHttpRequest",getUrl(),requestBody);
            } else {
                Logger.logLevel(getLogLevel(),"IM-OkHttpRequest",getUrl() + "\n" + (requestBody == null ? "" : requestBody));
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    Request buildRequest() throws RequestException {
        String body = "";
        JSONObject json = getRequestBody();
        if (json != null) {
            // The JSON text is passed through CodecUtils.encode before sending; with no JSON the
            // POST body is an empty string.
            body = CodecUtils.encode(json.toString());
        }
        String url = getUrl();
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("X-BIZ", "android");
        builder.addHeader("X-TOKEN", getToken());
        builder.addHeader("X-USERID", getUserId());
        builder.addHeader("X-PROJECT", getProject());
        builder.addHeader("X-SIGN", getSign());
        builder.addHeader("X-LANGUAGE", getLanguage());
        // X-DEVICE and X-CLIENT are added only when their JSON text is non-empty, e.g. not when
        // getDeviceHeader returns "" after a JSON error.
        String x_device = getDeviceHeader();
        if(!TextUtils.isEmpty(x_device)) {
            builder.addHeader("X-DEVICE", CodecUtils.encode(x_device));
        }
        String x_client = getAppHeader();
        if(!TextUtils.isEmpty(x_client)) {
            builder.addHeader("X-CLIENT", CodecUtils.encode(x_client));
        }
        builder.post(RequestBody.create(mediaType, body));
        builder.tag(getTag());
        return builder.build();
    }
}
