/*
 * Runs a card editor screen that turns form fields into an encoded payload, shows the rendered
 * code image, and saves snapshots of the card pages. onCreate fills two pagers: the front and back
 * card pages, and a tab pager of color, style, logo and background pages that call back into
 * applyStyle and the other listener methods. bindViews binds the fields one card type needs and
 * calls the matching generate method. That method writes the shared content, title and displayName
 * and sets allFieldsFilled. renderStyle redraws from content using styleIndex and the two shared
 * colors. Tapping done runs generateByType again, reapplies any chosen style, and only when
 * allFieldsFilled is true saves both card images and opens the result screen.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.adapters.EditorPagerAdapter;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.adapters.TabPagerAdapter;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.events.ButtonClickEvent;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.events.StyleEvent;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.BackCardFragment;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.ColorFragment;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.FrontCardFragment;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.StyleFragment;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.listeners.EditorPageListener;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.ImageSaver;
import com.dev.bytes.adsmanager.ADUnitPlacements;
import com.dev.bytes.adsmanager.InterAdPair;
import com.dev.bytes.adsmanager.InterAdsManagerKt;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import f.m.d.l_2;
import f.y.u;

import org.greenrobot.eventbus.ThreadMode;

import p.a.a.m_2;

public class BCardEditorActivity extends BaseActivity implements StyleFragment.StyleListener, ColorFragment.ColorListener, BackCardFragment.BackCardListener {
    public TabLayout mainCustomTab;
    public TabLayout tabDots;
    public EditText email;
    public EditText mobile;
    public EditText phone;
    public EditText company;
    public EditText cardName;
    public EditText cardAddress;
    public EditText jobTitle;
    public RelativeLayout shareLayout;
    public RelativeLayout copyLayout;
    public RelativeLayout bookmarkLayout;
    public ImageView generatedImg;
    public ImageView barcodeImg;
    public ImageView bookmarkImg;
    public ConstraintLayout frontCard;
    public ConstraintLayout backCard;
    public ConstraintLayout cardBg;
    public TextView generateBtn;
    public ViewPager mainCustomVp;
    public ViewPager editorPager;
    public EditorPagerAdapter editorAdapter;
    public TabPagerAdapter tabAdapter;
    public ImageView doneImg;
    public ImageView backImg;
    public EditText companyNameMain;
    /**
     * When non-null, this bitmap is passed to u.O0 with 0.3f after every render in this class, so
     * it applies to both generated and restyled codes.
     */
    public Bitmap logoBitmap = null;
    /**
     * Stays empty until saveCardImages stores the absolute path of the saved image; openResult
     * forwards whatever value it holds at that moment.
     */
    public String backPath = "";
    public String frontPath = "";
    public ImageSaver imageSaver;
    public EditText web;
    /**
     * Read from the "card_type" extra in onCreate and used by generateByType to choose which
     * generate method runs when done is tapped.
     */
    public String cardType = "";
    /**
     * -1 means no style has been picked yet; renderStyle stores the index for cases 1 to 11 but
     * leaves it unchanged for -1, so the done flow reapplies a style only after one is chosen.
     */
    public int styleIndex = -1;
    /**
     * Both colors start as white and are reset to white by applyStyle for any style value other
     * than 1 or 2.
     */
    public int foregroundColor = android.graphics.Color.WHITE;
    public int backgroundColor = android.graphics.Color.WHITE;
    /**
     * The last payload built by a generate method; renderStyle re-renders from this string, so a
     * generate method must run before a style change has anything to draw.
     */
    public String content = "";
    public String displayName = "";
    public String title = "";
    /**
     * Starts true and is recomputed by each generate method; the done flow saves images and opens
     * the result only while it is true.
     */
    public boolean allFieldsFilled = true;
    public FirebaseAnalytics analytics;
    /**
     * Stays null until the interstitial load callback in onCreate assigns it, and is passed as-is
     * to the done handler's ad call.
     */
    public InterAdPair interAdPair;
    public FrameLayout bannerAdView;

    /**
     * Creates an ARGB_8888 bitmap of the drawable's intrinsic width and height and draws the
     * drawable over the whole canvas. Below Lollipop the drawable first goes through e.a.a.a.a.E0
     * and mutate(). Bitmap.createBitmap throws IllegalArgumentException if either intrinsic size
     * is zero or negative, so the resource must have a positive intrinsic size.
     */
    public static Bitmap drawableToBitmap(Context context, int vector) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = e.a.a.a.a.E0(f.i.f.a.e(context, vector)).mutate();
        } else {
            drawable = f.i.f.a.e(context, vector);
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns true at the first view whose text is exactly "", and logs each checked text under
     * tag "qweasd" until then. Example: texts "Ann", "" log both values and return true before
     * reaching a third view. With no arguments it returns false. Every view must be non-null,
     * which is why callers run anyNull first.
     */
    public static boolean anyEmpty(TextView... views) {
        for (TextView view : views) {
            Log.d("qweasd", "isAnyViewEmpty: " + view.getText().toString());
            if (view.getText().toString().equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any argument is null, and false for no arguments. Callers need this
     * because bindViews binds only the fields of the current card type, so the others stay null.
     */
    public static boolean anyNull(View... views) {
        for (View view : views) {
            if (view == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the view's own content into a new bitmap of its current width and height. The view
     * must already be laid out, because Bitmap.createBitmap throws IllegalArgumentException when
     * either size is 0.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;


    }

    /**
     * Wraps the caller's bundle under "generate_info". onCreate reads it back with getBundleExtra,
     * and without it the card and tab pagers and the done listener are never set up.
     */
    public static void start(Context context, Bundle extraBundle){
        Intent intent = new Intent(context, BCardEditorActivity.class);
        intent.putExtra("generate_info",extraBundle);
        context.startActivity(intent);
    }
    /**
     * Builds a vCard 3.0 text from eight bound fields, stores it in content, and shows the
     * resulting bitmap in generatedImg. If any of the nine checked views is null, it only shows a
     * toast: the locals stay null, concatenation writes them as the text "null", and
     * allFieldsFilled keeps its previous value. Empty fields only trigger a warning toast and set
     * allFieldsFilled to false; the code is still generated.
     */
    public final void generateContactCode() {
        String name = null, company = null, tel = null, url = null, tel2 = null, job = null, email = null, address = null;
        if (anyNull(cardName, this.company, companyNameMain, mobile, web, phone, jobTitle, this.email, cardAddress)) {
            Toast.makeText(this, R.string.some_thing_wrong, Toast.LENGTH_SHORT).show();
        } else {
            name = cardName.getText().toString();
            company = companyNameMain.getText().toString();
            tel = mobile.getText().toString();
            url = web.getText().toString();

            tel2 = phone.getText().toString();
            job = jobTitle.getText().toString();
            email = this.email.getText().toString();
            address = cardAddress.getText().toString();
            // Only title is updated here; displayName keeps whatever an earlier call left in it,
            // initially "".
            title = name;

            if (anyEmpty(cardName, this.company, companyNameMain, mobile, web, phone, jobTitle, this.email, cardAddress)) {
                Toast.makeText(this, getString(R.string.you_forgot_to_fill_some_fields), Toast.LENGTH_SHORT).show();
                allFieldsFilled = false;
            } else {
                allFieldsFilled = true;
            }
        }
        // Example: name "Ann" and address "Main St" produce the lines "N:Ann; ", "FN:Ann" and
        // "ADR:;;Main St". The two leading semicolons leave the first two address parts empty and
        // put the text in the third part.
        String code = "BEGIN:VCARD\n" + "VERSION:3.0\n" + "N:" + name + "; \n"
                + "FN:" + name + "\n"
                + "ORG:" + company + "\n"
                + "TITLE:" + job + "\n"
                + "ADR:;;" + address + "\n"
                + "TEL;WORK;VOICE:" + tel2 + "\n"
                + "TEL;CELL:" + tel + "\n"
                + "EMAIL;WORK;INTERNET:" + email + "\n"
                + "URL:" + url + "\n"
                + "END:VCARD";

        Bitmap qr;
        try {
            // content is assigned before the call, so a later renderStyle uses this payload even
            // when u.e throws and the fallback image is shown.
            this.content = code;
            // Both color arguments here are the current foregroundColor and backgroundColor.
            qr = u.e(code, 1000, 0.0F, foregroundColor, backgroundColor);
        } catch (Exception e) {
            // Any Exception from u.e is replaced by the bundled non_qr image, so generatedImg
            // always gets a bitmap.
            qr = BitmapFactory.decodeResource(getResources(), R.drawable.non_qr);
        }
        if (logoBitmap != null) {
            // Any return value of this call is not kept; generatedImg is given qr itself.
            u.O0(qr, logoBitmap, 0.3f);
        }
        generatedImg.setImageBitmap(qr);
    }

    /**
     * Saves a JPEG snapshot of the front card and of the back card through the shared imageSaver
     * and records their absolute paths. Each page's K is read as a View, and a page is saved only
     * when its K is non-null. fileName, folderName and showInGallery are set right before each
     * save, and getFile is read right after it, because the same saver serves both saves. Reading
     * getFile later would return the second file for both. Example: at 12345 ms the front file is
     * named "f_image-12345.jpg".
     */
    public final void saveCardImages() {
        l_2 f1 = editorAdapter.k(0);
        l_2 f2 = editorAdapter.k(1);
        if (f1 instanceof FrontCardFragment || f2 instanceof BackCardFragment) {
            View frontVw = f1.K;
            View backVw = f2.K;
            if (frontVw != null) {
                String fileName = "f_image-" + System.currentTimeMillis() + ".jpg";
                // The lookup goes through the root view, so front_card is found anywhere in the
                // window hierarchy, not only under the page's own view.
                Bitmap frontImage = viewToBitmap(frontVw.getRootView().findViewById(R.id.front_card));
                imageSaver.fileName = fileName;
                imageSaver.folderName = "barcodeReaderX";
                imageSaver.showInGallery = false;
                imageSaver.save(frontImage);
                frontPath = imageSaver.getFile().getAbsolutePath();

            }
            if (backVw != null) {
                Bitmap backImage = viewToBitmap(backVw.getRootView().findViewById(R.id.back_card));
                String fileName = "b_image-" + System.currentTimeMillis() + ".jpg";
                imageSaver.fileName = fileName;
                imageSaver.folderName = "barcodeReaderX";
                imageSaver.showInGallery = false;
                imageSaver.save(backImage);
                backPath = imageSaver.getFile().getAbsolutePath();
            }
        }

    }

    @m_2(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ButtonClickEvent content) {

    }

    /**
     * Style 1 replaces the foreground color, style 2 replaces the background color, and any other
     * value resets both to white. Each branch then redraws with the current styleIndex. Example:
     * style 1 with "#FF0000" sets foregroundColor to 0xFFFF0000 and leaves the background
     * unchanged. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    @Override
    public void applyStyle(StyleEvent event) {
        if (event.style.getStyle() == 1) {
            foregroundColor = Color.parseColor(event.style.getColor());
            renderStyle(styleIndex, foregroundColor, backgroundColor);
        } else if (event.style.getStyle() == 2) {
            backgroundColor = Color.parseColor(event.style.getColor());
            renderStyle(styleIndex, foregroundColor, backgroundColor);
        } else {
            foregroundColor = Color.WHITE;
            backgroundColor = Color.WHITE;
            renderStyle(styleIndex, foregroundColor, backgroundColor);
        }
    }

    /**
     * Reads the name field as the title and the company and web fields as latitude and longitude.
     * Example: "12.5" and "-3" give content "geo:12.5,-3" and displayName "12.5 -3". Empty fields
     * still produce a code after the warning toast. A null view stops the method after a toast and
     * leaves every shared value unchanged.
     */
    public final void generateGeo() {
        if (anyNull(cardName, web, company)) {
            Toast.makeText(this, getString(R.string.some_thing_wrong), Toast.LENGTH_SHORT).show();
        } else {
            if (anyEmpty(cardName, web, company)) {
                Toast.makeText(this, getString(R.string.you_forgot_to_fill_some_fields), Toast.LENGTH_SHORT).show();
                allFieldsFilled = false;
            } else {
                allFieldsFilled = true;
            }
            String title = cardName.getText().toString();
            String lat = company.getText().toString();
            String lng = web.getText().toString();
            String geo = "geo:" + lat + "," + lng;
            String sub = lat + " " + lng;
            displayName = sub;
            content = geo;
            this.title = title;


            Bitmap qr;
            try {
                qr = u.e(geo, 1000, 0.0F, foregroundColor, backgroundColor);
            } catch (Exception e) {
                qr = BitmapFactory.decodeResource(getResources(), R.drawable.non_qr);
            }
            if (logoBitmap != null) {
                u.O0(qr, logoBitmap, 0.3f);
            }
            generatedImg.setImageDrawable(null);
            generatedImg.setImageBitmap(qr);
        }
    }

    /**
     * The parameters shadow the color fields; every caller in this class passes the fields
     * themselves. Index -1 uses the same u.e call as the generate methods and keeps styleIndex at
     * -1. Indexes 1 to 11 record themselves in styleIndex. Index 11 repeats the -1 call but stores
     * 11, and index 10 uses size 500 with icon bitmaps and no colors. For any other index qr stays
     * null, so generatedImg is cleared. Unlike the generate methods, exceptions from these calls
     * are not caught here.
     */
    public final void renderStyle(int index, int foregroundColor, int backgroundColor) {
        Bitmap qr = null;
        switch (index) {
            case -1:
                qr = u.e(content, 1000, 0.0F, foregroundColor, backgroundColor);
                break;
            case 1:
                qr = u.c(content, 1000, 5, foregroundColor, backgroundColor);
                styleIndex = index;
                break;
            case 2:
                qr = u.b(content, 1000, foregroundColor, backgroundColor);
                styleIndex = index;
                break;
            case 3:
                qr = u.d(content, 1000, foregroundColor, backgroundColor);
                styleIndex = index;
                break;
            case 4:
                qr = u.e(content, 1000, 1.0F, foregroundColor, backgroundColor);
                styleIndex = index;
                break;
            case 5:
                qr = u.c(content, 1000, 3, foregroundColor, backgroundColor);
                styleIndex = index;
                break;
            case 6:
                qr = u.c(content, 1000, 4, foregroundColor, backgroundColor);
                styleIndex = index;
                break;
            case 7:
                qr = u.f(content, 1000, 4, foregroundColor, backgroundColor);
                styleIndex = index;
                break;
            case 8:
                qr = u.f(content, 1000, 5, foregroundColor, backgroundColor);
                styleIndex = index;
                break;
            case 9:
                qr = u.f(content, 1000, 10, foregroundColor, backgroundColor);
                styleIndex = index;
                break;
            case 10:
                // The seven-entry icon array and the separate bottom icon are built from vector
                // resources on every call to this case.
                Bitmap[] icons = {drawableToBitmap(this, R.drawable.icn_tumblr),
                        drawableToBitmap(this, R.drawable.icn_tumblr),
                        drawableToBitmap(this, R.drawable.icn_tumblr),
                        drawableToBitmap(this, R.drawable.icn_tumblr),
                        drawableToBitmap(this, R.drawable.icn_tumblr),
                        drawableToBitmap(this, R.drawable.icn_tumblr),
                        drawableToBitmap(this, R.drawable.icn_tumblr)
                };
                Bitmap bottomIcon = drawableToBitmap(this, R.drawable.icl_gplus_icon);
                qr = u.a(content, 500, icons, bottomIcon);
                styleIndex = index;
                break;
            case 11:
                qr = u.e(content, 1000, 0.0F, foregroundColor, backgroundColor);
                styleIndex = index;
                break;
        }
        if (logoBitmap != null) {
            u.O0(qr, logoBitmap, 0.3f);
        }
        generatedImg.setImageBitmap(qr);
    }

    /**
     * Uses the web field as the message and the address field as the number. Example: number "555"
     * and message "hi" give content "smsto:555:hi" and displayName "hi". The name field only
     * supplies the title.
     */
    public final void generateSms() {

        if (anyNull(cardName, web, cardAddress)) {
            Toast.makeText(this, getString(R.string.some_thing_wrong), Toast.LENGTH_SHORT).show();
        } else {
            if (anyEmpty(cardName, web, cardAddress)) {
                Toast.makeText(this, getString(R.string.you_forgot_to_fill_some_fields), Toast.LENGTH_SHORT).show();
                allFieldsFilled = false;
            } else {
                allFieldsFilled = true;
            }
            String title = cardName.getText().toString();
            String msg = web.getText().toString();
            String number = cardAddress.getText().toString();
            this.title = title;

            Bitmap qr;
            String code = "smsto:" + (number) + ":" + (msg);
            displayName = msg;
            content = code;
            try {
                qr = u.e(code, 1000, 0.0F, foregroundColor, backgroundColor);
            } catch (Exception e) {
                qr = BitmapFactory.decodeResource(getResources(), R.drawable.non_qr);
            }
            if (logoBitmap != null) {
                u.O0(qr, logoBitmap, 0.3f);
            }
            generatedImg.setImageBitmap(qr);


        }
    }

    /**
     * Uses the web field as the phone number. Example: "555" gives content "tel:555" and
     * displayName "555", and the name field becomes the title.
     */
    public final void generateTel() {
        if (anyNull(cardName, web)) {
            Toast.makeText(this, getString(R.string.some_thing_wrong), Toast.LENGTH_SHORT).show();
        } else {
            if (anyEmpty(cardName, web)) {
                Toast.makeText(this, getString(R.string.you_forgot_to_fill_some_fields), Toast.LENGTH_SHORT).show();
                allFieldsFilled = false;
            } else {
                allFieldsFilled = true;
            }
            String title = cardName.getText().toString();
            String tel = web.getText().toString();


            this.title = title;

            Bitmap qr;
            String code = "tel:" + tel;

            displayName = tel;
            content = code;
            try {
                qr = u.e(code, 1000, 0.0F, foregroundColor, backgroundColor);
            } catch (Exception e) {
                qr = BitmapFactory.decodeResource(getResources(), R.drawable.non_qr);
            }
            if (logoBitmap != null) {
                u.O0(qr, logoBitmap, 0.3f);
            }
            generatedImg.setImageBitmap(qr);


        }
    }

    /**
     * Needs only the web field; its text becomes content, displayName and title all at once.
     * Example: "hello" is encoded unchanged.
     */
    public final void generateText() {
        if (anyNull(web)) {
            Toast.makeText(this, getString(R.string.some_thing_wrong), Toast.LENGTH_SHORT).show();
        } else {
            if (anyEmpty(web)) {
                Toast.makeText(this, getString(R.string.you_forgot_to_fill_some_fields), Toast.LENGTH_SHORT).show();
                allFieldsFilled = false;
            } else {
                allFieldsFilled = true;
            }
            String text = web.getText().toString();


            Bitmap qr;

            content = text;
            displayName = text;
            title = text;
            try {
                qr = u.e(text, 1000, 0.0F, foregroundColor, backgroundColor);
            } catch (Exception e) {
                qr = BitmapFactory.decodeResource(getResources(), R.drawable.non_qr);
            }
            if (logoBitmap != null) {
                u.O0(qr, logoBitmap, 0.3f);
            }
            generatedImg.setImageBitmap(qr);


        }
    }

    /**
     * Treats the name field as the address. Both the name and company fields are checked for null
     * and emptiness.
     */
    public final void generateUrl() {
        if (anyNull(cardName, company)) {
            Toast.makeText(this, getString(R.string.some_thing_wrong), Toast.LENGTH_SHORT).show();
        } else {
            if (anyEmpty(cardName, company)) {
                Toast.makeText(this, getString(R.string.you_forgot_to_fill_some_fields), Toast.LENGTH_SHORT).show();
                allFieldsFilled = false;
            } else {
                allFieldsFilled = true;
            }
            String title = cardName.getText().toString();
            company.getText().toString();


            this.title = title;

            Bitmap qr;
            String qrCont = title != null ? title
                    .toLowerCase().contains("http") ? title : "http://" + title : "http://www.example.com";
            displayName = qrCont;
            content = qrCont;
            try {
                qr = u.e(qrCont, 1000, 0.0F, foregroundColor, backgroundColor);
            } catch (Exception e) {
                qr = BitmapFactory.decodeResource(getResources(), R.drawable.non_qr);
            }
            if (logoBitmap != null) {
                u.O0(qr, logoBitmap, 0.3f);
            }
            generatedImg.setImageBitmap(qr);


        }
    }

    /**
     * URI and SOCIAL both map to generateUrl. EMAIL_ADDRESS, CALENDAR, ISBN, PRODUCT and WIFI do
     * nothing, which leaves content and allFieldsFilled as an earlier call set them. Calling
     * equals on the literals makes a null or unknown type a no-op.
     */
    public final void generateByType(String type) {
        if ("ADDRESSBOOK".equals(type)) {
            generateContactCode();
        } else if ("EMAIL_ADDRESS".equals(type) || "CALENDAR".equals(type)) {

        } else if ("GEO".equals(type)) {
            generateGeo();
        } else if ("ISBN".equals(type) || "PRODUCT".equals(type)) {

        } else if ("SMS".equals(type)) {
            generateSms();
        } else if ("TEL".equals(type)) {
            generateTel();
        } else if ("TEXT".equals(type)) {
            generateText();
        } else if ("URI".equals(type)) {
            generateUrl();
        } else if ("WIFI".equals(type)) {

        } else if ("SOCIAL".equals(type)) {
            generateUrl();
        }
    }

    /**
     * Every lookup goes through c.getRootView(), so the ids may live anywhere in the window, such
     * as on either card page. Each branch binds only the fields its generate method reads. Every
     * branch but WIFI then generates right away, so the preview shows the initial content. The
     * image click listener uses mainCustomVp and mainCustomTab, so onCreate must have run before a
     * click.
     */
    public final void bindViews(String type, View c) {
        if ("ADDRESSBOOK".equals(type)) {
            cardName = c.getRootView().findViewById(R.id.card_name_txt);
            cardAddress = c.getRootView().findViewById(R.id.card_address_txt);
            companyNameMain = c.getRootView().findViewById(R.id.card_company_name_main);
            jobTitle = c.getRootView().findViewById(R.id.card_job_title_txt);
            generatedImg = c.getRootView().findViewById(R.id.card_generated_img);
            email = c.getRootView().findViewById(R.id.card_email_txt);
            mobile = c.getRootView().findViewById(R.id.card_mobile_txt);
            phone = c.getRootView().findViewById(R.id.card_phone_txt);
            shareLayout = c.getRootView().findViewById(R.id.share_layout);
            backCard = c.getRootView().findViewById(R.id.back_card);
            frontCard = c.getRootView().findViewById(R.id.front_card);

            company = c.getRootView().findViewById(R.id.card_company_txt);
            web = c.getRootView().findViewById(R.id.card_web_txt);

            generateBtn = c.getRootView().findViewById(R.id.generate_btn);
            copyLayout = c.getRootView().findViewById(R.id.copy_layout);
            bookmarkLayout = c.getRootView().findViewById(R.id.bookmark_layout);
            barcodeImg = c.getRootView().findViewById(R.id.barcode_img);
            bookmarkImg = c.getRootView().findViewById(R.id.bookmark_img);
            cardBg = c.getRootView().findViewById(R.id.card_bg_img);
            // A tap on the generated image makes the style pager and its tabs visible.
            generatedImg.setOnClickListener(view -> {
                mainCustomVp.setVisibility(View.VISIBLE);
                mainCustomTab.setVisibility(View.VISIBLE);
            });

            generateContactCode();
        } else if ("EMAIL_ADDRESS".equals(type) || "CALENDAR".equals(type)) {
        } else if ("GEO".equals(type)) {
            cardName = c.getRootView().findViewById(R.id.card_name_txt);
            company = c.getRootView().findViewById(R.id.card_company_txt);
            web = c.getRootView().findViewById(R.id.card_web_txt);
            cardBg = c.getRootView().findViewById(R.id.card_bg_img);
            generatedImg = c.getRootView().findViewById(R.id.card_generated_img);
            generateGeo();
            generatedImg.setOnClickListener(view -> {
                mainCustomVp.setVisibility(View.VISIBLE);
                mainCustomTab.setVisibility(View.VISIBLE);
            });

        } else if ("ISBN".equals(type) || "PRODUCT".equals(type)) {
        } else if ("SMS".equals(type)) {
            cardName = c.getRootView().findViewById(R.id.card_name_txt);

            web = c.getRootView().findViewById(R.id.card_web_txt);
            cardAddress = c.getRootView().findViewById(R.id.card_address_txt);
            generatedImg = c.getRootView().findViewById(R.id.card_generated_img);
            cardBg = c.getRootView().findViewById(R.id.card_bg_img);
            generateSms();
            generatedImg.setOnClickListener(view -> {
                mainCustomVp.setVisibility(View.VISIBLE);
                mainCustomTab.setVisibility(View.VISIBLE);
            });

        } else if ("TEL".equals(type)) {
            cardName = c.getRootView().findViewById(R.id.card_name_txt);
            web = c.getRootView().findViewById(R.id.card_web_txt);
            generatedImg = c.getRootView().findViewById(R.id.card_generated_img);
            cardBg = c.getRootView().findViewById(R.id.card_bg_img);
            generateTel();
            generatedImg.setOnClickListener(view -> {
                mainCustomVp.setVisibility(View.VISIBLE);
                mainCustomTab.setVisibility(View.VISIBLE);
            });

        } else if ("TEXT".equals(type)) {
            cardName = c.getRootView().findViewById(R.id.card_name_txt);

            web = c.getRootView().findViewById(R.id.card_web_txt);
            generatedImg = c.getRootView().findViewById(R.id.card_generated_img);
            cardBg = c.getRootView().findViewById(R.id.card_bg_img);
            generateText();
            generatedImg.setOnClickListener(view -> {
                mainCustomVp.setVisibility(View.VISIBLE);
                mainCustomTab.setVisibility(View.VISIBLE);
            });

        } else if ("URI".equals(type)) {
            cardName = c.getRootView().findViewById(R.id.card_name_txt);
            company = c.getRootView().findViewById(R.id.card_company_txt);
            generatedImg = c.getRootView().findViewById(R.id.card_generated_img);
            cardBg = c.getRootView().findViewById(R.id.card_bg_img);
            generateUrl();
            generatedImg.setOnClickListener(view -> {
                mainCustomVp.setVisibility(View.VISIBLE);
                mainCustomTab.setVisibility(View.VISIBLE);
            });

        } else if ("WIFI".equals(type)) {
            // This branch binds views and the click listener but generates nothing, in line with
            // the empty WIFI branch of generateByType.
            cardName = c.getRootView().findViewById(R.id.card_name_txt);
            companyNameMain = c.getRootView().findViewById(R.id.card_company_name_main);
            web = c.getRootView().findViewById(R.id.card_web_txt);
            generatedImg = c.getRootView().findViewById(R.id.card_generated_img);
            cardBg = c.getRootView().findViewById(R.id.card_bg_img);
            generatedImg.setOnClickListener(view -> {
                mainCustomVp.setVisibility(View.VISIBLE);
                mainCustomTab.setVisibility(View.VISIBLE);
            });

        } else if ("SOCIAL".equals(type)) {
            cardName = c.getRootView().findViewById(R.id.card_name_txt);
            company = c.getRootView().findViewById(R.id.card_company_txt);
            generatedImg = c.getRootView().findViewById(R.id.card_generated_img);
            cardBg = c.getRootView().findViewById(R.id.card_bg_img);
            generateUrl();
            generatedImg.setOnClickListener(view -> {
                mainCustomVp.setVisibility(View.VISIBLE);
                mainCustomTab.setVisibility(View.VISIBLE);
            });

        }
    }

    /**
     * On each ACTION_DOWN while an EditText has focus, it resets the field's text to its current
     * value and shows the cursor. If the touch point falls outside the field's visible rectangle,
     * focus is cleared, the cursor is hidden, and the soft keyboard is closed. The event is always
     * passed on to super, so normal touch handling still happens.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {

                EditText ed = ((EditText) v);
                String s = ed.getText().toString();
                ed.setText(s);
                ((EditText) v).setCursorVisible(true);

                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    ((EditText) v).setCursorVisible(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Always sends card_type "ADDRESSBOOK" and position -1, whatever cardType is, along with the
     * current displayName, title and the two saved image paths.
     */
    public final void openResult() {
        Bundle bundle = new Bundle();
        bundle.putString("card_type", "ADDRESSBOOK");
        bundle.putInt("position", -1);
        bundle.putString("name", displayName);
        bundle.putString("title", title);
        bundle.putString("frontPath", frontPath);
        bundle.putString("backPath", backPath);
        GenerateCardResultActivity.start(this, bundle);
    }

    /**
     * The views are looked up before any listener or pager uses them, and imageSaver and analytics
     * are created before the done handler can run. Without the "generate_info" bundle, only the
     * back button, the banner and the interstitial load are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bcard_editer);
        editorPager = findViewById(R.id.editor_pv);
        doneImg = findViewById(R.id.done_img);
        backImg = findViewById(R.id.back_img);
        mainCustomVp = findViewById(R.id.main_custom_vp);
        mainCustomTab = findViewById(R.id.main_custom_tab);
        tabDots = findViewById(R.id.tabDots);
        backImg = findViewById(R.id.back_img);
        bannerAdView = findViewById(R.id.banner_ad_view);
        imageSaver = ImageSaver.getInstance(this);
        analytics = FirebaseAnalytics.getInstance(this);
        u.D(this, R.color.main_edit_tool_colors);


        Bundle extraBundle = getIntent().getBundleExtra("generate_info");
        if (extraBundle != null) {
            cardType = extraBundle.getString("card_type");
            ViewPager pager = editorPager;
            editorAdapter = new EditorPagerAdapter(getSupportFragmentManager());
            l_2 front = new FrontCardFragment();
            front.r0(extraBundle);
            l_2 back = new BackCardFragment(this);
            back.r0(extraBundle);
            editorAdapter.fragmentList.add(front);
            editorAdapter.titleList.add("");
            editorAdapter.fragmentList.add(back);
            editorAdapter.titleList.add("");
            // A negative page margin of 40 pixels makes neighbouring card pages overlap, so the
            // edge of the next card shows, and the fading edge softens it.
            pager.setPageMargin(-40);
            pager.setHorizontalFadingEdgeEnabled(true);
            pager.setFadingEdgeLength(30);
            pager.setAdapter(editorAdapter);
            tabDots.m(pager, true, false);
            pager.b(new EditorPageListener(this));

            // main custom tabs
            ViewPager mainVp = mainCustomVp;
            TabLayout mainTab = mainCustomTab;
            // The three StyleFragment instances differ only in the "type" argument: Style, Logo
            // and Background.
            l_2 styleFragment = new StyleFragment(this);
            Bundle bundle = new Bundle();
            bundle.putString("type", "Style");
            styleFragment.r0(bundle);

            l_2 logoFragment = new StyleFragment(this);
            Bundle bundle2 = new Bundle();
            bundle2.putString("type", "Logo");
            logoFragment.r0(bundle2);

            l_2 bgFragment = new StyleFragment(this);
            Bundle bundle3 = new Bundle();
            bundle3.putString("type", "Background");
            bgFragment.r0(bundle3);

            // Tab order is Colors, Style, Logo, Background, matching the order of the fragment and
            // title lists, which must be added in step.
            tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
            ColorFragment colorFragment = new ColorFragment(this);
            tabAdapter.fragmentList.add(colorFragment);
            tabAdapter.titleList.add(getString(R.string.colors));
            tabAdapter.fragmentList.add(styleFragment);
            tabAdapter.titleList.add(getString(R.string.style));
            tabAdapter.fragmentList.add(logoFragment);
            tabAdapter.titleList.add(getString(R.string.logo));
            tabAdapter.fragmentList.add(bgFragment);
            tabAdapter.titleList.add(getString(R.string.b_ground));
            mainVp.setAdapter(tabAdapter);
            mainVp.setSaveFromParentEnabled(false);
            // With four tabs, a limit of 2 keeps up to two pages on each side of the current one
            // alive. Sitting on Colors therefore keeps Style and Logo but not Background.
            mainVp.setOffscreenPageLimit(2);
            mainTab.setupWithViewPager(mainVp);

            // Calls analytics.a with the event name and an empty bundle before handing over to the
            // ad manager.
            doneImg.setOnClickListener(v -> {
                Bundle bundle1 = new Bundle();

                analytics.a("b_card_generated", bundle1);

                // The callback regenerates from the current field text because the fields may have
                // changed since the last preview. A generate method always redraws with the plain
                // style, so a chosen style is reapplied before saving the snapshots. The callback
                // returns null because it implements a Kotlin function type that returns Unit.
                InterAdsManagerKt.d(this, interAdPair, false, () -> {
                    generateByType(cardType);
                    if (allFieldsFilled) {
                        if (styleIndex != -1) {
                            renderStyle(styleIndex, foregroundColor, backgroundColor);
                        }
                        saveCardImages();
                        openResult();
                    }
                    return null;
                });
            });

        }
        // The back button only finishes the activity; nothing is saved.
        backImg.setOnClickListener(v -> {
            finish();
        });

        u.j0(bannerAdView, g.f.a.c.c.BANNER_AD);
        // The first callback stores the loaded pair for the done handler. The third argument runs
        // the same regenerate, restyle, save and open sequence as the done handler, and the ad
        // manager decides when to invoke it.
        InterAdsManagerKt.loadInterstitialAd(this, ADUnitPlacements.INTER_AM, false, interAdPair1 -> {
            interAdPair = interAdPair1;
            return null;
        }, () -> {
            generateByType(cardType);
            if (allFieldsFilled) {
                if (styleIndex != -1) {
                    renderStyle(styleIndex, foregroundColor, backgroundColor);
                }
                saveCardImages();
                openResult();
            }
            return null;
        }, null);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every start, with the matching l(this) on every stop, so the two calls
        // alternate across repeated start and stop cycles.
        p.a.a.c.b().j(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        p.a.a.c.b().l(this);

    }
}
