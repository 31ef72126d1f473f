/*
 * Wraps one of two screen renderers as a Composer callback: kind 0 draws the enter-email screen
 * from a store, and any other kind draws a report message from its state.
 */
package app.feedback

import androidx.compose.runtime.Composer
import app.email.EmailNavigation
import app.report.ui.renderMessage
import app.store.JetpackStatefulStore
import us.calrivo.email.add.ui.compose.enterEmail.renderEnterEmailScreen
import us.calrivo.report.controller.store.ReportMessageState

/**
 * The payload is cast according to kind, so it must be a JetpackStatefulStore when kind is 0 and a
 * ReportMessageState otherwise, or invoke throws ClassCastException.
 */
class EnterEmailContentLambda(
    private val payload: Any,
    private val sendExternal: (EmailNavigation) -> Unit,
    private val changed: Int,
    private val kind: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, value: Int) {
        when (kind) {
            0 -> renderEnterEmailScreen(
                payload as JetpackStatefulStore,
                sendExternal,
                changed,
                composer,
                value
            )
            else -> renderMessage(
                state = payload as ReportMessageState,
                sendExternal,
                composer,
                changed or 0b1
            )
        }
    }
}
