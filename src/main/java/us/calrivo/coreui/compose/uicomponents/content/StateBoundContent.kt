/*
 * Renders a composable body with a successful result's content each time the object is invoked.
 */
package us.calrivo.coreui.compose.uicomponents.content

import androidx.compose.runtime.Composable
import app.session.Result

class StateBoundContent(
    val body: @Composable (Any?) -> Unit,
    val state: Result.Success<*>
) : @Composable() () -> Unit {

    @Composable
    override fun invoke() {
        body(state.content)
    }
}
