/*
 * Copies a trimmed string from one bundle key to another. A missing source key makes trim() throw.
 */
package app.listeners;

import android.os.Bundle;

public final class BundleCopyHelper {
    public static void copyTrimmedString(Bundle source, String from, Bundle bundle, String to) {
        bundle.putString(to, source.getString(from).trim());
    }
}
