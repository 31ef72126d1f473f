package definitions

import app.mvi.StateHolder
import app.mvi.UiState
import app.mvi.ViewState
import app.pincode2.PincodeApi
import device.api.DeviceApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import udf.composite.ActionDispatcher

/**
 * Koin definition bodies of app.functions.DefinitionLambda's module cases 3, 5 and 6: the device
 * and pin code APIs and the auth method selection screen's action dispatcher; [kind] picks one.
 */
class DeviceApiDefinitions(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        10 -> scope.get<Retrofit>(named("LightRetrofit")).create(DeviceApi::class.java)
        11 -> scope.get<Retrofit>(named("LightRetrofit")).create(PincodeApi::class.java)
        // Applies the scope's reducer to the scope's state holder.
        13 -> ActionDispatcher<UiState, ViewState>(
            scope.get<StateHolder<UiState>>(),
            scope.get<UiState.(ViewState) -> UiState>(),
        )
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
