package com.nd.smartcan.datalayer.interfaces;

/**
 * Stand-in for the maker's SDK interface com.nd.smartcan.datalayer.interfaces.IMember: who the
 * signed-in member is, as the data layer asks it.
 */
public interface IMember {
    boolean isLogin();

    String memberSeq();

    String getId();
}
