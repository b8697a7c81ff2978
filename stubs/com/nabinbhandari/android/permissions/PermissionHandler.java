// Stand-in for com.nabinbhandari.android:permissions (not served by the registry): the callback
// class Permissions.check() reports to. Only the members the app calls or overrides.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }

    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
        return false;
    }

    public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedPermissions) {
        onDenied(context, deniedPermissions);
    }
}
