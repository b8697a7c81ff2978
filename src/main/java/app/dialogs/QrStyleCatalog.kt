/*
 * Builds fresh lists of AdvanceQrModel entries for the QR customization options tagged Backdrop,
 * Logo, Style, Edges and Frame, plus a catalog of three color groups. The image lists pair an icon
 * drawable with either a background drawable or an integer code. loadColorGroups instead reads its
 * values from the string arrays color_choices and color_choices_light, so it needs a Context and
 * depends on those arrays being long enough. Nothing is cached: each call allocates new lists and
 * new model objects, so a caller can change what it gets without affecting later calls. Every list
 * opens with an entry whose first boolean argument is true.
 */
package app.dialogs

import android.content.Context

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel

import app.model.OptionGroup

/**
 * Holds no fields and no state, so its functions can be called from any screen, in any order and
 * any number of times.
 */
object QrStyleCatalog {

    /**
     * Returns 19 backdrop-image entries, all using bg_play as their background drawable, so they
     * differ only in the icon and the first flag. ic_none_01 comes first and is passed true. The
     * 18 ic_bg_* icons follow in a fixed order that is not alphabetical (a, b, r, n, c and so on).
     * That order is the list order, so moving a line shifts the index of every entry after it.
     */
    fun getBackdropModels(): ArrayList<AdvanceQrModel> {
        val list = ArrayList<AdvanceQrModel>()
        list.add(AdvanceQrModel(R.drawable.ic_none_01, "Backdrop", R.drawable.bg_play, true, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_a, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_b, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_r, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_n, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_c, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_d, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_e, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_s, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_o, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_m, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_l, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_i, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_j, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_p, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_q, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_f, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_h, "Backdrop", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_bg_k, "Backdrop", R.drawable.bg_play, false, false))
        return list
    }

