package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.c1_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.applovin.impl.vw;
import com.appsflyer.internal.f_2;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import core.WorkScheduler;
import disposables.TaskHandle;
import disposal.DisposalHelper;
import disposal.SequentialHandle;
import app.listeners.HiltResultActivityBase;
import app.listeners.MultiCallback;
import app.listeners.ResultCallbacks;
import app.listeners.UpdateScanDataTask;
import mainthread.HandlerWorkScheduler;
import mainthread.MainSchedulers;
import observers.CallbackObserver;
import schedulers.BackgroundSchedulers;
import single.CallableSingle;
import single.ObserveOnObserver;
import single.SubscribeOnObserver;
import app.dialogs.AppState;
import app.dialogs.PrefsStore;

/**
 * Shows a freshly generated QR code as either a URL or a plain text entry, then builds the record
 * to save from the intent extras.
 */
public class GenerateResultActivity extends HiltResultActivityBase {

    public TextView headerText2, titleText, resultText, dateText;
    public ImageView iconImage,  footerImage, qrImage;

    public String codeType;
    public String scanType;
    public Bitmap qrBitmap;
    public Boolean showFooter;
    public ConstraintLayout footerLayout;
    public SimpleDateFormat simpleDateFormat;
    public ParsedResult result;
    public GenerateDataEntity generateData;


    public final void rendenGenerateUis(Bundle intent) {

        // Only a link that URLUtil accepts gets the URL icon, clickable text and "URL" type.
        // Anything else is treated as text.
        if (URLUtil.isValidUrl(intent.getString("generate_url_link"))) {
            com.bumptech.glide.c_2.f(GenerateResultActivity.this)
                    .n(R.drawable.gnic_url)
                    .D(iconImage);
            titleText.setText(getString(R.string.url));
            headerText2.setText(getString(R.string.url));

            intent.getString("generate_url_name");
            String url_link = intent.getString("generate_url_link");


            if(url_link != null) {
                if (!url_link.toLowerCase().contains("http")) {
                    url_link = c1_2.a("https://", url_link);
                }
            }else{
                url_link = "http://www.example.com";
            }
            result = ResultParser.parseResult(new Result(url_link, null,null, BarcodeFormat.QR_CODE));

            //set url in result
            codeType = "URL";
            resultText.setClickable(true);
            resultText.setMovementMethod(LinkMovementMethod.getInstance());
            vw.a(this, R.color.link_text_color, resultText);

            f_2.c(result, resultText);
            resultText.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.c_2(this, 1));
            byte[] arr = intent.getByteArray("customQr");
            qrBitmap =Bitmap.createBitmap(BitmapFactory.decodeByteArray(arr, 0, arr.length));;
            qrImage.setImageBitmap(qrBitmap);
            long timeMillis = System.currentTimeMillis();
            // The stored link is lowercased with Locale.ROOT, but the shown result keeps the
            // original case. Both time fields get the same millis value.
            generateData = new GenerateDataEntity(0, url_link.toLowerCase(Locale.ROOT), codeType, String.valueOf(timeMillis), String.valueOf(timeMillis), 0, scanType);

        } else {
            com.bumptech.glide.c_2.f(GenerateResultActivity.this)
                    .n(R.drawable.gnic_text)
                    .D(iconImage);
            titleText.setText(getString(R.string.text));
            headerText2.setText(getString(R.string.text));

            intent.getString("generate_url_name");
            String url_link = intent.getString("generate_url_link");

            result = ResultParser.parseResult(new Result(url_link, null,null, BarcodeFormat.QR_CODE));

            //set text in result
            resultText.setClickable(false);
            codeType = "TEXT";
            resultText.setText(result.getDisplayResult());

            byte[] arr = intent.getByteArray("customQr");
            qrBitmap = Bitmap.createBitmap(BitmapFactory.decodeByteArray(arr, 0, arr.length));
            qrImage.setImageBitmap(qrBitmap);
            long timeMillis = System.currentTimeMillis();
            // Unlike the URL branch, text is stored with its original case.
            generateData = new GenerateDataEntity(0, url_link, codeType, String.valueOf(timeMillis), String.valueOf(timeMillis), 0, scanType);
        }

        AppState.Companion companion = AppState.Companion;
        // One-shot flag: when set, the footer is hidden this time and the flag is reset
        if (!AppState.hideFooterOnce) {
            // showFooter is unboxed here, so it must be set before this runs.
            if (showFooter) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.GONE);
            }

            // The footer image stays visible even when showFooter hides the footer layout.
            footerImage.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
            footerImage.setVisibility(View.GONE);
            AppState.hideFooterOnce = false;
        }

        // The stored value is applied as a color int. SRC_IN paints that color over the icon's
        // opaque pixels and keeps its alpha.
        int colorScheme = PrefsStore.getInstance(this).getInt("selected_color_scheme");
        iconImage.setColorFilter(colorScheme, PorterDuff.Mode.SRC_IN);


        // The date shown is the creation time saved above, read back from its string form.
        GenerateDataEntity entity = generateData;
        if (entity != null)
            dateText.setText(simpleDateFormat.format(Long.parseLong(entity.getTime())));
    }

    // Runs the save task on one scheduler and reports back through the callbacks on another
    @SuppressLint("CheckResult")
    public final void saveEntity(GenerateDataEntity scanDataEntity) {
        try {
            UpdateScanDataTask saveTask = new UpdateScanDataTask(this, scanDataEntity);
            CallableSingle source = new CallableSingle<>(saveTask);
            WorkScheduler subscribeScheduler = BackgroundSchedulers.io;
            Objects.requireNonNull(subscribeScheduler, "scheduler is null");
            HandlerWorkScheduler observeScheduler = MainSchedulers.main;
            Objects.requireNonNull(observeScheduler, "scheduler == null");
            MultiCallback multiCallback = new MultiCallback(this);
            ResultCallbacks resultCallbacks = new ResultCallbacks(this);
            CallbackObserver callbackObserver = new CallbackObserver<>(multiCallback, resultCallbacks);
            try {
                ObserveOnObserver observeOnObserver = new ObserveOnObserver<>(callbackObserver, observeScheduler);
                try {
                    SubscribeOnObserver subscribeOnObserver = new SubscribeOnObserver<>(observeOnObserver, source);
                    // onSubscribe runs before the work is scheduled, so the observer holds a
                    // handle it can dispose before the task starts.
                    observeOnObserver.onSubscribe(subscribeOnObserver);
                    TaskHandle scheduled = subscribeScheduler.scheduleDirect(subscribeOnObserver);
                    SequentialHandle task = subscribeOnObserver.task;
                    Objects.requireNonNull(task);
                    // Putting the scheduled handle into the observer's task lets disposing the
                    // subscription also cancel the pending background work.
                    DisposalHelper.replace(task, scheduled);
                    return;
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    com.facebook.shimmer.a_2.c(e);
                    Throwable wrapped = new NullPointerException("subscribeActual failed");
                    wrapped.initCause(e);
                    throw wrapped;
                }
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                com.facebook.shimmer.a_2.c(e);
                Throwable wrapped = new NullPointerException("subscribeActual failed");
                wrapped.initCause(e);
                throw wrapped;
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }


}
