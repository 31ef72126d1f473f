/*
 * Draws a navigation bar with one text action, labelled with the cancel string in the interactive
 * text colour, that sends BrateNexAction.Cancel through the caller's sendExternal callback.
 */
package app.twofa.disable2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import navigation.bar.ui.NavigationBar
import navigation.bar.ui.NavigationBarActionText
import theme.ThemedSurface
import us.calrivo.R
import bratenex.BrateNexAction

@Composable
fun ActionButtonContent(sendExternal: (BrateNexAction) -> Unit) {
    val cancelButtonLabel = stringResource(R.string.create_accounts_input_cancel)
    NavigationBar(actions = {
        NavigationBarActionText(
            text = cancelButtonLabel,
            onClick = remember(sendExternal) {
                {
                    // The click lambda is remembered per sendExternal, so recompositions reuse it
                    // until a new callback arrives.
                    sendExternal(BrateNexAction.Cancel)
                }
            },
            color = ThemedSurface.componentTheme.textInteractive,
        )
    })
}
