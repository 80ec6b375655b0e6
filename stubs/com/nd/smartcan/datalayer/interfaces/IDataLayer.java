package com.nd.smartcan.datalayer.interfaces;

/**
 * Stand-in for the maker's SDK interface com.nd.smartcan.datalayer.interfaces.IDataLayer: the data
 * layer a CacheDao's bindParam receives. The code only names the type (its bindParam overrides bind
 * nothing), so it declares no members.
 */
public interface IDataLayer {
}
