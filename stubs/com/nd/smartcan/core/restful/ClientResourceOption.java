package com.nd.smartcan.core.restful;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.core.restful.ClientResourceOption. The network
 * (DNS) converter switch is only kept: every request of the stand-in ClientResource goes to loopback,
 * so there is no name to convert.
 */
public final class ClientResourceOption {
    private static volatile boolean networkConverter;

    private ClientResourceOption() {
    }

    public static void enableNetworkConverter(boolean enable) {
        networkConverter = enable;
    }
}
