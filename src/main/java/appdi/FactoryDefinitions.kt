package appdi

import app.api.feed.FrameRateApi
import app.email.EmailReducer
import org.koin.core.qualifier.named
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 19: the frame-rating API on the light client (app.myprofile.LambdaDispatcher, id 4);
 * 27: the add-email reducer with the scope's email validator (app.myprofile.LambdaDispatcher, id 8).
 */
class FactoryDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        19 -> scope.get<Retrofit>(named("LightRetrofit")).create(FrameRateApi::class.java)
        27 -> EmailReducer(scope.get())
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
