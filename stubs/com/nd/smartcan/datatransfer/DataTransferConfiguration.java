/*
 * Built by Builder; DataTransfer posts listener calls to its Handler when set.
 */
package com.nd.smartcan.datatransfer;

import android.content.Context;
import android.os.Handler;

/** Stand-in for the SDK's transfer settings: the Handler whose thread receives listener calls. */
public final class DataTransferConfiguration {
    final Context context;
    final Handler handler;

    private DataTransferConfiguration(Builder builder) {
        context = builder.context;
        handler = builder.handler;
    }

    public static class Builder {
        private final Context context;
        private Handler handler;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public DataTransferConfiguration build() {
            return new DataTransferConfiguration(this);
        }
    }
}
