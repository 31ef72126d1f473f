package commondi

import app.email.EmailEffect
import app.store.EventChannel
import app.feed2.FeedApi
import app.feed2.FeedRepositoryImpl
import avatar.AvatarUploader
import org.koin.core.qualifier.named
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 8: the uploader that hands an edited avatar to WorkManager (app.myprofile.LambdaDispatcher, id 1);
 * 18: the feed repository on the light client's feed API (id 4);
 * 29: the channel of the add-email screen's one-off effects (id 8).
 */
class RepositoryDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        8 -> AvatarUploader(scope.get(), scope.get())
        18 -> FeedRepositoryImpl(scope.get<Retrofit>(named("LightRetrofit")).create(FeedApi::class.java), scope.get())
        29 -> EventChannel<EmailEffect>()
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
