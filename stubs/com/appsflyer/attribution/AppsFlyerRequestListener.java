// Stand-in for the AppsFlyer SDK's com.appsflyer.attribution.AppsFlyerRequestListener (SDK not served by the
// registry; nothing sends events, so neither callback is ever made).
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String errorDesc);
}
