package builders

import app.challenge.ui.ChallengeViewModel
import app.modules.CommentsAction
import app.modules.CommentsState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import udf.composite.ActionDispatcher
import udf.composite.StatefulStore
import udfandroid.LiveDataStateObservable
import us.calrivo.app.challenge.controller.udf.ChallengeState

/** Koin definition bodies, selected by [kind]. */
class ServiceBuilder(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The comments screen's state updater: the scope's CommentsState holder and its reducer.
        2 -> ActionDispatcher<CommentsState, CommentsAction>(scope.get(), scope.get())
        // Any other kind is the challenge screen's view model; its state is the store's own (as
        // app.di4.KoinDefinitionDispatcher case 3 builds the onboarding store's).
        else -> scope.get<StatefulStore>().let { store ->
            @Suppress("UNCHECKED_CAST")
            ChallengeViewModel(store, scope.get(), store.stateObservable as LiveDataStateObservable<ChallengeState>)
        }
    }
}
