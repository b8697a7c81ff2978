// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): only the
// members the app calls. Nothing is fetched; every value is the in-app default from
// res/xml/firebase_config.xml (read at first use, as the real SDK gets its context at app start),
// and keys missing there answer false / 0 / "".
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private boolean defaultsLoaded;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        // With no application context found, nothing is loaded and the task still succeeds; the
        // real SDK reads the given resource through the context it got at app start.
        Context context = applicationContext();
        if (context != null) {
            loadDefaults(context, resourceId);
        }
        return Tasks.forResult(null);
    }

    /** No server: nothing new is activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase(Locale.ROOT);
        // Firebase also reads "t" as true; here "t" gives false.
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("y") || value.equals("on");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public synchronized String getString(String key) {
        // Unlike Firebase, which answers "" for every key when no defaults were set, this reads
        // res/xml/firebase_config by name on the first read, so values appear even if
        // setDefaultsAsync was never called.
        if (!defaultsLoaded) {
            Context context = applicationContext();
            if (context != null) {
                loadDefaults(context, context.getResources().getIdentifier("firebase_config", "xml", context.getPackageName()));
            }
        }
        String value = defaults.get(key);
        return value != null ? value : "";
    }

    private synchronized void loadDefaults(Context context, int resourceId) {
        if (resourceId == 0) {
            return;
        }
        // <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key.trim(), value != null ? value.trim() : "");
                    }
                    tag = null;
                }
            }
            defaultsLoaded = true;
        } catch (Exception e) {
            Log.e(TAG, "The defaults could not be read.", e);
        }
    }

    // The running application, as the real SDK's start-up provider would hand it over.
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
