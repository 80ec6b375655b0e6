package com.nd.smartcan.frame.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.dao.CacheDao: a DAO whose GET results are
 * cached, keyed by the API URL of getDefaultDetailDefine() and the params, in the application's
 * SharedPreferences (in memory while AppContextUtils has no context). A load runs off the calling
 * thread: it answers the listener from
 * the cache first, then from the server when there was no copy, the copy is older than the
 * define's expiry, or the caller forces it.
 */
public abstract class CacheDao<T> {
    private static final ObjectMapper JSON = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "CacheDao");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Entry> MEMORY = new ConcurrentHashMap<>();
    private static final String PREFS = "cache_dao";
    private static final String TIME = "#time";

    public abstract void bindParam(IDataLayer dl);

    protected abstract String getResourceUri();

    /** The resource URI, with no expiry: subclasses narrow it with withApi/withExpire. */
    protected DataSourceDefine getDefaultDetailDefine() {
        return new DataSourceDefine().withApi(getResourceUri());
    }

    public void get(final CacheDefine.IDataRetrieveListener<T> listener, final Map<String, Object> params,
            final boolean force) {
        final DataSourceDefine define = getDefaultDetailDefine();
        final String key = define.getApi() + (params == null ? "" : new TreeMap<>(params).toString());
        final JavaType type = JSON.getTypeFactory().constructType(getClass())
                .findTypeParameters(CacheDao.class)[0];
        final Handler handler = listener.getCallBackLooperHandler() != null ? listener.getCallBackLooperHandler()
                : new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                Entry cached = read(key);
                boolean expired = cached == null
                        || System.currentTimeMillis() - cached.time() >= define.getExpire() * 1000L;
                if (cached != null) {
                    T data = JSON.readValue(cached.body(), type);
                    handler.post(() -> listener.onCacheDataRetrieve(data, expired));
                }
                if (expired || force) {
                    ClientResource resource = new ClientResource(define.getApi());
                    resource.bindArgument(params);
                    String body = resource.get(String.class);
                    T data = body == null || body.isBlank() ? null : JSON.readValue(body, type);
                    if (data != null) {
                        write(key, new Entry(body, System.currentTimeMillis()));
                    }
                    handler.post(() -> listener.onServerDataRetrieve(data));
                }
            } catch (ResourceException e) {
                handler.post(() -> listener.onDealException(new DaoException(e)));
            } catch (Exception e) {
                handler.post(() -> listener.onDealException(e));
            }
            handler.post(listener::done);
        });
    }

    private record Entry(String body, long time) {
    }

    /** The application's SharedPreferences once the framework knows the context, else memory only. */
    private static SharedPreferences prefs() {
        Context context = AppContextUtils.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Entry read(String key) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return MEMORY.get(key);
        }
        String body = prefs.getString(key, null);
        return body == null ? null : new Entry(body, prefs.getLong(key + TIME, 0));
    }

    private static void write(String key, Entry entry) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            MEMORY.put(key, entry);
        } else {
            prefs.edit().putString(key, entry.body()).putLong(key + TIME, entry.time()).apply();
        }
    }
}
