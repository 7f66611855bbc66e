// Stand-in for the Firebase Realtime Database client: the value listener.
package com.google.firebase.database;

/** Told the value at its path once when added and again after each change. */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
