package builders

import app.challenge.ui.ChallengeViewModel
import app.modules.CommentsAction
import app.modules.CommentsState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import udf.composite.ActionDispatcher

/** Koin definition bodies, selected by [kind]. */
class ServiceBuilder(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The comments screen's state updater: the scope's CommentsState holder and its reducer.
        2 -> ActionDispatcher<CommentsState, CommentsAction>(scope.get(), scope.get())
        // Any other kind is the challenge screen's view model.
        else -> ChallengeViewModel(scope.get(), scope.get(), scope.get())
    }
}
