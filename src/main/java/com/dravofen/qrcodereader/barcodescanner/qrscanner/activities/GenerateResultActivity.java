package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.impl.mediation.q_2;
import com.applovin.impl.px;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;
import com.google.zxing.client.result.ParsedResult;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import androidschedulers.AndroidSchedulers;
import androidschedulers.HandlerScheduler;
import core.Scheduler;
import disposables.Disposable;
import app.scanresult.ResultFormatter;
import internaldisposables.DisposableHelper;
import internaldisposables.SequentialDisposable;
import app.listeners.HiltResultActivityBase;
import listeners.SaveCsvClickListener;
import app.listeners.SaveScanDataTask;
import listeners.ShareQrDataClickListener;
import app.model.HistoryModel;
import observers.ConsumerSingleObserver;
import schedulers.Schedulers;
import single.ObserveOnSingleObserver;
import single.SingleFromCallable;
import single.SubscribeOnObserver;

import app.dialogs.AnalyticsLogger;
import app.dialogs.AppState;
import app.dialogs.NoteDialog;
import app.dialogs.PrefsStore;
import app.dialogs.ScanUtils;

public class GenerateResultActivity extends HiltResultActivityBase {
    public Bitmap qrBitmap;
    public LinearLayout buttonRow;
    public GenerateDataEntity generateData;
    public ResultFormatter barcodeFormatter;
    public LottieAnimationView loadingAnimation;
    public ConstraintLayout footerLayout;
    public ScanDatabase scanDatabase;
    public TextView headerText;
    public TextView titleText;
    public TextView subtitleText;
    public Bundle extras;
    /**
     * English locale keeps month names and AM/PM the same on every device; hh with a gives a
     * 12-hour clock.
     */
    public SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH);
    public TextView noteText;
    public TextView noteLabel;
    public static final int DEFAULT_RESULT = 0;
    public static void start(Activity activity, Bundle info) {
        Intent intent = new Intent(activity, GenerateResultActivity.class);
        // The bundle travels under "generate_info".
        intent.putExtra("generate_info", info);
        activity.startActivity(intent);
    }
    public String generateTitle = "GenerateResult";
    public Context context = null;
    public boolean canSave = true;
    public int colorScheme = 0;
    public int bookmarkValue = 0;
    public int pendingScannedId = 0;

    public String noteValue = " ";
    public String qrContent = "";
    public String codeType = "";
    public String stylishQrModel = "";
    public String generatedImagePath = "";
    public Boolean showFooter = false;
    public Boolean fromClipboardCopy = false;
    public Boolean customQrMissing = false;
    public Boolean showNote = false;
    public Boolean isGeneratedQr = false;
    public String fallbackText = "";
    public Dialog dialog = null;
    public NoteDialog noteDialog;
    public FrameLayout adContainer;
    public ParsedResult parsedResult;
    public ConstraintLayout bannerLayout;
    public PopupWindow optionsPopup = null;
    public PopupWindow subMenuPopup = null;
    public File generatedImageFile = null;

    public ConstraintLayout headerLayout;
    public ImageView bookmarkIconView;
    public ImageView shareIconView;
    public ImageView saveIconView;
    public ImageView qrImageView;
    public TextView headerText2;
    public TextView resultText;
    public TextView dateView;
    public ImageView iconView;
    public ImageView footerImageView;
    public ConstraintLayout contentLayout;


    public GenerateResultActivity() {
        new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        colorScheme = PrefsStore.getInstance(this).getInt("selected_color_scheme");
    }
    public static PopupWindow buildSubMenu(GenerateResultActivity context,HistoryModel resultData,  boolean fromResultActity) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null root the layout's own root layout_ attributes are ignored; the popup size
        // comes from the WRAP_CONTENT values below.
        View popupView = inflater.inflate(R.layout.layout_options_sub_menu, null);

        FrameLayout share = popupView.findViewById(R.id.shareQRData);
        FrameLayout save = popupView.findViewById(R.id.saveCSV);

        // Set click listeners
        share.setOnClickListener(new ShareQrDataClickListener(context, resultData,fromResultActity));
        save.setOnClickListener(new SaveCsvClickListener(context,resultData, fromResultActity));

        // Focusable is true, so the popup takes key and touch focus and can be closed with back.
        return new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

    }
    @SuppressLint("CheckResult")
    public final void saveToHistory(GenerateDataEntity generatedata) {
        try {
            // Nothing is stored unless the "saveHistory" preference is on.
            if (PrefsStore.getInstance(this).getBoolean("saveHistory")) {
                // Runs the save task on the IO scheduler and delivers the result on the main thread.
                SaveScanDataTask saveTask = new SaveScanDataTask(this, generatedata);
                SingleFromCallable source = new SingleFromCallable<>(saveTask);
                Scheduler ioScheduler = Schedulers.IO;
                Objects.requireNonNull(ioScheduler, "scheduler is null");
                HandlerScheduler mainScheduler = AndroidSchedulers.MAIN_THREAD;
                Objects.requireNonNull(mainScheduler, "scheduler == null");
                px onSuccess = new px(this);
                q_2 onError = new q_2(this);
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                try {
                    ObserveOnSingleObserver observeOnObserver = new ObserveOnSingleObserver<>(observer, mainScheduler);
                    try {
                        SubscribeOnObserver subscribeOnObserver = new SubscribeOnObserver<>(observeOnObserver, source);
                        // The downstream gets its disposable before the work is scheduled, so it
                        // can cancel even if the IO task starts at once.
                        observeOnObserver.onSubscribe(subscribeOnObserver);
                        Disposable scheduled = ioScheduler.scheduleDirect(subscribeOnObserver);
                        SequentialDisposable task = subscribeOnObserver.task;
                        // Linking the scheduled work into the task lets a later dispose also
                        // cancel work that has not run yet.
                        DisposableHelper.replace(task, scheduled);
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        com.facebook.shimmer.a_2.c(e);
                        NullPointerException wrapped = new NullPointerException("subscribeActual failed");
                        wrapped.initCause(e);
                        throw wrapped;
                    }
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    com.facebook.shimmer.a_2.c(e);
                    NullPointerException wrapped = new NullPointerException("subscribeActual failed");
                    wrapped.initCause(e);
                    throw wrapped;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }
    /**
     * Writes "note_value" into the given bundle, so it must not be null. The stored row, when
     * found by scannedId, replaces the in-memory note and bookmark.
     */
    public final void updateViews(Bundle  bundlee) {
        GenerateDataEntity data = generateData;

        if (data != null) {
            GenerateDataEntity existingData = scanDatabase.scanDao().getGenerateDataById(data.getScannedId());
            if (existingData != null) {
                bundlee.putString("note_value", existingData.getNote());
                noteValue = bundlee.getString("note_value");

                bookmarkValue = existingData.getBookMark();
                generateData.setBookMark(bookmarkValue);
                generateData.setNote(noteValue);
            }
            // The time field is read as epoch milliseconds; a non-numeric string makes
            // Long.parseLong throw NumberFormatException.
            dateView.setText(dateFormat2.format(Long.parseLong(generateData.getTime())));
        }
        // Clipboard results leave the note views exactly as they were.
        if (!fromClipboardCopy) {
            // A blank note, including the default single space, counts as no note and hides both
            // views.
            if ((noteValue != null) && (!noteValue.trim().isEmpty())) {
                noteLabel.setVisibility(View.VISIBLE);
                noteText.setVisibility(View.VISIBLE);
                noteText.setText(noteValue);
            } else {
                noteLabel.setVisibility(View.GONE);
                noteText.setVisibility(View.GONE);
            }
        }
        AppState.AppStateCompanion companion = AppState.Companion;
        // hideResultFooter hides the footer once and is then reset, so the next call goes back to
        // following showFooter.
        if (!AppState.hideResultFooter) {
            if (!this.showFooter) {
                footerLayout.setVisibility(View.GONE);
            } else {
                footerLayout.setVisibility(View.VISIBLE);
            }

          
            footerImageView.setVisibility(View.VISIBLE);
        } else {
            this.footerLayout.setVisibility(View.GONE);
           
            footerImageView.setVisibility(View.GONE);
            AppState.hideResultFooter = false;
        }
    }

    /**
     * Saves at most once per screen: after a successful save canSave turns false and later taps
     * only show the "already saved" toast. If there is no image at all, canSave stays true so the
     * user can try again.
     */
    public final void saveQrToGallery() {
        Bundle bundle = new Bundle();
        AnalyticsLogger.logEvent(this, "create_qr_result_save_to_gallery", false);
        if (canSave) {
            byte[] byteArray = ((extras != null) ? extras.getByteArray("customQr") : null);
            // The in-memory bitmap wins over the "customQr" bytes from the extras; the bytes are
            // only decoded when qrBitmap is null.
            if (qrBitmap != null) {
                ScanUtils.saveImage(qrBitmap, this);
                Toast.makeText(this, getString(R.string.qr_saved_in_gallery), Toast.LENGTH_SHORT).show();
                canSave = false;
                return;
            } else if (byteArray != null) {
                // inScaled false keeps the decoded image at its encoded pixel size instead of
                // rescaling it for screen density, and ARGB_8888 keeps full colour and alpha in
                // the saved file.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap1 = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                    ScanUtils.saveImage(bitmap1, this);

                Toast.makeText(this, getString(R.string.qr_saved_in_gallery), Toast.LENGTH_SHORT).show();
                canSave = false;
                return;
            }
            Toast.makeText(this, "Error generating QR. Please check if data is in right format.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, getString(R.string.qr_saved_in_gallery_already), Toast.LENGTH_SHORT).show();
    }
}
