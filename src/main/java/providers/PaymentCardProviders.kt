package providers

import app.network.api.PaymentCardApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/** Koin definition bodies of app.functions.DefinitionLambda's case 5: the payment card API; [kind] picks one. */
class PaymentCardProviders(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        11 -> scope.get<Retrofit>(named("LightRetrofit")).create(PaymentCardApi::class.java)
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
