package app.di2

import kotlinx.coroutines.SupervisorJob
import app.auth.verification.PerformVerificationUseCase
import app.callbacks3.SearchSideEffect
import app.capture.sideeffect.ResetSideEffect
import app.challenge.sideeffect.ChallengeSideEffect
import app.commentlike.CommentsLoadingSideEffect
import app.data2.AvatarUploadRepository
import app.deeplink.StringEventSideEffect
import app.network.api.PaymentCardApi
import ui.state.DefaultRequestHeaders
import app.notification2.MediaUploadNotification2
import app.onboarding2.InitializeIntentHandler
import app.pincode.domain.GenerateKeysUseCase
import app.profile.LoadDatePickerSideEffect
import app.profile.sideeffect.LogOutClickSideEffect
import app.session.Result
import app.share.text.WebLinkTextProvider
import app.store.ObservableState
import app.store.buildStore
import app.twofa.disable.BrateNexRequestedSideEffect
import app.ui.about.StringAppender
import app.ui.mappers.ActionLambda
import app.update.ScreenReducer
import app.instructions.AppContextHolder
import sideeffect4.InitializeSideEffect
import app.config2.AppConfig
import counter.IntCounter
import kotlinx.coroutines.Dispatchers
import definitions.DefinitionHelper
import kotlin.collections.P_2
import kotlinx.coroutines.CoroutineScope
import myprofile.sideeffect.ProfileTrackSideEffect
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.phone.effects.PhoneEventHandler
import retrofit2.Retrofit
import auth.screen.TrackWrapper
import app.analytics3.MoneyTracker
import us.calrivo.app.config.domain.entity.ConfigBoolValue
import us.calrivo.app.database.calrivo.CalrivoDatabase
import us.calrivo.user.video.domain.model.VideoFeedFilterType
import us.calrivo.videofeed.controller.store.FeedSource
import us.calrivo.videofeed.controller.store.VideosFeedState
import us.calrivo.videofeed.domain.model.VideoQualityEntity
import videofeed.sideeffect.AdsVideoButtonClickSideEffect

// Bodies of several Koin definitions, chosen by index; p1 is the scope, p2 the definition parameters.
class ChargeChallengeRepositoryImpl(@JvmField val index: Int) : (Any?, Any?) -> Any {

