/*
 * Koin definition body for kind 18, building a version provider from the Android context; any
 * other kind throws IllegalArgumentException naming it.
 */
package app.di5

import app.repository.api.PackageAppVersionProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class DefinitionFactory7(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    /**
     * Each call builds a new provider, and since kind is fixed at construction, one instance
     * either always builds or always throws.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The app's version name (AppVersionProvider).
        18 -> PackageAppVersionProvider(scope.androidContext())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
