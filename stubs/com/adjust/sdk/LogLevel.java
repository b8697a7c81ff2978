// Stand-in for Adjust SDK v5 (adjust-android) com.adjust.sdk.LogLevel.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
