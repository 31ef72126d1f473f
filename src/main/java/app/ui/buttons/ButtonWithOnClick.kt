/*
 * Invoked in composition, passes first as stringId, second as iconId and onClick to
 * ClickableIconHolder.showClickableIcon.
 */
package app.ui.buttons

import androidx.compose.runtime.Composable

class ButtonWithOnClick(
    val onClick: () -> Unit,
    val first: Int,
    val second: Int,
) {
    @Composable
    operator fun invoke() {
        ClickableIconHolder.showClickableIcon(stringId = first, iconId = second, onClick = onClick)
    }
}
