/*
 * Click handler that empties one of two text fields on the host activity and hides the image
 * paired with it. The which flag picks the first pair when it is 0 and the second pair for any
 * other value.
 */
package app.listeners

import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class ClearInfoClickListener(private val activity: GenerateInfoActivity, private val which:Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when(which){
            0 -> {
                activity.clearText?.setText("")
                activity.clearImage?.visibility = View.GONE
            }
            else->{
                activity.secondClearText?.setText("")
                activity.secondClearImage?.visibility = View.GONE
            }
        }

    }
}
