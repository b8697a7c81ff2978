/*
 * Click listener with two modes fixed at construction: mode 0 shares the result's display text,
 * and any other mode toggles the result's bookmark. The toggle changes the star icon at once and
 * posts delayed tasks that write the flag into the generated data. When adding a bookmark, it also
 * plays a loader animation for one second.
 */
package app.listeners;

import com.bumptech.glide.Glide;
import android.util.Log;
import android.os.Handler;
import android.view.View;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import java.util.Objects;
import app.dialogs.AnalyticsLogger;
import app.dialogs.ExtFunctionsKt;
import app.dialogs.ResultActions2;

public final class FavoriteClickListener implements View.OnClickListener {
    public final GenerateResultActivity activity;
    /**
     * 0 selects sharing; every other value selects the bookmark toggle.
     */
    public final int mode;

    public FavoriteClickListener(GenerateResultActivity generateResultActivity, int i) {
        this.mode = i;
        this.activity = generateResultActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                GenerateResultActivity generateResultActivity = this.activity;
                // Empty display text shares nothing, and the click is ignored.
                if (!Objects.equals(generateResultActivity.parsedResult.getDisplayResult(), "")) {
                    ResultActions2.ActionHandler.shareText(generateResultActivity, generateResultActivity.parsedResult.getDisplayResult());
                    return;
                }
                return;
            default:
                GenerateResultActivity generateResultActivity2 = this.activity;
                // Throws if the activity is null; this sits outside the try below.
                Objects.requireNonNull(generateResultActivity2);
                if (ExtFunctionsKt.canClickNow()) {
                    try {
                        // Toggle the bookmark state and persist it shortly after
                        if (generateResultActivity2.bookMark == 0) {
                            AnalyticsLogger.logEvent(generateResultActivity2, "scan_result_add_to_fav", false);
                            generateResultActivity2.bookMark = 1;
                            Glide.with(generateResultActivity2).load(R.drawable.star_ic).into(generateResultActivity2.bookmarkIconView);
                            // Visibility 0 is View.VISIBLE; the task posted for 1000 ms stops the
                            // animation and hides the loader again.
                            generateResultActivity2.loaderView.setVisibility(0);
                            generateResultActivity2.loaderView.playAnimation();
                            // new Handler() binds to the calling thread's looper, which is the UI
                            // thread for a click.
                            new Handler().postDelayed(new HideLoaderRunnable(generateResultActivity2), 1000);
                            // The write runs 100 ms later and reads bookMark at that moment, so a
                            // second toggle inside that window is the one that gets saved.
                            new Handler().postDelayed(new BookmarkSaveTask(generateResultActivity2), 100);
                        } else {
                            // This branch catches every non-zero flag, so any value other than 0
                            // counts as bookmarked and is reset to 0.
                            generateResultActivity2.bookMark = 0;
                            Glide.with(generateResultActivity2).load(R.drawable.star_ic_empty).into(generateResultActivity2.bookmarkIconView);
                            new Handler().postDelayed(new BookmarkUpdateTask(generateResultActivity2), 100);
                        }
                    } catch (Exception e) {
                        Log.e("TAG", "onClickListeners:" + e);
                    }
                }
                return;
        }
    }
}
