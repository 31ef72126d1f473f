/*
 * Builds the content of a bottom sheet in a ColumnScope: a strengthen-password dialog whose close
 * button sends ChangeStrengthenPasswordDialogVisibility through sendAction, remembered so the
 * callback is rebuilt only when sendAction changes.
 */
package app.twofa2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.password3.PasswordAction
import app.store.StoreLambda
import app.ui2.PasswordHowToStrengthenDialog

internal fun bottomSheetLambda(sendAction: StoreLambda): @Composable ColumnScope.() -> Unit = {
    // The dialog's button closes the sheet again.
    PasswordHowToStrengthenDialog(closeClick = remember(sendAction) { { sendAction(PasswordAction.ChangeStrengthenPasswordDialogVisibility) } })
}
