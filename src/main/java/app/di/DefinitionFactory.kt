/*
 * Builds one object per integer id, with the branch of a `when` picking the constructor and
 * resolving its arguments from the Koin `Scope` passed to `invoke`. Lookups go through
 * `scope.get`, by class and sometimes by a `named` qualifier, so each branch works only if those
 * definitions exist in the scope. Any id without its own branch falls through to the final branch.
 */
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
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter as ImageLoader
import androidx.media3.exoplayer.upstream.BandwidthMeter as ImageRequest
import pincode.sideeffect2.ForgotPinClickedSideEffect
import org.koin.core.parameter.ParametersHolder
import paymentmethod.FilePaymentMethodStorage
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidApplication
import app.accessibility.PreferencesStore
import app.push2.GatewayImpl
import app.push2.PushNotificationChannel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import serialization.json.JsonConverter
import storage.StorageCleaner
import app.upload.mvi.SelectPreviewState
import usecase.GetCurrentUserIdUseCase
import video.cache.BandwidthListener
import app.api2.SuspendCall
import app.logging.Logger2
import ef.AnalyticUserIdLogger

/**
 * Creates the dependency selected by [id] from the given scope.
 */
class DefinitionFactory(val id: Int) : Function2<Scope, ParametersHolder, Any> {
   override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
      // The result is typed `Any`, so callers must cast it to the type their id produces.
      return when (id) {
         2 -> {
            val commentRepository = scope.get(CommentRepository::class, null, null) as CommentRepository
            val getCurrentUserIdUseCase = scope.get(GetCurrentUserIdUseCase::class, null, null) as GetCurrentUserIdUseCase
            CreateCommentUseCase(getCurrentUserIdUseCase, commentRepository)
         }
         3 -> {
            val context = scope.androidContext()
            // `ImageLoader` is an alias for media3's `DefaultBandwidthMeter`, so this branch
            // returns a bandwidth meter.
            val builder = ImageLoader.Builder(context)
            // Built from the builder's defaults for this context
            val imageLoader = builder.build()
            // The bandwidth listener is attached with a Handler on the main looper, so its
            // callbacks arrive on the main thread. The resolved BandwidthListener must also be an
            // ImageRequest.EventListener or the cast throws.
            val mainLooper = scope.androidApplication().mainLooper
            imageLoader.addEventListener(
               Handler(mainLooper),
               scope.get(BandwidthListener::class, null, null) as ImageRequest.EventListener
            )
            imageLoader
         }
         8 -> {
            val context = scope.androidContext()
            PreferencesStore(context)
         }
         12 -> {
            // This qualifier must match the name the channel provider was registered under, or the
            // lookup below fails.
            val qualifier = named("notificationChannelPush")
            val channelProvider = scope.get(ChannelProvider::class, qualifier, null) as ChannelProvider
            val context = scope.androidContext()
            val gateway = scope.get(GatewayImpl::class, null, null) as GatewayImpl
            PushNotificationChannel(channelProvider, context, gateway)
         }
         14 -> {
            val jsonConverter = scope.get(JsonConverter::class, null, null) as JsonConverter
            val filesDir = named("filesDir")
            // Because of type erasure, the cast checks only `ValueHolder`, not its `File` type
            // argument, so a holder of another type would fail later, where its value is used.
            val valueHolder = scope.get(ValueHolder::class, filesDir, null) as ValueHolder<java.io.File>
            FilePaymentMethodStorage(valueHolder, jsonConverter)
         }
         // Registered as the pin screen's ForgotPinClickedSideEffect (app.di5.ModuleLambda).
         16 -> ForgotPinClickedSideEffect(scope.get(), scope.get())
         22 -> {
            // Only the `SuspendCall` is qualified, with "DRM_INSTALL_ID"; `Logger2` is the
            // unqualified definition.
            AnalyticUserIdLogger(scope.get<SuspendCall>(named("DRM_INSTALL_ID")), scope.get<Logger2>())
         }
         // The store's initializer receives this same scope.
         23 -> buildStore(StoreInitializer(scope, 3))
         27 -> {
            val challengeLoader = scope.get(ChallengeLoader::class, null, null) as ChallengeLoader
            ChallengeLoadSideEffect(challengeLoader)
         }
         else -> {
            // As with the `ValueHolder` cast, only `StateHolder` is checked at runtime.
            val stateHolder = scope.get(StateHolder::class, null, null) as StateHolder<SelectPreviewState>
            StorageCleaner(stateHolder)
         }
      }
   }
}
