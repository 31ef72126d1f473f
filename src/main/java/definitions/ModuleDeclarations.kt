package definitions

import app.di13.AppModule
import app.di13.EventViewModel
import app.di13.ScopedDefinitions
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.store.buildStore
import nav.ActivityFeedState
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel

/**
 * Module declarations, the one to run picked by [kind]. Kind 7 (app.di13.AppModule) is the activity
 * tab: its view model, and in the view model's scope the feed state and the store the screen reads.
 */
class ModuleDeclarations(val kind: Int) : (Module) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(module: Module) {
        when (kind) {
            7 -> with(module) {
                viewModel<EventViewModel> { params -> AppModule.ViewModelFactory()(this, params) }
                scope<EventViewModel> {
                    scoped<ActivityFeedState> { ActivityFeedState() }
                    scoped<ObservableState<ActivityFeedState>> { params ->
                        ScopedDefinitions(0)(this, params) as ObservableState<ActivityFeedState>
                    }
                    scoped<JetpackStatefulStore<Action, UiState2, UiEffect>> {
                        val scope = this
                        buildStore<Action, UiState2, UiEffect> {
                            state = scope.get<ObservableState<ActivityFeedState>>() as ObservableState<UiState2>
                        }
                    }
                }
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
