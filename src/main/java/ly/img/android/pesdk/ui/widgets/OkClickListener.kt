package ly.img.android.pesdk.ui.widgets

import android.view.View

/** The ok button of a [PopupMessageView]: answers true and takes the popup off its parent. */
class OkClickListener(private val popup: PopupMessageView) : View.OnClickListener {
    override fun onClick(view: View) {
        popup.listener?.onAnswer(true)
        popup.attachedParent?.removeView(popup)
        // Cleared so a later show() can attach the popup again.
        popup.attachedParent = null
    }
}
