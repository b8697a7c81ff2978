/*
 * Handles the outcome of a lookup for a scanned code. A false outcome goes straight to the onDone
 * callback, while a true one first prepares the owning fragment's view. On success it shows the
 * code in the ISBN title field, tints several controls with the color scheme stored in PrefsStore,
 * and wires the book search and details buttons. It then picks an action list and a resultType
 * label from the fragment's scanMode, using barcodeFormat where a mode is shared, and records the
 * scan through trackScanResult. Last, it may save the scan under resultKey, closes the loading
 * dialog and calls onDone, so the caller's next step runs after the fragment state is set.
 */
package app.history

import android.graphics.PorterDuff
import android.util.Log
import android.webkit.URLUtil
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import app.dialogs.PrefsStore
import app.dialogs.BookDetailsDialog
import app.dialogs.ResultActions
import app.dialogs.applyButtonTheme
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import java.util.Locale

/**
 * The class implements (Boolean) -> Unit, so it can be handed to any code that expects that
 * callback type. owner supplies every view, field and helper the body uses. resultKey is the key
 * given to saveScanData, and onDone receives the same Boolean that invoke got.
 */
class ScanResultCallback(
    private val owner: ScannedBarcodeInfoFragment,
    private val resultKey: String,
    private val onDone: (Boolean) -> Unit,

    ) : (Boolean) -> Unit {

    /**
     * requireView throws IllegalStateException when the fragment has no view, and context!! throws
     * when it is detached. A call that arrives after the fragment is gone therefore fails before
     * onDone is reached.
     */
    override fun invoke(success: Boolean) {
        // with(owner) makes unqualified names such as content, scanMode, barcodeFormat,
        // resultType, filterType and context resolve to the fragment, so the assignments below
        // change its state.
        with(owner) {
            // Only the true path touches the view. The false path just forwards the outcome.
            if (success) {

                requireView().findViewById<AppCompatTextView>(R.id.isbn_title_value).text = foodFactCode

                Log.e("TAG", "Database Entry 3 ISBN:")


                // The color is read once, so the background filters and the progress tint below
                // all share the same value.
                val color = PrefsStore.getInstance(context).getInt("selected_color_scheme")

                // SRC_IN keeps the drawable's shape and alpha but replaces its colors with the
                // scheme color. The ?. calls skip a control whose id is not in the layout or which
                // has no background.
                requireView().findViewById<AppCompatTextView>(R.id.isbn_code_book_search_btn)
                    ?.background?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                requireView().findViewById<AppCompatTextView>(R.id.view_qr_Barcode_isbn)
                    ?.background?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                // context?. skips this theming when the fragment is detached. The details button
                // gets its look from applyButtonTheme instead of a color filter.
                context?.applyButtonTheme(requireView().findViewById(R.id.isbn_details_btn))
                // Only the indeterminate drawable is tinted, which is the one shown while progress
                // has no known amount.
                requireView().findViewById<ProgressBar>(R.id.isbn_item_progress)
                    ?.indeterminateDrawable?.setTint(color)

                // Each tap reads foodFactCode at the moment of the tap, not when the listener is
                // set, and passes it to getBookisbninfo.
                requireView().findViewById<AppCompatTextView>(R.id.isbn_code_book_search_btn)
                    ?.setOnClickListener {
                        getBookisbninfo(foodFactCode.toString())
                    }
                requireView().findViewById<AppCompatTextView>(R.id.isbn_details_btn)?.setOnClickListener {
                    // The book the search found, as the product's details button shows its product.
                    bookModel?.let { BookDetailsDialog(requireContext(), it).show() }
                        ?: Toast.makeText(context, "No Data Available", Toast.LENGTH_SHORT).show()
                }

                // The key is captured here and used only by saveScanData after the mode switch.
                val changed = resultKey
                // Each arm follows the same order: install an action list with setUpAdapter,
                // assign resultType, then call trackScanResult with the fragment's content,
                // filterType, barcodeFormat and scanMode. content!! throws if content is null, so
                // every arm needs a scanned value. Modes 16 through 4096 map to one label each
                // with no format check. The lower modes are shared and use barcodeFormat to
                // choose.
                when (scanMode) {
                    // Mode 16 gives Data Matrix the text action list. Mode 7 with a Data Matrix
                    // format gives it the product list instead.
                    16 -> {
                        setUpAdapter(context!!, ResultActions.textActions(context!!, true))
                        resultType = "Data Matrix"
                        content.toString().lowercase(Locale.getDefault())
                        trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                    }
                    32 -> {
                        setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                        resultType = "EAN 13"
                        trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                    }
                    64 -> {
                        setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                        resultType = "EAN 8"
                        trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                    }
                    128 -> {
                        setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                        resultType = "ITF"
                        trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                    }
                    512 -> {
                        setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                        resultType = "UPC A"
                        trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                    }
                    1024 -> {
                        setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                        resultType = "UPC E"
                        trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                    }
                    2048 -> {
                        setUpAdapter(context!!, ResultActions.textActions(context!!, true))
                        resultType = "PDF 417"
                        content.toString().lowercase(Locale.getDefault())
                        trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                    }
                    4096 -> {
                        setUpAdapter(context!!, ResultActions.textActions(context!!, true))
                        resultType = "AZTEC"
                        content.toString().lowercase(Locale.getDefault())
                        trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                    }
                    // Mode 2 is shared. Only the exact string Code 39 takes the flag path, so
                    // CODE_39 falls through to the email actions. The flag path calls
                    // ResultViewHelper.applyFlag in place of setUpAdapter.
                    2 ->
                        if (barcodeFormat.equals("Code 39")) {
                            ResultViewHelper.applyFlag(
                                context, context!!, owner, context!!)
                            resultType = "Code 39"
                            trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                        } else {
                            setUpAdapter(context!!, ResultActions.emailActions(context!!))
                            resultType = "EMAIL_ADDRESS"
                            trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                        }

                    6 -> {
                        setUpAdapter(context!!, ResultActions.smsActions(context!!))
                        resultType = "SMS"
                        trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                    }
                    // This is the same split as mode 2. The exact text Code 93 goes to applyFlag,
                    // and any other format, including CODE_93, gets the contact actions.
                    4 -> {

                        when (barcodeFormat) {
                            "Code 93" -> {

                                ResultViewHelper.applyFlag(
                                    context, context!!, owner, context!!)
                                resultType = "Code 93"
                                trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                            }
                            else -> {
                                setUpAdapter(context!!, ResultActions.contactActions(context!!))
                                resultType = "Contact"
                                trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                            }
                        }
                    }
                    // Mode 7 first parses content as if it were a QR code, with no raw bytes or
                    // result points, and lets ResultParser classify it. displayResult is the
                    // parsed value in readable form.
                    7 -> {
                        val result = ResultParser.parseResult(
                            Result(
                                content,
                                null,
                                null,
                                BarcodeFormat.QR_CODE
                            )
                        )
                        // A URL match wins over any barcodeFormat, so a Code 128 whose text is a
                        // valid URL is labeled URL.
                        if (URLUtil.isValidUrl(result.displayResult)) {
                            setUpAdapter(
                                context!!, ResultActions.urlActions(context!!, true)
                            )
                            resultType = "URL"
                            trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                        } else {
                            // Here both the spaced and the underscored format names are accepted.
                            // For example, barcodeFormat EAN_13 with non-URL content gets the
                            // product actions and the label EAN 13. An unlisted format such as
                            // QR_CODE ends in the TEXT arm.
                            when (barcodeFormat) {

                                "Codabar" -> {
                                    setUpAdapter(context!!, ResultActions.urlActions(context!!, true))
                                    resultType = "Codabar"
                                    trackScanResult(content!!, filterType, barcodeFormat, scanMode)

                                }

                                "Code 39", "CODE_39" -> {
                                    setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                                    resultType = "Code 39"
                                    trackScanResult(content!!, filterType, barcodeFormat, scanMode)

                                }

                                "Code 93", "CODE_93" -> {
                                    setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                                    resultType = "Code 93"
                                    trackScanResult(content!!, filterType, barcodeFormat, scanMode)

                                }

                                "Data Matrix", "DATA_MATRIX" -> {
                                    setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                                    resultType = "Data Matrix"
                                    content.toString().lowercase(
                                        Locale.getDefault()
                                    )
                                    trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                                }

                                "Code 128", "CODE_128" -> {
                                    setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                                    resultType = "Code 128"
                                    content.toString().lowercase(
                                        Locale.getDefault()
                                    )
                                    trackScanResult(content!!, filterType, barcodeFormat, scanMode)

                                }

                                "PDF 417", "PDF_417" -> {
                                    setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                                    resultType = "PDF 417"
                                    content.toString().lowercase(
                                        Locale.getDefault()
                                    )
                                    trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                                }

                                "ITF" -> {
                                    setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                                    resultType = "ITF"
                                    trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                                }

                                "AZTEC", "Aztec" -> {
                                    setUpAdapter(context!!, ResultActions.textActions(context!!, true))
                                    resultType = "AZTEC"
                                    content.toString().lowercase(
                                        Locale.getDefault()
                                    )
                                    trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                                }

                                "EAN 8", "EAN_8" -> {
                                    setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                                    resultType = "EAN 8"
                                    trackScanResult(content!!, filterType, barcodeFormat, scanMode)

                                }
                                "UPC A", "UPC_A" -> {
                                    setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                                    resultType = "UPC A"
                                    trackScanResult(content!!, filterType, barcodeFormat, scanMode)

                                }
                                "UPC E", "UPC_E" -> {
                                    setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                                    resultType = "UPC E"
                                    trackScanResult(content!!, filterType, barcodeFormat, scanMode)

                                }
                                "EAN 13", "EAN_13" -> {
                                    setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                                    resultType = "EAN 13"
                                    trackScanResult(content!!, filterType, barcodeFormat, scanMode)

                                }
                                else -> {
                                    setUpAdapter(context!!, ResultActions.textActions(context!!, true))
                                    resultType = "TEXT"
                                    trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                                }
                            }
                        }
                    }
                    // Every barcodeFormat in this mode, ISBN or not, ends with the ISBN actions
                    // and the ISBN label.
                    3 -> {
                        when (barcodeFormat) {
                            "ISBN" -> {
                                setUpAdapter(context!!, ResultActions.isbnActions(context!!, true))
                                resultType = "ISBN"
                                trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                            }
                            else->{
                                setUpAdapter(context!!, ResultActions.isbnActions(context!!, true))
                                resultType = "ISBN"
                                trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                            }
                        }

                    }
                    // Only the exact string Code 128 gets the product actions. Every other format
                    // in mode 1 is treated as an address book entry.
                    1 -> {
                        if (barcodeFormat == "Code 128") {
                            setUpAdapter(context!!, ResultActions.productActions(context!!, true))
                            resultType = "Code 128"
                            content.toString().lowercase(
                                Locale.getDefault()
                            )
                            trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                        } else {
                            setUpAdapter(
                                context!!, ResultActions.addressBookActions(context!!)
                            )

                            resultType = "ADDRESSBOOK"
                            trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                        }
                    }
                    // The product list is installed once for all formats of mode 5, and the inner
                    // when only picks the label. Matching uses the spaced names alone, so EAN_13
                    // here is labeled PRODUCT while EAN 13 is labeled EAN 13.
                    5 -> {
                        setUpAdapter(context!!, ResultActions.productActions(context!!, true))

                        when (barcodeFormat) {
                            "EAN 13" -> {
                                resultType = "EAN 13"
                                trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                            }
                            "EAN 8" -> {
                                resultType = "EAN 8"
                                trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                            }
                            "UPC A" -> {
                                resultType = "UPC A"
                                trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                            }
                            "UPC E" -> {
                                resultType = "UPC E"
                                trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                            }
                            else ->{
                                resultType = "PRODUCT"
                                trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                            }
                        }
                    }
                    // Both arms use URL actions. Only resultType differs.
                    8 -> {
                        if (barcodeFormat == "Codabar") {
                            setUpAdapter(context!!, ResultActions.urlActions(context!!, true))
                            resultType = "Codabar"
                            trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                        } else {
                            setUpAdapter(context!!, ResultActions.urlActions(context!!, true))
                            resultType = "URL"
                            trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                        }
                    }

                    // The wifi, geo and calendar modes ignore barcodeFormat and have one action
                    // list each.
                    9 -> {

                        setUpAdapter(context!!, ResultActions.wifiActions(context!!))

                        resultType = "WIFI"
                        trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                    }
                    10 -> {
                        setUpAdapter(context!!, ResultActions.geoActions(context!!))

                        resultType = "GEO"
                        trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                    }
                    11 -> {
                        setUpAdapter(context!!, ResultActions.calendarActions(context!!))

                        resultType = "CALENDAR"
                        // The check is true only when content is non-null and contains no
                        // substring null anywhere. A null content gives null == false, which is
                        // false. So text such as annulled also shows the toast and is not tracked,
                        // even though the adapter and resultType are already set.
                        if (content?.contains("null") == false) {
                            trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                        } else {
                            Toast.makeText(context, getString(R.string.no_result_found), Toast.LENGTH_SHORT).show()
                        }
                    }

                    else -> {
                        // Any mode not listed above, including zero or negative values, gets the
                        // text actions and the TEXT label.
                        setUpAdapter(context!!, ResultActions.textActions(context!!, true))
                        resultType = "TEXT"
                        content.toString().lowercase(
                            Locale.getDefault()
                        )
                        trackScanResult(content!!, filterType, barcodeFormat, scanMode)
                    }
                }


                // When editComplete is true, nothing is saved here. trackScanResult has still run
                // in the arm above, except in the calendar toast case.
                if (!editComplete) {
                    saveScanData(changed)
                }
                // Any exception from dismiss is swallowed, so the onDone call below is still
                // reached. A null loadingDialog is skipped by the ?. call.
                try {
                    loadingDialog?.dismiss()
                } catch (_: Exception) {
                }
                // onDone runs last, after the view, resultType and save are settled, so the caller
                // sees finished fragment state.
                onDone(success)
            } else {
                // The failure path forwards false without touching the view, the adapter or the
                // loading dialog.
                onDone(success)
            }
        }
    }
}
