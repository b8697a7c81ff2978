/*
 * A screen for QR input under three tabs: ordinary text, Wi-Fi and phone. Generate validates the
 * input for the selected tab, then either shows the banner interstitial or builds a QrStyleModel
 * and passes it to setQrStyle. setQrStyle stores the model in qrStyle, and saveClick turns it into
 * a QR bitmap in a coroutine. In the interstitial callback, setUpCustomQrView applies the model's
 * background and frame to the preview views, and the result layouts are shown. A model that the
 * style picker returns under QR_STYLE takes the same setQrStyle path. onCreate's call order
 * matters: checkScan runs before checkQrGenerate, checkQrGenerate runs before the tab listener is
 * attached, and the two back callbacks are added in the order that decides which one handles back.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.dravofen.qrcodereader.barcodescanner.qrscanner.databinding.ActivityGenerateInfoBinding
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.QrStyleModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.ui.captureViewBitmap
import com.dravofen.qrcodereader.barcodescanner.qrscanner.ui.setRoundedBackground
import com.google.android.material.tabs.TabLayout
import java.io.File
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class GenerateInfoActivity : BaseActivity<ActivityGenerateInfoBinding>(ActivityGenerateInfoBinding::inflate) {

    private var scanDatabase: ScanDatabase? = null
    /**
     * Set to true each time the style picker is launched.
     */
    private var pendingAfterAd = false
    private var imageFile: File? = null
    /**
     * True after a btnTwo tap and false after a btnOne tap; the Wi-Fi branches of the generate
     * handler read it when building the model.
     */
    var isSecondLayoutVisible = false
    var isPrimaryQr: Boolean = true
    /**
     * The last model passed to setQrStyle; saveClick and its interstitial callback read it with
     * !!.
     */
    private var qrStyle: QrStyleModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // scanDatabase stays null until this coroutine runs, so any code that reads it must handle
        // null.
        lifecycleScope.launch { scanDatabase = ScanDatabase.getInstance(this@GenerateInfoActivity) }
        // This must run before checkQrGenerate, because the Wi-Fi branch there clears the text
        // that is set here.
        checkScan()
        setupResultBackPress()
        // This runs before setUpClickListener adds TabSelectListener, so the tab selections made
        // here do not clear the input fields.
        checkQrGenerate()
        setUpClickListener()
        getResultForStyle()
        // Added after setupResultBackPress, so this callback handles back first: the dispatcher
        // calls the most recently added enabled callback. Keep this order in mind before changing
        // either one.
        setupBackPress()
    }
    /**
     * Registered with this activity as the lifecycle owner, so the callback is removed when the
     * activity is destroyed.
     */
    fun setupResultBackPress() {
        onBackPressedDispatcher
            .addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The caller receives RESULT_OK with an empty Intent.
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            })
    }

    private fun checkScan() {
        val intent = intent
        val data = intent.getStringExtra("SCAN_TYPE")
        // A missing SCAN_TYPE extra leaves the field empty, because setText treats null as empty
        // text.
        binding.primaryInput1!!.text = data
    }

    private fun checkQrGenerate() {

        // A missing or unrecognised QR_TYPE falls through to the else branch.
        when (intent.getStringExtra("QR_TYPE")) {
            // Wi-Fi opens on tab 1, with premium3 hidden and only primaryInput2 visible. btnTwo
            // shows the raw QR_TYPE constant as its label.
            QRDataConstants.TYPE_WIFI_NETWORK -> {
                binding.btnTwo.text = QRDataConstants.TYPE_WIFI_NETWORK
                binding.premium3!!.visibility = View.GONE
                // The tab layout must have at least three tabs: positions 0, 1 and 2 are
                // dereferenced with !!.
                binding.tabLayout.getTabAt(1)!!.select()
                binding.scanLayout.visibility = View.VISIBLE
                binding.firstLayout.visibility = View.GONE
                binding.secondLayout.visibility = View.GONE
                binding.primaryInput2!!.visibility = View.VISIBLE
                binding.primaryInput1!!.visibility = View.GONE
                binding.primaryInput3!!.visibility = View.GONE
                // This clears any SCAN_TYPE text placed here by checkScan, since primaryInput1 is
                // hidden for Wi-Fi.
                binding.primaryInput1!!.text = ""
                binding.primaryInput2!!.hint = getString(R.string.network_name)
            }

            // Phone opens on tab 2 with only primaryInput3 visible. Unlike the Wi-Fi branch, any
            // SCAN_TYPE text in primaryInput1 is kept, and the field is only hidden.
            QRDataConstants.TYPE_PHONE_NUMBER -> {
                binding.premium3!!.visibility = View.GONE
                binding.scanLayout.visibility = View.VISIBLE
                binding.firstLayout.visibility = View.GONE
                binding.secondLayout.visibility = View.GONE
                binding.primaryInput3!!.visibility = View.VISIBLE
                binding.primaryInput1!!.visibility = View.GONE
                binding.primaryInput2!!.visibility = View.GONE
                binding.tabLayout.getTabAt(2)!!.select()
            }

            // Ordinary opens on tab 0 with primaryInput1 visible. primaryInput3 and premium3 keep
            // the visibility set by the layout.
            QRDataConstants.TYPE_ORDINARY -> {
                // The generate handler checks secondaryScanLayout's visibility, so hiding it here
                // affects which branch runs there.
                binding.secondaryScanLayout.visibility = View.GONE
                // secondaryScanLayout stays hidden until the interstitial callback in saveClick
                // shows it again.
                binding.scanLayout.visibility = View.VISIBLE
                binding.firstLayout.visibility = View.VISIBLE
                binding.secondLayout.visibility = View.GONE
                binding.primaryInput1!!.visibility = View.VISIBLE
                binding.primaryInput2!!.visibility = View.GONE
                binding.tabLayout.getTabAt(0)!!.select()
            }

            else -> {
                // post runs the click after onCreate has returned, by which time
                // setUpClickListener has attached the generate handler; a direct performClick here
                // would find no listener. Example: if tab 0 is selected and SCAN_TYPE filled
                // primaryInput1, the click passes the tab-0 check and shows the interstitial.
                binding.generate.post { binding.generate.performClick() }
            }
        }
    }

    /**
     * This re-applies the input visibility for the current tab without changing the selection.
     */
    private fun switchQr() {
        when (binding.tabLayout.selectedTabPosition) {
            // Tab 0 leaves primaryInput3 and premium3 as they were.
            0 -> {
                binding.scanLayout.visibility = View.VISIBLE
                binding.firstLayout.visibility = View.VISIBLE
                binding.secondLayout.visibility = View.GONE
                binding.primaryInput1!!.visibility = View.VISIBLE
                binding.primaryInput2!!.visibility = View.GONE
                binding.tabLayout.getTabAt(0)!!.select()
            }

            // Tab 1 also clears primaryInput1 and sets the hint as literal text rather than from a
            // string resource.
            1 -> {
                binding.premium3!!.visibility = View.GONE
                binding.scanLayout.visibility = View.VISIBLE
                binding.firstLayout.visibility = View.GONE
                binding.secondLayout.visibility = View.GONE
                binding.primaryInput1!!.visibility = View.GONE
                binding.primaryInput2!!.visibility = View.VISIBLE
                binding.primaryInput3!!.visibility = View.GONE
                binding.primaryInput1!!.text = ""
                binding.primaryInput2!!.hint = "Network Name"
                binding.tabLayout.getTabAt(1)!!.select()
            }

            // Tab 2 shows only primaryInput3, as checkQrGenerate's phone branch does.
            2 -> {
                binding.premium3!!.visibility = View.GONE
                binding.scanLayout.visibility = View.VISIBLE
                binding.firstLayout.visibility = View.GONE
                binding.secondLayout.visibility = View.GONE
                binding.primaryInput1!!.visibility = View.GONE
                binding.primaryInput2!!.visibility = View.GONE
                binding.primaryInput3!!.visibility = View.VISIBLE
                binding.tabLayout.getTabAt(2)!!.select()
            }
        }
    }


    private fun setUpClickListener() {
        // btnOne and btnTwo are a pair: the tapped one gets the color_FFD600 tint with black text,
        // and the other turns white.
        binding.btnOne!!.setOnClickListener {
            logBannerEvent("gen_scn_qr_btn_ordinary")
            isSecondLayoutVisible = false
            binding.btnTwo.backgroundTintList = ContextCompat.getColorStateList(
                this@GenerateInfoActivity,
                R.color.white
            )
            binding.btnTwo.setTextColor(ContextCompat.getColor(this@GenerateInfoActivity, R.color.color_08121D))
            binding.btnOne.backgroundTintList = ContextCompat.getColorStateList(
                this@GenerateInfoActivity,
                R.color.color_FFD600
            )
            binding.btnOne.setTextColor(ContextCompat.getColor(this@GenerateInfoActivity, R.color.black))
            // This restores the btnTwo label, which checkQrGenerate may have replaced with the
            // QR_TYPE constant.
            binding.btnTwo.text = getString(R.string.wifi_network)
            // switchQr keys on the selected tab, not on which button was tapped, so the two
            // buttons restyle the pair and set isSecondLayoutVisible but do not change which input
            // is shown.
            switchQr()
        }
        binding.btnTwo.setOnClickListener {
            logBannerEvent("gen_scn_qr_btn_WiFi")
            isSecondLayoutVisible = true
            binding.btnTwo.backgroundTintList = ContextCompat.getColorStateList(
                this@GenerateInfoActivity,
                R.color.color_FFD600               )
            binding.btnTwo.setTextColor(ContextCompat.getColor(this@GenerateInfoActivity, R.color.black))
            binding.btnOne.backgroundTintList = ContextCompat.getColorStateList(
                this@GenerateInfoActivity,
                R.color.white
            )
            binding.btnOne.setTextColor(ContextCompat.getColor(this@GenerateInfoActivity, R.color.color_08121D))
            switchQr()
        }

        // isPrimaryQr records which of the two QR layouts is highlighted with copy_bg_2.
        binding.layoutQr.setOnClickListener {
            logBannerEvent("gen_scn_qr_btn_primary")
            isPrimaryQr = true
            // copy_bg_2 marks the highlighted layout and copy_bg_0 the other one.
            binding.layoutQr.setBackgroundResource(R.drawable.copy_bg_2)
            binding.layoutSecondaryQr.setBackgroundResource(R.drawable.copy_bg_0)
        }
        binding.layoutSecondaryQr.setOnClickListener {
            logBannerEvent("gen_scn_qr_btn_secondary")
            isPrimaryQr = false
            binding.layoutQr.setBackgroundResource(R.drawable.copy_bg_0)
            binding.layoutSecondaryQr.setBackgroundResource(R.drawable.copy_bg_2)
        }

        // Checked shows the Wi-Fi password as plain text, and unchecked masks it.
        binding.switchPass.setOnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean ->
            if (b) {
                binding.primaryInput2!!.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                binding.primaryInput2!!.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }

        binding.tabLayout.addOnTabSelectedListener(
            TabSelectListener(binding.firstLayoutIn, binding.secondLayout, binding.thirdLayout, this)
        )

        binding.generate.setOnClickListener {
            logBannerEvent("gen_scn_qr_btn_generate")

            // The inputs are trimmed, so whitespace-only input counts as empty and gets the toast.
            val text1 = binding.primaryInput1!!.text.toString().trim()
            val text2 = binding.primaryInput2!!.text.toString().trim()
            val text3 = binding.primaryInput3!!.text.toString().trim()

            // selectedTabPosition is -1 when no tab is selected, so none of the first three
            // branches match in that case. Empty input shows a toast instead of the interstitial.
            if (binding.tabLayout.selectedTabPosition == 0 && binding.tabLayout.getTabAt(0)!!.isSelected) {
                if (text1.isNotEmpty()) {
                    showBannerInterstitial(this@GenerateInfoActivity)
                } else {
                    this@GenerateInfoActivity.applicationContext.showToast("URL is Invalid")
                }
            } else if (binding.tabLayout.selectedTabPosition == 1 && binding.tabLayout.getTabAt(1)!!.isSelected) {
                if (text2.isNotEmpty()) {
                    showBannerInterstitial(this@GenerateInfoActivity)
                } else {
                    this@GenerateInfoActivity.applicationContext.showToast("URL is Invalid")
                }
            } else if (binding.tabLayout.selectedTabPosition == 2 && binding.tabLayout.getTabAt(2)!!.isSelected) {
                if (text3.isNotEmpty()) {
                    showBannerInterstitial(this@GenerateInfoActivity)
                } else {
                    this@GenerateInfoActivity.applicationContext.showToast("URL is Invalid")
                }

            } else if (binding.secondaryScanLayout.visibility == View.VISIBLE) {
                if (binding.tabLayout.getTabAt(1)!!.isSelected) {
                    if (text1.isNotEmpty() && text2.isNotEmpty()) {
                        // The label is read inside a lifecycleScope coroutine, which is cancelled
                        // if the activity is destroyed first, so no model is built in that case.
                        lifecycleScope.launch {
                            binding.qrCodeText2.text =
                                applicationContext.getFlowString(
                                    this@GenerateInfoActivity,
                                    FlowKeys.LblString1
                                )

                            // The network name comes from primaryInput2 and the password from
                            // primaryInput1, not in field order.
                            val model = QrStyleModel(
                                customize = true,
                                wifi = true,
                                ssid = text2,
                                networkPassword = text1,
                            )
                            // networkWifiSelected is set only when btnTwo was the last of the two
                            // buttons tapped.
                            if (isSecondLayoutVisible) {
                                model.networkWifiSelected = 1
                            }
                            // setQrStyle starts saveClick, which builds the bitmap and requests
                            // the interstitial for this model.
                            setQrStyle(model)
                        }
                    } else {
                        this@GenerateInfoActivity.applicationContext.showToast("URL is Invalid")
                    }
                } else {
                    // Any tab other than Wi-Fi needs only the phone field in this branch.
                    if (text3.isNotEmpty()) {
                        showBannerInterstitial(this@GenerateInfoActivity)
                    } else {
                        this@GenerateInfoActivity.applicationContext.showToast("URL is Invalid")
                    }
                }
            } else if (binding.tabLayout.selectedTabPosition == 1) {
                // Builds the same Wi-Fi model as the secondary-layout branch above, for tab
                // position 1 while secondaryScanLayout is hidden.
                if (text1.isNotEmpty() && text2.isNotEmpty()) {
                    lifecycleScope.launch {
                        binding.qrCodeText2.text =
                            applicationContext.getFlowString(
                                this@GenerateInfoActivity,
                                FlowKeys.LblString1
                            )
                        val model = QrStyleModel(
                            customize = true,
                            wifi = true,
                            ssid = text2,
                            networkPassword = text1,
                        )
                        if (isSecondLayoutVisible) {
                            model.networkWifiSelected = 1
                        }
                        setQrStyle(model)


                    }
                } else {
                    this@GenerateInfoActivity.applicationContext.showToast("URL is Invalid")
                }
            } else if (binding.tabLayout.selectedTabPosition == 0 && binding.secondaryScanLayout.visibility == View.VISIBLE) {
                // Tab 0 with the secondary layout visible checks primaryInput2, not primaryInput1.
                if (text2.isNotEmpty()) {
                    showBannerInterstitial(this@GenerateInfoActivity)
                } else {
                    this@GenerateInfoActivity.applicationContext.showToast("URL is Invalid")
                }
            } else {
                // The fallback shows the interstitial without checking any input.
                showBannerInterstitial(this@GenerateInfoActivity)
            }
        }
    }

    private fun getResultForStyle() {
        try {
            // registerForActivityResult must be called before the activity reaches STARTED.
            // Calling it from onCreate satisfies that.
            val resultLauncher = registerForActivityResult<Intent, ActivityResult>(
                ActivityResultContracts.StartActivityForResult(),
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // The picker must return a data Intent with RESULT_OK, since data is
                    // dereferenced with !!. A result without a QR_STYLE extra is ignored.
                    val data = result.data
                    data!!.getParcelableExtra(QR_STYLE, QrStyleModel::class.java)?.let {
                        setQrStyle(it)
                    }
                }
            }

            // If registration above throws, none of these click listeners are attached.
            binding.customizeQr!!.setOnClickListener {
                logBannerEvent("gen_scn_qr_btn_customize")
                pendingAfterAd = true
                // The picker's answer arrives in the callback registered above, not in
                // onActivityResult.
                resultLauncher.launch(
                    Intent(
                        this@GenerateInfoActivity,
                        SelectorActivity::class.java
                    )
                )


            }
            // qrView and qrClose act as a two-way toggle. The chosen one gets copy_shape and the
            // other gets copy_shape_2. black and closeIcon are shown only for qrClose.
            binding.qrView!!.setOnClickListener {
                binding.qrView.setBackgroundResource(R.drawable.copy_shape)
                binding.qrClose.setBackgroundResource(R.drawable.copy_shape_2)

                // The qrView state hides black and closeIcon and shows qrIcon; qrClose reverses
                // all three.
                binding.black!!.visibility = View.GONE
                binding.qrIcon!!.visibility = View.VISIBLE
                binding.closeIcon!!.visibility = View.GONE
            }
            binding.qrClose!!.setOnClickListener {
                binding.qrView.setBackgroundResource(R.drawable.copy_shape_2)
                binding.qrClose.setBackgroundResource(R.drawable.copy_shape)

                binding.black!!.visibility = View.VISIBLE
                binding.qrIcon!!.visibility = View.GONE
                binding.closeIcon!!.visibility = View.VISIBLE
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Callers must pass a non-null model, because saveClick dereferences qrStyle with !!.
     */
    private fun setQrStyle(item: QrStyleModel?) {
        this.qrStyle = item
        saveClick()
    }

    private fun saveClick() {

        lifecycleScope.launch {
        var bitmap: Bitmap? = null
        // This reads qrStyle when the coroutine starts, so a later setQrStyle call starts its own
        // run instead of changing this one.
        val model: QrStyleModel = qrStyle!!

        val bitmap1: Bitmap
        // A model with customize == false produces no bitmap and shows no interstitial.
        if (model.customize) {
            if (imageFile?.exists() == false) imageFile?.mkdir()
            // qrType is compared with the lowercased constants, so it must be stored in lowercase
            // to match. The Wi-Fi popup type builds its bitmap from ssid and networkPassword.
            // Every other type, ordinary included, encodes qrCodeString.
            when (model.qrType) {
                QRDataConstants.TYPE_WIFI_NETWORK_Pop.lowercase() -> {
                    bitmap = generateSecondaryBitmap(model.ssid, model.networkPassword)
                }

                QRDataConstants.TYPE_ORDINARY.lowercase() -> {
                    bitmap = generateBitmap(model.qrCodeString)
                }

                else -> {
                    bitmap = generateBitmap(model.qrCodeString)
                }
            }
            // The bitmap is captured as a non-null local so that the interstitial callback can use
            // it later.
            bitmap1 = bitmap!!

            // The styled preview is built and the result layouts are shown only from inside this
            // callback.
            this@GenerateInfoActivity.showBannerInterstitial(qrStyle!!) {
                // Snapshot of the styled QR container, taken after the style is applied
                var savedBitmap: Bitmap? = null
                lifecycleScope.launch {
                    // qrStyle is read again here, not the model captured at the start of
                    // saveClick, so a setQrStyle call made while the interstitial was open changes
                    // the styling but not the encoded bitmap.
                    setUpCustomQrView(qrStyle!!, bitmap1)
                    savedBitmap = captureViewBitmap(binding.qrContainer!!)
                }

                // These result layouts are made visible only after the interstitial callback
                // fires.
                binding.frame1Image!!.visibility = View.VISIBLE
                binding.layoutQr.visibility = View.VISIBLE
                binding.saveLayout.visibility = View.VISIBLE
                binding.primaryScanLayout.visibility = View.VISIBLE
                binding.secondaryScanLayout.visibility = View.VISIBLE
                binding.primaryQrMainScanLayout.visibility = View.VISIBLE

            }
        }
    }
        }

    private fun setUpCustomQrView(model: QrStyleModel, bitmap1: Bitmap) {
        try {
            // A background drawable takes precedence over backgroundColor. When both are null, the
            // container keeps its current background.
            if (model.background != null) {
                val background = model.background
                // ic_none_01 means "no background" and is replaced by plain white.
                if (background != R.drawable.ic_none_01) {
                    // model.background must be a drawable resource id, since it is passed straight
                    // to getDrawable.
                    binding.qrContainer?.background =
                        ContextCompat.getDrawable(this@GenerateInfoActivity, model.background!!)
                } else {
                    binding.qrContainer?.background = resources.getDrawable(R.drawable.bg_white)
                }
            } else if (model.backgroundColor != null) {
                // Unlike the drawable branch, qrContainer is dereferenced with !! here, so a
                // binding without it throws into the catch below and no frame is set up.
                setRoundedBackground(
                    binding.qrContainer!!,
                    model.backgroundColor!!,
                    model.backgroundColor!!
                )
            }


            // Each known frame puts its drawable into frameNImage and the QR bitmap into
            // frameNQrImage, then clears frameNImage's background.
            if (model.frame != null) {
                val frame = model.frame
                if (frame != R.drawable.ic_none_01) {
                    // Frames are matched by drawable id in order; only the first match applies.
                    if (frame == R.drawable.ic_frame_1) {
                        if (binding.frame1Image!=null) binding.frame1Image!!.setImageDrawable(
                            AppCompatResources.getDrawable(this, R.drawable.ic_frame_1)
                        )
                        // frame1QrImage receives the QR bitmap, while frame1Image holds the frame
                        // artwork.
                        binding.frame1QrImage?.setImageBitmap(bitmap1)
                        binding.frame1Image?.setBackgroundResource(0);
                    } else if (frame == R.drawable.ic_frame_2) {
                        if (binding.frame2Image != null) {
                            binding.frame2Image!!.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    this, R.drawable.ic_frame_2
                                )
                            )
                        }
                        Log.e("TAG", "setUpCustomQrView: 1")
                        binding.frame2QrImage?.setImageBitmap(bitmap1)
                        binding.frame2Image?.setBackgroundResource(0);
                    } else if (frame == R.drawable.ic_frame_3) {
                        if (binding.frame3Image != null) {
                            binding.frame3Image!!.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    this, R.drawable.ic_frame_3
                                )
                            )
                        }
                        binding.frame3QrImage?.setImageBitmap(bitmap1)
                        binding.frame3Image?.setBackgroundResource(0);
                    } else if (frame == R.drawable.ic_frame_4) {
                        if (binding.frame4Image != null) {
                            binding.frame4Image!!.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    this, R.drawable.ic_frame_4
                                )
                            )
                        }
                        binding.frame4QrImage?.setImageBitmap(bitmap1)
                        binding.frame4Image?.setBackgroundResource(0);
                    } else if (frame == R.drawable.ic_frame_5) {
                        if (binding.frame5Image != null) {
                            binding.frame5Image!!.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    this, R.drawable.ic_frame_5
                                )
                            )
                        }
                        binding.frame5QrImage?.setImageBitmap(bitmap1)
                        binding.frame5Image?.setBackgroundResource(0);
                    } else if (frame == R.drawable.ic_frame_6) {
                        if (binding.frame6Image != null) {
                            binding.frame6Image!!.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    this, R.drawable.ic_frame_6
                                )
                            )
                        }
                        binding.frame6QrImage?.setImageBitmap(bitmap1)
                        binding.frame6Image?.setBackgroundResource(0);
                    } else if (frame == R.drawable.ic_frame_7) {
                        if (binding.frame7Image != null) {
                            binding.frame7Image!!.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    this, R.drawable.ic_frame_7
                                )
                            )
                        }
                        binding.frame7QrImage?.setImageBitmap(bitmap1)
                        binding.frame7Image?.setBackgroundResource(0);
                    } else if (frame == R.drawable.ic_frame_8) {
                        if (binding.frame8Image != null) {
                            binding.frame8Image!!.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    this, R.drawable.ic_frame_8
                                )
                            )
                        }
                        binding.frame8QrImage?.setImageBitmap(bitmap1)
                        binding.frame8Image?.setBackgroundResource(0);
                    } else if (frame == R.drawable.ic_frame_9) {
                        if (binding.frame9Image != null) {
                            binding.frame9Image!!.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    this, R.drawable.ic_frame_9
                                )
                            )
                        }
                        binding.frame9QrImage?.setImageBitmap(bitmap1)
                        binding.frame9Image?.setBackgroundResource(0);
                    } else if (frame == R.drawable.ic_frame_10 || frame == R.drawable.ic_frame_10_1) {
                        if (binding.frame10Image != null) {
                            binding.frame10Image!!.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    this, R.drawable.ic_frame_10_1
                                )
                            )
                        }
                        binding.frame10QrImage?.setImageBitmap(bitmap1)
                        binding.frame10Image?.setBackgroundResource(0);
                    } else if (frame == R.drawable.ic_frame_11 || frame == R.drawable.ic_frame_11_1) {
                        if (binding.frame11Image != null) {
                            binding.frame11Image!!.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    this, R.drawable.ic_frame_11_1
                                )
                            )
                        }
                        binding.frame11QrImage?.setImageBitmap(bitmap1)
                        binding.frame11Image?.setBackgroundResource(0);
                    } else if (frame == R.drawable.ic_frame_12 || frame == R.drawable.ic_frame_12_1) {
                        if (binding.frame12Image != null) {
                            binding.frame12Image!!.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    this, R.drawable.ic_frame_12_1
                                )
                            )
                        }
                        binding.frame12QrImage?.setImageBitmap(bitmap1)
                        binding.frame12Image?.setBackgroundResource(0);
                    } else {
                        // An unknown frame id gets the same treatment as ic_none_01 or a null
                        // frame: frame1QrImage is hidden, and the bare bitmap is shown in
                        // frame1Image on the qr_bg colour.
                        binding.frame1Image?.visibility = View.VISIBLE
                        binding.frame1QrImage?.visibility = View.GONE
                        binding.frame1Image?.setBackgroundColor(
                            ContextCompat.getColor(
                                this@GenerateInfoActivity, R.color.qr_bg
                            )
                        )
                        binding.frame1Image?.setImageBitmap(bitmap1)
                    }
                } else {
                    binding.frame1Image?.visibility = View.VISIBLE
                    binding.frame1QrImage?.visibility = View.GONE

                    binding.frame1Image?.setImageBitmap(bitmap1)
                    binding.frame1Image?.setBackgroundColor(
                        ContextCompat.getColor(
                            this@GenerateInfoActivity, R.color.qr_bg
                        )
                    )
                }
            } else {
                binding.frame1Image?.visibility = View.VISIBLE
                binding.frame1QrImage?.visibility = View.GONE
                binding.frame1Image?.setBackgroundColor(
                    ContextCompat.getColor(
                        this@GenerateInfoActivity,
                        R.color.qr_bg
                    )
                )
                binding.frame1Image?.setImageBitmap(bitmap1)
            }

            // This is reached only when no step above threw. On an exception the container keeps
            // its previous visibility.
            binding.qrContainer?.visibility = View.INVISIBLE
        } catch (e: Exception) {
            Log.e("TAG", "setUpCustomQrView: ")
        }
    }

    private fun setupBackPress() {
        onBackPressedDispatcher
            .addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Finishes without setResult, so the caller receives the default
                    // RESULT_CANCELED.
                    finish()

                }
            })
    }


}

