/*
 * Single-method callback that hands a FilterItem model to its implementer.
 */
package app.qrscan.presenter

import app.model.FilterItem

interface ResultCallback {
    fun onResultReady(model: FilterItem)
}
