// Stand-in for the maker's data transfer SDK configuration: the handler its callbacks are posted to.
package com.nd.smartcan.datatransfer;

import android.content.Context;
import android.os.Handler;

public class DataTransferConfiguration {
    final Context context;
    final Handler handler;

    private DataTransferConfiguration(Builder b) {
        context = b.context;
        handler = b.handler;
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
