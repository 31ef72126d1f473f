package twofa.password

import app.mvi.Action

/**
 * User actions from the change-password screen; each text action carries the field's full current
 * text.
 */
sealed class PasswordTextAction: Action {
  object SaveClicked: PasswordTextAction()
  object CancelClicked: PasswordTextAction()
  /** The how-to-strengthen link or the sheet's OK button: opens or closes the tips sheet. */
  object HowToStrengthenClicked: PasswordTextAction()

  data class OldPasswordTextChanged(val text: String): PasswordTextAction()
  data class NewPasswordTextChanged(val text: String): PasswordTextAction()
  data class RepeatPasswordTextChanged(val text: String): PasswordTextAction()
}
