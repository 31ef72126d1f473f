package app.avatar

import android.webkit.WebView
import us.calrivo.entity.Gender
import us.calrivo.webview.ui.loadUrl

/**
 * Kind 0 sets a gender; any other kind loads a URL into a WebView. The meaning of both captured
 * values depends on the kind.
 */
class GenderClickLambda(
    private val target: Any?,
    private val kind: Int,
    private val argument: Any?,
) : Function0<Unit> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): Unit {
    when (kind) {
      0 -> {
        val setGender: Function1<Gender, Unit> = target as Function1<Gender, Unit>
        // argument must be a Gender here, or the cast throws.
        setGender.invoke(argument as Gender)
      }
      else -> {
        // Here target must be a WebView and argument the URL string.
        return loadUrl(target as WebView, argument as String)
      }
    }
  }
}
