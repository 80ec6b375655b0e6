package com.nd.smartcan.commons.util.helper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the SDK's registry of local files handed to web pages by id instead of by path. */
public final class JsTempFileManager {
    private static final JsTempFileManager INSTANCE = new JsTempFileManager();
    private final Map<String, String> pathById = new HashMap<>();
    private final Map<String, String> idByPath = new HashMap<>();

    private JsTempFileManager() {
    }

    public static JsTempFileManager instance() {
        return INSTANCE;
    }

    /** The id of a local file; the same path always gets the same id. */
    public synchronized String getUUid(String path) {
        String id = idByPath.get(path);
        if (id == null) {
            id = UUID.randomUUID().toString();
            idByPath.put(path, id);
            pathById.put(id, path);
        }
        return id;
    }

    /** As getUUid(path): width and height 0 (as all callers pass) mean the file as it is; no scaled copies are made. */
    public String getUUid(String path, int width, int height) {
        return getUUid(path);
    }

    /** The path registered under the id, or null. */
    public synchronized String getFilePathByUUid(String id) {
        return pathById.get(id);
    }
}
