// Stand-in for Google Play services' API client: the result of a call.
package com.google.android.gms.common.api;

/** The result of a call, with its status. */
public interface Result {

    Status getStatus();
}
