package app.di4

import app.myprofile.MyProfileRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class DefinitionFactory23(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The signed-in user's profile: the profile API, the result processor and the profile
        // cache (the RemoteSource singleton app.di6.DispatchFunction registers next to it).
        18 -> MyProfileRepositoryImpl(scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
