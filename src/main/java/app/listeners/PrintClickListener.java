/*
 * Prints the result's QR code. It draws the QR view into a bitmap, adds the data source text as a
 * caption through the shared helper, and sends the result to the Android print framework, scaled
 * to fit the page.
 */
package app.listeners;

import android.util.Log;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import androidx.print.PrintHelper;
import app.dialogs.ExtFunctionsKt;

public final class PrintClickListener implements View.OnClickListener {
    public final GenerateResultActivity activity;

    public PrintClickListener(GenerateResultActivity generateResultActivity) {
        this.activity = generateResultActivity;
    }

    @Override
    public final void onClick(View view) {
        if (ExtFunctionsKt.canClickNow()) {
            GenerateResultActivity generateResultActivity = this.activity;
            View view2 = generateResultActivity.qrImageView;
            // Render the QR view into a bitmap for printing
            Bitmap createBitmap = Bitmap.createBitmap(view2.getWidth(), view2.getHeight(), Bitmap.Config.ARGB_8888);
            view2.draw(new Canvas(createBitmap));
            try {
                // A null or blank data source is passed as an empty caption; for example, "  "
                // becomes "".
                Bitmap printBitmap = generateResultActivity.dataSource == null || generateResultActivity.dataSource.trim().isEmpty() ? ExtFunctionsKt.addTextToBitmap("", createBitmap) : ExtFunctionsKt.addTextToBitmap(generateResultActivity.dataSource, createBitmap);
                PrintHelper printHelper = new PrintHelper(generateResultActivity.context);
                printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                // The finish callback has an empty body, so nothing runs when the job completes or
                // is cancelled.
                printHelper.printBitmap("printCode", printBitmap, new PrintFinishListener());
            } catch (Exception e) {
                Log.e("TAG", "printCode: " + e);
            }
        }
    }
}
