package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.Organization;

/** Cached organizations. This client reads organizations only through its users, so none is fetched into it. */
public class OrganizationCacheDao extends MemoryCacheDao<Organization> {
}
