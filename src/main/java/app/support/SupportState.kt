/*
 * Immutable support state made of a screen source, a mode and a screen name defaulting to Support.
 */
package app.support

import app.mvi.UiState
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.support.domain.entity.SupportModeEntity

data class SupportState(
  val screenSource: SupportScreenSource,
  val mode: SupportModeEntity,
  val screenName: String = "Support",
) : UiState
