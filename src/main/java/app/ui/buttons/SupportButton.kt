/*
 * Places the shared support icon from SupportButtonHolder inside a Material 3 IconButton that
 * calls onClick.
 */
package app.ui.buttons

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun SupportButton(
    onClick: () -> Unit
) {
    val supportIcon = SupportButtonHolder.supportIconContent
    IconButton(
        onClick = onClick
    ) {
        supportIcon()
    }
}
