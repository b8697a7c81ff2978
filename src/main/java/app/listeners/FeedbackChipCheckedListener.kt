/*
 * Keeps FeedbackActivity's set of checked chips in step with each chip. On every check change it
 * reapplies the chip's background colors and adds or removes the chip. It then calls
 * onChipSelectionChanged, so the activity sees the updated selectedChips.
 */
package app.listeners

import android.content.res.ColorStateList
import android.widget.CompoundButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.FeedbackActivity
import com.google.android.material.chip.Chip

class FeedbackChipCheckedListener(
    val chip: Chip,
    val chipBackgroundColor: ColorStateList,
    val activity: FeedbackActivity
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val chip = chip
        val chipBackgroundColor = chipBackgroundColor
        val activity = activity
        chip.chipBackgroundColor = chipBackgroundColor
        if (isChecked) {
            activity.selectedChips.add(chip)
        } else {
            activity.selectedChips.remove(chip)
        }
        activity.onChipSelectionChanged()
    }
}
