package app.di

import android.os.Handler
import app.challenge.loader.ChallengeLoader
import app.challenge.sideeffect.ChallengeLoadSideEffect
import app.notification.ChannelProvider
import app.store.buildStore
import comments3.CommentRepository
import comments3.CreateCommentUseCase
import app.mvi.StateHolder
import timer.ValueHolder
import app.di4.StoreInitializer
import media.ImageLoader
import media.ImageRequest
import observer.StateObserver
import org.koin.core.parameter.ParametersHolder
import paymentmethod.FilePaymentMethodStorage
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidApplication
import app.accessibility.PreferencesStore
import app.push2.GatewayImpl
import app.push2.PushNotificationChannel
import qualifier.Qualifiers
import org.koin.core.scope.Scope
import serialization.json.JsonConverter
import storage.StorageCleaner
import usecase.GetCurrentUserIdUseCase
import video.cache.BandwidthListener

/**
 * Creates the dependency selected by [id] from the given scope.
 */
class DefinitionFactory(val id: Int) : Function2<Scope, ParametersHolder, Any> {
   override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
      // Every branch resolves its dependencies from scope at call time, so each call builds a new
      // object from whatever the scope holds then. Any id not listed below, negative or larger
      // than 28, falls through to the StorageCleaner branch instead of failing.
      return when (id) {
         2 -> {
            val commentRepository = scope.get(CommentRepository::class, null, null) as CommentRepository
            val getCurrentUserIdUseCase = scope.get(GetCurrentUserIdUseCase::class, null, null) as GetCurrentUserIdUseCase
            CreateCommentUseCase(getCurrentUserIdUseCase, commentRepository)
         }
         3 -> {
            val context = scope.androidContext()
            val builder = ImageLoader.Builder(context)
            // This value is read but never passed to the loader built below.
            val shared = ImageLoader.shared
            val map = builder.map
            val source = builder.source
            val enabled = builder.enabled
            val builderContext = builder.context
            val count = builder.count
            // Built directly from the builder's current values
            val imageLoader = ImageLoader(builderContext, map, count, source, enabled)
            // The bandwidth listener is attached with a Handler on the main looper, so its
            // callbacks arrive on the main thread. The resolved BandwidthListener must also be an
            // ImageRequest.Listener or the cast throws.
            val mainLooper = scope.androidApplication().mainLooper
            imageLoader.addListener(
               Handler(mainLooper),
               scope.get(BandwidthListener::class, null, null) as ImageRequest.Listener
            )
            imageLoader
         }
         8 -> {
            val context = scope.androidContext()
            PreferencesStore(context)
         }
         12 -> {
            val qualifier = Qualifiers.named("notificationChannelPush")
            val channelProvider = scope.get(ChannelProvider::class, qualifier, null) as ChannelProvider
            val context = scope.androidContext()
            val gateway = scope.get(GatewayImpl::class, null, null) as GatewayImpl
            PushNotificationChannel(channelProvider, context, gateway)
         }
         14 -> {
            val jsonConverter = scope.get(JsonConverter::class, null, null) as JsonConverter
            val filesDir = Qualifiers.named("filesDir")
            // The storage location comes from the ValueHolder qualified as "filesDir".
            val valueHolder = scope.get(ValueHolder::class, filesDir, null) as ValueHolder
            FilePaymentMethodStorage(valueHolder, jsonConverter)
         }
         16 -> {
            val stateHolder = scope.get(StateHolder::class, null, null) as StateHolder
            StateObserver(stateHolder)
         }
         23 -> buildStore(StoreInitializer(scope, 3))
         27 -> {
            val challengeLoader = scope.get(ChallengeLoader::class, null, null) as ChallengeLoader
            ChallengeLoadSideEffect(challengeLoader)
         }
         else -> {
            // This branch also serves every unmatched id, so a wrong id yields a StorageCleaner
            // with no error.
            val stateHolder = scope.get(StateHolder::class, null, null) as StateHolder
            StorageCleaner(stateHolder)
         }
      }
   }
}
