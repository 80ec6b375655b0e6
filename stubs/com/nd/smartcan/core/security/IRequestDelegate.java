package com.nd.smartcan.core.security;

/**
 * Stand-in for the maker's SDK interface com.nd.smartcan.core.security.IRequestDelegate: the request
 * about to be sent, as the security hooks see it.
 */
public interface IRequestDelegate {
    enum Method { GET, POST, PUT, PATCH, DELETE }

    /** The host (with ":port" when the URL names one) of the URL as the code wrote it. */
    String getHost();

    /** The raw path and query of the URL. */
    String getURI();

    Method getMethod();

    /** Sets a header of the request; a null value removes it. */
    void setRequestHead(String name, String value);
}
