package com.nd.smartcan.content.model;

import java.util.Map;
import java.util.UUID;

/** Stand-in for the SDK's content-service inode: the stored bytes' description. */
public class INode {
    private UUID iNodeId;
    private String md5;
    private String ext;
    private String ip;
    private String mime;
    private long createAt;
    private long size;
    private int links;
    private Map<String, Object> meta;

    public void setINodeId(UUID iNodeId) {
        this.iNodeId = iNodeId;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public void setMIME(String mime) {
        this.mime = mime;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setLinks(int links) {
        this.links = links;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }
}
