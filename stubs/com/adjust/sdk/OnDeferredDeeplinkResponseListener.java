// Stand-in for Adjust SDK v5 (adjust-android) com.adjust.sdk.OnDeferredDeeplinkResponseListener (never called: no attribution here).
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeferredDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
