package us.calrivo.app.profile.about

import about.AboutContent
import app.ui.about.AboutDependencies
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import events.OnEvent
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import app.store.JetpackStatefulStore
import systembars.SystemBarsStyle

@Composable
fun AboutScreen() {
    val aboutStore: JetpackStatefulStore = koinViewModel<AboutDependencies> { parametersOf() }.service.value
    // Remembered so the same snackbar host survives recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    // Reading the state through a delegate recomposes this screen whenever the store emits a new
    // state.
    val state by aboutStore.collectState()
    val dispatch = aboutStore.sendAction
    SystemBarsStyle(statusBarAppColor = null)
    // Events are collected from inside composition, so they are handled only while this screen is
    // shown.
    aboutStore.eventDispatcher.OnEvent()
    AboutContent(
        state = state,
        dispatch = dispatch,
        snackbarHostState = snackbarHostState
    )
}
