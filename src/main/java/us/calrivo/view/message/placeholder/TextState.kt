/*
 * Text content: a literal string, a string resource, or nothing.
 */
package us.calrivo.view.message.placeholder

import androidx.annotation.StringRes

sealed class TextState {
  data class String(val string: kotlin.String) : TextState()

  data class Id(@StringRes val id: Int) : TextState()

  object Empty : TextState()
}
