/*
 * Runnable that the favourite toggle posts when a bookmark is added. It copies the activity's
 * current bookmark flag into the generated data and asks the activity to persist it, doing nothing
 * if there is no generated data.
 */
package app.listeners;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

public final class BookmarkSaveTask implements Runnable {
    public final GenerateResultActivity activity;

    public BookmarkSaveTask(GenerateResultActivity generateResultActivity) {
        this.activity = generateResultActivity;
    }

    @Override
    public final void run() {
        if (this.activity.generateData != null) {
            this.activity.generateData.setBookMark(this.activity.bookMark);
            GenerateResultActivity generateResultActivity = this.activity;
            GenerateResultActivity.updateBookmark(generateResultActivity);
        }
    }
}
