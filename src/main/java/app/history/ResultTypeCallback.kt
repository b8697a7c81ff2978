/*
 * Wraps a (Boolean) -> Unit callback so that, when invoked with true, it fills in the
 * scanned-result screen of the activity it was given before passing the flag on. It picks a
 * ResultActions set and a resultTypeName label from the activity's numeric resultType, and for
 * some numbers also from formatName. It then hands the activity's own resultText, resultDetails,
 * formatName and resultType to showResult. All state is read from and written to that activity, so
 * resultType, formatName and resultText must be set before invoke runs. After the switch it
 * applies the constructor text if the activity has not marked text as applied, dismisses any open
 * result dialog, and calls the wrapped callback last with the same flag.
 */
package app.history

import android.webkit.URLUtil
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView

import android.util.Log
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser

import java.util.Locale
import app.dialogs.ResultActions

/**
 * isbnTitle goes into the isbn_title_value view and text is passed to applyText. callback receives
 * the proceed flag after all the screen updates, so it can rely on the result already being shown.
 */
class ResultTypeCallback(
    private val activity: UpdatedScannedBarcodeInfoActivity,
    private val isbnTitle: String,
    private val text: String,
    private val callback: (Boolean) -> Unit
): (Boolean) -> Unit {

    /**
     * With proceed false nothing on the activity is touched and only callback(false) runs. With
     * true, the callback runs only once the switch, applyText and dialog dismissal have finished,
     * unless an earlier step throws.
     */
    override fun invoke(proceed: Boolean) {
        if (proceed) {
            (activity.findCachedViewById(R.id.isbn_title_value) as AppCompatTextView).text = isbnTitle
            // Picks the result actions and type label from the numeric result type and the barcode format
            when (activity.resultType) {
                // These cases decide by the number alone and never read formatName. For example,
                // resultType 16 always gets textActions(activity, true) and the label "Data
                // Matrix".
                16 -> {
                    activity.setResultActions(activity, ResultActions.textActions(activity, true))
                    activity.resultTypeName = "Data Matrix"

                    activity.resultText.toString().lowercase(Locale.getDefault())
                    // resultText must be non-null here and in every other branch except calendar,
                    // because the !! throws a NullPointerException before showResult and the final
                    // callback can run.
                    activity.resultText!!.let { text ->
                        activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                    }
                }
                // 32, 64, 128, 512 and 1024 all get productActions(activity, true) and differ only
                // in the label: EAN 13, EAN 8, ITF, UPC A and UPC E.
                32 -> {
                    activity.setResultActions(activity, ResultActions.productActions(activity, true))
                    activity.resultTypeName = "EAN 13"

                    activity.resultText!!.let { text ->
                        activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                    }
                }
                64 -> {
                    activity.setResultActions(activity, ResultActions.productActions(activity, true))
                    activity.resultTypeName = "EAN 8"

                    activity.resultText!!.let { text ->
                        activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                    }
                }
                128 -> {
                    activity.setResultActions(activity, ResultActions.productActions(activity, true))
                    activity.resultTypeName = "ITF"

                    activity.resultText!!.let { text ->
                        activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                    }
                }
                512 -> {
                    activity.setResultActions(activity, ResultActions.productActions(activity, true))
                    activity.resultTypeName = "UPC A"

                    activity.resultText!!.let { text ->
                        activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                    }
                }
                1024 -> {
                    activity.setResultActions(activity, ResultActions.productActions(activity, true))
                    activity.resultTypeName = "UPC E"

                    activity.resultText!!.let { text ->
                        activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                    }
                }
                // 2048 and 4096 get text actions like 16, labelled "PDF 417" and "AZTEC".
                2048 -> {
                    activity.setResultActions(activity, ResultActions.textActions(activity, true))
                    activity.resultTypeName = "PDF 417"

                    activity.resultText.toString().lowercase(Locale.getDefault())
                    activity.resultText!!.let { text ->
                        activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                    }
                }
                4096 -> {
                    activity.setResultActions(activity, ResultActions.textActions(activity, true))
                    activity.resultTypeName = "AZTEC"

                    activity.resultText.toString().lowercase(Locale.getDefault())
                    activity.resultText!!.let { text ->
                        activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                    }
                }
                // Type 1 covers two unrelated meanings, told apart by an exact, case-sensitive
                // match on formatName. Only "Code 128" gets product actions; any other spelling,
                // such as "CODE_128", falls through to the address-book branch.
                1 -> {
                    if(activity.formatName == "Code 128") {
                        activity.setResultActions(activity, ResultActions.productActions(activity, true))
                        activity.resultTypeName = "Code 128"
                        activity.resultText.toString().lowercase(Locale.getDefault())
                        activity.resultText!!.let { text ->
                            activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                        }
                    }else {
                        activity.setResultActions(activity, ResultActions.addressBookActions(activity))
                        activity.resultTypeName = "ADDRESSBOOK"

                        activity.resultText!!.let { text ->
                            activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                        }
                    }
                }
                // As with type 1, formatName "Code 39" selects product actions, here with false as
                // the second argument, while anything else is treated as an email address.
                2 -> {
                    if(activity.formatName == "Code 39") {
                        activity.setResultActions(activity, ResultActions.productActions(activity, false))
                        activity.resultTypeName = "Code 39"

                        activity.resultText!!.let { text ->
                            activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                        }
                    }else {
                        activity.setResultActions(activity, ResultActions.emailActions(activity))
                        activity.resultTypeName = "EMAIL_ADDRESS"

                        activity.resultText!!.let { text ->
                            activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                        }
                    }

                }
                // ISBN results get isbnActions regardless of formatName. The ISBN title view was
                // already filled from isbnTitle above.
                3 -> {
                    activity.setResultActions(activity, ResultActions.isbnActions(activity, true))
                    activity.resultTypeName = "ISBN"

                    activity.resultText!!.let { text ->
                        activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                    }
                }
                // Exact match "Code 93" gives productActions(activity, false); every other
                // formatName gets contact actions and the label "Contact".
                4 -> {
                    if(activity.formatName == "Code 93") {
                        activity.setResultActions(activity, ResultActions.productActions(activity, false))
                        activity.resultTypeName = "Code 93"

                        activity.resultText!!.let { text ->
                            activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                        }
                    }else {
                        activity.setResultActions(activity, ResultActions.contactActions(activity))
                        activity.resultTypeName = "Contact"

                        activity.resultText!!.let { text ->
                            activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                        }
                    }
                }

                // Every branch of type 5 gets productActions(activity, true); formatName only
                // chooses the label. For example, "EAN 8" gives the label "EAN 8", while an
                // unlisted name such as "ITF" gives the generic "PRODUCT".
                5 -> {
                    when (activity.formatName) {
                        "UPC A" -> {
                            activity.setResultActions(activity, ResultActions.productActions(activity, true))
                            activity.resultTypeName = "UPC A"

                            activity.resultText!!.let { text ->
                                activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                            }
                        }
                        "EAN 13" -> {
                            activity.setResultActions(activity, ResultActions.productActions(activity, true))
                            activity.resultTypeName = "EAN 13"

                            activity.resultText!!.let { text ->
                                activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                            }
                        }
                        "UPC E" -> {
                            activity.setResultActions(activity, ResultActions.productActions(activity, true))
                            activity.resultTypeName = "UPC E"

                            activity.resultText!!.let { text ->
                                activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                            }
                        }

                        "EAN 8" -> {
                            activity.setResultActions(activity, ResultActions.productActions(activity, true))
                            activity.resultTypeName = "EAN 8"

                            activity.resultText!!.let { text ->
                                activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                            }
                        }
                        else -> {
                            activity.setResultActions(activity, ResultActions.productActions(activity, true))
                            activity.resultTypeName = "PRODUCT"

                            activity.resultText!!.let { text ->
                                activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                            }
                        }

                    }

                }
                // SMS results get smsActions and are shown without consulting formatName.
                6 -> {

                    activity.setResultActions(activity, ResultActions.smsActions(activity))
                    activity.resultTypeName = "SMS"

                    activity.resultText!!.let { text ->
                        activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                    }
                }
                // Type 7 first checks whether the content is a URL, and only if it is not does it
                // fall back to a label chosen by formatName.
                7 -> {
                   // resultText is wrapped in a ZXing Result with no raw bytes or points and the
                   // format forced to QR_CODE. ResultParser then classifies the text by its
                   // content, and URLUtil.isValidUrl tests the parsed displayResult. So a URL
                   // encoded in any barcode format takes the URL branch here.
                   if(URLUtil.isValidUrl(
                           ResultParser.parseResult(
                               Result(
                                   activity.resultText,
                                   null, null,
                                   com.google.zxing.BarcodeFormat.QR_CODE
                               )
                           ).displayResult
                       )){
                       // A parsed URL gets urlActions and the label "URL", even when formatName
                       // names a linear format such as Code 128.
                       activity.setResultActions(activity, ResultActions.urlActions(activity, true))
                       activity.resultTypeName = "URL"

                       activity.resultText!!.let { text ->
                           activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                       }

                   }else{

                       // Unlike types 1, 2 and 4, this fallback accepts both the spaced and the
                       // underscored spelling of each format name. For example, "CODE_39" and
                       // "Code 39" both give productActions(activity, true) and the label "Code
                       // 39".
                       when (activity.formatName) {
                           "AZTEC","Aztec" -> {
                               // Aztec matches both "AZTEC" and "Aztec" and gets text actions.
                               // This agrees with resultType 4096.
                               activity.setResultActions(activity, ResultActions.textActions(activity, true))
                               activity.resultTypeName = "AZTEC"

                               activity.resultText.toString().lowercase(Locale.getDefault())
                               activity.resultText!!.let { text ->
                                   activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                               }

                           }
                           "Codabar" -> {
                               // Codabar under type 7 is handled like type 8: it gets URL actions.
                               activity.setResultActions(activity, ResultActions.urlActions(activity, true))
                               activity.resultTypeName = "Codabar"

                               activity.resultText!!.let { text ->
                                   activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                               }

                           }
                           "Code 39","CODE_39" -> {
                               // Here Code 39 and Code 93 pass true to productActions, whereas
                               // types 2 and 4 pass false for the same format names.
                               activity.setResultActions(activity, ResultActions.productActions(activity, true))
                               activity.resultTypeName = "Code 39"

                               activity.resultText!!.let { text ->
                                   activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                               }

                           }
                           "Code 93","CODE_93" -> {
                               activity.setResultActions(activity, ResultActions.productActions(activity, true))
                               activity.resultTypeName = "Code 93"

                               activity.resultText!!.let { text ->
                                   activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                               }

                           }
                           "Code 128","CODE_128" -> {
                               activity.setResultActions(activity, ResultActions.productActions(activity, true))
                               activity.resultTypeName = "Code 128"

                               activity.resultText.toString().lowercase(Locale.getDefault())
                               activity.resultText!!.let { text ->
                                   activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                               }

                           }
                           "DATA_MATRIX","Data Matrix" -> {
                               // Data Matrix and PDF 417 get text actions, matching resultTypes 16
                               // and 2048, while the one-dimensional formats below get product
                               // actions.
                               activity.setResultActions(activity, ResultActions.textActions(activity, true))
                               activity.resultTypeName = "Data Matrix"

                               activity.resultText.toString().lowercase(Locale.getDefault())
                               activity.resultText!!.let { text ->
                                   activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                               }

                           }
                           "UPC A","UPC_A" -> {
                               activity.setResultActions(activity, ResultActions.productActions(activity, true))
                               activity.resultTypeName = "UPC A"

                               activity.resultText!!.let { text ->
                                   activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                               }
                           }
                           "PDF 417","PDF_417" -> {
                               activity.setResultActions(activity, ResultActions.textActions(activity, true))
                               activity.resultTypeName = "PDF 417"

                               activity.resultText.toString().lowercase(Locale.getDefault())
                               activity.resultText!!.let { text ->
                                   activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                               }

                           }
                           "EAN 13","EAN_13" -> {
                               activity.setResultActions(activity, ResultActions.productActions(activity, true))
                               activity.resultTypeName = "EAN 13"

                               activity.resultText!!.let { text ->
                                   activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                               }
                           }
                           "UPC E","UPC_E" -> {
                               activity.setResultActions(activity, ResultActions.productActions(activity, true))
                               activity.resultTypeName = "UPC E"

                               activity.resultText!!.let { text ->
                                   activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                               }
                           }
                           "EAN 8","EAN_8" -> {
                               activity.setResultActions(activity, ResultActions.productActions(activity, true))
                               activity.resultTypeName = "EAN 8"

                               activity.resultText!!.let { text ->
                                   activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                               }
                           }
                           "ITF" -> {
                               activity.setResultActions(activity, ResultActions.productActions(activity, true))
                               activity.resultTypeName = "ITF"

                               activity.resultText!!.let { text ->
                                   activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                               }
                           }
                           else -> {
                               // Any unlisted formatName, including an empty one, ends up as plain
                               // text with the label "TEXT".
                               activity.setResultActions(activity, ResultActions.textActions(activity, true))
                               activity.resultTypeName = "TEXT"

                               activity.resultText!!.let { text ->
                                   activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                               }

                           }
                       }

                   }
                }
                8 -> {

                    // Both branches of type 8 get URL actions.
                    // formatName "Codabar" only changes the label from "URL" to "Codabar".
                    if(activity.formatName == "Codabar") {
                        activity.setResultActions(activity, ResultActions.urlActions(activity, true))
                        activity.resultTypeName = "Codabar"

                        activity.resultText!!.let { text ->
                            activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                        }
                    }else {
                        activity.setResultActions(activity, ResultActions.urlActions(activity, true))
                        activity.resultTypeName = "URL"

                        activity.resultText!!.let { text ->
                            activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                        }
                    }
                }
                // WIFI and GEO, like SMS, pick their actions by number alone.
                9 -> {

                    activity.setResultActions(activity, ResultActions.wifiActions(activity))
                    activity.resultTypeName = "WIFI"

                    activity.resultText!!.let { text ->
                        activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                    }
                }
                10 -> {

                    activity.setResultActions(activity, ResultActions.geoActions(activity))
                    activity.resultTypeName = "GEO"

                    activity.resultText!!.let { text ->
                        activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                    }
                }
                // Actions and the label are set before the null check, so even a failed calendar
                // result leaves the activity labelled "CALENDAR".
                11 -> {

                    activity.setResultActions(activity, ResultActions.calendarActions(activity))
                    activity.resultTypeName = "CALENDAR"

                    // Only this branch checks resultText for null before using it. The literal
                    // string "null" counts as missing too, and both cases show a short
                    // no_result_found toast instead of calling showResult.
                    if (activity.resultText == null || activity.resultText.equals("null")) {
                        Toast.makeText(
                            activity, activity.getString(R.string.no_result_found),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        activity.resultText!!.let { text ->
                            activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                        }
                    }
                }
                else ->{
                    // Any resultType not listed above, such as 0, 256 or a negative number, is
                    // shown as plain text.
                    activity.setResultActions(activity, ResultActions.textActions(activity, true))
                    activity.resultTypeName = "TEXT"

                    activity.resultText.toString().lowercase(Locale.getDefault())
                    activity.resultText!!.let { text ->
                        activity.showResult(text, activity.resultDetails, activity.formatName, activity.resultType)
                    }
                }
            }

            // Runs after the switch, so it also runs after the calendar toast path. It is skipped
            // whenever the activity's textApplied flag is already true.
            if (!activity.textApplied) {
                activity.applyText(text)
            }
            // Any exception from dismissing the result dialog is logged and not rethrown,
            // so callback(proceed) below still runs.
            try {
                // The dialog is dismissed only after showResult has run, so the result screen is
                // filled in before the dialog closes.
                if (activity.resultDialog != null) {
                    activity.resultDialog?.dismiss()
                }
            } catch (e: java.lang.Exception) {
                // The message is logged under the tag "TAG" with a "getBundle: " prefix.
                Log.e("TAG", "getBundle: " + e.message)
            }
        }
        // Runs for both flag values. For false it is the only effect of invoke; for true it
        // follows all the screen updates above.
        callback(proceed)
    }
}
