// Stand-in for Google Play services (play-services-base, not available here): the result of an API call.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