/**
 * This listener keeps exactly one of the three input layouts visible for the selected tab. On
 * every tab change it empties all three primary inputs, so text typed under one tab never carries
 * over to another.
 */
internal class TabSelectListener(
    private val firstLayout: LinearLayout,
    private val secondLayout: LinearLayout,
    private val thirdLayout: LinearLayout,
    private val activity: GenerateInfoActivity
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Positions other than 0, 1 and 2 leave the layouts and the fields as they are.
        val position = tab.position
        when (position) {
            0 -> {
                firstLayout.visibility = View.VISIBLE
                secondLayout.visibility = View.GONE
                thirdLayout.visibility = View.GONE


                // primaryInput1 is focused before being cleared, so the caret starts in an empty
                // field. imeOptions is set to Done for whichever input is active.
                activity.binding.primaryInput1?.requestFocus()
                activity.binding.primaryInput2?.setText("")
                activity.binding.primaryInput3?.setText("")

                activity.binding.primaryInput1?.setText("")
                activity.binding.primaryInput1?.imeOptions = EditorInfo.IME_ACTION_DONE

            }

            1 -> {
                firstLayout.visibility = View.GONE
                secondLayout.visibility = View.VISIBLE
                thirdLayout.visibility = View.GONE

                // The field for the new tab gets focus first and is then emptied along with the
                // other two.
                activity.binding.primaryInput2?.requestFocus()
                activity.binding.primaryInput1?.setText("")
                activity.binding.primaryInput2?.setText("")
                activity.binding.primaryInput3?.setText("")
                activity.binding.primaryInput2?.imeOptions = EditorInfo.IME_ACTION_DONE
            }

            2 -> {
                firstLayout.visibility = View.GONE
                secondLayout.visibility = View.GONE
                thirdLayout.visibility = View.VISIBLE

                activity.binding.primaryInput3?.requestFocus()
                activity.binding.primaryInput1?.setText("")
                activity.binding.primaryInput2?.setText("")
                activity.binding.primaryInput3?.setText("")
                activity.binding.primaryInput3?.imeOptions = EditorInfo.IME_ACTION_DONE
            }
        }
    }

    /**
     * Reselecting the current tab does nothing. So the getTabAt(n).select() calls in switchQr and
     * checkQrGenerate on an already selected tab leave the typed text alone.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}

/**
 * This mirrors TabSelectListener for the secondary input fields, clearing all three of them on
 * every tab change.
 */
