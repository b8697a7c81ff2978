// Stand-in for Firebase Remote Config's settings (com.google.firebase:firebase-config, not served):
// only the members the app calls; the stand-in never fetches, so the fetch interval has no use.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {

    public static final class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
