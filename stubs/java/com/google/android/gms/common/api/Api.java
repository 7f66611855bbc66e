// Stand-in for Google Play services' API client: names one API to add to a client.
package com.google.android.gms.common.api;

/** One Play services API. */
public final class Api {
}
