package app.ui.about

import app.mvi.Action
import app.store.JetpackStatefulStore
import app.ui.events.AboutState
import app.ui.events.NavigationEvent
import org.koin.core.annotation.KoinExperimentalAPI
import org.koin.viewmodel.scope.ScopeViewModel

/**
 * The about screen's view model. Its Koin scope (declared in app.di2.ModuleBlocks case 2) holds the
 * screen's state, events, side effects and store, and is closed when the view model is cleared.
 */
@OptIn(KoinExperimentalAPI::class)
class AboutDependencies : ScopeViewModel() {

    /** The about screen's store, resolved from this view model's scope on first use (AboutScreen). */
    val service: Lazy<JetpackStatefulStore<Action, AboutState, NavigationEvent>> = scope.inject()
}
