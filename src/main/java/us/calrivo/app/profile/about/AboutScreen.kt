/*
 * Shows the about screen in Compose. The store comes from the injected dependencies, and its
 * collected state and send function go into AboutContent, while its event dispatcher goes to
 * EventHandler.
 */
package us.calrivo.app.profile.about

import about.AboutContent
import app.ui.about.AboutDependencies
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.mvi.Action
import app.profile.ui.EventHandler
import app.ui.events.AboutState
import app.ui.events.NavigationEvent
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import app.store.JetpackStatefulStore
import app.ui.compose.applySystemBarColors

@Composable
fun AboutScreen(viewModel: AboutDependencies = koinViewModel { parametersOf() }) {
    val aboutStore: JetpackStatefulStore<Action, AboutState, NavigationEvent> = viewModel.service.value
    // Remembered so the same snackbar host is kept across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    // Read through a delegate, so each read gives the store's current state.
    val state by aboutStore.collectState()
    val dispatch = aboutStore.getSendAction()
    applySystemBarColors(null)
    EventHandler(aboutStore.eventDispatcher)
    AboutContent(
        state = state,
        dispatch = dispatch,
        snackbarHostState = snackbarHostState
    )
}
