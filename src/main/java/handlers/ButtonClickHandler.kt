package handlers

import android.view.View
import ly.img.android.pesdk.ui.widgets.PopupMessageView

/**
 * Click handler of a popup's buttons, by [kind]. Kind 1: the deny and close buttons of a
 * [PopupMessageView] answer false and take the popup off its parent.
 */
class ButtonClickHandler(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val popup = target as PopupMessageView
                popup.listener?.onAnswer(false)
                popup.attachedParent?.removeView(popup)
                // Cleared so a later show() can attach the popup again.
                popup.attachedParent = null
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
