/*
 * Wraps the app's default shared preferences behind one lazily created shared instance. Its typed
 * getters fall back to fixed defaults, and its setters commit with apply. It also turns bitmaps
 * into Base64 text and back, so that images can be stored as string values. A second set of method
 * names forwards to the same reads and writes, so values written under either name are seen by
 * both.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public final class PrefsStore {
    public SharedPreferences prefs;
    /**
     * Both are set in the constructor to the same object as prefs, so reading or editing through
     * any of the three fields is identical.
     */
    public SharedPreferences preferences, sharedPreferences;
    public static PrefsStore instance;

    public PrefsStore(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.preferences = this.sharedPreferences = this.prefs;
    }

    /**
     * Malformed Base64 makes decode throw IllegalArgumentException; bytes that are valid Base64
     * but not an image make decodeByteArray return null.
     */
    public final Bitmap decodeBitmap(String str) {
        byte[] decode = Base64.decode(str.getBytes(), 1);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    public final String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so a bitmap encoded here and passed back through decodeBitmap keeps its
        // pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
    }

    public final void putString2(String str, String str2) {
        // A null value throws NullPointerException before the editor is opened, so nothing is
        // written.
        Objects.requireNonNull(str2);
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate read already sees the new value.
        this.prefs.edit().putString(str, str2).apply();
    }

    public final boolean getBoolean(String str) {
        return this.prefs.getBoolean(str, false);
    }

    public final int getInt(String str) {
        return this.prefs.getInt(str, 0);
    }

    /**
     * The caller supplies the fallback; this key is also read and written by setInterCounter,
     * getAdCounter and setAdCounter.
     */
    public final long getInterCounter(long j) {
        return this.prefs.getLong("show_inter_counter", j);
    }

    public final String getString(String str) {
        // A missing key reads as "SCAN", not null.
        return this.prefs.getString(str, "SCAN");
    }

    public final void putBoolean2(String str, boolean z) {
        this.prefs.edit().putBoolean(str, z).apply();
    }

    public final void putInt2(String str, int value) {
        this.prefs.edit().putInt(str, value).apply();
    }

    public final void setInterCounter(long j) {
        this.prefs.edit().putLong("show_inter_counter", j).apply();
    }

    // The same values under the names other callers use.
    public final void putBoolean(String str, boolean z) {
        putBoolean2(str, z);
    }

    public final void putInt(String str, int value) {
        putInt2(str, value);
    }

    public final void putString(String str, String str2) {
        putString2(str, str2);
    }

    public final long getAdCounter(long j) {
        return getInterCounter(j);
    }

    public final void setAdCounter(long j) {
        setInterCounter(j);
    }

    /**
     * Only the first caller's context is used to pick the preferences; contexts passed on later
     * calls are ignored.
     */
    public static PrefsStore getInstance(Context context) {
        PrefsStore instance2 = instance;
        if (instance2 != null) {
            return instance2;
        }
        PrefsStore prefsStore = new PrefsStore(context);
        instance = prefsStore;
        return prefsStore;
    }
}
