// Stand-in for com.nabinbhandari.android:permissions (not served by the registry). check() answers
// from the permissions the app holds: all granted -> onGranted(). Missing ones are asked for through
// the platform's request when the context is a ComponentActivity (granted -> onGranted(); denied ->
// onDenied(), or onJustBlocked() for those the system will no longer ask for); from any other
// context the missing ones go to onDenied(). It shows no rationale or settings dialog.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Permissions {
    private static final AtomicInteger requestCount = new AtomicInteger();

    public static void check(Context context, String permission, String rationale, PermissionHandler handler) {
        check(context, new String[]{permission}, rationale, null, handler);
    }

    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
        } else if (context instanceof ComponentActivity) {
            request((ComponentActivity) context, denied, handler);
        } else {
            handler.onDenied(context, denied);
        }
    }

    @SuppressWarnings("unchecked")
    private static void request(ComponentActivity activity, ArrayList<String> missing, PermissionHandler handler) {
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("permissions#" + requestCount.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    ArrayList<String> denied = new ArrayList<>();
                    ArrayList<String> blocked = new ArrayList<>();
                    for (String permission : missing) {
                        if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            denied.add(permission);
                            // Permissions blocked before this request also land here, as the
                            // system denies them at once with no rationale flag; this stub never
                            // calls onBlocked(), which the library calls for permissions already
                            // blocked before asking.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                blocked.add(permission);
                            }
                        }
                    }
                    if (denied.isEmpty()) {
                        handler.onGranted();
                    } else if (!blocked.isEmpty()) {
                        handler.onJustBlocked(activity, blocked, denied);
                    } else {
                        handler.onDenied(activity, denied);
                    }
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    /**
     * Nothing in this stub reads these fields, while the library uses them for its rationale and
     * settings dialogs.
     */
    public static class Options implements Serializable {
        String settingsText = "Settings";
        String rationaleDialogTitle = "Permissions Required";
        String settingsDialogTitle = "Permissions Required";
        String settingsDialogMessage = "Required permission(s) have been set not to ask again! Please provide them from settings.";
        boolean sendBlockedToSettings = true;
        boolean createNewTask = false;

        public Options setSettingsText(String settingsText) {
            this.settingsText = settingsText;
            return this;
        }

        public Options setRationaleDialogTitle(String rationaleDialogTitle) {
            this.rationaleDialogTitle = rationaleDialogTitle;
            return this;
        }

        public Options setSettingsDialogTitle(String settingsDialogTitle) {
            this.settingsDialogTitle = settingsDialogTitle;
            return this;
        }

        public Options setSettingsDialogMessage(String settingsDialogMessage) {
            this.settingsDialogMessage = settingsDialogMessage;
            return this;
        }

        public Options setCreateNewTask(boolean createNewTask) {
            this.createNewTask = createNewTask;
            return this;
        }

        public Options sendDontAskAgainToSettings(boolean send) {
            this.sendBlockedToSettings = send;
            return this;
        }
    }
}
