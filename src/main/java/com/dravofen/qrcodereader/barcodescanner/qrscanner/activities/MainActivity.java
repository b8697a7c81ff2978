/*
 * Runs a bottom tab bar with five tabs (scan, history, settings, generate and business) and shows
 * the matching fragment in the fragment_layout container when a tab is tapped. Each tab handler
 * works in the same order. It first sets the banner, then places a new fragment only if the
 * container holds a different type, then gives its own tab the enabled icon and white text while
 * the other four get the plain icon and gray text. onCreate binds every view, seeds first-run
 * preferences, may preselect a tab from the main_frag_type intent extra and only after that
 * attaches the click listeners. The AppPreferences instance links onCreate to onBackPressed, where
 * the infoBackPress flag chooses which fragment replaces an InfoFragment.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.nined.fcm.services.FcmFireBaseMessagingService;

import f.m.d.BackStackRecord;
import f.m.d.Fragment;
import f.y.u;

import com.scanner.qrcode.reader.app.events.ButtonClickEvent;
import com.scanner.qrcode.reader.app.fragments.GenerateFragment;
import com.scanner.qrcode.reader.app.fragments.InfoFragment;
import com.scanner.qrcode.reader.app.fragments.SettingFragment;
import com.scanner.qrcode.reader.app.fragments.BusinessFragment;
import com.scanner.qrcode.reader.app.fragments.HistoryFragment;
import com.scanner.qrcode.reader.app.fragments.ScanFragment;
import com.scanner.qrcode.reader.app.utils.AppPreferences;
import g.h.c.u.i_2;

import j.a.a.a.g_2;

/**
 * Every view field is null until onCreate has run its findViewById calls, so any method that
 * touches them depends on onCreate finishing first.
 */
public class MainActivity extends BaseActivity {
    /**
     * Assigned in onCreate from AppPreferences.getInstance; onBackPressed reads it directly, so it
     * must not run before onCreate.
     */
    public AppPreferences preferences;
    public FrameLayout fragmentLayout;
    /**
     * Holds the banner slot whose visibility the tab handlers toggle; onCreate also passes it,
     * with BANNER_AD, to u.j0.
     */
    public FrameLayout bannerAdView;
    public RelativeLayout historyLayout;
    public RelativeLayout settingLayout;
    public RelativeLayout scanLayout;
    public TextView settingText;
    public ImageView settingImage;
    public ImageView historyImage;
    public TextView historyText;
    public RelativeLayout businessLayout;
    public RelativeLayout generateLayout;
    public ImageView businessImage, generateImage;
    public TextView businessText;
    public TextView generateText;
    public LinearLayout bannerContainer;
    public ConstraintLayout rootLayout;
    public ImageView scanImage;
    public TextView scanText;
    /**
     * Set to INVISIBLE for premium users, so it keeps its space in the layout, and opens
     * AdsFreeActivity when tapped.
     */
    public ImageView adRemoveImage;
    public ImageView backImage;

    /**
     * Unlike updateBannerVisibility there is no null check and no remote key, so calling this
     * before onCreate throws, and passing true shows the banner unconditionally.
     */
    public void setBannerVisible(boolean visible) {
        if (visible)
            bannerAdView.setVisibility(View.VISIBLE);
        else
            bannerAdView.setVisibility(View.GONE);
    }

    /**
     * The banner is shown only when isVisible is true and the lookup for "is_bottom_banner_show"
     * also returns true; both other cases hide it with GONE, so it takes no space. A null view
     * makes the call a no-op, which makes it safe to call before onCreate binds the views.
     */
    public final void updateBannerVisibility(boolean isVisible) {
        if (bannerAdView == null)
            return;

        if (isVisible) {
            if (i_2.b().a("is_bottom_banner_show")) {
                bannerAdView.setVisibility(View.VISIBLE);
            } else {
                bannerAdView.setVisibility(View.GONE);
            }
        } else {
            bannerAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Scan tab: hides the banner, then follows the shared pattern of placing the fragment only if
     * needed and then restyling the tabs.
     */
    public void showScanFragment(View view) {
        updateBannerVisibility(false);
        // The instanceof guard keeps the current ScanFragment when the scan tab is tapped again,
        // so its state is not discarded by swapping in a fresh instance.
        if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof ScanFragment))
            new BackStackRecord(getSupportFragmentManager()).g(R.id.fragment_layout, new ScanFragment()).d();
        scanImage.setImageResource(R.drawable.uic_main_scan_enable);
        // Selected tab text turns white and the other four tab labels below are reset to
        // main_gray_color; keep all five label updates together or a previously selected label
        // stays white.
        g.b.a.a.a.B(MainActivity.this, R.color.white, scanText);
        settingImage.setImageResource(R.drawable.ic_setting);
        historyImage.setImageResource(R.drawable.ic_history);
        businessImage.setImageResource(R.drawable.uic_main_business_card);
        generateImage.setImageResource(R.drawable.uic_main_genrate_btn);
        g.b.a.a.a.B(this, R.color.main_gray_color, businessText);
        g.b.a.a.a.B(this, R.color.main_gray_color, generateText);
        g.b.a.a.a.B(this, R.color.main_gray_color, settingText);
        g.b.a.a.a.B(this, R.color.main_gray_color, historyText);
    }

