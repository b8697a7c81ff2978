// Stand-in for Firebase core com.google.firebase.FirebaseApp (firebase-common is not available here):
// one default app whose options carry no project values.
package com.google.firebase;

public final class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();
    private final FirebaseOptions options = new FirebaseOptions();

    private FirebaseApp() {
    }

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
