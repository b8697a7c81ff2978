/*
 * Handles clicks on the result screen's buttons: one mode shares the decoded result's display
 * text, and every other mode opens the QR styling flow for the shown code. For styling, onClick
 * reads the codeType and parentFilterType kept by GenerateResultActivity, gives the shared
 * GenerateDataEntity an empty style model if it has none, then builds a Bundle of values copied
 * from the activity's extras. For most types, advanceQrIntent adds the generated image path and
 * AdvanceQrActivity is started for a result with request code 1005. ISBN, PRODUCT and Data Matrix
 * instead restart GenerateResultActivity through its start method.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;


import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;
import app.dialogs.AnalyticsLogger;
import app.dialogs.ExtFunctionsKt;
import app.dialogs.ResultActions2;

import java.util.Objects;

/**
 * One instance is built per button, and the mode chosen at construction fixes what a click does.
 * All state read during a click lives on the activity, so each click sees the activity's current
 * values and not a snapshot taken when the listener was made.
 */
public final class GenerateResultClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 means share the result text, and any other value runs the
     * styling flow. The value is final, so one listener never switches roles.
     */
    public final int mode;
    /**
     * The screen that owns the data this listener reads: parsedResult, codeType, parentFilterType,
     * customQrMissing, generateData, extras, dataSource and pendingScannedId. It is also the
     * Context used to start the next screen.
     */
    public final GenerateResultActivity activity;

    /**
     * Stores the owning activity and the mode. Nothing is checked here, so a null activity only
     * fails later, when a click dereferences it.
     */
    public GenerateResultClickListener(GenerateResultActivity generateResultActivity, int mode) {
        this.mode = mode;
        this.activity = generateResultActivity;
    }

    /**
     * Dispatches on mode. Every path ends in a return, and none of them uses the clicked View, so
     * the same listener works for any button it is set on.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 is a case of its own, and every other int falls to default. For example, passing
        // 1, 2 or -1 all give the styling flow.
        switch (this.mode) {
            case 0:
                GenerateResultActivity generateResultActivity = this.activity;
                // Compares the display text with the empty string through Objects.equals, so an
                // empty result skips sharing with no message to the user. A null display text is
                // not equal to "" and is still passed on to shareText.
                if (!Objects.equals(generateResultActivity.parsedResult.getDisplayResult(), "")) {
                    // The activity serves as the Context for the share action, and the text goes
                    // out exactly as parsedResult shows it, without trimming.
                    ResultActions2.ActionHandler.shareText(generateResultActivity, generateResultActivity.parsedResult.getDisplayResult());
                    return;
                } else {
                    return;
                }
            // Styling flow. The order of steps matters: the custom-QR guard comes first, then
            // analytics, then the style-model default, and then the per-type bundle, because each
            // bundle reads the style model set just before it.
            default:
                GenerateResultActivity resultActivity = this.activity;
                // Read once from the activity and then matched against fixed strings with
                // literal.equals(codeType). A null codeType therefore matches nothing and ends at
                // the final return.
                String codeType = resultActivity.codeType;
                // Passed through unchanged as parent_filter_type in every bundle built below.
                String parentFilterType = resultActivity.parentFilterType;
                // Runs before analytics, so a blocked attempt logs no stylish-QR event and opens
                // no screen.
                if (resultActivity.customQrMissing) {
                    // The 0 is Toast.LENGTH_SHORT. The message says the data cannot be styled in
                    // its current format.
                    Toast.makeText(resultActivity, "Error generating QR. We don't Style this. Please check if data is in right format.", 0).show();
                    return;
                }
                // Logged for every type that gets past the guard, including a codeType that no
                // branch below matches.
                AnalyticsLogger.logEvent(resultActivity, "create_qr_result_stylish_qr", false);
                GenerateDataEntity generateData = resultActivity.generateData;
                // Replaces a null style model with an empty string, so qr_style_model is never put
                // into a bundle as null. If generateData itself is null, this step is skipped.
                if (generateData != null && generateData.getStylishQRModel() == null) {
                    resultActivity.generateData.setStylishQRModel("");
                }
                // Each type branch below builds a new Bundle starting with barcode_id from
                // pendingScannedId and filter_type set to the matched codeType. Branches differ
                // only in which extras they copy, whether those extras are trimmed or required,
                // and which screen they open.
                if ("CLIPBOARD".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    bundle.putString("parent_filter_type", parentFilterType);
                    // Copied straight from the extras with no null check and no trim, so a missing
                    // value is stored as null.
                    bundle.putString("generate_url_link", resultActivity.extras.getString("generate_url_link"));
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    // The helper adds generated_image_path to this bundle before it is attached to
                    // the intent, so the path ends up inside the generate_info extra together with
                    // the fields above.
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    // Every field is nested inside the single generate_info extra and not placed
                    // at the intent's top level, so the receiving screen has to read that bundle
                    // to get them.
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    // Request code 1005 tags the result that comes back to this activity when
                    // AdvanceQrActivity finishes.
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Same shape as CLIPBOARD, except it copies generate_url_name in place of
                // generate_url_link. Both are untrimmed and may be null.
                if ("ADDRESSBOOK".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("generate_url_name", resultActivity.extras.getString("generate_url_name"));
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Carries the most raw extras of any branch: name, link, start_date and end_date,
                // all copied without null checks or trimming.
                if ("CALENDAR".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    bundle.putString("generate_url_name", resultActivity.extras.getString("generate_url_name"));
                    bundle.putString("generate_url_link", resultActivity.extras.getString("generate_url_link"));
                    // The dates are passed on as strings, exactly as they were stored in the
                    // extras.
                    bundle.putString("start_date", resultActivity.extras.getString("start_date"));
                    bundle.putString("end_date", resultActivity.extras.getString("end_date"));
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Adds generate_email_link beside the name and link. All three are copied as-is,
                // so a missing value simply arrives as null.
                if ("EMAIL_ADDRESS".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    bundle.putString("generate_url_name", resultActivity.extras.getString("generate_url_name"));
                    bundle.putString("generate_url_link", resultActivity.extras.getString("generate_url_link"));
                    bundle.putString("generate_email_link", resultActivity.extras.getString("generate_email_link"));
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // From this branch on, most extras are checked with requireNonNull and then
                // trimmed. A missing extra throws NullPointerException and stops the click before
                // any screen opens.
                if ("GEO".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlName = resultActivity.extras.getString("generate_url_name");
                    // Lets the trim on the next line run only on a present value. For example, "
                    // Park " is stored as "Park".
                    Objects.requireNonNull(urlName);
                    bundle.putString("generate_url_name", urlName.trim());
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Unlike the styling branches, this one restarts GenerateResultActivity with the
                // new bundle and attaches no qr_style_model and no image path.
                if ("ISBN".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlName = resultActivity.extras.getString("generate_url_name");
                    Objects.requireNonNull(urlName);
                    bundle.putString("generate_url_name", urlName.trim());
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    // Is always false here, so the restarted screen is told that editing was not
                    // cancelled.
                    bundle.putBoolean("is_editing_cancelled", false);
                    // The activity's own static start method launches it. No request code is used,
                    // so no result comes back to this listener's activity.
                    GenerateResultActivity.start(resultActivity, bundle);
                    return;
                }
                // Built exactly like ISBN: trimmed name and link, note, parent type and the false
                // cancel flag, then the same restart of GenerateResultActivity.
                if ("PRODUCT".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlName = resultActivity.extras.getString("generate_url_name");
                    Objects.requireNonNull(urlName);
                    bundle.putString("generate_url_name", urlName.trim());
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putBoolean("is_editing_cancelled", false);
                    GenerateResultActivity.start(resultActivity, bundle);
                    return;
                }
                // Requires and trims both name and link, then follows the usual route to
                // AdvanceQrActivity with the style model and image path.
                if ("SMS".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlName = resultActivity.extras.getString("generate_url_name");
                    Objects.requireNonNull(urlName);
                    bundle.putString("generate_url_name", urlName.trim());
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Contact and TEL share one branch, so both types get the same bundle layout.
                if ("Contact".equals(codeType) || "TEL".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    // generate_url_name is read and required only when parsedResult is null. If a
                    // parsed result exists, the name key is left out of the bundle, while the link
                    // is still required.
                    if (resultActivity.parsedResult == null) {
                        String urlName = resultActivity.extras.getString("generate_url_name");
                        Objects.requireNonNull(urlName);
                        bundle.putString("generate_url_name", urlName.trim());
                    }
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Needs only generate_url_link, trimmed. It is the same layout used later for
                // URL/URI and the social and payment types.
                if ("TEXT".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Routed back to GenerateResultActivity like ISBN and PRODUCT, but it sends only
                // the trimmed name and no link.
                if ("Data Matrix".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    bundle.putString("parent_filter_type", parentFilterType);
                    String urlName = resultActivity.extras.getString("generate_url_name");
                    Objects.requireNonNull(urlName);
                    bundle.putString("generate_url_name", urlName.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    // The bundle gets the same false flag as the other restart branches.
                    bundle.putBoolean("is_editing_cancelled", false);
                    GenerateResultActivity.start(resultActivity, bundle);
                    return;
                }
                // Only type whose name lookup has a fallback. It sends no generate_url_link key at
                // all; whichever value is found goes under generate_url_name.
                if ("APPS".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    bundle.putString("parent_filter_type", parentFilterType);
                    // A missing generate_url_name makes requireNonNull throw inside the try, and
                    // that throw sends control to the catch below.
                    try {
                        String urlName = resultActivity.extras.getString("generate_url_name");
                        Objects.requireNonNull(urlName);
                        bundle.putString("generate_url_name", urlName.trim());
                    } catch (Exception e) {
                        String urlLink = resultActivity.extras.getString("generate_url_link");
                        Objects.requireNonNull(urlLink);
                        bundle.putString("generate_url_name", urlLink.trim());
                    }
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // URL and URI share this branch and send only the trimmed link, so a link with
                // stray spaces is cleaned before styling.
                if ("URL".equals(codeType) || "URI".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Requires three extras, name, link and generate_wifi_net, and trims each one. If
                // any of them is missing, the click stops before any screen opens.
                if ("WIFI".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlName = resultActivity.extras.getString("generate_url_name");
                    Objects.requireNonNull(urlName);
                    bundle.putString("generate_url_name", urlName.trim());
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    // Read and trimmed the same way as the name and link above.
                    String wifiNet = resultActivity.extras.getString("generate_wifi_net");
                    Objects.requireNonNull(wifiNet);
                    bundle.putString("generate_wifi_net", wifiNet.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    // String.valueOf turns a missing value into the text "null" and not a null
                    // reference. This value is not trimmed.
                    bundle.putString("generate_wifi_hide", String.valueOf(resultActivity.extras.getString("generate_wifi_hide")));
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // From here down, the branches share one layout: required, trimmed link, then
                // note, parent type and style model, then AdvanceQrActivity with request code
                // 1005. They differ only in the codeType string that is matched.
                if ("FACEBOOK".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Same link-only layout. Only the filter_type value tells the receiving screen
                // which type this is.
                if ("PAYPAL".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Same link-only layout as the branches before it.
                if ("INSTAGRAM".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Same link-only layout, sending the trimmed link with the shared fields.
                if ("TWITTER".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Same link-only layout, sending the trimmed link with the shared fields.
                if ("YOUTUBE".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Same link-only layout, sending the trimmed link with the shared fields.
                if ("SPOTIFY".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Same link-only layout, sending the trimmed link with the shared fields.
                if ("WHATSAPP".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Same link-only layout, sending the trimmed link with the shared fields.
                if ("VIBER".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Five types share one branch through a chain of equals checks. Because
                // filter_type is set from codeType, each one still reaches the next screen under
                // its own name.
                if ("BITCOIN".equals(codeType) || "LINKEDIN".equals(codeType) || "TELEGRAM".equals(codeType) || "TIKTOK".equals(codeType) || "DISCORD".equals(codeType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcode_id", resultActivity.pendingScannedId);
                    bundle.putString("filter_type", codeType);
                    String urlLink = resultActivity.extras.getString("generate_url_link");
                    Objects.requireNonNull(urlLink);
                    bundle.putString("generate_url_link", urlLink.trim());
                    bundle.putString("note_value", resultActivity.dataSource);
                    bundle.putString("parent_filter_type", parentFilterType);
                    bundle.putString("qr_style_model", resultActivity.generateData.getStylishQRModel());
                    Intent intent = advanceQrIntent(resultActivity.generateData, bundle, "generated_image_path", resultActivity, AdvanceQrActivity.class);
                    intent.putExtra("generate_info", bundle);
                    PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
                    resultActivity.startActivityForResult(intent, 1005);
                    return;
                }
                // Reached by any codeType that no branch above matches, including null. Analytics
                // has already been logged and the style-model default already applied, but no
                // screen opens.
                return;
        }
    }

    /**
     * Puts the generated image's path into the bundle and returns the intent that opens cls.
     */
    private static Intent advanceQrIntent(GenerateDataEntity generateData, Bundle bundle, String key, Context context, Class<?> cls) {
        // Reads the image path from the entity at call time and stores it under the given key.
        // Every caller passes generated_image_path as that key.
        bundle.putString(key, generateData.getGenerateImgPath());
        // Returns an explicit intent for cls with no extras yet. Callers attach the bundle
        // afterward, so the path added above goes along inside it.
        return new Intent(context, cls);
    }
}
