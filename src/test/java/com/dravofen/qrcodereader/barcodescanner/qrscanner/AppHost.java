package com.dravofen.qrcodereader.barcodescanner.qrscanner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a start, as Android does it: Robolectric creates the Application, then the manifest's launcher activity
 * and every activity the app starts in turn run with the main looper, until `app.screen` (default: the main screen) is up;
 * it prints the texts the screen shows and saves a screenshot to `app.screenshot`. Run: mvn -B test -Dtest=AppHost (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("app.screen", "activities.MainActivityKt");
        Activity shown = AppDriver.launch(Class.forName(getClass().getPackage().getName() + "." + screen).asSubclass(Activity.class));
        AppDriver.idle(shown, 3000);
        View root = shown.getWindow().getDecorView();
        System.out.println("screen " + shown.getClass().getName() + " shows:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("app.screenshot", "target/screenshot.png");
        new java.io.File(file).getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file);
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
