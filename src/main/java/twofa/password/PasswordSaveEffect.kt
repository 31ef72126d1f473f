package twofa.password

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

/**
 * One-off effects for the save flow, separate from state so they are not replayed.
 */
sealed class PasswordSaveEffect: UiEffect {
  object ShowSuccess: PasswordSaveEffect()
  object ShowLoading: PasswordSaveEffect()
  object HideLoading: PasswordSaveEffect()
  object NavigateBack: PasswordSaveEffect()
  /** Opens the strengthen-password tips sheet when it is closed, closes it when open. */
  object ToggleStrengthenPasswordSheet: PasswordSaveEffect()
  data class ShowCommonError(val e: CommonException): PasswordSaveEffect()
}
