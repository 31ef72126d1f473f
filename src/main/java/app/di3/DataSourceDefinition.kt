package app.di3

import app.data2.TokenRestrictionStorage
import app.myprofile.domain.MyProfileFeatureApiImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class DataSourceDefinition(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        7 -> MyProfileFeatureApiImpl(scope.get(), scope.get(), scope.get())
        // Any other kind: whether the session's token is restricted, kept in the preferences.
        else -> TokenRestrictionStorage(scope.get())
    }
}
