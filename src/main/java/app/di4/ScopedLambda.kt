package app.di4

import app.commentlike.ToggleCommentLikeSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class ScopedLambda(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 0 is declared: the comments screen's like toggle.
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        ToggleCommentLikeSideEffect(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
