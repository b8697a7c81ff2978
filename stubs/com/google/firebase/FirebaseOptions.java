// Stand-in for Firebase core com.google.firebase.FirebaseOptions: no google-services values are set.
package com.google.firebase;

public final class FirebaseOptions {
    FirebaseOptions() {
    }

    public String getStorageBucket() {
        return null;
    }
}
