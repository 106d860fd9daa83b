// Stand-in for the Google API client (not to be had here): its callers build it and never connect it.
package com.google.android.gms.common.api;

import android.content.Context;

public final class GoogleApiClient {

    public static final class Builder {

        public Builder(Context context) {
        }

        /** addApi */
        public Builder a(String api) {
            return this;
        }

        /** build */
        public GoogleApiClient b() {
            return new GoogleApiClient();
        }
    }
}