    /**
     * History tab: asks for the banner, which still appears only if the remote key allows it, then
     * swaps in a HistoryFragment unless one is already shown.
     */
    public void showHistoryFragment(View view) {
        updateBannerVisibility(true);
        if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof HistoryFragment))
            new BackStackRecord(getSupportFragmentManager()).g(R.id.fragment_layout, new HistoryFragment()).d();
        g.b.a.a.a.B(MainActivity.this, R.color.white, historyText);
        g.b.a.a.a.B(MainActivity.this, R.color.main_gray_color, settingText);
        scanImage.setImageResource(R.drawable.uic_main_scan);
        g.b.a.a.a.B(MainActivity.this, R.color.main_gray_color, scanText);
        historyImage.setImageResource(R.drawable.ic_history_enable);
        settingImage.setImageResource(R.drawable.ic_setting);
        businessImage.setImageResource(R.drawable.uic_main_business_card);
        generateImage.setImageResource(R.drawable.uic_main_genrate_btn);
        g.b.a.a.a.B(this, R.color.main_gray_color, businessText);
        g.b.a.a.a.B(this, R.color.main_gray_color, generateText);
    }

    /**
     * Settings tab: hides the banner like the scan tab, then styles the settings icon and label as
     * selected and the other four as unselected.
     */
    public void showSettingFragment(View view) {
        updateBannerVisibility(false);
        if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof SettingFragment))
            new BackStackRecord(getSupportFragmentManager()).g(R.id.fragment_layout, new SettingFragment()).d();
        g.b.a.a.a.B(MainActivity.this, R.color.white, settingText);
        g.b.a.a.a.B(MainActivity.this, R.color.main_gray_color, historyText);
        historyImage.setImageResource(R.drawable.ic_history);
        settingImage.setImageResource(R.drawable.ic_setting_enable);
        scanImage.setImageResource(R.drawable.uic_main_scan);
        g.b.a.a.a.B(MainActivity.this, R.color.main_gray_color, scanText);
        businessImage.setImageResource(R.drawable.uic_main_business_card);
        generateImage.setImageResource(R.drawable.uic_main_genrate_btn);
        g.b.a.a.a.B(this, R.color.main_gray_color, businessText);
        g.b.a.a.a.B(this, R.color.main_gray_color, generateText);
    }

    /**
     * Generate tab: requests the banner and selects the generate icon variant ending in _enable;
     * every other icon goes back to its plain drawable.
     */
    public void showGenerateFragment(View view) {
        updateBannerVisibility(true);
        if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof GenerateFragment))
            new BackStackRecord(getSupportFragmentManager()).g(R.id.fragment_layout, new GenerateFragment()).d();
        settingImage.setImageResource(R.drawable.ic_setting);
        historyImage.setImageResource(R.drawable.ic_history);
        businessImage.setImageResource(R.drawable.uic_main_business_card);
        generateImage.setImageResource(R.drawable.uic_main_genrate_btn_enable);
        scanImage.setImageResource(R.drawable.uic_main_scan);
        g.b.a.a.a.B(this, R.color.main_gray_color, scanText);
        g.b.a.a.a.B(this, R.color.main_gray_color, businessText);
        g.b.a.a.a.B(this, R.color.white, generateText);
        g.b.a.a.a.B(this, R.color.main_gray_color, settingText);
        g.b.a.a.a.B(this, R.color.main_gray_color, historyText);
    }

    /**
     * Business tab: same sequence as the generate tab, with the business card icon and label
     * marked as selected.
     */
    public void showBusinessFragment(View view) {
        updateBannerVisibility(true);
        if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof BusinessFragment))
            new BackStackRecord(getSupportFragmentManager()).g(R.id.fragment_layout, new BusinessFragment()).d();
        settingImage.setImageResource(R.drawable.ic_setting);
        historyImage.setImageResource(R.drawable.ic_history);
        businessImage.setImageResource(R.drawable.uic_main_business_card_enable);
        generateImage.setImageResource(R.drawable.uic_main_genrate_btn);
        scanImage.setImageResource(R.drawable.uic_main_scan);
        g.b.a.a.a.B(this, R.color.main_gray_color, scanText);
        g.b.a.a.a.B(this, R.color.white, businessText);
        g.b.a.a.a.B(this, R.color.main_gray_color, generateText);
        g.b.a.a.a.B(this, R.color.main_gray_color, settingText);
        g.b.a.a.a.B(this, R.color.main_gray_color, historyText);
    }

    /**
     * attachBaseContext runs before onCreate, so super receives g_2.a(newBase) instead of newBase
     * before any resources or views are loaded.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.a(newBase));
    }

    // Forwards the clicked view to subscribers on the event bus.
    public void buttonClick(View view) {
        p.a.a.c.b().f(new ButtonClickEvent(view));
    }

    /**
     * Results reach the activity first and are then passed only to fragments that are ScanFragment
     * instances; other fragments never receive them. This includes the result of AdsFreeActivity,
     * started with request code 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScanFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The first branch has to be tested before the second, because both match an InfoFragment and
     * only the first also checks the infoBackPress flag. When the flag is set, back opens
     * HistoryFragment and clears the flag, so the next back from an InfoFragment opens
     * ScanFragment instead. With any other fragment in the container, the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof InfoFragment && preferences.sharedPreferences.getBoolean("infoBackPress", false)) {
            new BackStackRecord(getSupportFragmentManager()).g(R.id.fragment_layout, new HistoryFragment()).d();
            preferences.putBoolean("infoBackPress", false);
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof InfoFragment) {
            // This branch ends the BackStackRecord chain with c() rather than the d() used
            // everywhere else; keep that difference when editing.
            new BackStackRecord(getSupportFragmentManager()).g(R.id.fragment_layout, new ScanFragment()).c();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_main);

        // Runs before the views are bound and before preferences are read.
        FcmFireBaseMessagingService.init();

        fragmentLayout = findViewById(R.id.fragment_layout);
        historyLayout = findViewById(R.id.main_history_layout);
        settingLayout = findViewById(R.id.main_setting_layout);
        scanLayout = findViewById(R.id.main_scan_btn);
        settingText = findViewById(R.id.main_setting_txt);
        settingImage = findViewById(R.id.main_setting_img);
        historyImage = findViewById(R.id.main_history_img);
        historyText = findViewById(R.id.main_history_txt);
        bannerAdView = findViewById(R.id.banner_ad_view);
        businessLayout = findViewById(R.id.main_business_layout);
        generateLayout = findViewById(R.id.generate_layout);
        businessImage = findViewById(R.id.main_business_img);
        generateImage = findViewById(R.id.main_generate_img);
        businessText = findViewById(R.id.main_business_txt);
        generateText = findViewById(R.id.main_generate_txt);
        bannerContainer = findViewById(R.id.banner_container);
        rootLayout = findViewById(R.id.constraintLayout);
        scanImage = findViewById(R.id.main_scan_img);
        scanText = findViewById(R.id.main_scan_txt);
        adRemoveImage = findViewById(R.id.ad_remove_main_id);
        backImage = findViewById(R.id.ic_back_img);

        u.D(this, R.color.main_toolbar_color);

        // From here on the activity reads preferences synchronously from its sharedPreferences
        // field and writes them through putBoolean.
        preferences = AppPreferences.getInstance(this);

        // is_premium defaults to false when absent, so the ad-removal button stays visible unless
        // the flag was stored as true.
        if (preferences.sharedPreferences.getBoolean("is_premium", false)) {
            adRemoveImage.setVisibility(View.INVISIBLE);
        }

        // firstTime is read with a default of false, so this block runs on the first launch and
        // then stores true. For example, a fresh install writes sound, vibration and saveHistory
        // as true, sets webSearch from the is_auto_web_search lookup and marks firstTime, and
        // later launches skip all of it.
        if (!preferences.sharedPreferences.getBoolean("firstTime", false)) {
            preferences.putBoolean("sound", true);
            preferences.putBoolean("vibration", true);
            preferences.putBoolean("saveHistory", true);
            // webSearch receives the lookup result once on first run; changes to that key later do
            // not update the stored preference.
            if (i_2.b().a("is_auto_web_search")) {
                preferences.putBoolean("webSearch", true);
            } else {
                preferences.putBoolean("webSearch", false);
            }
            preferences.putBoolean("firstTime", true);
        }
        final Intent intent = getIntent();
        if (intent != null) {
            // Values 1 to 4 select the scan, generate, business and history tabs. A missing extra
            // gives 0, and 0 or any other value matches no branch, so onCreate then places no
            // fragment and highlights no tab. These branches also leave the banner as the layout
            // declares it, unlike the tap handlers.
            int intentValue = intent.getIntExtra("main_frag_type", 0);
            // Generate tab preselection: the same fragment swap and restyling as
            // showGenerateFragment, without the banner call.
            if (intentValue == 2) {
                if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof GenerateFragment))
                    new BackStackRecord(getSupportFragmentManager()).g(R.id.fragment_layout, new GenerateFragment()).d();
                settingImage.setImageResource(R.drawable.ic_setting);
                historyImage.setImageResource(R.drawable.ic_history);
                businessImage.setImageResource(R.drawable.uic_main_business_card);
                generateImage.setImageResource(R.drawable.uic_main_genrate_btn_enable);
                g.b.a.a.a.B(this, R.color.main_gray_color, businessText);
                g.b.a.a.a.B(this, R.color.white, generateText);
                g.b.a.a.a.B(this, R.color.main_gray_color, settingText);
                g.b.a.a.a.B(this, R.color.main_gray_color, historyText);
                scanImage.setImageResource(R.drawable.uic_main_scan);
                g.b.a.a.a.B(this, R.color.main_gray_color, scanText);
            } else if (intentValue == 3) {
                if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof BusinessFragment))
                    new BackStackRecord(getSupportFragmentManager()).g(R.id.fragment_layout, new BusinessFragment()).d();
                settingImage.setImageResource(R.drawable.ic_setting);
                historyImage.setImageResource(R.drawable.ic_history);
                businessImage.setImageResource(R.drawable.uic_main_business_card_enable);
                generateImage.setImageResource(R.drawable.uic_main_genrate_btn);
                g.b.a.a.a.B(this, R.color.white, businessText);
                g.b.a.a.a.B(this, R.color.main_gray_color, generateText);
                g.b.a.a.a.B(this, R.color.main_gray_color, settingText);
                g.b.a.a.a.B(this, R.color.main_gray_color, historyText);
                scanImage.setImageResource(R.drawable.uic_main_scan);
                g.b.a.a.a.B(this, R.color.main_gray_color, scanText);
            } else if (intentValue == 4) {
                if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof HistoryFragment))
                    new BackStackRecord(getSupportFragmentManager()).g(R.id.fragment_layout, new HistoryFragment()).d();
                g.b.a.a.a.B(this, R.color.white, historyText);
                g.b.a.a.a.B(this, R.color.main_gray_color, settingText);
                historyImage.setImageResource(R.drawable.ic_history_enable);
                settingImage.setImageResource(R.drawable.ic_setting);
                businessImage.setImageResource(R.drawable.uic_main_business_card);
                generateImage.setImageResource(R.drawable.uic_main_genrate_btn);
                g.b.a.a.a.B(this, R.color.main_gray_color, businessText);
                g.b.a.a.a.B(this, R.color.main_gray_color, generateText);
                scanImage.setImageResource(R.drawable.uic_main_scan);
                g.b.a.a.a.B(this, R.color.main_gray_color, scanText);
            } else if (intentValue == 1) {
                if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof ScanFragment))
                    new BackStackRecord(getSupportFragmentManager()).g(R.id.fragment_layout, new ScanFragment()).d();
                settingImage.setImageResource(R.drawable.ic_setting);
                historyImage.setImageResource(R.drawable.ic_history);
                businessImage.setImageResource(R.drawable.uic_main_business_card);
                generateImage.setImageResource(R.drawable.uic_main_genrate_btn);
                scanImage.setImageResource(R.drawable.uic_main_scan_enable);
                g.b.a.a.a.B(this, R.color.main_gray_color, businessText);
                g.b.a.a.a.B(this, R.color.main_gray_color, generateText);
                g.b.a.a.a.B(this, R.color.main_gray_color, settingText);
                g.b.a.a.a.B(this, R.color.main_gray_color, historyText);
                g.b.a.a.a.B(this, R.color.white, scanText);
            }
        }
        // Listeners are attached only after the views are bound and the initial tab is chosen;
        // each handler ignores its View argument.
        scanLayout.setOnClickListener(this::showScanFragment);
        historyLayout.setOnClickListener(this::showHistoryFragment);
        settingLayout.setOnClickListener(this::showSettingFragment);
        generateLayout.setOnClickListener(this::showGenerateFragment);
        businessLayout.setOnClickListener(this::showBusinessFragment);
        // The isIntentClose extra and request code 0 go with the AdsFreeActivity launch, and
        // onActivityResult receives the result.
        adRemoveImage.setOnClickListener(view -> startActivityForResult(new Intent(MainActivity.this, AdsFreeActivity.class).putExtra("isIntentClose", true), 0));
        // The back icon goes through the same InfoFragment logic as the system back button.
        backImage.setOnClickListener(view -> onBackPressed());
        u.j0(bannerAdView, g.f.a.c.c.BANNER_AD);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item starts a new MainActivity and finishes this one. The new intent has no
        // main_frag_type extra, so its onCreate preselects no tab.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
