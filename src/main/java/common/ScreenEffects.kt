package common

import androidx.compose.runtime.Composable
import app.ui.compose.applySystemBarColors

/**
 * Effects a tab screen applies while it shows: the system bars take the current theme's colours.
 */
@Composable
fun ScreenEffects() {
    applySystemBarColors(null)
}
