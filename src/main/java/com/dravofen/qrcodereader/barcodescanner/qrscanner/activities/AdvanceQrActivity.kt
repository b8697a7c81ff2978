/*
 * Renders a styled QR code for content passed in through the launching intent, lets the user
 * change its colours, backdrop, logo, module pattern, finder edges and frame, then hands the
 * choices back to the caller. onCreate reads the generate_info bundle and turns it into the
 * encoded text with buildQrContent. It restores any saved QrStyleModel into the shape fields,
 * colours and preference keys, then draws the first preview. Each later pick from the style or
 * colour list updates shared fields such as patternShape, eyeShape, ballShape, primaryColor,
 * logoBitmap and frameBitmap, then calls renderQrBitmap, which rebuilds qrGenerator through
 * renderQrOptions, rasterises a bitmap and places it in one of twelve slot pairs toggled by the
 * show and hide helpers. returnResult writes the outcome back into the same bundle and finishes
 * with RESULT_OK.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import app.createqr.adapter.AdvanceQrAdapter
import app.createqr.adapter.CategoryAdapter
import app.createqr.adapter.CategoryAdapter2
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.QrStyleModel
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qrstyle.CornerShape
import qrstyle.EdgeShape
import qrstyle.PatternShape
import qrstyle.QrCodeDrawable
import qrstyle.QrOptions
import qrstyle.createQrOptions
import app.listeners.ClickActionHandler
import app.listeners.ActionClickListener2
import app.listeners.AdvanceQrDialogCallback
import app.listeners.AdvanceQrNameProvider
import app.listeners.AdvanceQrTextSupplier
import app.listeners.AdvanceQrTextSupplier2
import app.listeners.AdvanceQrTextSupplierAlt
import app.listeners.AdvanceQrTextSupplierThird
import app.listeners.AdvanceQrTitleProvider
import app.listeners.ClickDispatcher2
import app.listeners.ClickDispatcher3
import app.listeners.MenuClickListener
import app.listeners.MultiCallback
import app.listeners.MultiClickListener2
import app.listeners.ViewClickDispatcher
import app.model.OptionGroup
import app.qrscan.presenter.QrModelCallback
import app.qrscan.presenter.QrModelListener
import app.dialogs.AnalyticsLogger
import app.dialogs.PrefsStore
import app.dialogs.QrCodes
import app.dialogs.QrStyleCatalog
import app.dialogs.SettingsPanelController
import app.dialogs.canClickNow
import app.dialogs.decodeBitmapFile
import app.dialogs.saveQrImage
import app.dialogs.savedBitmap
import app.dialogs.setRoundedBackground
import app.dialogs.updateStatusBarTheme
import java.io.File
import java.util.Locale

class AdvanceQrActivity : BaseActivity() {

    /**
     * Holds the renderer and the drawable-to-bitmap helper. Both take the activity or a context as
     * an explicit argument rather than using an instance, and the renderer reads and writes the
     * activity's public fields directly: shapes, colours, renderMode, qrGenerator, frameBitmap,
     * frameStyle and the slot views. Because it changes those fields as a side effect, calling it
     * also changes what the next re-render from a colour, logo or frame pick will produce.
     */
    companion object {

        // Builds the QR bitmap for the given render mode and shows it in the current frame slot
        fun renderQrBitmap(
            activity: AdvanceQrActivity,
            renderMode: Int,
            primaryColorParam: Int
        ) {
            // Stays null for any renderMode without a branch, such as 0 or 15. In that case the
            // chosen slot receives setImageBitmap(null) below, so the slot's QR view is emptied
            // rather than keeping the previous code.
            var __drawable: Bitmap? = null
            // Modes fall into groups. -1 resets all three shapes. 1 to 9 and 11 to 14 set only
            // patternShape and keep the current eye and ball shapes. 16 to 25 set only eyeShape
            // and ballShape and keep the current pattern. 10 bypasses QrOptions entirely. Every
            // branch except -1 stores the mode in activity.renderMode, so later colour, logo and
            // frame changes repeat the same branch with new inputs.
            when (renderMode) {
                -1 -> {
                    activity.patternShape = PatternShape.Default
                    activity.eyeShape = EdgeShape.Default
                    activity.ballShape = CornerShape.Default
                    // renderQrOptions has to run before the QrCodeDrawable is built, because the
                    // drawable is given activity.qrGenerator, which this call replaces with
                    // options for the new colour and shapes. The !! on the three shape fields
                    // relies on onCreate having set all of them to defaults before any render.
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable0 = QrCodeDrawable(AdvanceQrTitleProvider(activity, 0), activity.qrGenerator!!)
                    // Every QrOptions branch rasterises at a fixed 1000 by 1000 pixels in
                    // ARGB_8888, which takes 1000 × 1000 × 4 = 4,000,000 bytes per render,
                    // independent of the size of the view that will show it.
                    __drawable = drawable0.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                }

                1 -> {
                    activity.patternShape = PatternShape.Style1(1.0f)
                    // Pattern modes such as this one replace only patternShape; eyeShape and
                    // ballShape are passed through from their current values, so picking a pattern
                    // keeps the edge style chosen earlier.
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrNameProvider(activity, 2), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                2 -> {
                    activity.patternShape = PatternShape.Style2(1.0f)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrNameProvider(activity, 1), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                // Modes 2 and 3 use the same PatternShape.Style2 and differ only in its float
                // argument, 1.0 versus 0.6; the drawable's first argument differs as well.
                3 -> {
                    activity.patternShape = PatternShape.Style2(0.6f)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(MultiCallback(activity), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                4 -> {
                    activity.patternShape = PatternShape.Style4()
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrTitleProvider(activity, 1), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                5 -> {
                    activity.patternShape = PatternShape.Style5(1.0f)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrTextSupplier(activity, 1), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                6 -> {
                    activity.patternShape = PatternShape.Style6(1.0f)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrTitleProvider(activity, 1), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                7 -> {
                    activity.patternShape = PatternShape.Style7
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrNameProvider(activity, 1), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                8 -> {
                    activity.patternShape = PatternShape.Style8(1.0f)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrTextSupplier(activity, 1), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                9 -> {
                    activity.patternShape = PatternShape.Style9(1.0f)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrTextSupplierAlt(activity, 1), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                // Mode 10 skips renderQrOptions and QrCodeDrawable: QrCodes.encodeTiledQr receives
                // qrContent, seven bitmaps of the same icon and a centre icon. Colour, gradient,
                // logo and the three shape fields therefore have no influence on this mode's
                // output, and qrGenerator is left as it was.
                10 -> {
                    val tile = arrayOf(
                        drawableToBitmap(activity, R.drawable.icn_tumblr),
                        drawableToBitmap(activity, R.drawable.icn_tumblr),
                        drawableToBitmap(activity, R.drawable.icn_tumblr),
                        drawableToBitmap(activity, R.drawable.icn_tumblr),
                        drawableToBitmap(activity, R.drawable.icn_tumblr),
                        drawableToBitmap(activity, R.drawable.icn_tumblr),
                        drawableToBitmap(activity, R.drawable.icn_tumblr)
                    )
                    val centerIcon = drawableToBitmap(activity, R.drawable.icl_gplus_icon)
                    // qrContent is passed as it stands; it is null when buildQrContent found no
                    // branch for the filter type or the bundle lacked the key it reads.
                    __drawable = QrCodes.encodeTiledQr(activity.qrContent, tile, centerIcon)
                    activity.renderMode = renderMode
                }

                11 -> {
                    // Mode 11 is the one onCreate selects for a stored pattern of ic_none_01: the
                    // default pattern, with the current eye and ball shapes kept.
                    activity.patternShape = PatternShape.Default
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrTextSupplier(activity, 0), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                12 -> {
                    // Mode numbers do not follow the pattern numbers here: mode 12 uses Style11,
                    // mode 13 uses Style10 and mode 14 uses Style12. onCreate maps
                    // ic_new_style_11, ic_new_style_10 and ic_new_style_12 to the same modes, and
                    // the two mappings must be changed together.
                    activity.patternShape = PatternShape.Style11(1.0f)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrTitleProvider(activity, 0), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                13 -> {
                    activity.patternShape = PatternShape.Style10(1.0f)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrNameProvider(activity, 0), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                14 -> {
                    activity.patternShape = PatternShape.Style12(1.0f)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrTextSupplier(activity, 0), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                16 -> {
                    // Edge modes 16 to 25 set only eyeShape and ballShape and pass patternShape
                    // through unchanged, so a pattern picked earlier survives an edge pick; mode
                    // 24 puts both edge shapes back to their defaults.
                    activity.eyeShape = EdgeShape.Style2()
                    activity.ballShape = CornerShape.Default
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrTextSupplierAlt(activity, 0), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                17 -> {
                    activity.eyeShape = EdgeShape.Style2()
                    // Edge modes come in pairs that share ballShape and differ in eyeShape: 17 and
                    // 18 share CornerShape.Style3(0.0f, 62), 19 and 20 share Style5(1.0f, 2), 21
                    // and 22 share Style3(1.0f, 36), and 23 and 25 share Style3(1.0f, 24).
                    // onCreate's edge mapping uses the same pairs.
                    activity.ballShape = CornerShape.Style3(0.0f, 62)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrTextSupplierThird(activity, 0), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                18 -> {
                    activity.eyeShape = EdgeShape.Default
                    activity.ballShape = CornerShape.Style3(0.0f, 62)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrTextSupplier2(activity, 0), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                19 -> {
                    activity.eyeShape = EdgeShape.Default
                    activity.ballShape = CornerShape.Style5(1.0f, 2)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrNameProvider(activity, 1), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                20 -> {
                    activity.eyeShape = EdgeShape.Style2()
                    activity.ballShape = CornerShape.Style5(1.0f, 2)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrNameProvider(activity, 1), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                21 -> {
                    activity.eyeShape = EdgeShape.Default
                    activity.ballShape = CornerShape.Style3(1.0f, 36)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrNameProvider(activity, 1), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                22 -> {
                    activity.eyeShape = EdgeShape.Style2()
                    activity.ballShape = CornerShape.Style3(1.0f, 36)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrNameProvider(activity, 0), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                23 -> {
                    activity.eyeShape = EdgeShape.Default
                    activity.ballShape = CornerShape.Style3(1.0f, 24)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrNameProvider(activity, 2), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                24 -> {
                    activity.eyeShape = EdgeShape.Default
                    activity.ballShape = CornerShape.Default
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrTextSupplier(activity, 0), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }

                25 -> {
                    activity.eyeShape = EdgeShape.Style2()
                    activity.ballShape = CornerShape.Style3(1.0f, 24)
                    activity.renderQrOptions(primaryColorParam, activity.isGradient, activity.patternShape!!, activity.eyeShape!!, activity.ballShape!!)
                    val drawable = QrCodeDrawable(AdvanceQrTitleProvider(activity, 3), activity.qrGenerator!!)
                    __drawable = drawable.toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                    activity.renderMode = renderMode
                }
            }
            // With a frame bitmap, frameStyle picks which of the twelve slot pairs shows the frame
            // image with the QR bitmap; each branch shows its own pair and hides the eleven others
            // so only one preview is visible.
            if (activity.frameBitmap != null) {
                // frameStyle comes from the frame model's style field or from onCreate's frame id
                // mapping. The twelve branches differ only in which pair is shown and filled.
                when (activity.frameStyle) {
                    1 -> {
                        activity.showOneViews()
                        activity.hideTwoViews()
                        activity.hideThreeViews()
                        activity.hideFourViews()
                        activity.hideFiveViews()
                        activity.hideSixViews()
                        activity.hideSevenViews()
                        activity.hideEightViews()
                        activity.hideNineViews()
                        activity.hideTenViews()
                        activity.hideElevenViews()
                        activity.hideTwelveViews()
                        activity.qrFrameImgOne?.setImageBitmap(activity.frameBitmap)
                        activity.qrImgOne?.setImageBitmap(__drawable)
                        // Clearing the frame view's background removes the qr_bg colour that the
                        // frameless path paints on qrFrameImgOne, so a transparent frame image
                        // does not sit on that colour after switching from no frame to frame one.
                        activity.qrFrameImgOne?.setBackgroundResource(0)
                    }
                    2 -> {
                        activity.hideOneViews()
                        activity.showTwoViews()
                        activity.hideThreeViews()
                        activity.hideFourViews()
                        activity.hideFiveViews()
                        activity.hideSixViews()
                        activity.hideSevenViews()
                        activity.hideEightViews()
                        activity.hideNineViews()
                        activity.hideTenViews()
                        activity.hideElevenViews()
                        activity.hideTwelveViews()
                        activity.qrFrameImgTwo?.setImageBitmap(activity.frameBitmap)
                        activity.qrImgTwo?.setImageBitmap(__drawable)
                        activity.qrFrameImgTwo?.setBackgroundResource(0)
                    }
                    3 -> {
                        activity.hideOneViews()
                        activity.hideTwoViews()
                        activity.showThreeViews()
                        activity.hideFourViews()
                        activity.hideFiveViews()
                        activity.hideSixViews()
                        activity.hideSevenViews()
                        activity.hideEightViews()
                        activity.hideNineViews()
                        activity.hideTenViews()
                        activity.hideElevenViews()
                        activity.hideTwelveViews()
                        activity.qrFrameImgThree?.setImageBitmap(activity.frameBitmap)
                        activity.qrImgThree?.setImageBitmap(__drawable)
                        activity.qrFrameImgThree?.setBackgroundResource(0)
                    }
                    4 -> {
                        activity.hideOneViews()
                        activity.hideTwoViews()
                        activity.hideThreeViews()
                        activity.showFourViews()
                        activity.hideFiveViews()
                        activity.hideSixViews()
                        activity.hideSevenViews()
                        activity.hideEightViews()
                        activity.hideNineViews()
                        activity.hideTenViews()
                        activity.hideElevenViews()
                        activity.hideTwelveViews()
                        activity.qrFrameImgFour?.setImageBitmap(activity.frameBitmap)
                        activity.qrImgFour?.setImageBitmap(__drawable)
                        activity.qrFrameImgFour?.setBackgroundResource(0)
                    }
                    5 -> {
                        activity.hideOneViews()
                        activity.hideTwoViews()
                        activity.hideThreeViews()
                        activity.hideFourViews()
                        activity.showFiveViews()
                        activity.hideSixViews()
                        activity.hideSevenViews()
                        activity.hideEightViews()
                        activity.hideNineViews()
                        activity.hideTenViews()
                        activity.hideElevenViews()
                        activity.hideTwelveViews()
                        activity.qrFrameImgFive?.setImageBitmap(activity.frameBitmap)
                        activity.qrImgFive?.setImageBitmap(__drawable)
                        activity.qrFrameImgFive?.setBackgroundResource(0)
                    }
                    6 -> {
                        activity.hideOneViews()
                        activity.hideTwoViews()
                        activity.hideThreeViews()
                        activity.hideFourViews()
                        activity.hideFiveViews()
                        activity.showSixViews()
                        activity.hideSevenViews()
                        activity.hideEightViews()
                        activity.hideNineViews()
                        activity.hideTenViews()
                        activity.hideElevenViews()
                        activity.hideTwelveViews()
                        activity.qrFrameImgSix?.setImageBitmap(activity.frameBitmap)
                        activity.qrImgSix?.setImageBitmap(__drawable)
                        activity.qrFrameImgSix?.setBackgroundResource(0)
                    }
                    7 -> {
                        activity.hideOneViews()
                        activity.hideTwoViews()
                        activity.hideThreeViews()
                        activity.hideFourViews()
                        activity.hideFiveViews()
                        activity.hideSixViews()
                        activity.showSevenViews()
                        activity.hideEightViews()
                        activity.hideNineViews()
                        activity.hideTenViews()
                        activity.hideElevenViews()
                        activity.hideTwelveViews()
                        activity.qrFrameImgSeven?.setImageBitmap(activity.frameBitmap)
                        activity.qrImgSeven?.setImageBitmap(__drawable)
                        activity.qrFrameImgSeven?.setBackgroundResource(0)
                    }
                    8 -> {
                        activity.hideOneViews()
                        activity.hideTwoViews()
                        activity.hideThreeViews()
                        activity.hideFourViews()
                        activity.hideFiveViews()
                        activity.hideSixViews()
                        activity.hideSevenViews()
                        activity.showEightViews()
                        activity.hideNineViews()
                        activity.hideTenViews()
                        activity.hideElevenViews()
                        activity.hideTwelveViews()
                        activity.qrFrameImgEight?.setImageBitmap(activity.frameBitmap)
                        activity.qrImgEight?.setImageBitmap(__drawable)
                        activity.qrFrameImgEight?.setBackgroundResource(0)
                    }
                    9 -> {
                        activity.hideOneViews()
                        activity.hideTwoViews()
                        activity.hideThreeViews()
                        activity.hideFourViews()
                        activity.hideFiveViews()
                        activity.hideSixViews()
                        activity.hideSevenViews()
                        activity.hideEightViews()
                        activity.showNineViews()
                        activity.hideTenViews()
                        activity.hideElevenViews()
                        activity.hideTwelveViews()
                        activity.qrFrameImgNine?.setImageBitmap(activity.frameBitmap)
                        activity.qrImgNine?.setImageBitmap(__drawable)
                        activity.qrFrameImgNine?.setBackgroundResource(0)
                    }
                    10 -> {
                        activity.hideOneViews()
                        activity.hideTwoViews()
                        activity.hideThreeViews()
                        activity.hideFourViews()
                        activity.hideFiveViews()
                        activity.hideSixViews()
                        activity.hideSevenViews()
                        activity.hideEightViews()
                        activity.hideNineViews()
                        activity.showTenViews()
                        activity.hideElevenViews()
                        activity.hideTwelveViews()
                        activity.qrFrameImgTen?.setImageBitmap(activity.frameBitmap)
                        activity.qrImgTen?.setImageBitmap(__drawable)
                        activity.qrFrameImgTen?.setBackgroundResource(0)
                    }
                    11 -> {
                        activity.hideOneViews()
                        activity.hideTwoViews()
                        activity.hideThreeViews()
                        activity.hideFourViews()
                        activity.hideFiveViews()
                        activity.hideSixViews()
                        activity.hideSevenViews()
                        activity.hideEightViews()
                        activity.hideNineViews()
                        activity.hideTenViews()
                        activity.showElevenViews()
                        activity.hideTwelveViews()
                        activity.qrFrameImgEleven?.setImageBitmap(activity.frameBitmap)
                        activity.qrImgEleven?.setImageBitmap(__drawable)
                        activity.qrFrameImgEleven?.setBackgroundResource(0)
                    }
                    12 -> {
                        activity.hideOneViews()
                        activity.hideTwoViews()
                        activity.hideThreeViews()
                        activity.hideFourViews()
                        activity.hideFiveViews()
                        activity.hideSixViews()
                        activity.hideSevenViews()
                        activity.hideEightViews()
                        activity.hideNineViews()
                        activity.hideTenViews()
                        activity.hideElevenViews()
                        activity.showTwelveViews()
                        activity.qrFrameImgTwelve?.setImageBitmap(activity.frameBitmap)
                        activity.qrImgTwelve?.setImageBitmap(__drawable)
                        activity.qrFrameImgTwelve?.setBackgroundResource(0)
                    }
                    else -> {
                        activity.showOneViews()
                        activity.hideTwoViews()
                        activity.hideThreeViews()
                        activity.hideFourViews()
                        activity.hideFiveViews()
                        activity.hideSixViews()
                        activity.hideSevenViews()
                        activity.hideEightViews()
                        activity.hideNineViews()
                        activity.hideTenViews()
                        activity.hideElevenViews()
                        activity.hideTwelveViews()
                        activity.qrFrameImgOne?.setImageBitmap(activity.frameBitmap)
                        activity.qrImgOne?.setImageBitmap(__drawable)
                        activity.qrFrameImgOne?.setBackgroundResource(0)
                    }
                }
            } else {
                // Without a frame, slot one's frame view is reused as a plain holder: the QR
                // bitmap goes into qrFrameImgOne itself, qrImgOne is hidden and the view gets the
                // qr_bg colour as backdrop. The other slots are hidden. hideOneViews is not called
                // here, so qrFrameImgOne is made visible explicitly.
                activity.qrImgLayout?.visibility = View.VISIBLE
                activity.hideTwoViews()
                activity.hideThreeViews()
                activity.hideFourViews()
                activity.hideFiveViews()
                activity.hideSixViews()
                activity.hideSevenViews()
                activity.hideEightViews()
                activity.hideNineViews()
                activity.hideTenViews()
                activity.hideElevenViews()
                activity.hideTwelveViews()
                activity.qrFrameImgOne?.visibility = View.VISIBLE
                activity.qrImgOne?.visibility = View.GONE
                activity.qrFrameImgOne?.setImageBitmap(__drawable)
                activity.qrFrameImgOne?.setBackgroundColor(
                    ContextCompat.getColor(activity, R.color.qr_bg)
                )
            }
        }

        /**
         * Rasterises a drawable resource at its intrinsic size; a vector defined as 48 by 48 dp
         * becomes 144 by 144 pixels at density 3. context!! throws for a null context and the
         * second !! throws if the resource yields no drawable. Bitmap.createBitmap rejects a width
         * or height below 1, so drawables that report -1 as intrinsic size, like plain colour
         * drawables, cannot be passed here.
         */
        fun drawableToBitmap(context: Context?, resId: Int): Bitmap {
            val drawable = ContextCompat.getDrawable(context!!, resId)!!
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // Bounds are set to the whole canvas because a new drawable starts with empty bounds
            // and would draw nothing onto the bitmap.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
    }

    /**
     * Each qrImgX pairs with the qrFrameImgX of the same number. bindViews fills all of them, and
     * until then every field is null, so the safe calls throughout the class quietly do nothing.
     */
    var qrImgOne: ImageView? = null // QR image views
    var qrImgTwo: ImageView? = null
    var qrImgThree: ImageView? = null
    var qrImgFour: ImageView? = null
    var qrImgFive: ImageView? = null
    var qrImgSix: ImageView? = null
    var qrImgSeven: ImageView? = null
    var qrImgEight: ImageView? = null
    var qrImgNine: ImageView? = null
    var qrImgTen: ImageView? = null
    var qrImgEleven: ImageView? = null
    var qrImgTwelve: ImageView? = null

    var qrFrameImgOne: ImageView? = null // frame image views
    var qrFrameImgTwo: ImageView? = null
    var qrFrameImgThree: ImageView? = null
    var qrFrameImgFour: ImageView? = null
    var qrFrameImgFive: ImageView? = null
    var qrFrameImgSix: ImageView? = null
    var qrFrameImgSeven: ImageView? = null
    var qrFrameImgEight: ImageView? = null
    var qrFrameImgNine: ImageView? = null
    var qrFrameImgTen: ImageView? = null
    var qrFrameImgEleven: ImageView? = null
    var qrFrameImgTwelve: ImageView? = null

    /**
     * Container whose background carries the chosen backdrop image or colour; the frameless render
     * paths also force it visible.
     */
    var qrImgLayout: ConstraintLayout? = null

    /**
     * Stays -1 until a colour is picked or restored in onCreate; renderQrBitmap and
     * renderQrOptions receive it as the colour argument on every re-render.
     */
    var primaryColor = -1
    /**
     * In this class it is written on gradient picks and on restore, and folded into the
     * selected_color_gradient_key value; renderQrOptions does not take it as a parameter.
     */
    var secondaryColor = -1
    var isGradient = false
    /**
     * Set by every colour or style pick and cleared nowhere in this class; onBackPressed uses it
     * to choose between showing the exit dialog and returning the result at once.
     */
    var hasStyleChanges = false
    /**
     * Set from the frame model's style field or from the restored frame id; onCreate resets it to
     * 1 whenever there is no frame.
     */
    var frameStyle = 1 // frame slot 1..12 in which the QR is shown

    var colorLayout: ConstraintLayout? = null
    var logoLayout: ConstraintLayout? = null
    var backLayout: ConstraintLayout? = null
    var styleLayout: ConstraintLayout? = null
    var frameLayout: ConstraintLayout? = null

    /**
     * colorAdapter is created once by setupColorList and reused afterwards; styleAdapter is
     * replaced on every setupStyleList call.
     */
    var frameAdapter: CategoryAdapter2? = null
    var colorAdapter: CategoryAdapter? = null
    var styleAdapter: AdvanceQrAdapter? = null

    /**
     * The background tab's icon and text get the accent colour in applyTintColors; the other tabs'
     * icons and texts start neutral.
     */
    var bgImg: ImageView? = null // tab icons
    var styleIcon: ImageView? = null
    var colorIcon: ImageView? = null
    var frameIcon: ImageView? = null
    var logoIcon: ImageView? = null

    var logoText: View? = null // tab texts
    var colorText: View? = null
    var frameText: View? = null
    var bgText: View? = null
    var styleText: View? = null

    var saveButton: TextView? = null

    /**
     * A non-null value makes renderQrOptions add the logo step. It is set from a resource
     * drawable, a decoded gallery file or the cropped bitmap, and cleared by the none logo.
     */
    var logoBitmap: Bitmap? = null
    /**
     * Null means frameless rendering into slot one; otherwise it is the rasterised frame drawable
     * drawn in the slot chosen by frameStyle.
     */
    var frameBitmap: Bitmap? = null
    /**
     * The text every render encodes; it is filled once by buildQrContent in onCreate and not
     * changed later in this class.
     */
    var qrContent: String? = null
    var scannedRecycler: RecyclerView? = null

    var backButton: ImageView? = null
    var colorRecycler: RecyclerView? = null
    /**
     * Bundle from the launching intent. returnResult writes its results into this same object, so
     * when the intent carries no bundle the activity never sets a result.
     */
    var generateInfo: Bundle? = null

    var filterType: String? = null
    var barcodeId = 0
    /**
     * Stays empty when the bundle lacks qr_style_model; onCreate treats both an empty string and
     * the text null as no saved style.
     */
    var styleJson: String = ""
    /**
     * Read from the bundle in onCreate and written back unchanged by returnResult.
     */
    var generatedImagePath: String? = ""
    /**
     * Request code given to CropActivity; onActivityResult ignores results carrying any other
     * code.
     */
    val logoRequestCode = 2002
    var loadingDialog: Dialog? = null
    /**
     * Read once when the activity instance is created; it tints the save button's background and
     * the background tab.
     */
    var accentColor = PrefsStore.getInstance(this).getInt("selected_color_scheme")
    var exitDialog: SettingsPanelController? = null

    /**
     * Replaced with a new QrOptions on every renderQrOptions call. QrCodeDrawable instances are
     * built from it, so it must be set before any drawable is constructed, and the !! uses depend
     * on that order.
     */
    var qrGenerator: QrOptions? = null
    /**
     * The three shapes receive defaults in onCreate before any render; renderQrBitmap updates one
     * group of them per mode, and the renderer's !! relies on none being null.
     */
    var patternShape: PatternShape? = null
    var eyeShape: EdgeShape? = null
    var ballShape: CornerShape? = null

    /**
     * styleModel receives each user edit to background, background colour, logo, gallery logo,
     * edges, frame and pattern. previewStyleModel is a field-by-field copy taken in onCreate, and
     * returnResult serialises that copy.
     */
    var styleModel: QrStyleModel? = null
    var previewStyleModel: QrStyleModel? = null
    var carouselItems = ArrayList<OptionGroup>()

    var renderMode = -1 // render mode of the current pattern or edges style

    /**
     * Logs the analytics event, writes the barcode id, image path, filter type, cancel flag and
     * previewStyleModel as JSON into generateInfo, attaches it to the launching intent and
     * finishes with RESULT_OK. With generateInfo null only the event is logged and the activity
     * stays open.
     */
    fun returnResult() {
        AnalyticsLogger.logEvent(this, "qr_generated", false)
        if (generateInfo != null) {
            generateInfo?.putInt(
                "barcode_id", barcodeId
            )
            generateInfo?.putString(
                "generated_image_path", generatedImagePath
            )

            generateInfo?.putString(
                "filter_type", filterType
            )

            // This method writes true on every call.
            generateInfo?.putBoolean(
                "is_editing_cancelled", true
            )
            // Gson writes the text null for a null previewStyleModel, which onCreate on the next
            // launch treats the same as no saved style.
            val qrStyleModelJson = Gson().toJson(previewStyleModel)
            generateInfo?.putString("qr_style_model", qrStyleModelJson)
            // Reusing the launching intent keeps its other extras and replaces only generate_info
            // before it is handed back through setResult.
            val intent = intent
            intent.putExtra("generate_info", generateInfo)
            setResult(RESULT_OK, intent)
            finish() // Close the activity
        }
    }

    /**
     * Puts the tab row in its starting state: the background tab gets accentColor on its icon and
     * text, and the style, colour, frame and logo tabs get the neutral foreground tint with a
     * transparent text background. Views still null are skipped by the safe calls, so this must
     * run after bindViews to have any effect.
     */
    fun applyTintColors() {
        colorIcon?.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.text_foreground_color
            )
        )
        styleIcon?.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.text_foreground_color
            )
        )

        frameIcon?.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.text_foreground_color
            )
        )
        bgImg?.setColorFilter(accentColor)

        logoIcon?.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.text_foreground_color
            )
        )
        logoText?.let {
            it.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent))
        }

        colorText?.let {
            it.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent))
        }

        bgText?.setBackgroundColor(accentColor)

        styleText?.let {
            it.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent))
        }

        frameText?.let { it.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent)) }
    }

    /**
     * Each hide helper sets both views of one slot pair to GONE, so hidden slots take no layout
     * space; renderQrBitmap and onCreate call eleven of them around each single show helper.
     */
    fun hideTenViews() {
        qrImgTen?.visibility = View.GONE
        qrFrameImgTen?.visibility = View.GONE
    }

    fun hideElevenViews() {
        qrImgEleven?.visibility = View.GONE
        qrFrameImgEleven?.visibility = View.GONE
    }

    fun hideTwelveViews() {
        qrImgTwelve?.visibility = View.GONE
        qrFrameImgTwelve?.visibility = View.GONE
    }

    /**
     * Slot one is also hidden through this helper when another frame is active; the frameless
     * paths avoid it and set qrFrameImgOne and qrImgOne individually instead.
     */
    fun hideOneViews() {
        qrImgOne?.visibility = View.GONE
        qrFrameImgOne?.visibility = View.GONE
    }

    fun hideTwoViews() {
        qrImgTwo?.visibility = View.GONE
        qrFrameImgTwo?.visibility = View.GONE
    }

    fun hideThreeViews() {
        qrImgThree?.visibility = View.GONE
        qrFrameImgThree?.visibility = View.GONE
    }

    fun hideFourViews() {
        qrImgFour?.visibility = View.GONE
        qrFrameImgFour?.visibility = View.GONE
    }

    fun hideFiveViews() {
        qrImgFive?.visibility = View.GONE
        qrFrameImgFive?.visibility = View.GONE
    }

    fun hideSixViews() {
        qrImgSix?.visibility = View.GONE
        qrFrameImgSix?.visibility = View.GONE
    }

    fun hideSevenViews() {
        qrImgSeven?.visibility = View.GONE
        qrFrameImgSeven?.visibility = View.GONE
    }

    fun hideEightViews() {
        qrImgEight?.visibility = View.GONE
        qrFrameImgEight?.visibility = View.GONE
    }

    fun hideNineViews() {
        qrImgNine?.visibility = View.GONE
        qrFrameImgNine?.visibility = View.GONE
    }

    /**
     * Looks up every view by id. It must run after setContentView and before any render or list
     * setup, since every other method reaches views through these nullable fields and skips any
     * that are still null.
     */
    fun bindViews() {
        scannedRecycler = findViewById(R.id.advance_qr_scanned_rv)

        qrImgOne = findViewById(R.id.qr_img_one)
        qrImgTwo = findViewById(R.id.qr_img_two)
        qrImgThree = findViewById(R.id.qr_img_three)
        qrImgFour = findViewById(R.id.qr_img_four)
        qrImgFive = findViewById(R.id.qr_img_five)
        qrImgSix = findViewById(R.id.qr_img_six)
        qrImgSeven = findViewById(R.id.qr_img_seven)
        qrImgEight = findViewById(R.id.qr_img_eight)
        qrImgNine = findViewById(R.id.qr_img_nine)
        qrImgTen = findViewById(R.id.qr_img_ten)
        qrImgEleven = findViewById(R.id.qr_img_eleven)
        qrImgTwelve = findViewById(R.id.qr_img_twelve)

        qrFrameImgOne = findViewById(R.id.qr_frame_img_one)
        qrFrameImgTwo = findViewById(R.id.qr_frame_img_two)
        qrFrameImgThree = findViewById(R.id.qr_frame_img_three)
        qrFrameImgFour = findViewById(R.id.qr_frame_img_four)
        qrFrameImgFive = findViewById(R.id.qr_frame_img_five)
        qrFrameImgSix = findViewById(R.id.qr_frame_img_six)
        qrFrameImgSeven = findViewById(R.id.qr_frame_img_seven)
        qrFrameImgEight = findViewById(R.id.qr_frame_img_eight)
        qrFrameImgNine = findViewById(R.id.qr_frame_img_nine)
        qrFrameImgTen = findViewById(R.id.qr_frame_img_ten)
        qrFrameImgEleven = findViewById(R.id.qr_frame_img_eleven)
        qrFrameImgTwelve = findViewById(R.id.qr_frame_img_twelve)

        qrImgLayout = findViewById(R.id.qr_img_layout)

        colorLayout = findViewById(R.id.color_layout)
        logoLayout = findViewById(R.id.logo_layout)
        backLayout = findViewById(R.id.back_layout)
        styleLayout = findViewById(R.id.style_layout)
        frameLayout = findViewById(R.id.frame_layout)


        bgImg = findViewById(R.id.bg_img)
        styleIcon = findViewById(R.id.style_img)
        colorIcon = findViewById(R.id.color_img)
        frameIcon = findViewById(R.id.frame_img)
        logoIcon = findViewById(R.id.logo_img)

        logoText = findViewById(R.id.logo_txt)
        colorText = findViewById(R.id.color_txt)
        frameText = findViewById(R.id.frame_txt)
        bgText = findViewById(R.id.bg_txt)
        styleText = findViewById(R.id.style_txt)

        backButton = findViewById(R.id.back_btn)
        colorRecycler = findViewById(R.id.color_recyclerView)

        saveButton = findViewById(R.id.save_layout)

        // The save button's background drawable is tinted in place with SRC_IN, so its shape keeps
        // its own alpha and takes accentColor as the fill.
        saveButton?.background?.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN)


    }

    /**
     * Each tab container and button gets a listener object constructed with this activity and 0;
     * onCreate calls this after the first preview is drawn.
     */
    fun setClickListeners() {
        colorLayout?.setOnClickListener(ClickActionHandler(this, 0))
        logoLayout?.setOnClickListener(MultiClickListener2(this, 0))
        backLayout?.setOnClickListener(ClickDispatcher2(this, 0))
        styleLayout?.setOnClickListener(ClickDispatcher3(this, 0))
        frameLayout?.setOnClickListener(MenuClickListener(this, 0))
        saveButton?.setOnClickListener(ActionClickListener2(this, 0))
        backButton?.setOnClickListener(ViewClickDispatcher(this, 0))
    }

    /**
     * Zeroes all eight selection keys so no choice from an earlier launch stays in PrefsStore;
     * throughout this class 0 is the value stored for a none or absent selection.
     */
    fun resetPreferences() {
        PrefsStore.getInstance(this).putInt2("selected_background_key", 0)
        PrefsStore.getInstance(this).putInt2("selected_logo_key", 0)
        PrefsStore.getInstance(this).putInt2("selected_style_key", 0)
        PrefsStore.getInstance(this).putInt2("selected_frame_key", 0)
        PrefsStore.getInstance(this).putInt2("selected_color_background_key", 0)
        PrefsStore.getInstance(this).putInt2("selected_color_key", 0)
        PrefsStore.getInstance(this).putInt2("selected_color_gradient_key", 0)
        PrefsStore.getInstance(this).putInt2("selected_edges_key", 0)
    }

    /**
     * On the first call it sets a vertical LinearLayoutManager, adds one ColorItemDecoration and
     * creates a CategoryAdapter over colorData. Later calls only reattach the existing adapter and
     * ignore colorData, which also keeps the decoration from being added a second time.
     */
    fun setupColorList(colorData: ArrayList<OptionGroup>) {

        if (colorAdapter != null) {
            colorRecycler?.adapter = colorAdapter
        } else {
            colorRecycler?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            colorRecycler?.addItemDecoration(ColorItemDecoration())

            colorAdapter = CategoryAdapter(
                this, colorData,
                object : QrModelCallback {
                    // Each pick marks hasStyleChanges. Color picks turn the gradient off and
                    // re-render; Gradient picks set both colours and switch isGradient by the none
                    // flag before re-rendering; Backdrop picks change only the container
                    // background and preference keys and do not re-render the QR.
                    override fun onQrModel(model: AdvanceQrModel) {
                        hasStyleChanges = true
                        if (model.type == "Color") {
                            AnalyticsLogger.logEvent(
                                this@AdvanceQrActivity,
                                "stylish_qr_colors_item_selected",
                                false
                            )
                            val primaryColorParam = model.color1
                            // Color.parseColor throws IllegalArgumentException for text it cannot
                            // parse, so color1 must be a #RRGGBB or #AARRGGBB string or a colour
                            // name that Color.parseColor recognises.
                            primaryColor = Color.parseColor(primaryColorParam)
                            isGradient = false
                            // Re-renders with the stored renderMode, so the current pattern or
                            // edge mode is repeated with the new colour and no shapes change.
                            renderQrBitmap(this@AdvanceQrActivity, renderMode, primaryColor)

                            // A none item stores 0 in both keys. A real colour stores its ARGB
                            // int, which is negative for opaque colours: #FF0000 is stored as
                            // -65536.
                            if (model.isNoneCheck) {
                                PrefsStore.getInstance(this@AdvanceQrActivity)
                                    .putInt2("selected_color_key", 0)
                                PrefsStore.getInstance(this@AdvanceQrActivity)
                                    .putInt2("selected_color_gradient_key", 0)
                            } else {
                                PrefsStore.getInstance(this@AdvanceQrActivity)
                                    .putInt2("selected_color_key", primaryColor)
                                PrefsStore.getInstance(this@AdvanceQrActivity)
                                    .putInt2("selected_color_gradient_key", 0)
                            }
                            // Rebinds every row so the list can redraw from the preference values
                            // just written.
                            colorAdapter?.notifyDataSetChanged()
                        } else if (model.type == "Gradient") {
                            val primaryColorParam = model.color1
                            val secondaryColorParam = model.color2
                            // Both colours are parsed before the none check, so primaryColor takes
                            // color1 even for a none gradient.
                            primaryColor = Color.parseColor(primaryColorParam)
                            secondaryColor = Color.parseColor(secondaryColorParam)

                            // For a none gradient isGradient becomes false, and the render below
                            // uses color1 from this model with the gradient switched off.
                            if (model.isNoneCheck) {
                                PrefsStore.getInstance(this@AdvanceQrActivity)
                                    .putInt2("selected_color_gradient_key", 0)
                                PrefsStore.getInstance(this@AdvanceQrActivity)
                                    .putInt2("selected_color_key", 0)
                                isGradient = false
                            } else {
                                // The key holds the Int sum of both colours: #FF0000 (-65536) plus
                                // #0000FF (-16776961) stores -16842497. Int addition wraps on
                                // overflow.
                                PrefsStore.getInstance(this@AdvanceQrActivity)
                                    .putInt2(
                                        "selected_color_gradient_key",
                                        primaryColor + secondaryColor
                                    )
                                PrefsStore.getInstance(this@AdvanceQrActivity)
                                    .putInt2("selected_color_key", 0)
                                isGradient = true
                            }
                            // The render comes after the none check so that isGradient already has
                            // its final value when renderQrOptions reads it.
                            renderQrBitmap(this@AdvanceQrActivity, renderMode, primaryColor)
                            colorAdapter?.notifyDataSetChanged()
                        } else if (model.type == "Backdrop") {
                            // Colour backdrops and image backdrops are kept exclusive: this branch
                            // clears styleModel.background and zeroes selected_background_key,
                            // while the style list's Backdrop branch clears backgroundColor and
                            // zeroes the colour key.
                            if (model.isNoneCheck) {
                                qrImgLayout?.background =
                                    ContextCompat.getDrawable(
                                        this@AdvanceQrActivity,
                                        R.drawable.bg_white
                                    )
                                PrefsStore.getInstance(this@AdvanceQrActivity)
                                    .putInt2("selected_color_background_key", 0)
                            } else {
                                // qrImgLayout!! throws if bindViews found no container; both
                                // colour arguments receive the same parsed colour.
                                setRoundedBackground(qrImgLayout!!, Color.parseColor(model.color1), Color.parseColor(model.color1))
                                styleModel?.background = null
                                styleModel?.backgroundColor = Color.parseColor(model.color1)
                                PrefsStore.getInstance(this@AdvanceQrActivity)
                                    .putInt2(
                                        "selected_color_background_key",
                                        Color.parseColor(model.color1)
                                    )
                            }
                            // Zeroed on both branches, so choosing a colour backdrop or none here
                            // deselects any image backdrop.
                            PrefsStore.getInstance(this@AdvanceQrActivity)
                                .putInt2("selected_background_key", 0)
                        }
                    }
                })
            colorRecycler?.adapter = colorAdapter
        }

    }

    /**
     * Builds a new QrOptions from the given colour, gradient flag and three shapes and stores it
     * in qrGenerator for the next QrCodeDrawable. The parameters shadow the activity's
     * primaryColor and isGradient fields, so the caller decides which values are used. The logo
     * step is added only if logoBitmap is non-null when the builder block runs, so logo changes
     * must be made before this call.
     */
    fun renderQrOptions(
        primaryColor: Int,
        isGradient: Boolean,
        patternShape: PatternShape,
        eyeShape: EdgeShape,
        ballShape: CornerShape
    ) {
        if (qrGenerator != null) qrGenerator = null

        qrGenerator = createQrOptions { b ->
            b.defaultPadding()
            b.defaultBackground()
            // ColorStyleLambda receives the gradient flag, the activity itself and the primary
            // colour; secondaryColor is not passed as a separate argument.
            b.colors( // colors
                ColorStyleLambda(
                    isGradient,
                    this@AdvanceQrActivity,
                    primaryColor
                )
            )

            b.shapes( // shapes
                true,
                ShapesLambda(patternShape, eyeShape, ballShape)
            )

            // logo, only when one is selected
            if (logoBitmap != null) {
                b.logo(
                    LogoLambda(this@AdvanceQrActivity)
                )
            }
        }
    }

    /**
     * Installs a grid over carouselStyleItems with 6 columns when areThereLogos is true and 4
     * otherwise, and attaches a new AdvanceQrAdapter each time. The listener stores each pick as
     * JSON under the selection key, marks hasStyleChanges and dispatches on the model's type.
     */
    fun setupStyleList(
        carouselStyleItems: ArrayList<AdvanceQrModel>,
        areThereLogos: Boolean
    ) {

        scannedRecycler?.setHasFixedSize(false)
        val spanCount: Int
        if (areThereLogos) {
            spanCount = 6
        } else {
            spanCount = 4
        }
        scannedRecycler?.setLayoutManager(GridLayoutManager(this, spanCount))
        styleAdapter =
            AdvanceQrAdapter(
                this,
                carouselStyleItems,
                object : QrModelListener {
                    // Outside the Backdrop and Logo none cases, the model's logo field is a
                    // drawable id that is also the stored preference value, with ic_none_01 stored
                    // as 0. For Edges and Style the model's style field is the renderQrBitmap
                    // mode; for Frame it is the slot number.
                    override fun onQrModelUpdate(advanceQrModel: AdvanceQrModel) {
                        // save selection
                        val preferences =
                            PrefsStore.getInstance(this@AdvanceQrActivity)
                        preferences.putString2(
                            "selection",
                            Gson().toJson(advanceQrModel)
                        )

                        hasStyleChanges = true

                        when (advanceQrModel.type) {
                            "Backdrop" -> {
                                AnalyticsLogger.logEvent(
                                    this@AdvanceQrActivity,
                                    "stylish_qr_background_item_selected",
                                    false
                                )
                                // The none backdrop stores 0 and shows bg_white; any other id is
                                // both stored and used directly as the container background
                                // drawable.
                                if (advanceQrModel.logo == R.drawable.ic_none_01) {
                                    PrefsStore.getInstance(this@AdvanceQrActivity)
                                        .putInt2("selected_background_key", 0)
                                    qrImgLayout?.background =
                                        ContextCompat.getDrawable(
                                            this@AdvanceQrActivity,
                                            R.drawable.bg_white
                                        )
                                } else {
                                    PrefsStore.getInstance(this@AdvanceQrActivity)
                                        .putInt2("selected_background_key", advanceQrModel.logo)
                                    qrImgLayout?.background =
                                        ContextCompat.getDrawable(
                                            this@AdvanceQrActivity,
                                            advanceQrModel.logo
                                        )
                                }
                                // styleModel records the backdrop id, including ic_none_01, and
                                // drops backgroundColor so a colour backdrop from the colour list
                                // no longer applies.
                                styleModel?.background = advanceQrModel.logo
                                styleModel?.backgroundColor = null
                                PrefsStore.getInstance(this@AdvanceQrActivity)
                                    .putInt2("selected_color_background_key", 0)
                                // The colour list is refreshed because
                                // selected_color_background_key was just zeroed.
                                colorAdapter?.notifyDataSetChanged()

                                // Only the visible slot's frame view loses its background. Without
                                // a frame, qrFrameImgOne is repainted with qr_bg, the same
                                // backdrop the frameless render uses, so the QR area keeps its own
                                // colour over the new backdrop.
                                if (frameBitmap != null) {
                                    when (frameStyle) {
                                        1 ->
                                            qrFrameImgOne?.setBackgroundResource(0)
                                        2 -> {
                                            qrFrameImgTwo?.setBackgroundResource(0)
                                        }

                                        3 -> {
                                            qrFrameImgThree?.setBackgroundResource(0)
                                        }

                                        4 -> {
                                            qrFrameImgFour?.setBackgroundResource(0)
                                        }

                                        5 -> {
                                            qrFrameImgFive?.setBackgroundResource(0)
                                        }

                                        6 -> {
                                            qrFrameImgSix?.setBackgroundResource(0)
                                        }

                                        7 -> {
                                            qrFrameImgSeven?.setBackgroundResource(0)
                                        }

                                        8 -> {
                                            qrFrameImgEight?.setBackgroundResource(0)
                                        }

                                        9 -> {
                                            qrFrameImgNine?.setBackgroundResource(0)
                                        }

                                        10 -> {
                                            qrFrameImgTen?.setBackgroundResource(0)
                                        }

                                        11 -> {
                                            qrFrameImgEleven?.setBackgroundResource(0)
                                        }

                                        12 -> {
                                            qrFrameImgTwelve?.setBackgroundResource(0)
                                        }

                                        else -> {
                                            qrFrameImgOne?.setBackgroundResource(0)
                                        }
                                    }
                                } else {
                                    qrFrameImgOne?.setBackgroundColor(
                                        ContextCompat.getColor(
                                            this@AdvanceQrActivity, R.color.qr_bg
                                        )
                                    )
                                }
                            }

                            "Logo" -> {
                                AnalyticsLogger.logEvent(
                                    this@AdvanceQrActivity,
                                    "stylish_qr_logo_item_selected",
                                    false
                                )
                                Log.d(
                                    "LOGOCHECKTAG",
                                    "onQRStyleClick: " + advanceQrModel.logo
                                )
                                // The none logo clears logoBitmap and re-renders without a logo,
                                // then deletes a gallery logo file saved earlier from the cropper.
                                // galleryLogo is nulled in finally, so the model drops the path
                                // even if the delete threw.
                                if (advanceQrModel.logo == R.drawable.ic_none_01) {
                                    logoBitmap = null
                                    renderQrBitmap(this@AdvanceQrActivity, renderMode, primaryColor)
                                    PrefsStore.getInstance(this@AdvanceQrActivity)
                                        .putInt2("selected_logo_key", 0)
                                    if (styleModel?.galleryLogo != null) {
                                        try {
                                            (styleModel?.galleryLogo?.let {
                                                File(
                                                    it
                                                )
                                            })?.let {
                                                if (it.exists()) {
                                                    it.delete()
                                                }
                                            }
                                        } catch (e: Exception) {
                                            Log.e("TAG", "onLogoFileDeleteException:" + e.message)
                                        } finally {
                                            styleModel?.galleryLogo = null
                                        }
                                    }
                                    styleModel?.logo = null
                                } else if (advanceQrModel.logo == R.drawable.ic_select_image) {
                                    styleModel?.logo = null
                                    if (canClickNow()) {
                                        @Suppress("DEPRECATION")
                                        startActivityForResult(
                                            Intent(
                                                this@AdvanceQrActivity,
                                                CropActivity::class.java
                                            ), logoRequestCode
                                        )
                                    }
                                } else {
                                    // logoBitmap is set before renderQrBitmap because
                                    // renderQrOptions adds the logo only when logoBitmap is
                                    // non-null at build time.
                                    logoBitmap =
                                        drawableToBitmap(this@AdvanceQrActivity, (advanceQrModel.logo))
                                    Log.d(
                                        "LOGOCHECKTAG",
                                        "onQRStyleClick: " + advanceQrModel.logo
                                    )
                                    renderQrBitmap(this@AdvanceQrActivity, renderMode, primaryColor)
                                    PrefsStore.getInstance(this@AdvanceQrActivity)
                                        .putInt2("selected_logo_key", advanceQrModel.logo)
                                    // A resource logo replaces any gallery logo, so the saved file
                                    // is deleted and its path cleared, as in the none branch.
                                    if (styleModel?.galleryLogo != null) {
                                        try {
                                            (styleModel?.galleryLogo?.let {
                                                File(
                                                    it
                                                )
                                            })?.let {
                                                if (it.exists()) {
                                                    it.delete()
                                                }
                                            }
                                        } catch (e: Exception) {
                                            Log.e("TAG", "onLogoFileDeleteException:" + e.message)
                                        } finally {
                                            styleModel?.galleryLogo = null
                                        }
                                    }
                                    // The resource id is what onCreate later rasterises again with
                                    // drawableToBitmap on the next launch.
                                    styleModel?.logo = advanceQrModel.logo
                                }
                            }

                            "Edges" -> {
                                // The none edge stores 0; any other edge stores its drawable id.
                                if (advanceQrModel.logo == R.drawable.ic_none_01) {
                                    PrefsStore.getInstance(this@AdvanceQrActivity).putInt2(
                                        "selected_edges_key",
                                        0
                                    )
                                } else {
                                    PrefsStore.getInstance(this@AdvanceQrActivity).putInt2(
                                        "selected_edges_key",
                                        (advanceQrModel.logo)
                                    )
                                }
                                // The model's style becomes the render mode and renderQrBitmap
                                // stores it in renderMode; edge modes keep the current
                                // patternShape, so the pattern is preserved.
                                renderQrBitmap(this@AdvanceQrActivity, advanceQrModel.style, primaryColor)
                                styleModel?.edges = advanceQrModel.logo
                            }

                            "Frame" -> {
                                AnalyticsLogger.logEvent(
                                    this@AdvanceQrActivity,
                                    "stylish_qr_frames_item_selected",
                                    false
                                )
                                // A none frame clears frameBitmap and resets frameStyle to 1, so
                                // renderQrBitmap takes its frameless path into slot one. Otherwise
                                // the frame drawable is rasterised and the model's style picks the
                                // slot.
                                if (advanceQrModel.logo == R.drawable.ic_none_01) {
                                    frameBitmap = null
                                    frameStyle = 1
                                    PrefsStore.getInstance(this@AdvanceQrActivity)
                                        .putInt2("selected_frame_key", 0)
                                } else {
                                    frameBitmap = drawableToBitmap(
                                        this@AdvanceQrActivity,
                                        (advanceQrModel.logo)
                                    )
                                    frameStyle = advanceQrModel.style
                                    PrefsStore.getInstance(this@AdvanceQrActivity)
                                        .putInt2("selected_frame_key", (advanceQrModel.logo))
                                }

                                // Uses the unchanged renderMode, because a frame pick only moves
                                // the same QR into another slot and changes no shapes or colours.
                                renderQrBitmap(this@AdvanceQrActivity, renderMode, primaryColor)
                                Log.e("TAG", "onQRStyleClick: ${advanceQrModel.logo}")
                                // onCreate maps this id back to a slot on the next launch; frames
                                // 10, 11 and 12 each accept two ids there.
                                styleModel?.frame = advanceQrModel.logo
                            }

                            "Style" -> {
                                // The none pattern stores 0; any other pattern stores its drawable
                                // id.
                                if (advanceQrModel.logo == R.drawable.ic_none_01) {
                                    PrefsStore.getInstance(this@AdvanceQrActivity).putInt2(
                                        "selected_style_key",
                                        0
                                    )
                                } else {
                                    PrefsStore.getInstance(this@AdvanceQrActivity).putInt2(
                                        "selected_style_key",
                                        (advanceQrModel.logo)
                                    )
                                }
                                // styleModel.pattern keeps the drawable id, which onCreate maps
                                // back to the same mode and shape on the next launch.
                                renderQrBitmap(this@AdvanceQrActivity, advanceQrModel.style, primaryColor)
                                styleModel?.pattern = advanceQrModel.logo
                            }
                        }
                    }
                })
        scannedRecycler?.setAdapter(styleAdapter)

    }

    /**
     * Each show helper makes both views of one slot pair VISIBLE; every framed render calls
     * exactly one of them alongside eleven hide helpers.
     */
    fun showTenViews() {
        qrImgTen?.visibility = View.VISIBLE
        qrFrameImgTen?.visibility = View.VISIBLE
    }

    fun showElevenViews() {
        qrImgEleven?.visibility = View.VISIBLE
        qrFrameImgEleven?.visibility = View.VISIBLE
    }

    fun showTwelveViews() {
        qrImgTwelve?.visibility = View.VISIBLE
        qrFrameImgTwelve?.visibility = View.VISIBLE
    }

    fun showOneViews() {
        qrImgOne?.visibility = View.VISIBLE
        qrFrameImgOne?.visibility = View.VISIBLE
    }

    fun showTwoViews() {
        qrImgTwo?.visibility = View.VISIBLE
        qrFrameImgTwo?.visibility = View.VISIBLE
    }

    fun showThreeViews() {
        qrImgThree?.visibility = View.VISIBLE
        qrFrameImgThree?.visibility = View.VISIBLE
    }

    fun showFourViews() {
        qrImgFour?.visibility = View.VISIBLE
        qrFrameImgFour?.visibility = View.VISIBLE
    }

    fun showFiveViews() {
        qrImgFive?.visibility = View.VISIBLE
        qrFrameImgFive?.visibility = View.VISIBLE
    }

    fun showSixViews() {
        qrImgSix?.visibility = View.VISIBLE
        qrFrameImgSix?.visibility = View.VISIBLE
    }

    fun showSevenViews() {
        qrImgSeven?.visibility = View.VISIBLE
        qrFrameImgSeven?.visibility = View.VISIBLE
    }

    fun showEightViews() {
        qrImgEight?.visibility = View.VISIBLE
        qrFrameImgEight?.visibility = View.VISIBLE
    }

    fun showNineViews() {
        qrImgNine?.visibility = View.VISIBLE
        qrFrameImgNine?.visibility = View.VISIBLE
    }


    /**
     * Turns the bundle fields for the given filter type into the text the QR encodes and stores it
     * in qrContent. Many link types copy generate_url_link as is, and others build a scheme
     * string. A type with no branch, including null, leaves qrContent unchanged. Missing keys come
     * back null from getString, and string templates and concatenation print them as the text
     * null, so tel:null is produced for a Contact bundle without a link.
     */
    fun buildQrContent(
        type: String?,
        data: Bundle
    ) {
        when (type) {
            "TEXT" -> {
                data.getString("generate_url_name")
                qrContent = data.getString("generate_url_link")
            }
            "URL" -> {
                data.getString("generate_url_name")
                qrContent = data.getString("generate_url_link")

                if (qrContent != null) {
                    qrContent =
                        if (qrContent!!.lowercase(Locale.getDefault())
                                .startsWith("http")
                        ) {
                            qrContent
                        } else {
                            "http://$qrContent"
                        }
                } else {
                    qrContent = "http://www.example.com"
                }
            }
            "APPS" -> {
                // APPS and ADDRESSBOOK read generate_url_name rather than the link key.
                qrContent = data.getString("generate_url_name")
            }
            "ISBN" -> {
                data.getString("generate_url_name")
                qrContent = data.getString("generate_url_link")
            }
            "INSTAGRAM" -> {
                qrContent = data.getString("generate_url_link")
            }
            "FACEBOOK" -> {
                qrContent = data.getString("generate_url_link")
            }
            "WIFI" -> {
                // Builds a WIFI: string from the escaped ssid and password. WPA/WPA2 is shortened
                // to WPA, the value non leaves out the T field, and H:true is added only when
                // generate_wifi_hide is the text true. With escaped values s and p, WPA and not
                // hidden, the result is WIFI:S:s;T:WPA;P:p;;
                val ssid = escapeWifiField(data.getString("generate_url_name"))
                val password = escapeWifiField(data.getString("generate_url_link"))
                var encryption: String? = data.getString("generate_wifi_net")
                if (encryption == "WPA/WPA2") {
                    encryption = "WPA"
                }
                val wifiHidden = data.getString("generate_wifi_hide")
                // With encryption non and a hidden network the result is WIFI:S:s;P:p;H:true;;
                // with no T field.
                qrContent = if (encryption == "non") {
                    if (wifiHidden == "true") {
                        "WIFI:S:" + ssid + ";P:" + password + ";H:" + wifiHidden + ";;"
                    } else {
                        "WIFI:S:" + ssid + ";P:" + password + ";;"
                    }
                } else {
                    if (wifiHidden == "true") {
                        "WIFI:S:" + ssid + ";T:" + encryption + ";P:" + password + ";H:" + wifiHidden + ";;"
                    } else {
                        "WIFI:S:" + ssid + ";T:" + encryption + ";P:" + password + ";;"
                    }
                }
            }
            "CALENDAR" -> {
                val titleCalendarEvent = data.getString("generate_url_name")
                val descriptionCalendarEvent = data.getString("generate_url_link")
                val startEvent = data.getString("start_date")
                val endEvent = data.getString("end_date")
                // trimIndent removes the indentation shared by all lines, leaving six lines from
                // BEGIN:VEVENT to END:VEVENT. Title, description and both dates are inserted
                // exactly as stored, with no formatting applied here.
                qrContent = """
                    BEGIN:VEVENT
                    SUMMARY:$titleCalendarEvent
                    DESCRIPTION:$descriptionCalendarEvent
                    DTSTART:$startEvent
                    DTEND:$endEvent
                    END:VEVENT
                    """.trimIndent()
            }
            "Contact" -> {
                data.getString("generate_url_name")
                // The link is appended to tel: unchanged, for example tel:5550100.
                qrContent = "tel:" + data.getString("generate_url_link")
            }
            "EMAIL_ADDRESS" -> {
                val emailTo = data.getString("generate_url_name")
                val emailAddress = data.getString("generate_url_link")
                // MATMSG form with TO from generate_url_name, SUB from generate_email_link and
                // BODY from generate_url_link, for example MATMSG:TO:x;SUB:y;BODY:z;;
                qrContent =
                    "MATMSG:TO:" + emailTo + ";SUB:" + data.getString(
                        "generate_email_link"
                    ) + ";BODY:" + emailAddress + ";;"
            }
            "ADDRESSBOOK" -> {
                qrContent = data.getString("generate_url_name")
            }
            "SPOTIFY" -> {
                qrContent = data.getString("generate_url_link")
            }
            "SMS" -> {
                val numberSMS = data.getString("generate_url_name")
                val messageSMS = data.getString("generate_url_link")
                // Number and message are joined with colons, for example smsto:123:hello.
                qrContent = "smsto:$numberSMS:$messageSMS"
            }
            "PRODUCT" -> {
                data.getString("generate_url_name")
                qrContent = data.getString("generate_url_link")
            }
            "BITCOIN" -> {
                qrContent = data.getString("generate_url_link")
            }
            "GEO" -> {
                val latitudeGeo = data.getString("generate_url_name")
                val longitudeGeo = data.getString("generate_url_link")
                // Latitude and longitude are inserted as given, for example geo:1.5,2.5.
                qrContent = "geo:$latitudeGeo,$longitudeGeo"
            }
            "PAYPAL" -> {
                qrContent = data.getString("generate_url_link")
            }
            "WHATSAPP" -> {
                qrContent = data.getString("generate_url_link")
            }
            "TWITTER" -> {
                qrContent = data.getString("generate_url_link")
            }
            "YOUTUBE" -> {
                qrContent = data.getString("generate_url_link")
            }
            "TIKTOK" -> {
                qrContent = data.getString("generate_url_link")
            }
            "TELEGRAM" -> {
                qrContent = data.getString("generate_url_link")
            }
            "DISCORD" -> {
                qrContent = data.getString("generate_url_link")
            }
            "CLIPBOARD" -> {
                qrContent = data.getString("generate_url_link")
            }
            "VIBER" -> {
                qrContent = data.getString("generate_url_link")
            }
            "LINKEDIN" -> {
                qrContent = data.getString("generate_url_link")
            }
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on the crop request with RESULT_OK and a bitmap present in savedBitmap. The
        // bitmap is taken and savedBitmap is nulled at once, so a later result cannot pick up the
        // same image.
        if (requestCode == logoRequestCode && resultCode == RESULT_OK && savedBitmap != null) {
            val croppedLogo = savedBitmap!!
            savedBitmap = null
            // saveQrImage runs on the IO dispatcher. Showing the dialog, updating fields and
            // rendering are switched to the main thread because they touch views.
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    if (!isDestroyed) loadingDialog?.show()
                }
                val logoPath = this@AdvanceQrActivity.saveQrImage(
                    croppedLogo
                )
                withContext(Dispatchers.Main) {
                    // Once the activity is destroyed the result is dropped: the image has been
                    // saved by then, but no field or view is changed.
                    if (isDestroyed) return@withContext
                    logoBitmap = croppedLogo
                    // The saved path replaces any resource logo in styleModel, so a later none or
                    // resource logo pick will delete this file.
                    styleModel?.logo = null
                    styleModel?.galleryLogo = logoPath
                    renderQrBitmap(this@AdvanceQrActivity, renderMode, primaryColor)
                    loadingDialog?.dismiss()
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("WrongThread")
    override fun onBackPressed() {

        // With style picks made, an exit dialog is built with a callback that receives this
        // activity and is shown; exceptions from building or showing it are caught here. Without
        // picks the result is returned at once.
        if (hasStyleChanges) {
            try {
                exitDialog =
                    SettingsPanelController(
                        this,
                        AdvanceQrDialogCallback(this)
                    )
                exitDialog!!.show()
            } catch (e: Exception) {

            }
        } else {
            returnResult()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are bound right after setContentView, before any render, list setup or tint below
        // uses them.
        setContentView(R.layout.activity_advance_qr)
        updateStatusBarTheme()
        bindViews()
        AnalyticsLogger.logScreen(this, "show_stylish_qr_fragment")
        // All later restore and render steps in this method run only when the intent carries this
        // bundle; without it the activity shows no QR and only gets listeners, tints and lists.
        generateInfo = intent.getBundleExtra("generate_info")
        // All three shapes get defaults before either branch, since the renderQrOptions calls
        // below use !! on them.
        patternShape = PatternShape.Default
        eyeShape = EdgeShape.Default
        ballShape = CornerShape.Default
        if (generateInfo != null) {
            filterType = generateInfo!!.getString("filter_type")
            barcodeId = generateInfo!!.getInt("barcode_id")
            // getString returns null when the key is absent and the !! then throws; the catch
            // leaves styleJson empty, which counts as no saved style.
            try {
                styleJson = generateInfo!!.getString("qr_style_model")!!
            } catch (e: Exception) {
                Log.e("TAG", "onCreate: " + e.message)
            }

            // Gson writes the text null for a null model, so that text is treated the same as an
            // empty string.
            if (styleJson.isNotEmpty() && styleJson != "null") {
                styleModel = Gson().fromJson(
                    styleJson,
                    QrStyleModel::class.java
                )
                // The copy is taken once here; later picks update styleModel only, so
                // previewStyleModel keeps the restored values until returnResult serialises it.
                previewStyleModel = QrStyleModel().apply {
                    logo = styleModel?.logo
                    background = styleModel?.background
                    edges = styleModel?.edges
                    galleryLogo = styleModel?.galleryLogo
                    pattern = styleModel?.pattern
                    backgroundColor = styleModel?.backgroundColor
                    firstColor = styleModel?.firstColor
                    secondColor = styleModel?.secondColor
                    frame = styleModel?.frame
                }
            }
            generatedImagePath = generateInfo?.getString("generated_image_path")
            // Content is built before any QrCodeDrawable in either branch, so every render below
            // encodes the current text.
            buildQrContent(filterType, generateInfo!!)
            if (styleJson.isNotEmpty() && styleJson != "null") {
                // A saved secondColor marks a gradient. firstColor must then be present too, since
                // the !! throws otherwise; the flat branch has the same requirement through
                // styleModel.firstColor.
                if (styleModel?.secondColor != null) {

                    isGradient = true
                    primaryColor = previewStyleModel?.firstColor!!
                    secondaryColor = previewStyleModel?.secondColor!!
                    PrefsStore.getInstance(this)
                        .putInt2(
                            "selected_color_gradient_key",
                            primaryColor + secondaryColor
                        )
                    PrefsStore.getInstance(this)
                        .putInt2("selected_color_key", 0)

                } else {
                    isGradient = false
                    primaryColor = styleModel?.firstColor!!
                    PrefsStore.getInstance(this)
                        .putInt2("selected_color_key", primaryColor)
                    PrefsStore.getInstance(this)
                        .putInt2("selected_color_gradient_key", 0)
                }

                // The pattern key mirrors the style list: ic_none_01 or null stores 0, and any
                // other id is stored as is.
                val pattern = previewStyleModel?.pattern
                if (pattern != null) {
                    if (pattern == R.drawable.ic_none_01) {
                        PrefsStore.getInstance(this)
                            .putInt2("selected_style_key", 0)
                    } else {
                        PrefsStore.getInstance(this)
                            .putInt2("selected_style_key", pattern)
                    }
                } else {
                    PrefsStore.getInstance(this)
                        .putInt2("selected_style_key", 0)
                }

                // Maps the stored pattern id back to its mode and shape with the same pairs
                // renderQrBitmap uses: ic_new_style_10 gives 13, _11 gives 12 and _12 gives 14. An
                // id that is not listed leaves renderMode at -1 and patternShape at its default.
                when (previewStyleModel?.pattern) {
                    R.drawable.ic_none_01 -> {
                        renderMode = 11
                        patternShape = PatternShape.Default
                    }
                    R.drawable.ic_new_style_1 -> {
                        renderMode = 1
                        patternShape = PatternShape.Style1(1.0f)
                    }
                    R.drawable.ic_new_style_2 -> {
                        renderMode = 2
                        patternShape = PatternShape.Style2(1.0f)
                    }
                    R.drawable.ic_new_style_3 -> {
                        renderMode = 3
                        patternShape = PatternShape.Style2(0.6f)
                    }
                    R.drawable.ic_new_style_4 -> {
                        renderMode = 4
                        patternShape = PatternShape.Style4()
                    }
                    R.drawable.ic_new_style_5 -> {
                        renderMode = 5
                        patternShape = PatternShape.Style5(1.0f)
                    }
                    R.drawable.ic_new_style_6 -> {
                        renderMode = 6
                        patternShape = PatternShape.Style6(1.0f)
                    }
                    R.drawable.ic_new_style_7 -> {
                        renderMode = 7
                        patternShape = PatternShape.Style7
                    }
                    R.drawable.ic_new_style_8 -> {
                        renderMode = 8
                        patternShape = PatternShape.Style8(1.0f)
                    }
                    R.drawable.ic_new_style_9 -> {
                        renderMode = 9
                        patternShape = PatternShape.Style9(1.0f)
                    }
                    R.drawable.ic_new_style_10 -> {
                        renderMode = 13
                        patternShape = PatternShape.Style10(1.0f)
                    }
                    R.drawable.ic_new_style_11 -> {
                        renderMode = 12
                        patternShape = PatternShape.Style11(1.0f)
                    }
                    R.drawable.ic_new_style_12 -> {
                        renderMode = 14
                        patternShape = PatternShape.Style12(1.0f)
                    }
                }

                // The edges key follows the same rule as the pattern key: null or ic_none_01
                // stores 0.
                val edgesTitle = previewStyleModel?.edges
                if (edgesTitle != null) {
                    if (edgesTitle == R.drawable.ic_none_01) {
                        PrefsStore.getInstance(this)
                            .putInt2("selected_edges_key", 0)
                    } else {
                        PrefsStore.getInstance(this)
                            .putInt2("selected_edges_key", edgesTitle)
                    }
                } else {
                    PrefsStore.getInstance(this)
                        .putInt2("selected_edges_key", 0)
                }


                // Edges are mapped after the pattern, so when both are stored renderMode ends as
                // the edge mode. The pattern stays in patternShape, and edge modes leave it
                // untouched on later re-renders.
                when (previewStyleModel?.edges) {
                    R.drawable.ic_none_01 -> {
                        renderMode = 24
                        eyeShape = EdgeShape.Default
                        ballShape = CornerShape.Default
                    }
                    R.drawable.ic_corner_2 -> {
                        renderMode = 16
                        eyeShape = EdgeShape.Style2()
                        ballShape = CornerShape.Default
                    }
                    R.drawable.ic_corner_3_01 -> {
                        renderMode = 17
                        eyeShape = EdgeShape.Style2()
                        ballShape = CornerShape.Style3(0.0f, 62)
                    }
                    R.drawable.ic_corner_4 -> {
                        renderMode = 18
                        eyeShape = EdgeShape.Default
                        ballShape = CornerShape.Style3(0.0f, 62)
                    }
                    R.drawable.ic_corner_5 -> {
                        renderMode = 19
                        eyeShape = EdgeShape.Default
                        ballShape = CornerShape.Style5(1.0f, 2)
                    }
                    R.drawable.ic_corner_6 -> {
                        renderMode = 20
                        eyeShape = EdgeShape.Style2()
                        ballShape = CornerShape.Style5(1.0f, 2)
                    }
                    R.drawable.ic_corner_7 -> {
                        renderMode = 21
                        eyeShape = EdgeShape.Default
                        ballShape = CornerShape.Style3(1.0f, 36)
                    }
                    R.drawable.ic_corner_8 -> {
                        renderMode = 22
                        eyeShape = EdgeShape.Style2()
                        ballShape = CornerShape.Style3(1.0f, 36)
                    }
                    R.drawable.ic_corner_9 -> {
                        renderMode = 23
                        eyeShape = EdgeShape.Default
                        ballShape = CornerShape.Style3(1.0f, 24)
                    }
                    R.drawable.ic_corner_10 -> {
                        renderMode = 25
                        eyeShape = EdgeShape.Style2()
                        ballShape = CornerShape.Style3(1.0f, 24)
                    }
                }

                // A resource logo takes precedence over a gallery logo. A gallery path is decoded
                // from file and stores 0 as the logo key; with neither, the key is zeroed and
                // logoBitmap stays null.
                if (previewStyleModel?.logo != null) {
                    logoBitmap =
                        previewStyleModel?.logo?.let {
                            drawableToBitmap(
                                this,
                                it
                            )
                        }
                    PrefsStore.getInstance(this)
                        .putInt2("selected_logo_key", previewStyleModel?.logo!!)
                } else if (previewStyleModel?.galleryLogo != null) {
                    PrefsStore.getInstance(this)
                        .putInt2("selected_logo_key", 0)
                    logoBitmap =
                        previewStyleModel?.galleryLogo?.let { decodeBitmapFile(it) }
                } else if (previewStyleModel?.logo == null && previewStyleModel?.galleryLogo == null) {
                    PrefsStore.getInstance(this)
                        .putInt2("selected_logo_key", 0)
                }

                // logoBitmap and all three shapes are settled above, so these options carry the
                // restored logo and shapes.
                renderQrOptions(
                    primaryColor,
                    isGradient,
                    patternShape!!,
                    eyeShape!!,
                    ballShape!!
                )

                // This first render uses its own bitmap rather than renderQrBitmap, so renderMode
                // holds only what the two mappings above set.
                val drawable = QrCodeDrawable(
                    AdvanceQrTextSupplierThird(this, 1), qrGenerator!!
                )

                val bitmapQr: Bitmap = drawable.toBitmap(
                    1000,
                    1000,
                    Bitmap.Config.ARGB_8888
                )


                // An image backdrop is drawn from styleModel.background, which holds the same
                // value as the copy being tested. With no image, a stored backgroundColor is
                // painted instead; with neither, the colour key is zeroed and the container keeps
                // the background it already has.
                val backgroundTitle = previewStyleModel?.background
                if (backgroundTitle != null) {
                    if (backgroundTitle == R.drawable.ic_none_01) {
                        PrefsStore.getInstance(this)
                            .putInt2("selected_background_key", 0)
                        qrImgLayout?.background =
                            resources.getDrawable(R.drawable.bg_white)
                    } else {
                        // styleModel.background!! is non-null here because previewStyleModel
                        // copied the same value and was just checked.
                        qrImgLayout?.background =
                            ContextCompat.getDrawable(
                                this,
                                styleModel?.background!!
                            )
                        PrefsStore.getInstance(this)
                            .putInt2(
                                "selected_background_key",
                                backgroundTitle
                            )
                    }
                } else {
                    PrefsStore.getInstance(this)
                        .putInt2("selected_background_key", 0)

                    if (previewStyleModel?.backgroundColor != null) {
                        setRoundedBackground(qrImgLayout!!, previewStyleModel?.backgroundColor!!, previewStyleModel?.backgroundColor!!)
                    } else {
                        PrefsStore.getInstance(this)
                            .putInt2("selected_color_background_key", 0)
                    }

                }

                if (previewStyleModel?.frame != null) {
                    // The frame drawable is rasterised for any stored frame id; the none and
                    // unknown branches below drop it again.
                    frameBitmap =
                        previewStyleModel?.frame?.let {
                            drawableToBitmap(
                                this,
                                it
                            )
                        }
                    // The frame key stores 0 for ic_none_01 and the frame id otherwise, including
                    // ids the mapping below does not recognise.
                    if (previewStyleModel?.frame == R.drawable.ic_none_01) {
                        PrefsStore.getInstance(this)
                            .putInt2("selected_frame_key", 0)
                    } else {
                        PrefsStore.getInstance(this)
                            .putInt2(
                                "selected_frame_key", previewStyleModel?.frame!!
                            )
                    }
                    // Maps the stored frame id to a slot: frames 1 to 9 use their own slot, and
                    // frames 10, 11 and 12 each accept two ids. Framed slots show frameBitmap with
                    // bitmapQr, while the none and unknown ids drop the frame and use the
                    // frameless layout in slot one.
                    when (previewStyleModel?.frame) {
                        R.drawable.ic_none_01 -> {
                            frameStyle = 1
                            frameBitmap = null
                            hideTwoViews()
                            hideThreeViews()
                            hideFourViews()
                            hideFiveViews()
                            hideSixViews()
                            hideSevenViews()
                            hideEightViews()
                            hideNineViews()
                            hideTenViews()
                            hideElevenViews()
                            hideTwelveViews()
                            qrFrameImgOne?.visibility = View.VISIBLE
                            qrImgOne?.visibility = View.GONE
                            // Frameless layout: the QR goes into qrFrameImgOne with qr_bg behind
                            // it while qrImgOne stays hidden, matching renderQrBitmap's frameless
                            // path.
                            qrFrameImgOne?.setImageBitmap(bitmapQr)
                            qrFrameImgOne?.setBackgroundColor(
                                ContextCompat.getColor(
                                    this, R.color.qr_bg
                                )
                            )
                        }
                        R.drawable.ic_frame_1 -> {
                            frameStyle = 1
                            showOneViews()
                            hideTwoViews()
                            hideThreeViews()
                            hideFourViews()
                            hideFiveViews()
                            hideSixViews()
                            hideSevenViews()
                            hideEightViews()
                            hideNineViews()
                            hideTenViews()
                            hideElevenViews()
                            hideTwelveViews()
                            qrFrameImgOne?.setImageBitmap(frameBitmap)
                            qrImgOne?.setImageBitmap(bitmapQr)
                            // The frame view's background is cleared so the frame image is not
                            // drawn over a leftover qr_bg colour.
                            qrFrameImgOne?.setBackgroundResource(0)
                        }
                        R.drawable.ic_frame_2 -> {
                            frameStyle = 2
                            hideOneViews()
                            showTwoViews()
                            hideThreeViews()
                            hideFourViews()
                            hideFiveViews()
                            hideSixViews()
                            hideSevenViews()
                            hideEightViews()
                            hideNineViews()
                            hideTenViews()
                            hideElevenViews()
                            hideTwelveViews()
                            qrFrameImgTwo?.setImageBitmap(frameBitmap)
                            qrImgTwo?.setImageBitmap(bitmapQr)
                            qrFrameImgTwo?.setBackgroundResource(0)
                        }
                        R.drawable.ic_frame_3 -> {
                            frameStyle = 3
                            hideOneViews()
                            hideTwoViews()
                            showThreeViews()
                            hideFourViews()
                            hideFiveViews()
                            hideSixViews()
                            hideSevenViews()
                            hideEightViews()
                            hideNineViews()
                            hideTenViews()
                            hideElevenViews()
                            hideTwelveViews()
                            qrFrameImgThree?.setImageBitmap(frameBitmap)
                            qrImgThree?.setImageBitmap(bitmapQr)
                            qrFrameImgThree?.setBackgroundResource(0)
                        }
                        R.drawable.ic_frame_4 -> {
                            frameStyle = 4
                            hideOneViews()
                            hideTwoViews()
                            hideThreeViews()
                            showFourViews()
                            hideFiveViews()
                            hideSixViews()
                            hideSevenViews()
                            hideEightViews()
                            hideNineViews()
                            hideTenViews()
                            hideElevenViews()
                            hideTwelveViews()
                            qrFrameImgFour?.setImageBitmap(frameBitmap)
                            qrImgFour?.setImageBitmap(bitmapQr)
                            qrFrameImgFour?.setBackgroundResource(0)
                        }
                        R.drawable.ic_frame_5 -> {
                            frameStyle = 5
                            hideOneViews()
                            hideTwoViews()
                            hideThreeViews()
                            hideFourViews()
                            showFiveViews()
                            hideSixViews()
                            hideSevenViews()
                            hideEightViews()
                            hideNineViews()
                            hideTenViews()
                            hideElevenViews()
                            hideTwelveViews()
                            qrFrameImgFive?.setImageBitmap(frameBitmap)
                            qrImgFive?.setImageBitmap(bitmapQr)
                            qrFrameImgFive?.setBackgroundResource(0)
                        }
                        R.drawable.ic_frame_6 -> {
                            frameStyle = 6
                            hideOneViews()
                            hideTwoViews()
                            hideThreeViews()
                            hideFourViews()
                            hideFiveViews()
                            showSixViews()
                            hideSevenViews()
                            hideEightViews()
                            hideNineViews()
                            hideTenViews()
                            hideElevenViews()
                            hideTwelveViews()
                            qrFrameImgSix?.setImageBitmap(frameBitmap)
                            qrImgSix?.setImageBitmap(bitmapQr)
                            qrFrameImgSix?.setBackgroundResource(0)
                        }
                        R.drawable.ic_frame_7 -> {
                            frameStyle = 7
                            hideOneViews()
                            hideTwoViews()
                            hideThreeViews()
                            hideFourViews()
                            hideFiveViews()
                            hideSixViews()
                            showSevenViews()
                            hideEightViews()
                            hideNineViews()
                            hideTenViews()
                            hideElevenViews()
                            hideTwelveViews()
                            qrFrameImgSeven?.setImageBitmap(frameBitmap)
                            qrImgSeven?.setImageBitmap(bitmapQr)
                            qrFrameImgSeven?.setBackgroundResource(0)
                        }
                        R.drawable.ic_frame_8 -> {
                            frameStyle = 8
                            hideOneViews()
                            hideTwoViews()
                            hideThreeViews()
                            hideFourViews()
                            hideFiveViews()
                            hideSixViews()
                            hideSevenViews()
                            showEightViews()
                            hideNineViews()
                            hideTenViews()
                            hideElevenViews()
                            hideTwelveViews()
                            qrFrameImgEight?.setImageBitmap(frameBitmap)
                            qrImgEight?.setImageBitmap(bitmapQr)
                            qrFrameImgEight?.setBackgroundResource(0)
                        }
                        R.drawable.ic_frame_9 -> {
                            frameStyle = 9
                            hideOneViews()
                            hideTwoViews()
                            hideThreeViews()
                            hideFourViews()
                            hideFiveViews()
                            hideSixViews()
                            hideSevenViews()
                            hideEightViews()
                            showNineViews()
                            hideTenViews()
                            hideElevenViews()
                            hideTwelveViews()
                            qrFrameImgNine?.setImageBitmap(frameBitmap)
                            qrImgNine?.setImageBitmap(bitmapQr)
                            qrFrameImgNine?.setBackgroundResource(0)
                        }
                        R.drawable.ic_frame_10, R.drawable.ic_frame_10_1 -> {
                            frameStyle = 10
                            hideOneViews()
                            hideTwoViews()
                            hideThreeViews()
                            hideFourViews()
                            hideFiveViews()
                            hideSixViews()
                            hideSevenViews()
                            hideEightViews()
                            hideNineViews()
                            showTenViews()
                            hideElevenViews()
                            hideTwelveViews()
                            qrFrameImgTen?.setImageBitmap(frameBitmap)
                            qrImgTen?.setImageBitmap(bitmapQr)
                            qrFrameImgTen?.setBackgroundResource(0)
                        }
                        R.drawable.ic_frame_11, R.drawable.ic_frame_11_1 -> {
                            frameStyle = 11
                            hideOneViews()
                            hideTwoViews()
                            hideThreeViews()
                            hideFourViews()
                            hideFiveViews()
                            hideSixViews()
                            hideSevenViews()
                            hideEightViews()
                            hideNineViews()
                            hideTenViews()
                            showElevenViews()
                            hideTwelveViews()
                            qrFrameImgEleven?.setImageBitmap(frameBitmap)
                            qrImgEleven?.setImageBitmap(bitmapQr)
                            qrFrameImgEleven?.setBackgroundResource(0)
                        }
                        R.drawable.ic_frame_12, R.drawable.ic_frame_12_1 -> {
                            frameStyle = 12
                            hideOneViews()
                            hideTwoViews()
                            hideThreeViews()
                            hideFourViews()
                            hideFiveViews()
                            hideSixViews()
                            hideSevenViews()
                            hideEightViews()
                            hideNineViews()
                            hideTenViews()
                            hideElevenViews()
                            showTwelveViews()
                            qrFrameImgTwelve?.setImageBitmap(frameBitmap)
                            qrImgTwelve?.setImageBitmap(bitmapQr)
                            qrFrameImgTwelve?.setBackgroundResource(0)
                        }
                        else -> {
                            // An unknown frame id is handled like the none frame, so later renders
                            // take the frameless path.
                            frameStyle = 1
                            frameBitmap = null
                            hideTwoViews()
                            hideThreeViews()
                            hideFourViews()
                            hideFiveViews()
                            hideSixViews()
                            hideSevenViews()
                            hideEightViews()
                            hideNineViews()
                            hideTenViews()
                            hideElevenViews()
                            hideTwelveViews()
                            qrFrameImgOne?.visibility = View.VISIBLE
                            qrImgOne?.visibility = View.GONE
                            qrFrameImgOne?.setImageBitmap(bitmapQr)
                            qrFrameImgOne?.setBackgroundColor(
                                ContextCompat.getColor(
                                    this, R.color.qr_bg
                                )
                            )
                        }
                    }
                } else {
                    // No stored frame: zero the key, use slot one and lay out the frameless
                    // preview the same way as the none frame.
                    PrefsStore.getInstance(this)
                        .putInt2("selected_frame_key", 0)
                    frameStyle = 1
                    qrImgLayout?.visibility = View.VISIBLE
                    hideTwoViews()
                    hideThreeViews()
                    hideFourViews()
                    hideFiveViews()
                    hideSixViews()
                    hideSevenViews()
                    hideEightViews()
                    hideNineViews()
                    hideTenViews()
                    hideElevenViews()
                    hideTwelveViews()
                    qrFrameImgOne?.visibility = View.VISIBLE
                    qrImgOne?.visibility = View.GONE
                    qrFrameImgOne?.setImageBitmap(bitmapQr)
                    qrFrameImgOne?.setBackgroundColor(
                        ContextCompat.getColor(
                            this, R.color.qr_bg
                        )
                    )
                }
            } else {
                // No saved style: zero all selections, start from empty models and draw the
                // default QR into slot one, with the frame view holding the code itself.
                resetPreferences()
                styleModel = QrStyleModel()
                previewStyleModel = QrStyleModel()
                renderQrOptions(
                    primaryColor,
                    isGradient,
                    patternShape!!,
                    eyeShape!!,
                    ballShape!!
                )
                // Every frame view but the first is hidden, and qrImgOne is hidden too, since the
                // code is placed in qrFrameImgOne.
                qrFrameImgOne?.visibility = View.VISIBLE
                qrFrameImgTwo?.visibility = View.GONE
                qrFrameImgThree?.visibility = View.GONE
                qrFrameImgFour?.visibility = View.GONE
                qrFrameImgFive?.visibility = View.GONE
                qrFrameImgSix?.visibility = View.GONE
                qrFrameImgSeven?.visibility = View.GONE
                qrFrameImgEight?.visibility = View.GONE
                qrFrameImgNine?.visibility = View.GONE
                qrFrameImgTen?.visibility = View.GONE
                qrFrameImgEleven?.visibility = View.GONE
                qrFrameImgTwelve?.visibility = View.GONE
                qrImgOne?.visibility = View.GONE
                Log.e("TAG", "onCreate Advance QR Activity")
                Log.e("TAG", "onCreate Advance QR Activity: " + qrContent?.length)
                val result = Result(qrContent, null, null, BarcodeFormat.QR_CODE)
                result.text
                ResultParser.parseResult(result)
                // This render uses the defaults set at the top of onCreate, with primaryColor
                // still -1 and renderMode still -1.
                qrFrameImgOne?.setImageBitmap(
                    QrCodeDrawable(AdvanceQrTextSupplier2(this, 1), qrGenerator!!)
                        .toBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
                )
                qrFrameImgOne?.setBackgroundColor(
                    ContextCompat.getColor(
                        this, R.color.qr_bg
                    )
                )
                // The container starts on bg_white, the same drawable the none backdrop uses.
                qrImgLayout?.background =
                    resources.getDrawable(R.drawable.bg_white)
            }
        }
        // Listeners and tints are applied whether or not the bundle was present.
        setClickListeners()
        applyTintColors()

        // The style list starts with the backdrop catalogue in four columns. setupStyleList
        // creates a new adapter on every call, so a later call with another list replaces this
        // one.
        if (QrStyleCatalog.getBackdropModels().size > 0) {
            setupStyleList(QrStyleCatalog.getBackdropModels(), false)

        }
        // loadColorGroups is called twice, once for the size test and again for the data given to
        // the adapter.
        if (QrStyleCatalog.loadColorGroups(this).size > 0) {
            setupColorList(QrStyleCatalog.loadColorGroups(this))

        }

    }


    /**
     * onStart, onResume and onStop only call the superclass.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Dismisses the loading dialog, which the logo coroutine may have left showing, so its window
     * is not left attached once the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }


}

/**
 * Spacing below each colour group row of the colour list.
 */
internal class ColorItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Adds 8 dp below each item, converted with the view's display density and truncated: 16 px at
     * density 2.0 and 21 px at 2.625.
     */
    override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = (8 * view.resources.displayMetrics.density).toInt()
    }
}
