/*
 * Click handler that turns product-detail lookup on or off. It logs an analytics event, then
 * updates the fragment's flag, its switch and the "food_fact_check" preference.
 */
package app.history;

import android.view.View;

import app.dialogs.AnalyticsLogger;

public final class FoodFactToggle implements View.OnClickListener {
    public final SettingsFragment fragment;

    public FoodFactToggle(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (fragment.foodFactEnabled) {
            AnalyticsLogger.logEvent(fragment.requireActivity(), "settings_product_details_toggle_off", false);
            fragment.foodFactEnabled = false;
            fragment.foodFactSwitch.setChecked(false);
            fragment.preferences.putBoolean("food_fact_check", fragment.foodFactEnabled);
        } else {
            // In this branch the flag is set before logging, and the switch is driven from the
            // flag, which is true by then. The end state mirrors the off branch.
            fragment.foodFactEnabled = true;
            AnalyticsLogger.logEvent(fragment.requireActivity(), "settings_product_details_toggle_on", false);
            fragment.foodFactSwitch.setChecked(fragment.foodFactEnabled);
            fragment.preferences.putBoolean("food_fact_check", fragment.foodFactEnabled);
        }
    }
}
