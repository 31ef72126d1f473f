/*
 * Shows the result body and turns system back into a dismiss action, which is sent out like the
 * body's own actions.
 */
package us.calrivo.twofa.ui.result

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import app.twofa.ui.TwoFaResultBody
import us.calrivo.twofa.controller.password.result.TwoFAResultExternalAction

@Composable
fun TwoFAResultScreen(
    sendExternal: (TwoFAResultExternalAction) -> Unit,
) {
    BackHandler { sendExternal(TwoFAResultExternalAction.TwoFAResultExternalActionDismiss) }
    TwoFaResultBody(oneWayNavigationExternal = sendExternal)
}
