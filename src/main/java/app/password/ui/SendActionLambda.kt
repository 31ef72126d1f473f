/*
 * Forwards edited new-password text to a store as a text-changed action, choosing the action type
 * by mode.
 */
package app.password.ui

import twofa.password.PasswordTextAction
import passwordvalidation.PasswordValidationAction
import app.store.StoreLambda

class SendActionLambda(
   private val storeAction: StoreLambda,
   private val mode: Int
) : (String) -> Unit {
   override operator fun invoke(text: String) {
      // mode 0 feeds the change-password store, any other mode the validation store
      when (mode) {
         0 -> this@SendActionLambda.storeAction.invoke(PasswordTextAction.NewPasswordTextChanged(text))
         else -> this@SendActionLambda.storeAction.invoke(PasswordValidationAction.NewPasswordTextChanged(text))
      }
   }
}
