package app.avatar

import android.webkit.WebView
import us.calrivo.entity.Gender
import us.calrivo.webview.ui.loadUrl

/**
 * Kind 0 sets a gender; any other kind loads a URL into a WebView. The meaning of both captured
 * values depends on the kind.
 */
class GenderClickLambda(
    private val `$equalityBits`: Any?,
    private val __kindBits: Int,
    private val `$equalityBits1`: Any?,
) : Function0<Unit> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): Unit {
    when (__kindBits) {
      0 -> {
        val setGender: Function1<Gender, Unit> = `$equalityBits` as Function1<Gender, Unit>
        // `$equalityBits1` must be a Gender here, or the cast throws.
        setGender.invoke(`$equalityBits1` as Gender)
      }
      else -> {
        // Here `$equalityBits` must be a WebView and `$equalityBits1` the URL string.
        return loadUrl(`$equalityBits` as WebView, `$equalityBits1` as String)
      }
    }
  }
}
