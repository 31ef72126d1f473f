package app.di5

import android.content.Context
import app.preferences.PreferenceStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class DefinitionFactory22(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 17 is declared: the preferences of the last sign-in method, a file of their own
    // ("LAST_AUTH_METHOD_PREFERENCES").
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        PreferenceStore(scope.androidContext().getSharedPreferences("LAST_AUTH_METHOD_PREFERENCES", Context.MODE_PRIVATE))
}
