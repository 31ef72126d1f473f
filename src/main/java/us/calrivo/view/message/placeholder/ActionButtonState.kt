/*
 * Either a visible button with resource text and click handler, or hidden.
 */
package us.calrivo.view.message.placeholder

import androidx.annotation.StringRes

sealed class ActionButtonState {
  data class Active(@StringRes val textId: Int, val clickListener: () -> Unit) : ActionButtonState()

  object Hidden : ActionButtonState()
}
