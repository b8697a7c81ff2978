package app.qrscan.presenter

/**
 * Confirm / cancel of a confirmation dialog (DeleteDialog, SettingsPanelController).
 */
interface DialogActionListener {
    fun onPositiveClick()
    fun onCancelClick()
}
