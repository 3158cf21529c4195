// Stand-in for Firebase (firebase-common, not available here): the base of Firebase errors.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
