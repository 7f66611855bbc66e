// Stand-in for Google Play services' API client: the client only forwards to the Play services app, which can't run here.
package com.google.android.gms.common.api;

import android.content.Context;

/** A client for Play services APIs; here it only keeps its context. */
public class GoogleApiClient {

    private final Context context;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Nothing to connect to: the stand-in APIs answer at once. */
    public void connect() {
    }

    public void disconnect() {
    }

    /** Builds a client. */
    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
