/*
 * Handles the outcome of a lookup for one scanned code. On success it recolors the fragment's
 * action buttons and progress bar with the saved color scheme. It then picks an action list and a
 * result label from the fragment's scanMode and barcodeFormat, records the scan, saves it unless
 * editing is complete, closes the loading dialog and reports back. On failure it only reports
 * back. The class keeps no state of its own: it reads and writes fields on the fragment (content,
 * scanMode, barcodeFormat, filterType, resultType, editComplete, loadingDialog) and calls onDone
 * with the flag it was given, after all other work.
 */
package app.history

import android.graphics.PorterDuff
import android.util.Log
import android.webkit.URLUtil
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import app.listeners.ActionClickListener4
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import java.util.Locale
import app.dialogs.PrefsStore
import app.dialogs.ResultActions
import app.dialogs.applyButtonTheme

/**
 * Implements (Boolean) -> Unit, so an instance can be handed directly to any code expecting such a
 * callback. fragment is the screen whose views and fields are read and updated. result is the
 * string given to saveScanData; the branches themselves work on fragment.content instead. onDone
 * receives the same Boolean that invoke was called with.
 */
class ScanResultHandler(
    private val fragment: ScannedBarcodeInfoFragment,
    private val result: String,
    private val onDone: (Boolean) -> Unit
) : (Boolean) -> Unit {
    /**
     * Called with the lookup outcome. On the success path every branch dereferences
     * fragment.context with !!, and most dereference fragment.content with !!. If the fragment is
     * detached or content is null, a NullPointerException ends the call before saveScanData, the
     * dialog dismissal and onDone run. The calendar branch's null check only guards content, not
     * context.
     */
    override fun invoke(apiSuccess: Boolean) {
        if (apiSuccess) {
            // Splits the content on commas; the product name is then taken from the third part,
            // the second part, or the only part, depending on how many parts there are.
            val details = fragment.content?.split(",")
            var productName: String? = null
            // product name is parsed from the content but not used further
            try {
                // With three parts, the text after the first colon of the third part is used. For
                // example, "a,b,name: Bread" gives "Bread". Anything after a second colon in that
                // part is dropped.
                productName = if (details != null && details.size == 3) {
                    details[2].split(":")[1].trim().toString()
                } else if (details != null && details.size == 2) {
                    details[1].split(":")[1].trim().toString()
                } else {
                    // With one part or four or more, only the first part is examined. "name:Tea"
                    // splits into two pieces and gives "Tea". "Tea" (no colon) or "a:b:c" (three
                    // pieces) fails the size check and the whole first part is trimmed instead.
                    val subDetails = details?.get(0)?.split(":")
                    if (subDetails != null && subDetails.size == 2) {
                        subDetails[1].trim().toString()
                    } else {
                        details?.get(0)?.trim()?.toString()
                    }
                }
            } catch (_: Exception) {}

            val prefs = PrefsStore.getInstance(fragment.context)
            // The stored int is applied below as a color, both through a color filter on the
            // button background and as the progress-bar tint.
            val colorScheme = prefs.getInt("selected_color_scheme")

            // Themed only when a context is present; the button lookup may yield null if the
            // fragment has no view, and applyButtonTheme receives that value as is.
            fragment.context?.let {
                applyButtonTheme(it, fragment.view?.findViewById<AppCompatTextView>(R.id.food_fact_details_btn))
            }

            fragment.view?.findViewById<AppCompatTextView>(R.id.open_food_fact_btn)?.apply {
                // SRC_IN keeps the background's shape and alpha but replaces its color with
                // colorScheme.
                background?.setColorFilter(colorScheme, PorterDuff.Mode.SRC_IN)
            }

            fragment.view?.findViewById<ProgressBar>(R.id.food_fact_item_progress)?.apply {
                // Only the indeterminate drawable is tinted, so a determinate progress drawable
                // would keep its own color.
                indeterminateDrawable?.setTint(colorScheme)
            }

            // setOnClickListener replaces any listener already on the view, so repeated successful
            // calls leave one listener per button rather than stacking them.
            fragment.view?.findViewById<AppCompatTextView>(R.id.open_food_fact_btn)?.setOnClickListener(
                ActionClickListener4(
                    fragment,
                    7
                )
            )
            fragment.view?.findViewById<AppCompatTextView>(R.id.food_fact_details_btn)?.setOnClickListener(
                ToolbarClickListener(
                    fragment,
                    1
                )
            )
            Log.e("TAG", "Database Entry 2 Food:")

            // 16..4096 are barcode format flags, 1..11 are content types
            when (fragment.scanMode) {
                // Every branch below follows the same order: setUpAdapter with an action list from
                // ResultActions, then resultType, then trackScanResult with content, filterType,
                // barcodeFormat and scanMode. Keep that order when adding a mode so resultType is
                // set before tracking runs.
                16 -> {
                    // Data Matrix (16), PDF 417 (2048) and Aztec (4096) get textActions. The
                    // one-dimensional product formats 32, 64, 128, 512 and 1024 get
                    // productActions.
                    fragment.setUpAdapter(fragment.context!!, ResultActions.textActions(fragment.context!!, true))
                    fragment.resultType = "Data Matrix"
                    fragment.content.toString().lowercase(Locale.getDefault())
                    fragment.trackScanResult(fragment.content!!,
                        fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                }

                32 -> {
                    // Modes 32, 64, 128, 512 and 1024 differ only in the resultType label, for
                    // example 32 gives "EAN 13" and 1024 gives "UPC E".
                    fragment.setUpAdapter(fragment.context!!, ResultActions.productActions(fragment.context!!, true))
                    fragment.resultType = "EAN 13"
                    fragment.trackScanResult(fragment.content!!,
                        fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                }

                64 -> {
                    fragment.setUpAdapter(fragment.context!!, ResultActions.productActions(fragment.context!!, true))
                    fragment.resultType = "EAN 8"
                    fragment.trackScanResult(fragment.content!!,
                        fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                }

                128 -> {
                    fragment.setUpAdapter(fragment.context!!, ResultActions.productActions(fragment.context!!, true))
                    fragment.resultType = "ITF"
                    fragment.trackScanResult(fragment.content!!,
                        fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                }

                512 -> {
                    fragment.setUpAdapter(fragment.context!!, ResultActions.productActions(fragment.context!!, true))
                    fragment.resultType = "UPC A"
                    fragment.trackScanResult(fragment.content!!,
                        fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                }

                1024 -> {
                    fragment.setUpAdapter(fragment.context!!, ResultActions.productActions(fragment.context!!, true))
                    fragment.resultType = "UPC E"
                    fragment.trackScanResult(fragment.content!!,
                        fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                }

                2048 -> {
                    fragment.setUpAdapter(fragment.context!!, ResultActions.textActions(fragment.context!!, true))
                    fragment.resultType = "PDF 417"
                    fragment.content.toString().lowercase(Locale.getDefault())
                    fragment.trackScanResult(fragment.content!!,
                        fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                }

                4096 -> {
                    fragment.setUpAdapter(fragment.context!!, ResultActions.textActions(fragment.context!!, true))
                    fragment.resultType = "AZTEC"
                    fragment.content.toString().lowercase(Locale.getDefault())
                    fragment.trackScanResult(fragment.content!!,
                        fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                }

                1 -> {
                    // Mode 1 is shared by Code 128 and address-book content. Only the exact
                    // spelling "Code 128" takes the product branch; any other value, including
                    // "CODE_128", is labeled ADDRESSBOOK with addressBookActions.
                    if (fragment.barcodeFormat == "Code 128") {
                        fragment.setUpAdapter(fragment.context!!,
                            ResultActions.productActions(fragment.context!!, true)
                        )
                        fragment.resultType = "Code 128"
                        fragment.content.toString().lowercase(Locale.getDefault())
                        fragment.trackScanResult(fragment.content!!,
                            fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                    } else {
                        fragment.setUpAdapter(fragment.context!!,
                            ResultActions.addressBookActions(fragment.context!!)
                        )
                        fragment.resultType = "ADDRESSBOOK"
                        fragment.trackScanResult(fragment.content!!,
                            fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                    }
                }

                2 -> {
                    if (fragment.barcodeFormat == "Code 39") {
                        // Unlike the other branches, this one sets no adapter through
                        // setUpAdapter. ResultViewHelper.applyFlag is called instead, with
                        // the context passed three times.
                        ResultViewHelper.applyFlag(fragment.context!!,
                            fragment.context!!,
                            fragment, fragment.context!!
                        )
                        fragment.resultType = "Code 39"
                        fragment.trackScanResult(fragment.content!!,
                            fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                    } else {
                        // Mode 2 without the exact "Code 39" format is treated as an e-mail
                        // address and gets emailActions.
                        fragment.setUpAdapter(fragment.context!!,
                            ResultActions.emailActions(fragment.context!!)
                        )
                        fragment.resultType = "EMAIL_ADDRESS"
                        fragment.trackScanResult(fragment.content!!,
                            fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                    }
                }

                3 -> {
                    // ISBN content gets isbnActions with the same true flag the product and text
                    // lists receive.
                    fragment.setUpAdapter(fragment.context!!, ResultActions.isbnActions(fragment.context!!, true))
                    fragment.resultType = "ISBN"
                    fragment.trackScanResult(fragment.content!!,
                        fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                }

                4 -> {
                    // Mode 4 mirrors mode 2: the exact "Code 93" format goes through
                    // ResultViewHelper.applyFlag rather than setUpAdapter, and everything else is
                    // labeled "Contact" with contactActions.
                    if (fragment.barcodeFormat == "Code 93") {
                        ResultViewHelper.applyFlag(fragment.context!!,
                            fragment.context!!,
                            fragment, fragment.context!!
                        )
                        fragment.resultType = "Code 93"
                        fragment.trackScanResult(fragment.content!!,
                            fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                    } else {
                        fragment.setUpAdapter(fragment.context!!,
                            ResultActions.contactActions(fragment.context!!)
                        )
                        fragment.resultType = "Contact"
                        fragment.trackScanResult(fragment.content!!,
                            fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                    }
                }

                5 -> {
                    // Every case in mode 5 uses productActions; only the label changes. Only the
                    // spaced spellings are listed, so a format such as "EAN_13" falls to the else
                    // case and is labeled "PRODUCT".
                    when (fragment.barcodeFormat) {
                        "EAN 8" -> {
                            fragment.setUpAdapter(fragment.context!!,
                                ResultActions.productActions(fragment.context!!, true)
                            )
                            fragment.resultType = "EAN 8"
                            fragment.trackScanResult(fragment.content!!,
                                fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                        }

                        "UPC A" -> {
                            fragment.setUpAdapter(fragment.context!!,
                                ResultActions.productActions(fragment.context!!, true)
                            )
                            fragment.resultType = "UPC A"
                            fragment.trackScanResult(fragment.content!!,
                                fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                        }

                        "UPC E" -> {
                            fragment.setUpAdapter(fragment.context!!,
                                ResultActions.productActions(fragment.context!!, true)
                            )
                            fragment.resultType = "UPC E"
                            fragment.trackScanResult(fragment.content!!,
                                fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                        }

                        "EAN 13" -> {
                            fragment.setUpAdapter(fragment.context!!,
                                ResultActions.productActions(fragment.context!!, true)
                            )
                            fragment.resultType = "EAN 13"
                            fragment.trackScanResult(fragment.content!!,
                                fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                        }

                        else -> {
                            fragment.setUpAdapter(fragment.context!!,
                                ResultActions.productActions(fragment.context!!, true)
                            )
                            fragment.resultType = "PRODUCT"
                            fragment.trackScanResult(fragment.content!!,
                                fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                        }
                    }
                }

                6 -> {
                    // SMS content gets smsActions, which takes no flag argument, like the other
                    // content-specific lists.
                    fragment.setUpAdapter(fragment.context!!, ResultActions.smsActions(fragment.context!!))
                    fragment.resultType = "SMS"
                    fragment.trackScanResult(fragment.content!!,
                        fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                }

                7 -> {
                    // The raw content is wrapped in a ZXing Result with no raw bytes or result
                    // points and format QR_CODE, and ResultParser picks a parsed result type for
                    // it. If the display text of that parsed result passes URLUtil.isValidUrl, the
                    // scan is labeled URL. Plain text such as "hello" fails the check and falls to
                    // the format switch below.
                    if (URLUtil.isValidUrl(
                            ResultParser.parseResult(
                                Result(
                                    fragment.content,
                                    null,
                                    null,
                                    BarcodeFormat.QR_CODE
                                )
                            ).displayResult
                        )
                    ) {
                        fragment.setUpAdapter(
                            fragment.context!!,
                            ResultActions.urlActions(fragment.context!!, true)
                        )
                        fragment.resultType = "URL"
                        fragment.trackScanResult(fragment.content!!,
                            fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                    } else {
                        // Unlike modes 1, 2, 4 and 5, this switch accepts both the spaced spelling
                        // and the underscore spelling of each format, for example "EAN 8" and
                        // "EAN_8". Codabar keeps urlActions here even though its content failed
                        // the URL check.
                        when (fragment.barcodeFormat) {
                            "Codabar" -> {
                                fragment.setUpAdapter(fragment.context!!,
                                    ResultActions.urlActions(fragment.context!!, true)
                                )
                                fragment.resultType = "Codabar"
                                fragment.trackScanResult(fragment.content!!,
                                    fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                            }

                            "Code 39", "CODE_39" -> {
                                fragment.setUpAdapter(fragment.context!!,
                                    ResultActions.productActions(fragment.context!!, true)
                                )
                                fragment.resultType = "Code 39"
                                fragment.trackScanResult(fragment.content!!,
                                    fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                            }

                            "Code 93", "CODE_93" -> {
                                fragment.setUpAdapter(fragment.context!!,
                                    ResultActions.productActions(fragment.context!!, true)
                                )
                                fragment.resultType = "Code 93"
                                fragment.trackScanResult(fragment.content!!,
                                    fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                            }

                            "DATA_MATRIX", "Data Matrix" -> {
                                // Here Data Matrix and PDF 417 get productActions, whereas the
                                // same formats reached through modes 16 and 2048 get textActions.
                                fragment.setUpAdapter(fragment.context!!,
                                    ResultActions.productActions(fragment.context!!, true)
                                )
                                fragment.resultType = "Data Matrix"
                                fragment.content.toString().lowercase(Locale.getDefault())
                                fragment.trackScanResult(fragment.content!!,
                                    fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                            }

                            "Code 128", "CODE_128" -> {
                                fragment.setUpAdapter(fragment.context!!,
                                    ResultActions.productActions(fragment.context!!, true)
                                )
                                fragment.resultType = "Code 128"
                                fragment.content.toString().lowercase(Locale.getDefault())
                                fragment.trackScanResult(fragment.content!!,
                                    fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                            }

                            "PDF 417", "PDF_417" -> {
                                fragment.setUpAdapter(fragment.context!!,
                                    ResultActions.productActions(fragment.context!!, true)
                                )
                                fragment.resultType = "PDF 417"
                                fragment.content.toString().lowercase(Locale.getDefault())
                                fragment.trackScanResult(fragment.content!!,
                                    fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                            }

                            "ITF" -> {
                                fragment.setUpAdapter(fragment.context!!,
                                    ResultActions.productActions(fragment.context!!, true)
                                )
                                fragment.resultType = "ITF"
                                fragment.trackScanResult(fragment.content!!,
                                    fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                            }

                            "AZTEC", "Aztec" -> {
                                // Aztec stays on textActions in this switch, matching mode 4096.
                                fragment.setUpAdapter(fragment.context!!,
                                    ResultActions.textActions(fragment.context!!, true)
                                )
                                fragment.resultType = "AZTEC"
                                fragment.content.toString().lowercase(Locale.getDefault())
                                fragment.trackScanResult(fragment.content!!,
                                    fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                            }

                            "EAN 8", "EAN_8" -> {
                                fragment.setUpAdapter(fragment.context!!,
                                    ResultActions.productActions(fragment.context!!, true)
                                )
                                fragment.resultType = "EAN 8"
                                fragment.trackScanResult(fragment.content!!,
                                    fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                            }

                            "UPC A", "UPC_A" -> {
                                fragment.setUpAdapter(fragment.context!!,
                                    ResultActions.productActions(fragment.context!!, true)
                                )
                                fragment.resultType = "UPC A"
                                fragment.trackScanResult(fragment.content!!,
                                    fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                            }

                            "UPC E", "UPC_E" -> {
                                fragment.setUpAdapter(fragment.context!!,
                                    ResultActions.productActions(fragment.context!!, true)
                                )
                                fragment.resultType = "UPC E"
                                fragment.trackScanResult(fragment.content!!,
                                    fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                            }

                            "EAN 13", "EAN_13" -> {
                                fragment.setUpAdapter(fragment.context!!,
                                    ResultActions.productActions(fragment.context!!, true)
                                )
                                fragment.resultType = "EAN 13"
                                fragment.trackScanResult(fragment.content!!,
                                    fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                            }

                            else -> {
                                // A format matching none of the cases, or a null barcodeFormat,
                                // ends up labeled "TEXT" with textActions.
                                fragment.setUpAdapter(fragment.context!!, ResultActions.textActions(fragment.context!!, true))
                                fragment.resultType = "TEXT"
                                fragment.trackScanResult(fragment.content!!,
                                    fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                            }
                        }
                    }
                }

                // Both mode 8 branches use urlActions; only resultType differs.
                8 -> {
                    if (fragment.barcodeFormat == "Codabar") {
                        // Only the exact spelling "Codabar" selects the Codabar label in mode 8.
                        fragment.setUpAdapter(fragment.context!!, ResultActions.urlActions(fragment.context!!, true))
                        fragment.resultType = "Codabar"
                        fragment.trackScanResult(fragment.content!!,
                            fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                    } else {
                        fragment.setUpAdapter(fragment.context!!, ResultActions.urlActions(fragment.context!!, true))
                        fragment.resultType = "URL"
                        fragment.trackScanResult(fragment.content!!,
                            fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                    }
                }

                9 -> {
                    // Wi-Fi, geo and calendar content each get their own action list with no flag
                    // argument.
                    fragment.setUpAdapter(fragment.context!!, ResultActions.wifiActions(fragment.context!!))
                    fragment.resultType = "WIFI"
                    fragment.trackScanResult(fragment.content!!,
                        fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                }

                10 -> {
                    fragment.setUpAdapter(fragment.context!!, ResultActions.geoActions(fragment.context!!))
                    fragment.resultType = "GEO"
                    fragment.trackScanResult(fragment.content!!,
                        fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                }

                11 -> {
                    fragment.setUpAdapter(
                        fragment.context!!,
                        ResultActions.calendarActions(fragment.context!!)
                    )
                    fragment.resultType = "CALENDAR"
                    // A calendar result whose content is null, or contains "null" as a whole
                    // word, shows the no-result toast and skips tracking. The adapter and
                    // resultType above are still set.
                    if (fragment.content == null || Regex("\\bnull\\b").containsMatchIn(fragment.content!!)) {
                        // The word-boundary regex matches "null" standing alone or next to
                        // punctuation, for example "SUMMARY:null,", but not inside a longer word
                        // such as "nullable". So a calendar entry with an unfilled field is
                        // reported as no result.
                        Toast.makeText(
                            fragment.context,
                            fragment.getString(R.string.no_result_found),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        fragment.trackScanResult(fragment.content!!,
                            fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                    }
                }

                else -> {
                    // Any scanMode not listed above, for example 0 or 256, is shown as plain text
                    // with textActions.
                    fragment.setUpAdapter(fragment.context!!, ResultActions.textActions(fragment.context!!, true))
                    fragment.resultType = "TEXT"
                    fragment.content.toString().lowercase(Locale.getDefault())
                    fragment.trackScanResult(fragment.content!!,
                        fragment.filterType, fragment.barcodeFormat, fragment.scanMode)
                }
            }
            // Runs after the when, so every branch that completes, including the calendar
            // no-result case, reaches this point. It saves the constructor's result string, not
            // fragment.content, and only while editComplete is false.
            if (!fragment.editComplete) fragment.saveScanData(result)
            // Any exception from dismiss is swallowed so that onDone is still reached, and so is a
            // missing dialog, because of the safe call.
            try {
                fragment.loadingDialog?.dismiss()
            } catch (_: Exception) {}
            // Reached on the success path only after the adapter, label, tracking and saving steps
            // have finished, so onDone can rely on resultType being set.
            onDone(apiSuccess)
        } else {
            // On failure no view, preference or fragment field is touched; only the callback runs,
            // with false.
            onDone(apiSuccess)
        }
    }
}