internal class TabSelectListenerSecond(
    private val firstLayout: LinearLayout,
    private val secondLayout: LinearLayout,
    private val thirdLayout: LinearLayout,
    private val activity: GenerateInfoActivity
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Positions other than 0, 1 and 2 leave the layouts and the secondary fields as they are.
        val position = tab.position
        when (position) {
            0 -> {
                firstLayout.visibility = View.VISIBLE
                secondLayout.visibility = View.GONE
                thirdLayout.visibility = View.GONE

                activity.binding.secondaryInput1?.requestFocus()
                activity.binding.secondaryInput2?.setText("")
                activity.binding.secondaryInput3?.setText("")
                activity.binding.secondaryInput1?.setText("")
                activity.binding.secondaryInput1?.imeOptions = EditorInfo.IME_ACTION_DONE

            }

            1 -> {
                firstLayout.visibility = View.GONE
                secondLayout.visibility = View.VISIBLE
                thirdLayout.visibility = View.GONE

                activity.binding.secondaryInput2?.requestFocus()
                activity.binding.secondaryInput1?.setText("")
                activity.binding.secondaryInput2?.setText("")
                activity.binding.secondaryInput3?.setText("")
                activity.binding.secondaryInput2?.imeOptions = EditorInfo.IME_ACTION_DONE
            }

            2 -> {
                firstLayout.visibility = View.GONE
                secondLayout.visibility = View.GONE
                thirdLayout.visibility = View.VISIBLE

                activity.binding.secondaryInput3?.requestFocus()
                activity.binding.secondaryInput1?.setText("")
                activity.binding.secondaryInput2?.setText("")
                activity.binding.secondaryInput3?.setText("")
                activity.binding.secondaryInput3?.imeOptions = EditorInfo.IME_ACTION_DONE
            }
        }
    }

    /**
     * Unselecting or reselecting a tab leaves the secondary fields' text alone.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
