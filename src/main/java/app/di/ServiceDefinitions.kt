package app.di

import app.data2.LocalVideoRepository
import app.feed2.FeedApi
import comments3.GetCommentsUseCase
import retrofit2.Retrofit
import sideeffect.ChallengeInfoSideEffect
import app.message.MessageDispatcher
import app.notification2.ChallengeSilentNotification
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pincode.sideeffect2.PinCodeEnteredSideEffect
import profile.crop.sideeffect.InitializeSideEffect
import timer.ValueHolder
import app.twofa.sideeffect.ChangeTwoFAStatusSideEffect
import video.cache.BandwidthListener
import app.api2.SuspendCall
import ef.AppsflyerAnalyticUserId
import org.koin.android.ext.koin.androidApplication

/**
 * Koin definition bodies of the app.di5.ModuleLambda/ModuleDefinition, app.di8.LambdaDispatcher, app.di4.ModuleBlock and app.sideeffects.StateUpdateLambda modules; [index]
 * selects what is built.
 */
class ServiceDefinitions(
    @JvmField val index: Int,
) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        when (index) {
            // The comments screen's page loader (app.di4.ModuleBlock, as ServiceBuilders).
            2 -> GetCommentsUseCase(scope.get(), scope.get())
            3 -> BandwidthListener()
            // The feed API, on the same client as its neighbour SystemVideoApi (app.di5.ModuleDefinition).
            4 -> scope.get<Retrofit>(named("LightRetrofit")).create(FeedApi::class.java)
            // The crop screen's start: reads the stored photo path into the crop state (CropPhotoFragment scope).
            8 -> InitializeSideEffect(scope.get(), scope.get())
            10 -> MessageDispatcher()
            // Posted like the other challenge notifications: the post-media id, channel spec and channel id.
            14 -> ChallengeSilentNotification(
                scope.get<Int>(named("notificationPostMediaNotificationId")),
                scope.get(named("notificationChannelPostMedia")),
                scope.androidContext(),
                scope.get<String>(named("notificationChannelPostMedia")),
            )
            // Uploads kept as JSON files in the directory bound to "simpleVideosDir".
            17 -> LocalVideoRepository(scope.get<ValueHolder<File>>(named("simpleVideosDir")), scope.get())
            // The pin screen's entered-code check (AuthPinCodeScreen scope).
            19 -> PinCodeEnteredSideEffect(scope.get(), scope.get(), scope.get())
            // The AppsFlyer user id setter (app.modules.CollapseFilter), on the "DRM_INSTALL_ID" install id.
            23 -> AppsflyerAnalyticUserId(scope.get<SuspendCall>(named("DRM_INSTALL_ID")), scope.androidApplication())
            // The two-factor toggle: events out, the screen's state, and the next enabling step (app.sideeffects.StateUpdateLambda).
            24 -> ChangeTwoFAStatusSideEffect(scope.get(), scope.get(), scope.get())
            // The challenge screen's follow toggle (app.di4.ModuleBlock, ChallengeFragment scope).
            28 -> ChallengeInfoSideEffect(scope.get(), scope.get())
            else -> throw IllegalArgumentException("definition $index")
        }
}
