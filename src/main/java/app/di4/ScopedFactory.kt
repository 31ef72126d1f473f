package app.di4

import app.commentlike.ReplyFormSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class ScopedFactory(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 0 is declared: the comments screen's reply form.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ReplyFormSideEffect(scope.get())
}