    /**
     * Returns exactly three OptionGroup entries in the fixed order Color, Gradient, Backdrop, so
     * index 0 is the Color group, 1 the Gradient group and 2 the Backdrop group. Each group's
     * title repeats the tag on its models. The method throws ArrayIndexOutOfBoundsException if
     * color_choices has fewer than 17 items or color_choices_light fewer than 12, because indexes
     * up to 16 and 11 are read. Resources.getStringArray throws NotFoundException if either array
     * is missing.
     */
    fun loadColorGroups(context: Context): ArrayList<OptionGroup> {
        val list = ArrayList<OptionGroup>()
        val colorQRModelList = ArrayList<AdvanceQrModel>()
        // The Color group takes color_choices entries 0 through 16 in order, one model each, for
        // 17 in total.
        val colorChoices = context.resources.getStringArray(R.array.color_choices)
        // Only this first entry gets bg_play and true. The other 16 Color entries use
        // bg_addressbook and false.
        colorQRModelList.add(AdvanceQrModel(colorChoices[0], "Color", R.drawable.bg_play, true, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[1], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[2], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[3], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[4], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[5], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[6], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[7], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[8], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[9], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[10], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[11], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[12], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[13], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[14], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[15], "Color", R.drawable.bg_addressbook, false, false))
        colorQRModelList.add(AdvanceQrModel(colorChoices[16], "Color", R.drawable.bg_addressbook, false, false))
        list.add(
            OptionGroup(
                "Color",
                colorQRModelList
            )
        )
        // Reads color_choices again instead of reusing colorChoices, so the first color of each
        // gradient comes from the same values as the Color group.
        val gradientColorChoices = context.resources.getStringArray(R.array.color_choices)
        // The second color of each gradient pair comes from this array, which must hold at least
        // 12 strings because indexes 0 to 11 are read.
        val lightColorChoices = context.resources.getStringArray(R.array.color_choices_light)

        val gradientQRModelList = ArrayList<AdvanceQrModel>()
        // Entry 0 pairs index 0 with index 0 and uses bg_none_color, as the Backdrop group's first
        // entry does, rather than the bg_play used by the Color group's first entry.
        gradientQRModelList.add(AdvanceQrModel(gradientColorChoices[0], lightColorChoices[0], "Gradient", R.drawable.bg_none_color, true, false))
        // Entries 1 to 11 pair base index i with light index 12 minus i, so the light side runs
        // backwards. For example, base 1 gets light 11, base 6 gets light 6 and base 11 gets light
        // 1.
        gradientQRModelList.add(AdvanceQrModel(gradientColorChoices[1], lightColorChoices[11], "Gradient", R.drawable.bg_addressbook, false, false))
        gradientQRModelList.add(AdvanceQrModel(gradientColorChoices[2], lightColorChoices[10], "Gradient", R.drawable.bg_addressbook, false, false))
        gradientQRModelList.add(AdvanceQrModel(gradientColorChoices[3], lightColorChoices[9], "Gradient", R.drawable.bg_addressbook, false, false))
        gradientQRModelList.add(AdvanceQrModel(gradientColorChoices[4], lightColorChoices[8], "Gradient", R.drawable.bg_addressbook, false, false))
        gradientQRModelList.add(AdvanceQrModel(gradientColorChoices[5], lightColorChoices[7], "Gradient", R.drawable.bg_addressbook, false, false))
        gradientQRModelList.add(AdvanceQrModel(gradientColorChoices[6], lightColorChoices[6], "Gradient", R.drawable.bg_addressbook, false, false))
        gradientQRModelList.add(AdvanceQrModel(gradientColorChoices[7], lightColorChoices[5], "Gradient", R.drawable.bg_addressbook, false, false))
        gradientQRModelList.add(AdvanceQrModel(gradientColorChoices[8], lightColorChoices[4], "Gradient", R.drawable.bg_addressbook, false, false))
        gradientQRModelList.add(AdvanceQrModel(gradientColorChoices[9], lightColorChoices[3], "Gradient", R.drawable.bg_addressbook, false, false))
        gradientQRModelList.add(AdvanceQrModel(gradientColorChoices[10], lightColorChoices[2], "Gradient", R.drawable.bg_addressbook, false, false))
        gradientQRModelList.add(AdvanceQrModel(gradientColorChoices[11], lightColorChoices[1], "Gradient", R.drawable.bg_addressbook, false, false))
        // The six entries from here on pair each base color with the light color at the same
        // index, in the order 4, 3, 2, 1, 5, 7. The reversed run above only gives equal indexes
        // when i is 6, so none of these six repeats an earlier pair. The group therefore ends with
        // 18 distinct pairs.
        gradientQRModelList.add(
            AdvanceQrModel(
                gradientColorChoices[4],
                lightColorChoices[4],
                "Gradient",
                R.drawable.bg_addressbook,
                false,
                false
            )
        )
        gradientQRModelList.add(
            AdvanceQrModel(
                gradientColorChoices[3],
                lightColorChoices[3],
                "Gradient",
                R.drawable.bg_addressbook,
                false,
                false
            )
        )
        gradientQRModelList.add(
            AdvanceQrModel(
                gradientColorChoices[2],
                lightColorChoices[2],
                "Gradient",
                R.drawable.bg_addressbook,
                false,
                false
            )
        )
        gradientQRModelList.add(
            AdvanceQrModel(
                gradientColorChoices[1],
                lightColorChoices[1],
                "Gradient",
                R.drawable.bg_addressbook,
                false,
                false
            )
        )
        gradientQRModelList.add(
            AdvanceQrModel(
                gradientColorChoices[5],
                lightColorChoices[5],
                "Gradient",
                R.drawable.bg_addressbook,
                false,
                false
            )
        )
        gradientQRModelList.add(
            AdvanceQrModel(
                gradientColorChoices[7],
                lightColorChoices[7],
                "Gradient",
                R.drawable.bg_addressbook,
                false,
                false
            )
        )
        // The Gradient group is added second, so it sits between Color and Backdrop in the
        // returned list.
        list.add(
            OptionGroup(
                "Gradient",
                gradientQRModelList
            )
        )

        // The Backdrop group uses the same 17 color_choices indexes as the Color group, but with
        // the tag "Backdrop" and bg_none_color on its first entry. getBackdropModels uses the same
        // tag for its image entries, so the tag alone does not tell a color backdrop from an image
        // backdrop.
        val backGroundQRModelList = ArrayList<AdvanceQrModel>()
        val backdropColorChoices = context.resources.getStringArray(R.array.color_choices)
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[0], "Backdrop", R.drawable.bg_none_color, true, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[1], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[2], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[3], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[4], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[5], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[6], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[7], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[8], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[9], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[10], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[11], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[12], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[13], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[14], "Backdrop", R.drawable.bg_addressbook, false, false))
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[15], "Backdrop", R.drawable.bg_addressbook, false, false))
        // Index 16 is the highest read here, matching the Color group, so both groups stay the
        // same length if color_choices grows.
        backGroundQRModelList.add(AdvanceQrModel(backdropColorChoices[16], "Backdrop", R.drawable.bg_addressbook, false, false))
        list.add(
            OptionGroup(
                "Backdrop",
                backGroundQRModelList
            )
        )
        // The result is never empty, because every add above runs unconditionally.
        return list
    }

    /**
     * Returns 21 logo entries. Unlike the other lists, two entries are passed true: ic_none_01 and
     * ic_select_image, both with bg_none_color. Each remaining icon is given its own background
     * drawable line by line rather than by any pattern, so adding a logo means choosing its
     * background explicitly.
     */
    fun getLogoModels(): ArrayList<AdvanceQrModel> {
        val list = ArrayList<AdvanceQrModel>()
        list.add(AdvanceQrModel(R.drawable.ic_none_01, "Logo", R.drawable.bg_none_color, true, false))
        // This second entry is also passed true. Code that expects a single true entry per list
        // must allow for this one.
        list.add(AdvanceQrModel(R.drawable.ic_select_image, "Logo", R.drawable.bg_none_color, true, false))
        list.add(AdvanceQrModel(R.drawable.icl_apps_store_icon, "Logo", R.drawable.bg_addressbook, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_bit_coin_icon, "Logo", R.drawable.bg_email, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_calender_icon, "Logo", R.drawable.bg_geo, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_facebook_icon, "Logo", R.drawable.bg_product, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_gplus_icon, "Logo", R.drawable.bg_play, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_gmail_icon, "Logo", R.drawable.bg_sms, false, false))
        list.add(AdvanceQrModel(R.drawable.ic_icl_instagram_icon_1, "Logo", R.drawable.bg_insta, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_linkedin_icon, "Logo", R.drawable.bg_wifi, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_pinterest_icon, "Logo", R.drawable.bg_social, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_play_store_icon, "Logo", R.drawable.bg_play_store, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_twitter_icon, "Logo", R.drawable.bg_twitter, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_youtube_icon, "Logo", R.drawable.bg_calender, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_whats_app_icon, "Logo", R.drawable.bg_isbn, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_soundcloud_icon, "Logo", R.drawable.bg_cloud, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_share_icon, "Logo", R.drawable.bg_share, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_vk, "Logo", R.drawable.bg_vk, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_vimeo_icon, "Logo", R.drawable.bg_vimo, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_viber_icon, "Logo", R.drawable.bg_url, false, false))
        list.add(AdvanceQrModel(R.drawable.icl_wifi_icon, "Logo", R.drawable.bg_wifi_2, false, false))
        return list
    }


    /**
     * Returns 13 style entries whose third argument is an integer code rather than a drawable.
     * Codes 1 to 9 follow the icon number. ic_new_style_10, 11 and 12 carry 13, 12 and 14, and the
     * none entry carries 11, so a code cannot be worked out from the icon name or the position.
     * Keep each icon and its code together when editing. In Kotlin on the JVM, java.util.ArrayList
     * is the same type as the ArrayList returned by the other functions.
     */
    fun getStyleModels(): java.util.ArrayList<AdvanceQrModel> {

        val styleQr = java.util.ArrayList<AdvanceQrModel>()

        styleQr.add(AdvanceQrModel(R.drawable.ic_none_01, "Style", 11, true, false))
        styleQr.add(AdvanceQrModel(R.drawable.ic_new_style_1, "Style", 1, false, false))
        styleQr.add(AdvanceQrModel(R.drawable.ic_new_style_2, "Style", 2, false, false))
        styleQr.add(AdvanceQrModel(R.drawable.ic_new_style_3, "Style", 3, false, false))
        styleQr.add(AdvanceQrModel(R.drawable.ic_new_style_4, "Style", 4, false, false))
        styleQr.add(AdvanceQrModel(R.drawable.ic_new_style_5, "Style", 5, false, false))
        styleQr.add(AdvanceQrModel(R.drawable.ic_new_style_6, "Style", 6, false, false))
        styleQr.add(AdvanceQrModel(R.drawable.ic_new_style_7, "Style", 7, false, false))
        styleQr.add(AdvanceQrModel(R.drawable.ic_new_style_8, "Style", 8, false, false))
        styleQr.add(AdvanceQrModel(R.drawable.ic_new_style_9, "Style", 9, false, false))
        // Worked case: position 10 holds ic_new_style_10 with code 13, and position 11 holds
        // ic_new_style_11 with code 12. The codes swap order relative to the icons here.
        styleQr.add(AdvanceQrModel(R.drawable.ic_new_style_10, "Style", 13, false, false))
        styleQr.add(AdvanceQrModel(R.drawable.ic_new_style_11, "Style", 12, false, false))
        styleQr.add(AdvanceQrModel(R.drawable.ic_new_style_12, "Style", 14, false, false))

        return styleQr
    }

    /**
     * Eye shapes (frame and ball of the three finder patterns). The third argument is the render
     * mode AdvanceQrActivity.renderQrBitmap draws for that icon, as onCreate maps a stored edges id.
     */
    fun getEdgeModels(): java.util.ArrayList<AdvanceQrModel> {
        // Builds ten entries with codes 16 to 25. The none entry holds 24, and ic_corner_2 through
        // ic_corner_9 hold 16 to 23, which is the corner number plus 14 (ic_corner_3_01 counts as
        // corner 3, giving 17).
        val edgesQr = java.util.ArrayList<AdvanceQrModel>()
        edgesQr.add(AdvanceQrModel(R.drawable.ic_none_01, "Edges", 24, true, false))
        edgesQr.add(AdvanceQrModel(R.drawable.ic_corner_2, "Edges", 16, false, false))
        edgesQr.add(AdvanceQrModel(R.drawable.ic_corner_3_01, "Edges", 17, false, false))
        edgesQr.add(AdvanceQrModel(R.drawable.ic_corner_4, "Edges", 18, false, false))
        edgesQr.add(AdvanceQrModel(R.drawable.ic_corner_5, "Edges", 19, false, false))
        edgesQr.add(AdvanceQrModel(R.drawable.ic_corner_6, "Edges", 20, false, false))
        edgesQr.add(AdvanceQrModel(R.drawable.ic_corner_7, "Edges", 21, false, false))
        edgesQr.add(AdvanceQrModel(R.drawable.ic_corner_8, "Edges", 22, false, false))
        edgesQr.add(AdvanceQrModel(R.drawable.ic_corner_9, "Edges", 23, false, false))
        // ic_corner_10 breaks that plus-14 rule with 25, because 24 is already taken by the none
        // entry.
        edgesQr.add(AdvanceQrModel(R.drawable.ic_corner_10, "Edges", 25, false, false))
        return edgesQr
    }

    /**
     * Returns 13 frame entries. Codes 1 to 12 match the frame number in each icon name, and the
     * none entry comes first with code 11. Code 11 therefore appears twice, on the none entry and
     * on ic_frame_11_1, and only their position or the true flag separates them.
     */
    fun getFrameModels(): java.util.ArrayList<AdvanceQrModel> {

        val frameQRModel = java.util.ArrayList<AdvanceQrModel>()
        // The none entry is the only frame entry passed true.
        frameQRModel.add(AdvanceQrModel(R.drawable.ic_none_01, "Frame", 11, true, false))
        frameQRModel.add(AdvanceQrModel(R.drawable.ic_frame_1, "Frame", 1, false, false))
        frameQRModel.add(AdvanceQrModel(R.drawable.ic_frame_2, "Frame", 2, false, false))
        frameQRModel.add(AdvanceQrModel(R.drawable.ic_frame_3, "Frame", 3, false, false))
        frameQRModel.add(AdvanceQrModel(R.drawable.ic_frame_4, "Frame", 4, false, false))
        frameQRModel.add(AdvanceQrModel(R.drawable.ic_frame_5, "Frame", 5, false, false))
        frameQRModel.add(AdvanceQrModel(R.drawable.ic_frame_6, "Frame", 6, false, false))
        frameQRModel.add(AdvanceQrModel(R.drawable.ic_frame_7, "Frame", 7, false, false))
        frameQRModel.add(AdvanceQrModel(R.drawable.ic_frame_8, "Frame", 8, false, false))
        frameQRModel.add(AdvanceQrModel(R.drawable.ic_frame_9, "Frame", 9, false, false))
        // The _1 suffix on ic_frame_10_1 through ic_frame_12_1 does not change the code, which
        // still matches the frame number (10, 11, 12).
        frameQRModel.add(AdvanceQrModel(R.drawable.ic_frame_10_1, "Frame", 10, false, false))
        frameQRModel.add(AdvanceQrModel(R.drawable.ic_frame_11_1, "Frame", 11, false, false))
        frameQRModel.add(AdvanceQrModel(R.drawable.ic_frame_12_1, "Frame", 12, false, false))

        // A new list is built on every call, so selection changes a caller makes to these models
        // are lost when the function is called again.
        return frameQRModel
    }

}
