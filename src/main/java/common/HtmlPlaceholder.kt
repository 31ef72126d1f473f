package common

import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

/**
 * Makes the text of the string's `<annotation placeholder="[placeholder]">` clickable: a tap runs [onClick]. The view
 * showing the text needs LinkMovementMethod for the taps to arrive.
 */
fun CharSequence.replaceHtmlPlaceholder(placeholder: String, onClick: () -> Unit): CharSequence {
    val text = SpannableStringBuilder(this)
    text.getSpans(0, text.length, Annotation::class.java)
        .filter { it.key == "placeholder" && it.value == placeholder }
        .forEach { span ->
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()
            }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    return text
}
