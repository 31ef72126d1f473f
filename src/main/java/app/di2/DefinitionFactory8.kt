package app.di2

import app.data2.CloneDetector
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class DefinitionFactory8(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 13 is declared: the check for a cloned install.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = CloneDetector(scope.androidContext(), scope.get())
}
