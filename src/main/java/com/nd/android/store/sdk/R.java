package com.nd.android.store.sdk;

public final class R {
    public static final class layout {
        public static final int app_facrory_common_webview_fragment = 2130968607;
    }

    public static final class id {
        public static final int wb_content = 2131427474;
    }

    public static final class string {
        public static final int app_name = 2131558558;
    }
}
