/*
 * Gives command classes a shared cache of service objects, one per service class, each built by
 * reflection on first request and reused while its soft reference holds. A failed creation is
 * logged and yields null, so callers must cope with a null service.
 */
package com.nd.sdp.android.module.base;

import android.util.Log;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseCmd {

    private static final String TAG = "BaseCmd";
    /**
     * Keys are weak and values soft: an entry goes away once its class is unreachable, and the GC
     * may clear the instance, after which the next request builds a new one.
     */
    protected static final Map<Class, Reference> serviceCache = new WeakHashMap<>();

    protected static <T> T getService(Class<T> tClass) {
        T ret = null;
        Exception e = null;
        try {
            // The lock covers both lookup and creation, so two threads asking at once get the same
            // instance.
            synchronized (serviceCache) {
                Reference ref = serviceCache.get(tClass);
                if (ref != null) {
                    ret = (T) ref.get();
                    if (ret != null) {
                        return ret;
                    }
                }
                // Needs an accessible no-argument constructor; otherwise the exception is caught
                // below and null is returned.
                ret = tClass.newInstance();
                SoftReference sr = new SoftReference(ret);
                serviceCache.put(tClass, sr);
                return ret;
            }
        } catch (Exception exception) {
            e = exception;
        }
        // Reached only when creation threw, because the try block always returns on success.
        e.printStackTrace();
        Log.e(TAG, "service create fail(" + tClass.getSimpleName() + ")");
        return null;
    }
}
