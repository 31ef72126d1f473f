/*
 * Clickable text span that sends taps to the given lambda and draws its text in the given color,
 * without an underline.
 */
package app.alerts

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class LinkSpan(
    private val onClick: () -> Unit,
    private val color: Int,
) : ClickableSpan() {

    override fun onClick(widget: View) = onClick.invoke()

    override fun updateDrawState(textPaint: TextPaint) {
        with(textPaint) {
            isUnderlineText = false
            this.color = this@LinkSpan.color
        }
    }
}
