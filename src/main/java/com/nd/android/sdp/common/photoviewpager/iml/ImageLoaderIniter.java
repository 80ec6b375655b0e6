package com.nd.android.sdp.common.photoviewpager.iml;

import android.graphics.Bitmap;

import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Prepares the shared image loader the picture viewer uses, and knows other loaders' memory
 * caches, in which the viewer looks for a picture's preview before the full picture is loaded.
 */
public enum ImageLoaderIniter {
    INSTANCE;

    private final List<MemoryCache> memoryCaches = new CopyOnWriteArrayList<>();

    /** Configures the shared loader with defaults, unless it is configured already. */
    public synchronized void init() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(AppContextUtils.getContext()));
        }
    }

    public void addMemoryCache(MemoryCache memoryCache) {
        if (memoryCache != null && !memoryCaches.contains(memoryCache)) {
            memoryCaches.add(memoryCache);
        }
    }

    /** A bitmap of uri, of any size, from the shared loader's or an added memory cache; else null. */
    public Bitmap getCachedBitmap(String uri) {
        if (uri == null) {
            return null;
        }
        Bitmap found = ImageLoader.getInstance().isInited() ? find(ImageLoader.getInstance().getMemoryCache(), uri) : null;
        for (int i = 0; found == null && i < memoryCaches.size(); i++) {
            found = find(memoryCaches.get(i), uri);
        }
        return found;
    }

    private static Bitmap find(MemoryCache cache, String uri) {
        // the loader keys a bitmap by its uri, "_" and the size it was decoded for
        for (String key : cache.keys()) {
            if (key.startsWith(uri + "_")) {
                Bitmap bitmap = cache.get(key);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }
}
