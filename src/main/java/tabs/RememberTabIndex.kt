package tabs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * The tab index a screen opens on: [initialIndex] on first composition, kept across
 * recompositions and configuration changes.
 */
@Composable
fun rememberTabIndex(initialIndex: Int): Int = rememberSaveable { initialIndex }
