/*
 * Shows the strengthen-password dialog with a dismiss handler built from the store callback.
 */
package app.password.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import editprofile.ui.ActionClickHandler
import app.ui2.PasswordHowToStrengthenDialog
import androidx.compose.foundation.layout.ColumnScope
import app.store.StoreLambda

class BottomSheetLambda(
   private val onDismiss: StoreLambda
) {
   @Composable
   operator fun invoke(receiver: ColumnScope) {
      // Remembered per onDismiss, so recompositions reuse one handler until the callback changes.
      val `dismissDialog`: () -> Unit = remember(this.onDismiss) { ActionClickHandler(this.onDismiss, 4) }
      PasswordHowToStrengthenDialog(`dismissDialog`)
   }
}
