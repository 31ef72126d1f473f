/*
 * Defines the sealed support actions, one of which carries the chosen support method.
 */
package app.support

import app.mvi.Action
import us.calrivo.support.domain.SupportMethodEntity

sealed class SupportAction : Action {
  data object OpenSupport : app.support.SupportAction()

  /**
   * This is a plain object, so its toString lacks the readable name a data object gets.
   */
  object PlainClick : app.support.SupportAction()

  data class SupportMethodClick(
    val method: SupportMethodEntity,
  ) : app.support.SupportAction()

  data object CommunityClick : app.support.SupportAction()
}
