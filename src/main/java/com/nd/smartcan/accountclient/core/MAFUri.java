package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * The base addresses of the UC (sign-in) and CS (content) servers of each environment. The hosts
 * are placeholders; the REST client sends their requests to the matching local servers. The
 * environments without a content server of their own use the pre-production one.
 */
public final class MAFUri {
    private static final UCEnv DEFAULT_ENV = UCEnv.Product;

    private MAFUri() {
    }

    public static String getUcServerUrl() {
        return getUcServerUrl(DEFAULT_ENV);
    }

    public static String getUcServerUrl(UCEnv env) {
        switch (env) {
            case Development:
                return "http://uc-dev.example/";
            case Test:
                return "http://uc-test.example/";
            case QA:
                return "http://uc-qa.example/";
            case PreProduct:
                return "http://uc-beta.example/";
            case AWS:
                return "http://uc-aws.example/";
            case PartyHome:
                return "http://uc-partyhome.example/";
            default:
                return "http://uc.example/";
        }
    }

    public static String getCsSessionUrl() {
        return getCsSessionUrl(DEFAULT_ENV);
    }

    /** Sessions are handed out by the content server itself. */
    public static String getCsSessionUrl(UCEnv env) {
        return getCsBaseUrl(env);
    }

    public static String getCsBaseUrl() {
        return getCsBaseUrl(DEFAULT_ENV);
    }

    public static String getCsBaseUrl(UCEnv env) {
        switch (env) {
            case Product:
                return "http://cs.example/";
            case AWS:
                return "http://cs-aws.example/";
            case PartyHome:
                return "http://cs-partyhome.example/";
            default:
                return "http://cs-beta.example/";
        }
    }

    /** The UC base URL in use (with its API version), as bound in GlobalHttpConfig. */
    public static String getHttpConfigValueUcBaseUrl() {
        return (String) GlobalHttpConfig.getArgument("UCBaseUrl");
    }
}
