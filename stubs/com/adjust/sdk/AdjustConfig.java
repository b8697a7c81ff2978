// Stand-in for Adjust SDK v5 (adjust-android) com.adjust.sdk.AdjustConfig: the settings Adjust.initSdk takes.
package com.adjust.sdk;

import android.content.Context;

public final class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final String appToken;
    private final String environment;
    private LogLevel logLevel;
    private OnDeferredDeeplinkResponseListener onDeferredDeeplinkResponseListener;
    private String fbAppId;

    /**
     * The context is dropped here, while the real AdjustConfig keeps it for the SDK to use.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnDeferredDeeplinkResponseListener(OnDeferredDeeplinkResponseListener listener) {
        this.onDeferredDeeplinkResponseListener = listener;
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }
}
