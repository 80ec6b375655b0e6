/*
 * Wraps an organization's id, name and extra-info map. User.getOrganization builds a new one on
 * each call and passes the user's own org map, so extra info is shared with the user, not copied.
 */
package com.nd.smartcan.accountclient.core;

import java.util.LinkedHashMap;
import java.util.Map;

/** An organization: its id, its unique name, its extra info, and properties others attach to it. */
public class Organization {
    private final long orgId;
    private final String orgName;
    private final Map<String, Object> orgExinfo;
    /**
     * Starts empty in each instance and keeps insertion order; properties added here are lost on
     * the next getOrganization call, which builds a fresh instance.
     */
    private final Map<String, Object> additionalProperties = new LinkedHashMap<>();

    public Organization(long orgId, String orgName, Map<String, Object> orgExinfo) {
        this.orgId = orgId;
        this.orgName = orgName;
        this.orgExinfo = orgExinfo;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public Map<String, Object> getOrgExinfo() {
        return orgExinfo;
    }

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }
}
