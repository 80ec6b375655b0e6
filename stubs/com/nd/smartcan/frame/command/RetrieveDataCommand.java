package com.nd.smartcan.frame.command;

import java.util.Map;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.command.RetrieveDataCommand: a load whose
 * results go to a listener of type L (a CacheDao's IDataRetrieveListener), posted through a page.
 */
public abstract class RetrieveDataCommand<L> {
    public abstract void retrieveData(L listener, Map<String, Object> param, boolean force);
}
