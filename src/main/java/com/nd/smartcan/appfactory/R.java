package com.nd.smartcan.appfactory;

/**
 * DO NOT EDIT!!!
 */
public final class R {

    public static final class layout {
        public static final int app_facrory_common_webview_fragment = 0x7f04001f;
    }

    public static final class id {

        public static final int wb_content = 0x7f0b0092;
    }

    public static final class string {

        public static final int app_name = 0x7f0d009e;
    }
}
