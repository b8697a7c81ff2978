package com.dravofen.qrcodereader.barcodescanner.qrscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import app.dialogs.AppState;
import app.dialogs.ConsentManager;
import app.dialogs.ExtFunctionsKt;
import app.dialogs.ImageSaver;
import app.dialogs.PrefsStore;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.TaskManager;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Drives the app in tests as a user and Android would: starts activities the app starts, runs the main looper, allows permissions. */
public final class AppDriver {
    private static Object answered;
    private static Application providersStartedFor;
    private static final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    private AppDriver() {
    }

    /**
     * Starts a test as a new process would: the app keeps its singletons and flags in statics, which outlive one
     * test's Application in this JVM (the Application itself is made after this, lazily).
     */
    public static void newProcess() {
        if (ScanDatabase.instance != null) {
            ScanDatabase.instance.close();
        }
        ScanDatabase.instance = null;
        PrefsStore.instance = null;
        TaskManager.instance = null;
        ImageSaver.instance = null;
        ConsentManager.Companion.setInstance(null);
        ExtFunctionsKt.setLastClickTime(0);
        ExtFunctionsKt.setScanList(new java.util.ArrayList<>());
        ExtFunctionsKt.popupWindow = null;
        ExtFunctionsKt.setBatchOverlayShown(false);
        ExtFunctionsKt.setScanInitialized(false);
        ExtFunctionsKt.setInitialized(false);
        ExtFunctionsKt.setFavouriteListInitialized(false);
        AppState.processing.set(false);
        AppState.isScanInProgress = false;
        AppState.isBatchResultShown = false;
        AppState.currentScreen = 0;
        AppState.exitStage = 0;
        AppState.isExitDialogShowing = false;
        AppState.showInterCounter = 0L;
        AppState.selectionMode = false;
        AppState.allSelected = false;
        AppState.isSearchActive = false;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        System.clearProperty("camera.image");
        // FileProvider keeps the first app's file roots; each test's app has its own data directory.
        try {
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app from the manifest's launcher and follows the activities it starts until one of class {@code screen} is up. */
    public static <T extends Activity> T launch(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        controllers.clear();
        startProviders(app);
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), screen);
    }

    /**
     * Creates the manifest's content providers once per process, as Android does before the first activity
     * (Robolectric creates them only on first use): e.g. lifecycle-process's ProcessLifecycleOwnerInitializer.
     * FileProvider is left to first use: its static path cache would keep an earlier test's data directory.
     */
    private static void startProviders(Application app) {
        if (providersStartedFor == app) {
            return;
        }
        providersStartedFor = app;
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                if (!provider.name.equals("androidx.core.content.FileProvider")) {
                    Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity of {@code intent} and every activity started after it, until one of class {@code screen} is up. */
    public static <T extends Activity> T follow(Intent intent, Class<T> screen) {
        for (int step = 0; step < 20 && intent != null; step++) {
            ActivityController<? extends Activity> controller;
            try {
                controller = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Activity activity = controller.get();
            controllers.put(activity, controller);
            idle(activity, 500);
            if (screen.isInstance(activity)) {
                return screen.cast(activity);
            }
            intent = null;
            for (int tick = 0; tick < 40 && intent == null; tick++) {
                idle(activity, 500);
                intent = nextStarted();
            }
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
        throw new AssertionError("never reached " + screen.getName());
    }

    /** Closes the followed activities that called finish(), as Android does: pause, stop, destroy; then runs the main looper. */
    public static void closeFinished() {
        for (java.util.Iterator<java.util.Map.Entry<Activity, ActivityController<? extends Activity>>> it = controllers.entrySet().iterator(); it.hasNext(); ) {
            java.util.Map.Entry<Activity, ActivityController<? extends Activity>> entry = it.next();
            if (entry.getKey().isFinishing()) {
                if (!entry.getKey().isDestroyed()) {
                    entry.getValue().pause().stop().destroy();
                }
                it.remove();
            }
        }
        idle(null, 500);
    }

    /** Hands the result {@code finished} set before finishing to {@code caller}, which started it for a result, as Android does; then closes it. */
    public static void returnResult(Activity finished, Activity caller) {
        ShadowActivity done = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
        closeFinished();
    }

    /** The user leaves the followed {@code activity} (home button) and comes back to it. */
    public static void leaveAndReturn(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        idle(activity, 500);
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Permission requests are answered by allowPermissions, not started as screens.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** Runs the main looper for {@code millis} of clock time, allowing what {@code activity} asks for on the way. */
    public static void idle(Activity activity, long millis) {
        for (long done = 0; done <= millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (activity != null) {
                allowPermissions(activity);
            }
        }
    }

    /** Taps a view and lets the app react. */
    public static void tap(Activity activity, View view) {
        if (view == null || !view.performClick()) {
            throw new AssertionError("nothing to tap: " + view);
        }
        idle(activity, 500);
    }

    /** Taps the view with {@code id} on {@code activity}'s screen. */
    public static void tap(Activity activity, int id) {
        tap(activity, activity.findViewById(id));
    }

    /** The text a reader finds in {@code bitmap}. */
    public static String decode(android.graphics.Bitmap bitmap) throws com.google.zxing.NotFoundException {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        com.google.zxing.BinaryBitmap image = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        return new com.google.zxing.MultiFormatReader().decode(image,
                java.util.Map.of(com.google.zxing.DecodeHintType.TRY_HARDER, true)).getText();
    }

    /** The user allows what the screen asks for, as on a device's permission dialog. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            // Answered as the permission dialog answers: its activity result, so the activity may ask again later.
            shadowOf(activity).receiveResult(activity.getPackageManager().buildRequestPermissionsIntent(request.requestedPermissions),
                    Activity.RESULT_OK, new Intent()
                            .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                            .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                                    new int[request.requestedPermissions.length]));
        }
    }
}
