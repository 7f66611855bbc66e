// Stand-in for the Firebase Realtime Database client: GeoFire's classes name this type, so they load only if it exists.
package com.google.firebase.database;

/** Names a generic type by subclassing; GeoFire subclasses it. */
public abstract class GenericTypeIndicator<T> {
}
