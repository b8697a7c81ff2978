/*
 * Copies content picked through an intent into one private app file. It gathers the intent's data
 * uri, then each non-null clip-data uri not already gathered, and tries them in that order. It
 * stops at the first uri that opens and copies without any throwable. The result is the private
 * file name on success, or null when no uri was found or every attempt failed. Every attempt
 * writes to the same file name, so a failed partial copy can be overwritten by the next attempt.
 */
package app.dialogs;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class ContentUriCopier {
    // Copies the first readable uri of the intent into the private file "gallery_scan" and returns that file name.
    public static String copyIntentStream(Context context, Intent intent) {
        String str = null;
        // Order matters: the data uri is tried before any clip item, so it wins when both can be
        // read.
        ArrayList arrayList = new ArrayList();
        if (intent.getData() != null) {
            arrayList.add(intent.getData());
        }
        if (intent.getClipData() != null) {
            ClipData clipData = intent.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                // Skipping a uri already in the list stops the data uri from being copied twice
                // when it also appears among the clip items.
                if (uri != null && !arrayList.contains(uri)) {
                    arrayList.add(uri);
                }
            }
        }
        Iterator it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String fileName = "gallery_scan";
            Uri itemUri = (Uri) it.next();
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(itemUri);
                if (inputStream == null) {
                    throw new IllegalArgumentException("in stream null");
                }
                // Mode 0 opens the file truncated, so each attempt and each call replaces the
                // earlier bytes instead of appending to them.
                outputStream = context.openFileOutput(fileName, 0);
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    // read returns -1 at end of stream, which ends the copy loop.
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(bArr, 0, read);
                }
            } catch (Throwable th) {
                // any failure, errors included, skips this uri
                fileName = null;
            } finally {
                // Runs on both success and failure; a stream that never opened is still null and
                // is skipped.
                closeQuietly(inputStream, outputStream);
            }
            // fileName is set to null only in the catch, so a non-null value here means this uri
            // copied fully and the search can stop.
            if (fileName != null) {
                str = fileName;
                break;
            }
        }
        return str;
    }

    /**
     * Each close error is swallowed, so a failing input close still lets the output stream close.
     */
    private static void closeQuietly(java.io.Closeable... streams) {
        for (java.io.Closeable stream : streams) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }
}
