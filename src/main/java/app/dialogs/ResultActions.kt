/*
 * Builds the ordered menus of actions offered for a code's content, with one function per content
 * kind, each returning a new ArrayList of ActionItem. Every function reads the same settings
 * through PrefsStore on each call: the custom-action switch and its name, and the save-to-gallery
 * switch. It adds the matching entries only when a setting reads true, and some functions also
 * take a showViewCode flag that puts a view-code entry first. Shared entries keep one id in every
 * list: custom 20, view code 21, save 22, Share 1 and Copy 23. The object holds no state, so each
 * result depends only on the Context and the stored settings at the moment of the call.
 */
package app.dialogs

import android.content.Context
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.model.ActionItem

// The first ActionItem argument is the action id.
object ResultActions {

    @JvmOverloads
    fun urlActions(
        mContext: Context,
        showViewCode: Boolean? = false
    ): ArrayList<ActionItem> {
        // A new list is created on every call and nothing is cached, so a caller can add, remove
        // or reorder entries without affecting later calls.
        val actions: ArrayList<ActionItem> = ArrayList()
        // Settings are read at call time, so a list reflects the switches as they stand when it is
        // built. A list built earlier keeps its old entries after a setting changes.
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        // The custom entry's label is the stored name, used as it is. It is read even when the
        // custom switch is off, but used only when that switch reads true.
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        // Held as Boolean? and tested with == true below, so only a true value adds the custom
        // entry. False, or a null, leaves it out.
        val customActionEnable: Boolean? = preferencesStore
            .getBoolean("settings_custom_action")

        // showViewCode defaults to false, and == true treats both null and false as off. When on,
        // view code (21) goes first and moves every later entry down by one index, so entries are
        // better found by id than by position.
        if (showViewCode == true) {
            actions.add(
                ActionItem(
                    21,
                    mContext.getString(R.string.view_code),
                    R.drawable.ic_qr_view_code, "URL"
                )
            )
        }

        // Open (0) is unconditional and sits at index 0, or at index 1 when the view-code entry is
        // present.
        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open),
                R.drawable.ic_websearch, "URL"
            )
        )

        // When enabled, the custom entry (20) sits right after Open. Example: view code on, custom
        // on and save off give the ids 21, 0, 20, 1, 23.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "URL"
                )
            )
        }
        // The save-to-gallery entry (22) depends on is_save_button_enable and is always placed
        // before Share.
        if (preferencesStore
                .getBoolean("is_save_button_enable")
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "URL"
                )
            )
        }

        // Share (1) is unconditional. With every switch off the list is 0, 1, 23, and with every
        // switch on it is 21, 0, 20, 22, 1, 23.
        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "URL"
            )
        )

        // Copy (23) ends the list and is tagged "TEXT" rather than "URL". Every function in this
        // object tags its Copy entry the same way.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the product list. Its first fixed entry is Amazon (15) instead of Open, and it adds
     * eBay (16) and product search (12), so it holds six fixed entries plus up to three optional
     * ones, nine in all.
     */
    fun productActions(
        mContext: Context,
        showViewCode: Boolean? = false
    ): ArrayList<ActionItem> {
        // Fresh list per call, filled in display order by the steps below.
        val actions: ArrayList<ActionItem> = ArrayList()
        // Same settings source and same keys as every other function here, read once per call.
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? = preferencesStore
            .getBoolean("settings_custom_action")

        // With showViewCode true, view code (21) precedes Amazon. Null or false omit it.
        if (showViewCode == true) {
            actions.add(
                ActionItem(
                    21,
                    mContext.getString(R.string.view_code),
                    R.drawable.ic_qr_view_code, "PRODUCT"
                )
            )
        }

        // Amazon (15) is unconditional and lands at index 0, or at index 1 after view code.
        actions.add(
            ActionItem(
                15,
                mContext.getString(R.string.amazon),
                R.drawable.ic_amazon_01__1_, "PRODUCT"
            )
        )

        // In this list the custom entry goes between Amazon and Open, not after Open as in
        // urlActions.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "PRODUCT"
                )
            )
        }

        // Open keeps id 0, the id the URL, text and app-link lists also give it.
        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open),
                R.drawable.ic_websearch, "PRODUCT"
            )
        )

        // eBay (16) always follows Open directly.
        actions.add(
            ActionItem(
                16,
                mContext.getString(R.string.ebay),
                R.drawable.ic_ebay_01__1_, "PRODUCT"
            )
        )

        // Save goes between eBay and Share when the switch is on.
        if (preferencesStore
                .getBoolean("is_save_button_enable")
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "PRODUCT"
                )
            )
        }

        // Share (1) is unconditional and is followed here by product search rather than by Copy.
        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "PRODUCT"
            )
        )

        // Product search (12) is placed after Share, so in this list Share is not the entry just
        // before Copy. With all switches off the ids are 15, 0, 16, 1, 12, 23.
        actions.add(
            ActionItem(
                12,
                mContext.getString(R.string.prod_search),
                R.drawable.ic_shop_now_01, "PRODUCT"
            )
        )

        // Copy (23) stays last and, as everywhere, carries the "TEXT" tag instead of "PRODUCT".
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the ISBN list with exactly the ids and order of productActions. Only the tag differs,
     * "ISBN" instead of "PRODUCT", so keeping the two lists in step means editing both.
     */
    fun isbnActions(
        mContext: Context,
        showViewCode: Boolean? = false
    ): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? = preferencesStore
            .getBoolean("settings_custom_action")

        // Same view-code rule as the other lists that take showViewCode: only a true value adds
        // it, in first place.
        if (showViewCode == true) {
            actions.add(
                ActionItem(
                    21,
                    mContext.getString(R.string.view_code),
                    R.drawable.ic_qr_view_code, "ISBN"
                )
            )
        }

        // Amazon (15) is unconditional, at index 0 or 1.
        actions.add(
            ActionItem(
                15,
                mContext.getString(R.string.amazon),
                R.drawable.ic_amazon_01__1_, "ISBN"
            )
        )

        // The custom entry sits between Amazon and Open, matching the product list.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "ISBN"
                )
            )
        }

        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open),
                R.drawable.ic_websearch, "ISBN"
            )
        )

        // eBay (16) follows Open, as in the product list.
        actions.add(
            ActionItem(
                16,
                mContext.getString(R.string.ebay),
                R.drawable.ic_ebay_01__1_, "ISBN"
            )
        )

        // Save goes after eBay and before Share.
        if (preferencesStore
                .getBoolean("is_save_button_enable")
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "ISBN"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "ISBN"
            )
        )

        // Product search (12) comes after Share. With all switches on the ids are 21, 15, 20, 0,
        // 16, 22, 1, 12, 23.
        actions.add(
            ActionItem(
                12,
                mContext.getString(R.string.prod_search),
                R.drawable.ic_shop_now_01, "ISBN"
            )
        )

        // Copy ends the list with the "TEXT" tag.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * ACTIONS for Contacts View
     *
     * @param mContext of the current Activity
     * @return List of [ActionItem] for Contacts QR Code
     */
    fun contactActions(mContext: Context): ArrayList<ActionItem> {
        // Contact lists take no showViewCode, so id 21 never appears here. The list holds four to
        // six entries.
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? = preferencesStore
            .getBoolean("settings_custom_action")

        // Dial (6) leads the list, so its index is always 0. The same id is used for Dial in the
        // address-book list.
        actions.add(
            ActionItem(
                6,
                mContext.getString(R.string.dial),
                R.drawable.gnic_contacts, "Contact"
            )
        )

        // When enabled, the custom entry falls between Dial and Add contact, moving Add contact
        // from index 1 to 2.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "Contact"
                )
            )
        }

        // Add contact (5) is unconditional. The tag in this list is written "Contact" in mixed
        // case, unlike the upper-case tags of the other lists, so keep its exact spelling when
        // editing.
        actions.add(
            ActionItem(
                5,
                mContext.getString(R.string.add_contact),
                R.drawable.ic_add_contact, "Contact"
            )
        )

        // Save (22) comes after Add contact and before Share.
        if (preferencesStore
                .getBoolean("is_save_button_enable")
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "Contact"
                )
            )
        }


        // Share (1) is unconditional and directly precedes Copy.
        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "Contact"
            )
        )

        // Copy ends the list. Both switches off give 6, 5, 1, 23, and both on give 6, 20, 5, 22,
        // 1, 23.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the email-address list: Email (3), optional custom, Add contact (5), optional save,
     * Share and Copy, four to six entries.
     */
    fun emailActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? = preferencesStore
            .getBoolean("settings_custom_action")

        // Email (3) leads at index 0. The same id marks Email in the address-book list.
        actions.add(
            ActionItem(
                3,
                mContext.getString(R.string.email),
                R.drawable.gnic_email, "EMAIL_ADDRESS"
            )
        )

        // When enabled, the custom entry sits between Email and Add contact.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "EMAIL_ADDRESS"
                )
            )
        }

        // Add contact (5) shares its id with the contact and address-book lists.
        actions.add(
            ActionItem(
                5,
                mContext.getString(R.string.add_contact),
                R.drawable.ic_add_contact, "EMAIL_ADDRESS"
            )
        )

        // Save (22) comes before Share when the switch is on.
        if (preferencesStore
                .getBoolean("is_save_button_enable")
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "EMAIL_ADDRESS"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "EMAIL_ADDRESS"
            )
        )

        // Copy ends the list. Both switches off give 3, 5, 1, 23.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the location list: Show map (7) and Navigation (8) around the optional custom entry,
     * then optional save, Share and Copy, four to six entries.
     */
    fun geoActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? = preferencesStore
            .getBoolean("settings_custom_action")

        // Show map (7) always sits at index 0. The address-book list reuses this id.
        actions.add(
            ActionItem(
                7,
                mContext.getString(R.string.show_map),
                R.drawable.ic_map, "GEO"
            )
        )

        // When enabled, the custom entry is inserted between the two map entries.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "GEO"
                )
            )
        }

        // Navigation (8) lands at index 1, or at index 2 when the custom entry is present.
        actions.add(
            ActionItem(
                8,
                mContext.getString(R.string.navigation),
                R.drawable.ic_navigation, "GEO"
            )
        )

        // Save (22) comes after Navigation and before Share.
        if (preferencesStore
                .getBoolean("is_save_button_enable")
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "GEO"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "GEO"
            )
        )

        // Copy ends the list. All switches on give 7, 20, 8, 22, 1, 23.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the calendar list. Its only type-specific entry is Add event (9), so it holds three
     * to five entries.
     */
    fun calendarActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? = preferencesStore
            .getBoolean("settings_custom_action")

        // Add event (9) leads at index 0.
        actions.add(
            ActionItem(
                9,
                mContext.getString(R.string.add_event),
                R.drawable.gnic_calenderevent, "CALENDAR"
            )
        )

        // The custom entry follows Add event when enabled.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "CALENDAR"
                )
            )
        }


        // The save switch result passes through !!, which in Kotlin throws NullPointerException if
        // the value is null. Otherwise the test works as in the other lists.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "CALENDAR"
                )
            )
        }

        // Share (1) comes after the optional entries, at index 1, 2 or 3.
        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "CALENDAR"
            )
        )

        // Copy ends the list. Both switches off give 9, 1, 23.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the SMS list: an SMS entry and an MMS entry around the optional custom entry, then
     * optional save, Share and Copy, four to six entries.
     */
    fun smsActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? = preferencesStore
            .getBoolean("settings_custom_action")

        // The SMS entry leads at index 0.
        actions.add(
            ActionItem(
                4, mContext.getString(R.string.sms),
                R.drawable.gnic_sms, "SMS"
            )
        )

        // When enabled, the custom entry is placed between the SMS and MMS entries.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20, customActionName,
                    R.drawable.ic_custom_action, "SMS"
                )
            )
        }

        // The MMS entry follows, at index 1 or 2 depending on the custom switch.
        actions.add(
            ActionItem(
                4, mContext.getString(R.string.mms),
                R.drawable.gnic_email, "SMS"
            )
        )

        // Save (22) comes before Share when the switch is on.
        if (preferencesStore
                .getBoolean("is_save_button_enable")
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "SMS"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "SMS"
            )
        )

        // Copy ends the list with the "TEXT" tag.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the Wi-Fi list: Connect (2), optional custom, Copy password (10), optional save,
     * Share and Copy, four to six entries.
     */
    fun wifiActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? = preferencesStore
            .getBoolean("settings_custom_action")

        // Connect (2) leads at index 0.
        actions.add(
            ActionItem(
                2,
                mContext.getString(R.string.connect),
                R.drawable.gnic_wifi, "WIFI"
            )
        )

        // When enabled, the custom entry sits between Connect and Copy password.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "WIFI"
                )
            )
        }

        // Copy password (10) is an entry of its own, separate from the general Copy (23) that ends
        // the list.
        actions.add(
            ActionItem(
                10, mContext.getString(R.string.copy_password),
                R.drawable.ic_password_01, "WIFI"
            )
        )

        // Same !! form as in the calendar list. The save entry is added when the switch reads
        // true.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "WIFI"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "WIFI"
            )
        )

        // Copy ends the list. Both switches off give 2, 10, 1, 23.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * ACTIONS for TEXT View
     *
     * @param mContext of the current Activity
     * @return List of [ActionItem] for TEXT View
     */
    fun textActions(mContext: Context, showViewCode: Boolean? = false): ArrayList<ActionItem> {
        // Same shape and ids as urlActions, but every entry, Copy included, carries the "TEXT"
        // tag. The showViewCode default is not exposed to Java callers, since this function has no
        // @JvmOverloads.
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? = preferencesStore.getBoolean("settings_custom_action")


        // Only a true showViewCode adds view code (21) in first place.
        if (showViewCode == true) {
            actions.add(
                ActionItem(
                    21, mContext.getString(R.string.view_code),
                    R.drawable.ic_qr_view_code, "TEXT"
                )
            )
        }

        // Open (0) is unconditional, at index 0 or 1.
        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open), R.drawable.ic_websearch, "TEXT"
            )
        )

        // When enabled, the custom entry follows Open.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20, customActionName,
                    R.drawable.ic_custom_action, "TEXT"
                )
            )
        }

        // Save (22) precedes Share when the switch is on.
        if (preferencesStore
                .getBoolean("is_save_button_enable")
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "TEXT"
                )
            )
        }

        actions.add(
            ActionItem(
                1, mContext.getString(R.string.share),
                R.drawable.ic_share, "TEXT"
            )
        )

        // Copy ends the list. All switches off give 0, 1, 23, and all on give 21, 0, 20, 22, 1,
        // 23.
        actions.add(
            ActionItem(
                23, mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * TWITTER
     */
    fun twitterActions(mContext: Context): ArrayList<ActionItem> {
        // Builds the Twitter list, the first of eleven app-link lists that share one pattern: an
        // app-open entry with id 14, optional custom, Open (0), optional save, Share and Copy,
        // four to six entries. The other ten are WhatsApp, LinkedIn, Facebook, Discord, Telegram,
        // YouTube, Play Store, Spotify, TikTok, Viber and Instagram.
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // Id 14 is given to the app-open entry of every app-link list and of the PayPal list, so
        // the id alone does not tell these lists apart; the tag does.
        actions.add(
            ActionItem(
                14,
                mContext.getString(R.string.open_twitter),
                R.drawable.ic_twitter, "TWITTER"
            )
        )

        // When enabled, the custom entry sits between the app-open entry and Open.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "TWITTER"
                )
            )
        }

        // Open (0) lands at index 1, or at index 2 with the custom entry.
        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open),
                R.drawable.ic_websearch, "TWITTER"
            )
        )

        // Save (22) comes before Share when the switch reads true.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "TWITTER"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "TWITTER"
            )
        )

        // Copy ends the list. Both switches off give 14, 0, 1, 23.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the WhatsApp list on the app-link pattern: 14, optional 20, 0, optional 22, 1, 23.
     */
    fun whatsappActions(mContext: Context): ArrayList<ActionItem> {

        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // App-open entry (14) at index 0, tagged "WHATSAPP".
        actions.add(
            ActionItem(
                14,
                mContext.getString(R.string.open_whatsapp),
                R.drawable.ic_whatsapp, "WHATSAPP"
            )
        )

        // The custom entry, when enabled, goes before Open.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "WHATSAPP"
                )
            )
        }
        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open),
                R.drawable.ic_websearch, "WHATSAPP"
            )
        )

        // Save (22) is added only when the switch reads true.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "WHATSAPP"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "WHATSAPP"
            )
        )

        // Copy ends the list with the "TEXT" tag.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the LinkedIn list on the app-link pattern, four to six entries.
     */
    fun linkedinActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // App-open entry (14) leads, tagged "LINKEDIN".
        actions.add(
            ActionItem(
                14,
                mContext.getString(R.string.open_linkedin),
                R.drawable.ic_linkedin, "LINKEDIN"
            )
        )

        // The custom entry sits between the app-open entry and Open.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "LINKEDIN"
                )
            )
        }

        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open),
                R.drawable.ic_websearch, "LINKEDIN"
            )
        )

        // Save (22) precedes Share when enabled.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "LINKEDIN"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "LINKEDIN"
            )
        )


        // Copy ends the list. All switches on give 14, 20, 0, 22, 1, 23.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the Facebook list on the app-link pattern.
     */
    fun facebookActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // App-open entry (14) at index 0, tagged "FACEBOOK".
        actions.add(
            ActionItem(
                14,
                mContext.getString(R.string.open_facebook),
                R.drawable.ic_facebook, "FACEBOOK"
            )
        )

        // When enabled, the custom entry moves Open from index 1 to 2.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "FACEBOOK"
                )
            )
        }

        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open),
                R.drawable.ic_websearch, "FACEBOOK"
            )
        )

        // Save (22) is added before Share when the switch reads true.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "FACEBOOK"
                )
            )
        }
        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "FACEBOOK"
            )
        )

        // Copy ends the list with the "TEXT" tag.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the Discord list on the app-link pattern, four to six entries.
     */
    fun discordActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // App-open entry (14) leads, tagged "DISCORD".
        actions.add(
            ActionItem(
                14,
                mContext.getString(R.string.open_discord),
                R.drawable.ic_discord, "DISCORD"
            )
        )

        // The custom entry goes between the app-open entry and Open.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "DISCORD"
                )
            )
        }

        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open),
                R.drawable.ic_websearch, "DISCORD"
            )
        )

        // Save (22) precedes Share when enabled.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "DISCORD"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "DISCORD"
            )
        )

        // Copy ends the list. Both switches off give 14, 0, 1, 23.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * TELEGRAM
     */

    fun telegramActions(mContext: Context): ArrayList<ActionItem> {
        // Follows the app-link pattern: app-open (14), optional custom, Open (0), optional save,
        // Share, Copy.
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // App-open entry (14) at index 0, tagged "TELEGRAM".
        actions.add(
            ActionItem(
                14,
                mContext.getString(R.string.open_telegram),
                R.drawable.ic_telegram, "TELEGRAM"
            )
        )

        // When enabled, the custom entry sits right after the app-open entry.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "TELEGRAM"
                )
            )
        }

        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open),
                R.drawable.ic_websearch, "TELEGRAM"
            )
        )

        // Save (22) is added only when the switch reads true.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "TELEGRAM"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "TELEGRAM"
            )
        )

        // Copy ends the list with the "TEXT" tag.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }


    /**
     * ADDITIONAL
     */
    fun addressBookActions(mContext: Context): ArrayList<ActionItem> {
        // Holds the most fixed entries outside the product lists: Add contact (5), Show map (7),
        // Dial (6) and Email (3), reusing the ids of the contact, geo and email lists, for six to
        // eight entries.
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // Add contact (5) leads at index 0.
        actions.add(
            ActionItem(
                5,
                mContext.getString(R.string.add_contact),
                R.drawable.ic_add_contact, "ADDRESSBOOK"
            )
        )

        // When enabled, the custom entry sits right after Add contact and moves the three
        // following entries down one index.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "ADDRESSBOOK"
                )
            )
        }

        // Show map (7) lands at index 1, or at index 2 with the custom entry.
        actions.add(
            ActionItem(
                7,
                mContext.getString(R.string.show_map),
                R.drawable.ic_map, "ADDRESSBOOK"
            )
        )

        // Dial (6) follows Show map.
        actions.add(
            ActionItem(
                6, mContext.getString(R.string.dial),
                R.drawable.gnic_contacts, "ADDRESSBOOK"
            )
        )

        // Email (3) is the last type-specific entry.
        actions.add(
            ActionItem(
                3,
                mContext.getString(R.string.email),
                R.drawable.gnic_email, "ADDRESSBOOK"
            )
        )

        // Save (22) comes after Email and before Share.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "ADDRESSBOOK"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "ADDRESSBOOK"
            )
        )

        // Copy ends the list. Both switches off give 5, 7, 6, 3, 1, 23.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the YouTube list on the app-link pattern, four to six entries.
     */
    fun youtubeActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // App-open entry (14) at index 0, tagged "YOUTUBE".
        actions.add(
            ActionItem(
                14,
                mContext.getString(R.string.open_youtube),
                R.drawable.ic_youtube, "YOUTUBE"
            )
        )

        // The custom entry goes between the app-open entry and Open.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "YOUTUBE"
                )
            )
        }

        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open),
                R.drawable.ic_websearch, "YOUTUBE"
            )
        )

        // Save (22) precedes Share when enabled.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "YOUTUBE"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "YOUTUBE"
            )
        )

        // Copy ends the list with the "TEXT" tag.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the list for app links on the app-link pattern. Its app-open entry is labelled with
     * the Play Store string and tagged "APPS".
     */
    fun appsActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // App-open entry (14) leads. Its icon is ic_url_01, not an app-specific icon.
        actions.add(
            ActionItem(
                14,
                mContext.getString(R.string.open_playstore),
                R.drawable.ic_url_01, "APPS"
            )
        )

        // When enabled, the custom entry sits before Open.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "APPS"
                )
            )
        }

        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open),
                R.drawable.ic_websearch, "APPS"
            )
        )

        // Save (22) is added only when the switch reads true.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "APPS"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "APPS"
            )
        )

        // Copy ends the list. All switches on give 14, 20, 0, 22, 1, 23.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the PayPal list. Unlike the app-link lists it has no separate Open (0) entry: its
     * first entry uses id 14 with the generic open label and the ic_open_01 icon, so the list
     * holds three to five entries.
     */
    fun paypalActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // The id-14 entry leads at index 0, tagged "PAYPAL".
        actions.add(
            ActionItem(
                14, mContext.getString(R.string.open),
                R.drawable.ic_open_01, "PAYPAL"
            )
        )

        // When enabled, the custom entry follows directly, at index 1.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20, customActionName,
                    R.drawable.ic_custom_action, "PAYPAL"
                )
            )
        }

        // The save switch is tested with == true here, so only a true result adds the save entry.
        if (preferencesStore
                .getBoolean("is_save_button_enable") == true
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "PAYPAL"
                )
            )
        }

        // Share (1) lands at index 1, 2 or 3 depending on the two switches.
        actions.add(
            ActionItem(
                1, mContext.getString(R.string.share),
                R.drawable.ic_share, "PAYPAL"
            )
        )

        // Copy ends the list. Both switches off give 14, 1, 23.
        actions.add(
            ActionItem(
                23, mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the Spotify list on the app-link pattern, four to six entries.
     */
    fun spotifyActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // App-open entry (14) at index 0, tagged "SPOTIFY".
        actions.add(
            ActionItem(
                14,
                mContext.getString(R.string.open_spotify),
                R.drawable.ic_spotify, "SPOTIFY"
            )
        )

        // The custom entry, when enabled, goes before Open.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "SPOTIFY"
                )
            )
        }

        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open),
                R.drawable.ic_websearch, "SPOTIFY"
            )
        )

        // Save (22) precedes Share when enabled.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "SPOTIFY"
                )
            )
        }

        actions.add(
            ActionItem(
                1,
                mContext.getString(R.string.share),
                R.drawable.ic_share, "SPOTIFY"
            )
        )

        // Copy ends the list with the "TEXT" tag.
        actions.add(
            ActionItem(
                23,
                mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the TikTok list on the app-link pattern.
     */
    fun tiktokActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // App-open entry (14) leads, tagged "TIKTOK".
        actions.add(
            ActionItem(
                14,
                mContext.getString(R.string.open_tiktok),
                R.drawable.ic_tiktok, "TIKTOK"
            )
        )

        // When enabled, the custom entry moves Open from index 1 to 2.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20,
                    customActionName,
                    R.drawable.ic_custom_action, "TIKTOK"
                )
            )
        }

        actions.add(
            ActionItem(
                0,
                mContext.getString(R.string.open),
                R.drawable.ic_websearch, "TIKTOK"
            )
        )

        // Save (22) is added only when the switch reads true.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "TIKTOK"
                )
            )
        }

        actions.add(
            ActionItem(
                1, mContext.getString(R.string.share),
                R.drawable.ic_share, "TIKTOK"
            )
        )

        // Copy ends the list. Both switches off give 14, 0, 1, 23.
        actions.add(
            ActionItem(
                23, mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the Viber list on the app-link pattern, four to six entries.
     */
    fun viberActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // App-open entry (14) at index 0, tagged "VIBER".
        actions.add(
            ActionItem(
                14, mContext.getString(R.string.open_viber),
                R.drawable.ic_viber, "VIBER"
            )
        )

        // The custom entry sits between the app-open entry and Open.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20, customActionName,
                    R.drawable.ic_custom_action, "VIBER"
                )
            )
        }

        actions.add(
            ActionItem(
                0, mContext.getString(R.string.open),
                R.drawable.ic_websearch, "VIBER"
            )
        )

        // Save (22) precedes Share when enabled.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "VIBER"
                )
            )
        }

        actions.add(
            ActionItem(
                1, mContext.getString(R.string.share),
                R.drawable.ic_share, "VIBER"
            )
        )

        // Copy ends the list with the "TEXT" tag.
        actions.add(
            ActionItem(
                23, mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

    /**
     * Builds the Instagram list on the app-link pattern: 14, optional 20, 0, optional 22, 1, 23.
     */
    fun instagramActions(mContext: Context): ArrayList<ActionItem> {
        val actions: ArrayList<ActionItem> = ArrayList()
        val preferencesStore: PrefsStore = PrefsStore.getInstance(mContext)
        val customActionName = preferencesStore.getString("settings_custom_action_name")
        val customActionEnable: Boolean? =
            preferencesStore.getBoolean("settings_custom_action")

        // App-open entry (14) leads, tagged "INSTAGRAM".
        actions.add(
            ActionItem(
                14, mContext.getString(R.string.open_instagram),
                R.drawable.ic_instagram, "INSTAGRAM"
            )
        )

        // When enabled, the custom entry goes right after the app-open entry.
        if (customActionEnable == true) {
            actions.add(
                ActionItem(
                    20, customActionName,
                    R.drawable.ic_custom_action, "INSTAGRAM"
                )
            )
        }

        actions.add(
            ActionItem(
                0, mContext.getString(R.string.open),
                R.drawable.ic_websearch, "INSTAGRAM"
            )
        )

        // Save (22) is added before Share when the switch reads true.
        if (preferencesStore
                .getBoolean("is_save_button_enable")!!
        ) {
            actions.add(
                ActionItem(
                    22,
                    mContext.getString(R.string.save_gallery), R.drawable.ic_save_gallery, "INSTAGRAM"
                )
            )
        }

        actions.add(
            ActionItem(
                1, mContext.getString(R.string.share),
                R.drawable.ic_share, "INSTAGRAM"
            )
        )

        // Copy ends the list. All switches on give 14, 20, 0, 22, 1, 23.
        actions.add(
            ActionItem(
                23, mContext.getString(R.string.copy),
                R.drawable.ic_baseline_content_copy_24, "TEXT"
            )
        )

        return actions
    }

}
