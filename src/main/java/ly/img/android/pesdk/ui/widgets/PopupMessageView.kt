package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import handlers.ButtonClickHandler
import popup.ListenerWrapper
import us.calrivo.R

/**
 * Popup with ok, deny and close buttons. attachedParent is non-null only while the view is added
 * to a parent, so repeated show() calls do not add it twice.
 */
class PopupMessageView @JvmOverloads constructor(context: Context) : RelativeLayout(context) {
    var listener: ListenerWrapper? = null
    var attachedParent: ViewGroup? = null
    /**
     * Deny and close share this one handler, so both give the same result; ok gets its own
     * listener.
     */
    val clickHandler = ButtonClickHandler(1, this)

    init {
        val okListener = OkClickListener(this)
        @Suppress("LeakingThis")
        val view = inflate(context, R.layout.imgly_view_popup_message, this)
        view.findViewById<View>(R.id.ok).setOnClickListener(okListener)
        view.findViewById<View>(R.id.deny).setOnClickListener(clickHandler)
        view.findViewById<View>(R.id.close).setOnClickListener(clickHandler)
    }

    /**
     * Shows the popup view on the given rootView.
     *
     * @param rootView The root view on which you want to display this pop-up message view
     * @param header an header for this popup view
     * @param content the content of the popup view
     * @param okText positive answer text
     * @param denyText denying answer text
     */
    fun show(rootView: View, header: String?, content: String?, okText: String?, denyText: String?) {
        // A null argument keeps whatever text the view already shows, so a second show() can
        // change only some fields.
        if (header != null) {
            findViewById<TextView>(R.id.headline)?.text = header
        }
        if (content != null) {
            findViewById<TextView>(R.id.contentString)?.text = content
        }
        if (okText != null) {
            findViewById<TextView>(R.id.ok)?.text = okText
        }
        if (denyText != null) {
            findViewById<TextView>(R.id.deny)?.text = denyText
        }

        // Do not add this view twice
        if (attachedParent == null) {
            // A cast failure throws here, before id, parent or alpha are touched.
            rootView as ViewGroup

            id = R.id.imgly_rootview_confirmation

            // The parent is recorded right after adding, so a later show() skips this block until
            // something resets attachedParent.
            rootView.addView(this)
            this.attachedParent = rootView

            // Starting from initialValue (0) and animating to 1 fades the view in over 300 ms.
            alpha = initialValue.toFloat()
            AnimatorSet().apply {
                playTogether(ObjectAnimator.ofFloat(this@PopupMessageView, "alpha", alpha, 1f))
                duration = 300L
                start()
            }
        }
    }

    companion object {
        /** a pre defined initial value */
        const val initialValue = 0
    }
}
