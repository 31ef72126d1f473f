package app.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.session.Result

/**
 * The load result a screen shows (app/ui/error/ErrorStateView): the same instance is kept across
 * recompositions until the state itself changes.
 */
@Composable
fun <T> rememberResult(state: Result<T>): Result<T> = remember(state) { state }
