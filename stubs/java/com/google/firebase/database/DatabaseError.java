// Stand-in for the Firebase Realtime Database client: the error type its callbacks name.
package com.google.firebase.database;

/** A failed database operation; the in-memory tree never fails, so none is made. */
public class DatabaseError {

    private DatabaseError() {
    }
}
