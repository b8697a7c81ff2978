package app.dialogs

/**
 * One static slot for the rating dialog on screen: its cancel hook (MultiCallback / ResultCallbacks)
 * removes the dialog's pending star-animation steps. RatingDialog and RatingDialog2 set it in
 * onCreate; their cancel/dismiss listeners clear it.
 */
object ActiveDialogHolder {
    interface OnCancelListener {
        fun onCancel()
    }

    @JvmField
    var dialog: OnCancelListener? = null
}
