/*
 * Turns a finished scan held on the activity into its on-screen result. When invoked with true, it
 * reads the activity's numeric resultType and formatName, picks a ResultActions set and a
 * resultLabel, and calls showResult with the activity's resultText, resultInfo, formatName and
 * resultType. It then passes the constructor's text to handleResultText unless the activity has
 * already marked it handled, dismisses resultDialog, and finally forwards the flag to callback.
 * When invoked with false it skips all of that and only forwards false. The class keeps no state
 * of its own, and every value it reads or writes lives on the activity.
 */
package app.history

import android.widget.Toast
import android.webkit.URLUtil
import app.dialogs.ResultActions
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import java.util.Locale

/**
 * Implements (Boolean) -> Unit, so an instance can be passed wherever a Boolean callback is
 * expected and then chains to the wrapped callback; text is used only for handleResultText, while
 * the display reads activity.resultText.
 */
class ResultTypeDispatcher(
    val activity: UpdatedScannedBarcodeInfoActivity,
    val text: String,
    val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(booleanValue: Boolean) {
        // Every branch below applies !! to activity.resultText, so resultText must be non-null
        // whenever this runs with true, except in type 11, which tests for null first.
        if (booleanValue) {
            // Only Codabar results store the lowercased text; elsewhere it is computed and dropped.
            when (activity.resultType) {
                // Type 1 is split by formatName: exactly "Code 128" gets product actions and its
                // own label, and any other value, including null, gets address book actions
                // labelled ADDRESSBOOK.
                1 -> {
                    if (activity.formatName == "Code 128") {
                        activity.setResultActions(activity, ResultActions.productActions(activity, true))
                        activity.resultLabel = "Code 128"
                        activity.resultText.toString().lowercase(Locale.getDefault())
                        activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                    } else {
                        activity.setResultActions(activity, ResultActions.addressBookActions(activity))
                        activity.resultLabel = "ADDRESSBOOK"
                        activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                    }
                }
                // Types 2 and 4 follow one pattern: the named linear format ("Code 39" here, "Code
                // 93" below) gets productActions with false, where most product branches pass
                // true, and every other formatName falls to email or contact actions.
                2 -> {
                    if (activity.formatName == "Code 39") {
                        activity.setResultActions(activity, ResultActions.productActions(activity, false))
                        activity.resultLabel = "Code 39"
                        activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                    } else {
                        activity.setResultActions(activity, ResultActions.emailActions(activity))
                        activity.resultLabel = "EMAIL_ADDRESS"
                        activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                    }
                }
                // Type 5 keeps a matching format name as the label and otherwise uses PRODUCT; for
                // example formatName "EAN 8" labels the result EAN 8, while "ITF" or null labels
                // it PRODUCT. The actions are the same either way.
                5 -> {
                    activity.setResultActions(activity, ResultActions.productActions(activity, true))
                    activity.resultLabel = when (activity.formatName) {
                        "UPC A" -> "UPC A"
                        "UPC E" -> "UPC E"
                        "EAN 13" -> "EAN 13"
                        "EAN 8" -> "EAN 8"
                        else -> "PRODUCT"
                    }
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
                3 -> {
                    activity.setResultActions(activity, ResultActions.isbnActions(activity, true))
                    activity.resultLabel = "ISBN"
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
                10 -> {
                    activity.setResultActions(activity, ResultActions.geoActions(activity))
                    activity.resultLabel = "GEO"
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
                4 -> {
                    if (activity.formatName == "Code 93") {
                        activity.setResultActions(activity, ResultActions.productActions(activity, false))
                        activity.resultLabel = "Code 93"
                        activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                    } else {
                        activity.setResultActions(activity, ResultActions.contactActions(activity))
                        activity.resultLabel = "Contact"
                        activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                    }
                }
                6 -> {
                    activity.setResultActions(activity, ResultActions.smsActions(activity))
                    activity.resultLabel = "SMS"
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
                9 -> {
                    activity.setResultActions(activity, ResultActions.wifiActions(activity))
                    activity.resultLabel = "WIFI"
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
                // Types 16, 4096 and 2048 share textActions(activity, true) and differ only in the
                // label they set.
                16 -> {
                    activity.setResultActions(activity, ResultActions.textActions(activity, true))
                    activity.resultLabel = "Data Matrix"
                    activity.resultText.toString().lowercase(Locale.getDefault())
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
                4096 -> {
                    activity.setResultActions(activity, ResultActions.textActions(activity, true))
                    activity.resultLabel = "AZTEC"
                    activity.resultText.toString().lowercase(Locale.getDefault())
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
                // Types 64, 32, 512, 1024 and 128 set a fixed label whatever formatName holds,
                // unlike type 5, which takes its label from formatName.
                64 -> {
                    activity.setResultActions(activity, ResultActions.productActions(activity, true))
                    activity.resultLabel = "EAN 8"
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
                32 -> {
                    activity.setResultActions(activity, ResultActions.productActions(activity, true))
                    activity.resultLabel = "EAN 13"
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
                2048 -> {
                    activity.setResultActions(activity, ResultActions.textActions(activity, true))
                    activity.resultLabel = "PDF 417"
                    activity.resultText.toString().lowercase(Locale.getDefault())
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
                512 -> {
                    activity.setResultActions(activity, ResultActions.productActions(activity, true))
                    activity.resultLabel = "UPC A"
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
                1024 -> {
                    activity.setResultActions(activity, ResultActions.productActions(activity, true))
                    activity.resultLabel = "UPC E"
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
                // Type 8 gives URL actions whether or not the format is Codabar; the two paths
                // differ in the label and in what happens to resultText.
                8 -> {
                    if (activity.formatName == "Codabar") {
                        activity.setResultActions(activity, ResultActions.urlActions(activity, true))
                        activity.resultLabel = "Codabar"
                        // Lowercasing uses the device's default locale, so the stored text can
                        // vary by locale; under a Turkish locale, for instance, "I" becomes a
                        // dotless "ı". Since toString() is called on a nullable value, a null
                        // resultText is stored as the string "null".
                        activity.resultText = activity.resultText.toString().lowercase(Locale.getDefault())
                        activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                    } else {
                        activity.setResultActions(activity, ResultActions.urlActions(activity, true))
                        activity.resultLabel = "URL"
                        activity.resultText.toString().lowercase(Locale.getDefault())
                        activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                    }
                }
                128 -> {
                    activity.setResultActions(activity, ResultActions.productActions(activity, true))
                    activity.resultLabel = "ITF"
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
                // Type 7 first asks ZXing to parse resultText as if it were a QR code and tests
                // the parsed display text with URLUtil.isValidUrl; only when that test fails does
                // it look at formatName. The Result built here serves only this check, and its
                // QR_CODE format is not taken from the scan.
                7 -> {
                    if (URLUtil.isValidUrl(ResultParser.parseResult(Result(activity.resultText, null, null, BarcodeFormat.QR_CODE)).displayResult)) {
                        activity.setResultActions(activity, ResultActions.urlActions(activity, true))
                        activity.resultLabel = "URL"
                        activity.resultText.toString().lowercase(Locale.getDefault())
                        activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                    } else {
                        // Each format matches both its spaced display name and its underscore
                        // form, so either spelling reaches the same branch; Codabar and ITF have
                        // one spelling each, and any unmatched name, including null, falls to text
                        // actions labelled TEXT.
                        when (activity.formatName) {
                            "UPC E", "UPC_E" -> {
                                activity.setResultActions(activity, ResultActions.productActions(activity, true))
                                activity.resultLabel = "UPC E"
                                activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                            }
                            "UPC A", "UPC_A" -> {
                                activity.setResultActions(activity, ResultActions.productActions(activity, true))
                                activity.resultLabel = "UPC A"
                                activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                            }
                            "EAN 8", "EAN_8" -> {
                                activity.setResultActions(activity, ResultActions.productActions(activity, true))
                                activity.resultLabel = "EAN 8"
                                activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                            }
                            "EAN 13", "EAN_13" -> {
                                activity.setResultActions(activity, ResultActions.productActions(activity, true))
                                activity.resultLabel = "EAN 13"
                                activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                            }
                            "PDF 417", "PDF_417" -> {
                                activity.setResultActions(activity, ResultActions.productActions(activity, true))
                                activity.resultLabel = "PDF 417"
                                activity.resultText.toString().lowercase(Locale.getDefault())
                                activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                            }
                            "Code 128", "CODE_128" -> {
                                activity.setResultActions(activity, ResultActions.productActions(activity, true))
                                activity.resultLabel = "Code 128"
                                activity.resultText.toString().lowercase(Locale.getDefault())
                                activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                            }
                            "DATA_MATRIX", "Data Matrix" -> {
                                activity.setResultActions(activity, ResultActions.productActions(activity, true))
                                activity.resultLabel = "Data Matrix"
                                activity.resultText.toString().lowercase(Locale.getDefault())
                                activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                            }
                            "Code 39", "CODE_39" -> {
                                activity.setResultActions(activity, ResultActions.productActions(activity, true))
                                activity.resultLabel = "Code 39"
                                activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                            }
                            "Code 93", "CODE_93" -> {
                                activity.setResultActions(activity, ResultActions.productActions(activity, true))
                                activity.resultLabel = "Code 93"
                                activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                            }
                            "Codabar" -> {
                                activity.setResultActions(activity, ResultActions.urlActions(activity, true))
                                activity.resultLabel = "Codabar"
                                activity.resultText = activity.resultText.toString().lowercase(Locale.getDefault())
                                activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                            }
                            "ITF" -> {
                                activity.setResultActions(activity, ResultActions.productActions(activity, true))
                                activity.resultLabel = "ITF"
                                activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                            }
                            "Aztec", "AZTEC" -> {
                                activity.setResultActions(activity, ResultActions.textActions(activity, true))
                                activity.resultLabel = "AZTEC"
                                activity.resultText.toString().lowercase(Locale.getDefault())
                                activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                            }
                            else -> {
                                activity.setResultActions(activity, ResultActions.textActions(activity, true))
                                activity.resultLabel = "TEXT"
                                activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                            }
                        }
                    }
                }
                // The calendar actions and label are set before the text is checked, so they stay
                // on the activity even when only the toast appears.
                11 -> {
                    activity.setResultActions(activity, ResultActions.calendarActions(activity))
                    activity.resultLabel = "CALENDAR"

                    // The null test runs first, so the !! on the next lines cannot throw. A text
                    // equal to "null" also counts as empty, and the user gets a
                    // toast instead of the result.
                    if (activity.resultText == null || activity.resultText!!.equals("null")) {
                        // No result is shown on this path, yet the code after the when still runs
                        // handleResultText, dismisses the dialog and calls back with true.
                        Toast.makeText(activity, activity.getString(R.string.no_result_found), Toast.LENGTH_SHORT).show()
                    } else {
                        activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                    }
                }
                else -> {
                    // Any resultType not listed above ends here with text actions labelled TEXT.
                    activity.setResultActions(activity, ResultActions.textActions(activity, true))
                    activity.resultLabel = "TEXT"
                    activity.resultText.toString().lowercase(Locale.getDefault())
                    activity.showResult(activity.resultText!!, activity.resultInfo, activity.formatName, activity.resultType)
                }
            }

            // The resultTextHandled flag lets handleResultText run at most once per handled state;
            // it receives the constructor's text, which can differ from activity.resultText, for
            // example after the Codabar branch lowercases the latter.
            if (!activity.resultTextHandled) {
                activity.handleResultText(text)
            }

            // A null resultDialog is skipped by the safe call, and any exception from dismiss is
            // swallowed, so a failed dismissal never keeps the callback below from running.
            try {
                activity.resultDialog?.dismiss()
            } catch (_: Exception) {
            }

            // The callback runs last, after the result is shown and the dialog dismissed, and
            // always receives true on this path.
            callback(booleanValue)
        } else {
            // On false nothing on the activity changes; the flag is only forwarded.
            callback(booleanValue)
        }
    }
}
