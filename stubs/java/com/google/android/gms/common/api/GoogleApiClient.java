// Stand-in for Google Play services (play-services-base, not available here): a client of the sign-in service, which is there (it just has no account), so it never fails to connect.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public static final class Builder {
        private int apis;

        public Builder(Context context) {
        }

        /**
         * Ignores the activity and listener after the null check; the real builder ties the client
         * to the activity, connecting it on start and disconnecting it on stop.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            if (activity == null) {
                throw new NullPointerException("Null activity is not permitted.");
            }
            return this;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            apis++;
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            if (options == null) {
                throw new NullPointerException("Null options are not permitted for this Api");
            }
            apis++;
            return this;
        }

        public GoogleApiClient build() {
            if (apis == 0) {
                throw new IllegalArgumentException("must call addApi() to add at least one API");
            }
            return new GoogleApiClient() {
            };
        }
    }
}
