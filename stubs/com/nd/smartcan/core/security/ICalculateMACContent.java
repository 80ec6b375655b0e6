package com.nd.smartcan.core.security;

/**
 * Stand-in for the maker's SDK interface com.nd.smartcan.core.security.ICalculateMACContent: gives
 * the Authorization header of a request (null for none).
 */
public interface ICalculateMACContent {
    String getMACContent(IRequestDelegate request, boolean isEPP);
}
