package app.di3

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pincode.data.SigningKeysRepositoryImpl
import app.navigation3.ServiceLocator

/** Koin definition bodies, selected by [kind]. */
class DefinitionDispatcher2(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The my-profile screen's view model; its scope holds the profile store and its side effects.
        6 -> ServiceLocator()
        // The PIN's signing keys: kept in the Android keystore, the public key registered with the
        // PIN API.
        14 -> SigningKeysRepositoryImpl(scope.get(), scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
