/*
 * Draws a navigation bar titled with the feedback string and wires its back action outward.
 */
package app.feedback

import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import navigation.bar.ui.NavigationBar

class FeedbackSnackbar(
    private val sendExternal: (Any) -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        NavigationBar(
            title = stringResource(R.string.screen_feedback_title),
            onNavigateBack = remember(sendExternal) {
                // Kind 0 sends EmailNavigation.NavigateBack; remember keeps one callback until
                // sendExternal changes.
                SendExternalEvent(0, sendExternal)
            }
        )
    }
}
