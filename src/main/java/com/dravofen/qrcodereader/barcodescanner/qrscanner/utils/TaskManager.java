/*
 * Runs background download tasks on one worker thread and reports each result on the main thread.
 * A TaskRunner built from a TaskRequest saves each url into the app-private folder the request
 * names, and then posts to the main looper. There the callback filed in runningTasks under an
 * equal request is removed and told of success or failure. If no callback was filed, the request's
 * own strong callback is used instead. Requests compare by type and folder only, so requests for
 * the same folder share one runningTasks entry.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared queue of background file tasks. A DOWNLOAD task saves each of its urls into the
 * app-private folder named by the request and then reports to its callback on the main thread.
 * A request equal to a running one (same type and folder) is not queued again.
 */
public class TaskManager {
    public static volatile TaskManager instance;
    public static final Object lock = new Object();

    public final Context context;
    /**
     * A put for an equal request replaces the earlier callback. An entry is removed only when a
     * task for that type and folder posts its result.
     */
    public final Map<TaskRequest, Callback> runningTasks = new HashMap<>();
    /**
     * With a single thread, submitted runners execute one at a time, in the order they were
     * submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TaskManager(Context context) {
        // The application context is kept so the manager does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public enum TaskType {
        DOWNLOAD
    }

    public interface Callback {
        void onSuccess();

        void onFailure(Exception e);
    }

    public static class TaskRequest {
        public final Context context;
        public final TaskType type;
        public final List<String> urls;
        public final String folder;
        public final WeakReference<Callback> reference;
        // Held until the task reports, so a collection before the caller files the callback in
        // runningTasks can't lose it.
        private final Callback callback;

        public TaskRequest(Context context, TaskType type, List<String> urls, String folder, Callback callback) {
            this.context = context.getApplicationContext();
            this.type = type;
            this.urls = urls;
            this.folder = folder;
            this.reference = new WeakReference<>(callback);
            this.callback = callback;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TaskRequest)) return false;
            TaskRequest other = (TaskRequest) o;
            // The url list and the callback are not compared, so two downloads into the same
            // folder with different urls are equal.
            return type == other.type && Objects.equals(folder, other.folder);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, folder);
        }
    }

    public class TaskRunner implements Runnable {
        private final TaskRequest request;

        public TaskRunner(TaskRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            // This stays null unless a step throws. The first exception ends the loop, and the
            // remaining urls are not fetched.
            Exception failure = null;
            try {
                if (request.type == TaskType.DOWNLOAD && request.urls != null) {
                    // getDir creates the private folder when it does not exist yet.
                    File dir = request.context.getDir(request.folder, Context.MODE_PRIVATE);
                    for (String url : request.urls) {
                        // The file is named after the url's last path segment, for example "b.png"
                        // for a path ending in /a/b.png. Urls that end in the same name write to
                        // the same file.
                        download(url, new File(dir, Uri.parse(url).getLastPathSegment()));
                    }
                }
            } catch (Exception e) {
                failure = e;
            }
            // The lambda can only capture a final variable, so the result is copied into one here.
            final Exception result = failure;
            mainHandler.post(() -> {
                // Removing the entry on the main thread means a later equal request can be filed
                // again once this one has reported.
                Callback callback = runningTasks.remove(request);
                if (callback == null) callback = request.callback;
                if (callback == null) return;
                if (result == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(result);
                }
            });
        }

        private void download(String url, File target) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Try-with-resources closes both streams, and disconnect runs in finally even when the
            // copy throws. A failing HTTP status makes getInputStream throw, which ends up as the
            // task's failure.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
