/*
 * Handles a tap at a character offset of annotated text. A URL_TAG annotation covering that offset
 * is opened in the browser. Otherwise the expanded flag flips and onClick runs.
 */
package Jk

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import browser.WebBrowser
import kotlin.Unit
import kotlin.collections.firstOrNull

// Opens a tapped URL annotation, otherwise toggles the expanded state of truncated text.
class CheckedStateLambda(@JvmField val annotatedString: AnnotatedString, @JvmField val webBrowser: WebBrowser, @JvmField val onClick: Function0<Unit>, @JvmField val isTextTruncated: MutableState<Boolean>, @JvmField val expanded: MutableState<Boolean>) : Function1<Int, Unit> {

    override fun invoke(offset: Int) {
        // Only the first annotation at the offset is used, even if several overlap it.
        val url = this.annotatedString.getStringAnnotations("URL_TAG", offset, offset).firstOrNull()?.item
        if (url != null) {
            webBrowser.open(url as String)
        } else if (this.isTextTruncated.value || expanded.value) {
            expanded.value = !expanded.value
            onClick.invoke()
        }
    }
}
