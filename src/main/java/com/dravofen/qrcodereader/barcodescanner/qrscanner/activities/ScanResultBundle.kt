/*
 * Returns the scanned resultData to the caller. It is serialized to JSON, flagged with scan_model
 * true, attached to the launching intent and sent back through setResult before the activity
 * finishes.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.app.Activity
import android.os.Bundle
import com.google.gson.Gson
import app.dialogs.getScanResultAdType
import app.dialogs.resultCallback

fun GenerateInfoActivity.scanResultBundle(bundle: Bundle) {
    val intent = intent
    val json = Gson().toJson(resultData)
    val bundle1 = Bundle()
    bundle.putBoolean("scan_model", true)
    bundle.putString("model", json)
    intent.putExtra("generate_info", bundle)
    if (getScanResultAdType() == 2L) {
        resultCallback?.invoke(intent)
    }
    setResult(Activity.RESULT_OK, intent)
    finish()
}
