package app.di5

import app.data2.MediaPermissionChecker
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class DefinitionFactory21(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 16 is declared: whether the app may read the device's media.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = MediaPermissionChecker(scope.androidContext())
}
