/*
 * Draws a button that toggles password visibility by flipping the shared visibleState flag, then
 * renders the matching icon through PasswordIconRecomposeTracker.
 */
package app.input.password

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource

internal class PasswordIconButtonRecomposeTracker(
    val visibleState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Uses ui_visibility_password while visible and ui_visibility_off_password while hidden,
        // and swaps them on recomposition after a toggle.
        val iconRes =
            painterResource(
                if (visibleState.value) {
                    us.calrivo.R.drawable.ui_visibility_password
                } else {
                    us.calrivo.R.drawable.ui_visibility_off_password
                }
            )

        // The click lambda is remembered per state object, so it is not rebuilt on every
        // recomposition.
        IconButton(onClick = remember(visibleState) {
            {
                visibleState.value=!visibleState.value
            }
        }) {
            PasswordIconRecomposeTracker(iconRes)()
        }

    }
}
