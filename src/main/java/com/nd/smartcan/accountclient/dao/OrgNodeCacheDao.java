package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.OrgNode;

/** Cached organization nodes. This client reads nodes only through its users, so none is fetched into it. */
public class OrgNodeCacheDao extends MemoryCacheDao<OrgNode> {
}
