package app.di4

import app.data2.FirstLaunchPrefs
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class DefinitionFactory4(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 18 is declared: the first-launch flags.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = FirstLaunchPrefs(scope.androidContext(), scope.get(), scope.get())
}
