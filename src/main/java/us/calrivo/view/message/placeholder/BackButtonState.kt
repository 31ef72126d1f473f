/*
 * Back button is either shown with a click handler, or hidden.
 */
package us.calrivo.view.message.placeholder

sealed class BackButtonState {
  data class Visible(val clickListener: () -> Unit) : BackButtonState()

  object Hidden : BackButtonState()
}
