/*
 * Runs three mini-app info requests of the web API in the background and hands each result to a
 * NetworkCallback on the main thread. Each public method passes its endpoint path and options to
 * get. get builds the query params and queues the request on one single-thread executor, so
 * requests run one at a time in the order they were made. The body becomes a HooAppInfoResult
 * through the callback's mapper, or through Gson if there is none, and deliver posts the outcome
 * to the main looper.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenbefen.hoonet.framework.NetworkCallback;
import com.zenbefen.hoosdk.model.HooAppInfoResult;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import data.storage.HttpMethod;
import data.storage.StorageManager;
import mapper.ResultMapper;
import model.StorageRequest;

/**
 * The mini-app calls of the web API, through StorageManager. Results reach the callback on the
 * main thread.
 */
public class HooAppApi {

    private static final HooAppApi INSTANCE = new HooAppApi();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HooAppApi getInstance() {
        return INSTANCE;
    }

    public void getWgtInfo(String appId, NetworkCallback<HooAppInfoResult> callback) {
        get("miniapp/info", appId, null, null, callback);
    }

    public void checkVersion(String appId, boolean isDebug, String version, NetworkCallback<HooAppInfoResult> callback) {
        get("miniapp/check_version", appId, isDebug, version, callback);
    }

    public void getDetail(String appId, boolean isDebug, NetworkCallback<HooAppInfoResult> callback) {
        get("miniapp/detail", appId, isDebug, null, callback);
    }

    /**
     * A network failure gives onFailure(null); an answer that can't be read gives onSuccess(null).
     */
    private void get(String path, String appId, Boolean isDebug, String version, final NetworkCallback<HooAppInfoResult> callback) {
        // LinkedHashMap keeps the params in insertion order: app_id, then debug, then version. A
        // null isDebug or version leaves that key out, so getWgtInfo sends only app_id.
        final Map<String, Object> params = new LinkedHashMap<>();
        params.put("app_id", appId);
        if (isDebug != null) {
            params.put("debug", isDebug);
        }
        if (version != null) {
            params.put("version", version);
        }
        final StorageRequest request = new StorageRequest(path, null, HttpMethod.GET, params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    // The body is returned directly, so this call waits here on the executor
                    // thread, never on the caller's.
                    body = StorageManager.INSTANCE.execute(request, String.class);
                } catch (IOException e) {
                    deliver(callback, null, false);
                    return;
                }
                ResultMapper<String, HooAppInfoResult> mapper = callback.getMapper();
                HooAppInfoResult data;
                try {
                    data = mapper != null ? mapper.map(body) : new Gson().fromJson(body, HooAppInfoResult.class);
                } catch (JsonParseException e) {
                    data = null;
                }
                deliver(callback, data, true);
            }
        });
    }

    private void deliver(final NetworkCallback<HooAppInfoResult> callback, final HooAppInfoResult data, final boolean success) {
        // A Handler on the main looper is made for each result, so callbacks run on the UI thread
        // in the order the executor finished them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(data);
                }
            }
        });
    }
}
