package com.nd.smartcan.content.model;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK's content-service directory entry: a stored file's description, and the
 * upload and download of its bytes (through DataTransfer, off the main thread).
 */
public class Dentry {
    private String path;
    private UUID dentryId;
    private UUID parentId;
    private UUID serviceId;
    private UUID iNodeId;
    private String name;
    private String otherName;
    private long createAt;
    private long expireAt;
    private long updateAt;
    private long uid;
    private int flag;
    private int hits;
    private int scope;
    private int type;
    private Map<String, Object> info;
    private INode iNode;

    /**
     * Downloads the dentry's file (by its id, else by its path) to localPath; a directory gets a
     * file named name + "." + ext (or the dentry's name). maxLength above 0 refuses bigger files;
     * attachment asks the server to send it as an attachment. The listener gets the bytes written.
     */
    public static void download(String localPath, Dentry dentry, int maxLength, boolean attachment, UUID session,
            IDataProcessListener listener, String name, String ext) {
        String url;
        if (dentry.dentryId != null) {
            url = CsManager.getDownCsUrlByRangeDen(dentry.dentryId.toString(), null);
        } else if (!TextUtils.isEmpty(dentry.path)) {
            url = CsManager.getDownCsUrlByRangePath(dentry.path);
        } else {
            throw new IllegalArgumentException("the dentry has neither an id nor a path");
        }
        url += "&session=" + session + (attachment ? "&attachment=true" : "");
        File target = new File(localPath);
        if (target.isDirectory()) {
            String fileName = !TextUtils.isEmpty(name) ? name
                    : !TextUtils.isEmpty(dentry.name) ? dentry.name : String.valueOf(dentry.dentryId);
            if (!TextUtils.isEmpty(ext) && !fileName.endsWith("." + ext)) {
                fileName += "." + ext;
            }
            target = new File(target, fileName);
        }
        DataTransfer.getInstance().download(url, target, maxLength, listener);
    }

    /**
     * Uploads the local file as this dentry: stored at data's file path, else at this dentry's
     * path + "/" + name (the local file's name when none is set). maxUploadLength above 0 refuses
     * bigger files; the times are connect and read timeouts in ms. The activity is not needed.
     * The listener gets the stored dentry as the server describes it (a JSONObject).
     */
    public void upload(String localPath, ExtendUploadData data, Activity activity, UUID session,
            IDataProcessListener listener, int maxUploadLength, int maxConnectTime, int maxReadTime) {
        File file = new File(localPath);
        String fileName = TextUtils.isEmpty(name) ? file.getName() : name;
        ExtendUploadData extra = data == null ? new ExtendUploadData() : data;
        String remotePath = !TextUtils.isEmpty(extra.filePath) ? extra.filePath
                : (path == null ? "" : path.replaceAll("/+$", "")) + "/" + fileName;
        StringBuilder url = new StringBuilder(CsManager.getUploadCsUrl(String.valueOf(session)));
        param(url, "name", fileName);
        param(url, "path", remotePath);
        param(url, "dentryId", extra.dentryId != null ? extra.dentryId : dentryId);
        param(url, "parentId", extra.parentId != null ? extra.parentId : parentId);
        param(url, "otherName", !TextUtils.isEmpty(extra.otherName) ? extra.otherName : otherName);
        param(url, "expireDays", extra.expireDays > 0 ? extra.expireDays : null);
        param(url, "info", extra.infoJson);
        param(url, "meta", extra.metaJson);
        DataTransfer.getInstance().upload(url.toString(), file, maxUploadLength, maxConnectTime, maxReadTime,
                listener);
    }

    private static void param(StringBuilder url, String key, Object value) {
        if (value != null && !String.valueOf(value).isEmpty()) {
            url.append('&').append(key).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDentryId(UUID dentryId) {
        this.dentryId = dentryId;
    }

    public void setParentId(UUID parentId) {
        this.parentId = parentId;
    }

    public void setServiceId(UUID serviceId) {
        this.serviceId = serviceId;
    }

    public void setINodeId(UUID iNodeId) {
        this.iNodeId = iNodeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInfo(Map<String, Object> info) {
        this.info = info;
    }

    public void setINode(INode iNode) {
        this.iNode = iNode;
    }
}
