package app.di3

import deviceinfo.DeviceInfoRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import social.auth.data.ScryptHashCalculator

/** Koin definition bodies, selected by [kind]. */
class DefinitionFactory10(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The two install ids are told apart only by their qualifiers.
        7 -> DeviceInfoRepositoryImpl(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(named("APPSFLYER_INSTALL_ID")),
            scope.get(),
            scope.get(named("DRM_INSTALL_ID")),
            scope.get(),
        )
        // Any other kind: the password hash of the social sign-in.
        else -> ScryptHashCalculator(scope.get())
    }
}
