package com.nd.smartcan.content.model;

import java.util.UUID;

import org.json.JSONObject;

/** Stand-in for the SDK's upload options: where the new file goes and what is stored with it. */
public class ExtendUploadData {
    UUID dentryId;
    UUID parentId;
    int expireDays;
    String filePath;
    String otherName;
    JSONObject infoJson;
    JSONObject metaJson;

    public void setDentryId(UUID dentryId) {
        this.dentryId = dentryId;
    }

    public void setParentId(UUID parentId) {
        this.parentId = parentId;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    /** The full remote path of the new file. */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setInfoJson(JSONObject infoJson) {
        this.infoJson = infoJson;
    }

    public void setMetaJson(JSONObject metaJson) {
        this.metaJson = metaJson;
    }
}
