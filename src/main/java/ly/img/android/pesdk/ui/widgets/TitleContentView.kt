package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import ly.img.android.pesdk.ui.activity.EditorActivity
import us.calrivo.R

/**
 * Confirmation view whose ok and close buttons both dismiss it and report true through callback.
 */
class TitleContentView(context: EditorActivity) : RelativeLayout(context, null, 0) {
    var callback: CodecInfo? = null
    var attachedParent: ViewGroup? = null

    init {
        val dismissListener = DismissClickListener(this)
        val view = inflate(context, R.layout.imgly_view_content_confirmation, this)
        view.findViewById<View>(R.id.ok).setOnClickListener(dismissListener)
        view.findViewById<View>(R.id.close).setOnClickListener(dismissListener)
    }

    /**
     * Shows the popup view on the given rootView.
     *
     * @param rootView The root view on which you want to display this pop-up message view
     * @param title an header for this popup view
     * @param content the content of the popup view
     */
    fun show(rootView: View, title: String, content: String) {
        // Do not add this view twice
        if (attachedParent == null) {
            // The text is set only when the view is first attached, so calling show() while it is
            // already shown changes nothing.
            rootView as ViewGroup

            findViewById<TextView>(R.id.headline)?.text = title
            findViewById<TextView>(R.id.contentString)?.text = content

            id = R.id.imgly_rootview_content_confirmation


            // The attach and the fade-in run only once per attachment; the dismiss listener clears
            // attachedParent again.
            rootView.addView(this)
            this.attachedParent = rootView

            // Fades in from fully transparent to opaque over 300 ms.
            alpha = 0f
            AnimatorSet().apply {
                playTogether(ObjectAnimator.ofFloat(this@TitleContentView, "alpha", alpha, 1f))
                duration = 300L
                start()
            }
        }
    }
}
