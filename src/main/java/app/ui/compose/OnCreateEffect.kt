package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Runs [action] when the owning lifecycle reports `ON_CREATE`.
 * The action is wrapped inside [lifecycleEventEffect].
 */
@Composable
fun onCreateEffect(action: () -> Unit,) {
    // Keyed on action so a new lambda gets a new observer instead of the stale one.
    lifecycleEventEffect(onEvent = remember(action) { OnCreateActionObserver(action) },)
}