    /**
     * The index picks which definition body runs. Every index outside 0..27 falls through to the
     * last branch. p1 must be a Scope in every branch that casts it, or a ClassCastException is
     * thrown.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (index) {
            0 -> {
                val scope = p1 as Scope
                PhoneEventHandler(scope.get())
            }
            1 -> {
                val scope = p1 as Scope
                CommentsLoadingSideEffect(
                    scope.get(),
                    scope.get()
                )
            }
            2 -> {
                val scope = p1 as Scope
                // Qualified lookups must match the registered names exactly. A missing definition
                // throws when this branch is resolved, not when the module is loaded.
                SearchSideEffect(
                    scope.get(named("VIDEOS_SEARCH_DEBOUNCE")),
                    scope.get(named("VIDEOS_STATE_OBSERVABLE")),
                    scope.get()
                )
            }
            3 -> {
                val scope = p1 as Scope
                // This builds the starting feed state. It begins in Result.Loading with the
                // RECOMMENDED filter, the Main source, no error, a count of 0 and Auto quality.
                ObservableState(
                    VideosFeedState(
                        Result.Loading,
                        false,
                        false,
                        VideoFeedFilterType.RECOMMENDED,
                        "",
                        false,
                        P_2.d(),
                        false,
                        FeedSource.Main,
                        VideosFeedState.VideoStateError.None,
                        0,
                        VideoQualityEntity.Auto,
                        scope.get<AppConfig>().getBool(ConfigBoolValue.DEBUG_SHOW_VIDEO_INFO),
                        "Media"
                    )
                )
            }
            4 -> {
                val scope = p1 as Scope
                // Each instance gets its own new CoroutineScope. Nothing in this branch cancels
                // it.
                AdsVideoButtonClickSideEffect(
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    CoroutineScope(SupervisorJob() + Dispatchers.IO)
                )
            }
            5 -> {
                // This definition takes nothing from the scope, so p1 is neither cast nor used
                // here.
                InitializeIntentHandler()
            }
            6 -> {
                // This branch also casts p2, so it needs a ParametersHolder as well as a Scope.
                StringAppender.create(p1 as Scope, "\$this\$scoped", p2 as ParametersHolder, "it")
            }
            7 -> {
                val scope = p1 as Scope
                LoadDatePickerSideEffect(
                    scope.get(),
                    scope.get(),
                    scope.get()
                )
            }
            8 -> {
                val scope = p1 as Scope
                ProfileTrackSideEffect(
                    scope.get(),
                    scope.get()
                )
            }
            9 -> {
                val scope = p1 as Scope
                LogOutClickSideEffect(
                    scope.get(),
                    scope.get(),
                    scope.get(named("LOCAL_VIDEOS_CACHE"))
                )
            }
            10 -> {
                val scope = p1 as Scope
                // The qualifier selects the Retrofit instance registered as "LightRetrofit".
                // PaymentCardApi calls therefore use that instance's base URL and client.
                val qualifier = DefinitionHelper.named(scope, "\$this\$single", p2 as ParametersHolder, "it", "LightRetrofit")
                // Retrofit.create returns a new proxy each time this definition is resolved.
                scope.get<Retrofit>(qualifier).create(PaymentCardApi::class.java)
            }
            11 -> {
                // The store is built from ActionLambda with index 3 and the current scope.
                buildStore(ActionLambda(3, p1 as Scope))
            }
            12 -> {
                val scope = p1 as Scope
                TrackWrapper(scope.get())
            }
            13 -> {
                val scope = p1 as Scope
                // The DAO comes from the CalrivoDatabase resolved in this scope, so it shares that
                // database instance.
                scope.get<CalrivoDatabase>().getViewBtoBannerDao()
            }
            14 -> {
                DefaultRequestHeaders()
            }
            15 -> {
                val scope = p1 as Scope
                // The "notificationChannelPostMedia" qualifier is resolved twice. Koin looks a
                // definition up by type and qualifier together, so each argument receives whatever
                // is registered under that name for its own parameter type.
                MediaUploadNotification2(
                    scope.get(named("notificationPostMediaNotificationId")),
                    scope.get(named("notificationChannelPostMedia")),
                    scope.androidContext(),
                    scope.get(named("notificationChannelPostMedia")),
                    scope.get(named("notificationPendingIntentMain"))
                )
            }
            16 -> {
                val scope = p1 as Scope
                AvatarUploadRepository(
                    scope.androidContext(),
                    scope.get(),
                    scope.get()
                )
            }
            17 -> {
                val scope = p1 as Scope
                AppContextHolder(scope.get())
            }
            18 -> {
                val scope = p1 as Scope
                PerformVerificationUseCase(
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(named("postponed_accept_marketing_agreement_cache")),
                    scope.get(),
                    scope.get(),
                    scope.get()
                )
            }
            19 -> {
                val scope = p1 as Scope
                InitializeSideEffect(
                    scope.get(),
                    scope.get()
                )
            }
            20 -> {
                val scope = p1 as Scope
                BrateNexRequestedSideEffect(
                    scope.get(),
                    scope.get(),
                    scope.get()
                )
            }
            21 -> {
                // The counter always starts at 0 for each created instance.
                IntCounter(0)
            }
            22 -> {
                val scope = p1 as Scope
                GenerateKeysUseCase(
                    scope.get(),
                    scope.get(),
                    scope.get()
                )
            }
            23 -> {
                val scope = p1 as Scope
                MoneyTracker(scope.get())
            }
            24 -> {
                ScreenReducer()
            }
            25 -> {
                val scope = p1 as Scope
                ChallengeSideEffect(
                    scope.get(),
                    scope.get()
                )
            }
            26 -> {
                val scope = p1 as Scope
                // Only the context's resources are passed on, not the context itself.
                WebLinkTextProvider(scope.androidContext().resources)
            }
            27 -> {
                val scope = p1 as Scope
                ResetSideEffect(
                    scope.get(),
                    scope.get()
                )
            }
            else -> {
                val scope = p1 as Scope
                // This is the fallback for every unmatched index, including negative ones.
                StringEventSideEffect(scope.get())
            }
        }
    }
}
