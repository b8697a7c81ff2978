package app.listeners;

import android.os.Handler;
import android.view.View;

import com.applovin.impl.mw;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import java.util.Objects;
import app.dialogs.AnalyticsLogger;
import app.dialogs.ExtFunctionsKt;
import app.dialogs.ResultActions2;

/**
 * Mode 0 shares the result text; any other mode toggles the bookmark.
 */
public final class FavoriteClickListener implements View.OnClickListener {
    public final GenerateResultActivity activity;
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
                // An empty display result shares nothing.
                if (!Objects.equals(generateResultActivity.parsedResult.getDisplayResult(), "")) {
                    ResultActions2.handler.shareText(generateResultActivity, generateResultActivity.parsedResult.getDisplayResult());
                    return;
                }
                return;
            default:
                GenerateResultActivity generateResultActivity2 = this.activity;
                int i2 = GenerateResultActivity.requestCode;
                Objects.requireNonNull(generateResultActivity2);
                // Toggling is dropped when canClickNow rejects the click.
                if (ExtFunctionsKt.canClickNow()) {
                    try {
                        // Toggle the bookmark state and persist it shortly after
                        if (generateResultActivity2.bookMark == 0) {
                            AnalyticsLogger.logEvent(generateResultActivity2, "scan_result_add_to_fav", false);
                            generateResultActivity2.bookMark = 1;
                            com.bumptech.glide.c_2.f(generateResultActivity2).n(R.drawable.star_ic).D(generateResultActivity2.bookmarkIconView);
                            generateResultActivity2.loaderView.setVisibility(0);
                            generateResultActivity2.loaderView.f();
                            // Both delays run on the click thread's looper. The save starts at 100
                            // ms, and the loader hides at 1000 ms, after the save has started.
                            new Handler().postDelayed(new HideLoaderRunnable(generateResultActivity2), 1000);
                            new Handler().postDelayed(new BookmarkSaveTask(generateResultActivity2), 100);
                        } else {
                            // Removing a bookmark shows no loader; it only posts the delayed
                            // persist.
                            generateResultActivity2.bookMark = 0;
                            com.bumptech.glide.c_2.f(generateResultActivity2).n(R.drawable.star_ic_empty).D(generateResultActivity2.bookmarkIconView);
                            new Handler().postDelayed(new BookmarkUpdateTask(generateResultActivity2), 100);
                        }
                    } catch (Exception e) {
                        mw.a(e, android.support.v4.media.b_2.b("onClickListeners:"), "TAG");
                    }
                }
                return;
        }
    }
}
