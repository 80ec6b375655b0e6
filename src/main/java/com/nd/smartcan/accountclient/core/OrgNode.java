/*
 * A plain mutable holder for one node of an organization, with its id, short name and full name
 * filled through setters; nodeId stays 0 until it is set.
 */
package com.nd.smartcan.accountclient.core;

/** A node (a unit, an identity) of the user's organization. */
public class OrgNode {
    private long nodeId;
    private String nodeName;
    private String nodeFullName;

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeFullName() {
        return nodeFullName;
    }

    public void setNodeFullName(String nodeFullName) {
        this.nodeFullName = nodeFullName;
    }
}
