/*
 * Resolves, writes and reads back one image file chosen by mutable settings: private app storage
 * or a folder under the public Pictures directory, plus a directory name and a file name, all set
 * through chained setters. getImageFile builds the path and creates the directory. saveBitmap
 * writes a PNG to that path, and load decodes the same path. The setters therefore have to run
 * before save and load for both calls to reach the same file. getInstance hands out one shared
 * object, so settings changed by one caller remain in place for the next.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageSaver {
    public static ImageSaver instance;
    /**
     * False by default, so files go to private storage until setExternal(true) is called.
     */
    public boolean useExternal;
    public String directoryName = "images";
    public String fileName = "gallery_scan.jpg";
    public Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public static ImageSaver getInstance(Context context) {
        // Only the first caller's context is stored; contexts passed on later calls are ignored.
        ImageSaver instance2 = instance;
        if (instance2 != null) {
            return instance2;
        }
        ImageSaver imageSaver = new ImageSaver(context);
        instance = imageSaver;
        return imageSaver;
    }

    /**
     * The directory is created on each call if it is missing.
     */
    @NonNull
    public final File getImageFile() {
        File dir;
        if (this.useExternal) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), this.directoryName);
        } else {
            dir = this.context.getDir(this.directoryName, 32768);
        }
        // A failed mkdirs is only logged; the File is still returned, so the failure shows up
        // later when a write to it throws.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("ImageSaver", "Error creating directory " + dir);
        }
        File file = new File(dir, this.fileName);
        // length and lastModified read 0 while the file does not yet exist, so a fresh path logs
        // zeros.
        Log.e("ImageSaver", "createFileLast: " + this.fileName + " length " + file.length() + " last modifier " + file.lastModified());
        return file;
    }

    /**
     * Logs and then returns exactly the same path as getImageFile.
     */
    public final File getLegacyFile() {
        Log.e("TAG", "createFileBefore5: " + this.fileName);
        return getImageFile();
    }

    /**
     * Returns false only when opening or compressing throws; the file is written at the current
     * directory and file-name settings.
     */
    public final boolean saveBitmap(Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        try {
            Log.e("TAG", "createFileBefore: " + this.fileName);
            fileOutputStream = new FileOutputStream(getImageFile());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        } finally {
            // The flush and close run even after a failure; an error there is only printed and
            // does not change the value already chosen for return.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public final ImageSaver useBarcodeDirectory() {
        this.directoryName = "barcodeReaderX";
        return this;
    }

    public final ImageSaver useInternalStorage() {
        this.useExternal = false;
        return this;
    }

    public final ImageSaver setFileName(String str) {
        this.fileName = str;
        return this;
    }

    public final ImageSaver setDirectoryName(String str) {
        this.directoryName = str;
        return this;
    }

    public final ImageSaver setExternal(boolean external) {
        this.useExternal = external;
        return this;
    }

    /**
     * Reads back the image written by saveBitmap; null when the file is missing or unreadable.
     */
    public final Bitmap load() {
        return BitmapFactory.decodeFile(getImageFile().getAbsolutePath());
    }
}
