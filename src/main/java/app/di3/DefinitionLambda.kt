package app.di3

import agreements.AgreementsState
import android.content.SharedPreferences
import apiprocessor.ApiResultProcessor
import app.region.data2.RegionSource
import app.auth.verification.ConfirmPasswordUseCase
import app.auth.verification.PerformVerificationUseCase
import app.commentlike.CommentsPagingSideEffect
import app.feed2.SystemVideoApi
import app.functions.EmailAddCodeSideEffect
import app.gender.Clock
import app.logging.Logger2
import app.myprofile.MyProfileRepositoryImpl
import app.navigation3.StoreModuleInit
import app.network.interceptor.ForceUpdateInterceptor
import app.network.profile.ProfileApi
import app.payment.SupportViewModel
import app.profile.ShowMessageSideEffect
import app.profile.remote.ProfileRemoteSource
import app.receiver.ReceiverRegistrar
import app.store.buildStore
import app.ui.about.StringAppender
import app.util3.ClockProvider
import app.util3.Helpers
import comments3.GetCommentsUseCase
import data.source.RemoteSource
import email.add.data.EmailAddApi
import app.mvi.EffectHandler
import app.mvi.StateHolder
import fliptransform.FlipTransformWorldListener
import flipworld.FlipWorldListener
import app.webview.sideeffects.NotificationRepository
import notification.store.NotificationStore
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import onboarding.challenge.accept.OnBoardingPrefsStore
import onboarding.challenge.accept.OnBoardingSession
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import password.validation2.PasswordReducer
import retrofit2.Retrofit
import social.auth.data.ScryptHashCalculator
import app.social.SocialAuthRepository
import timer.TimedLoop
import app.pin3.TokenStore
import udf.composite.ActionDispatcher
import ui.state.LoadingStateHolder
import us.calrivo.app.challenge.android.ChallengeMediaTab
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction
import user.data.ProfileRepository
import app.repository.api.UserRepository
import usecase.GetCurrentUserIdUseCase
import usecase.GetOtherUserUseCase
import video.analytics.VideoAnalytics
import videofeed.sideeffect.SubscribeToUserClickSideEffect

/**
 * One Koin definition body per caseIndex, so many definitions share this single class; the index
 * chosen at registration decides which object is built on each resolution.
 */
class DefinitionLambda(@JvmField val caseIndex: Int) : Function2<Scope, ParametersHolder, Any?> {
    /**
     * Returns Any? because the branches build unrelated types; the caller casts to the type it
     * registered.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any? {
        // Any caseIndex outside 0 to 26, negatives included, falls through to the last branch and
        // builds a FlipTransformWorldListener instead of failing.
        return when (caseIndex) {
            0 -> {
                val builder = Retrofit.Builder()
                builder.baseUrl("https://placeholder.url/")
                // Retrofit requires a base URL ending in "/" before build(), else it throws; the
                // client comes from the "cloud_ok_http_client" binding, so that qualifier must be
                // registered.
                builder.client(scope.get<OkHttpClient>(OkHttpClient::class, named("cloud_ok_http_client"), null))
                builder.build()
            }
            1 -> {
                val actionDispatcher: ActionDispatcher = scope.get(ActionDispatcher::class, null, null)
                val effectHandler: EffectHandler = scope.get(EffectHandler::class, null, null)
                val stateHolder: StateHolder = scope.get(StateHolder::class, null, null)
                val getComments: GetCommentsUseCase = scope.get(GetCommentsUseCase::class, null, null)
                CommentsPagingSideEffect(actionDispatcher, getComments, effectHandler, stateHolder)
            }
            // Built on the retrofit qualified "LightRetrofit", not on the one from case 0;
            // swapping the qualifier changes base URL and client for every call of this API.
            2 -> scope.get<Retrofit>(Retrofit::class, named("LightRetrofit"), null).create(SystemVideoApi::class.java) as SystemVideoApi
            3 -> SubscribeToUserClickSideEffect(scope.get(EffectHandler::class, null, null), scope.get(UserRepository::class, null, null), scope.get(VideoAnalytics::class, null, null), scope.get(ActionDispatcher::class, null, null), scope.get(StateHolder::class, null, null), scope.get(ProfileRepository::class, null, null))
            4 -> OnBoardingSession()
            // OkHttp runs application interceptors in the order added: ads debug first, then
            // Chucker, then logging, so logging sees the request after the other two have run and
            // the response before them.
            5 -> OkHttpClient.Builder().addInterceptor(scope.get<Interceptor>(Interceptor::class, named("AdsDebugInterceptor"), null)).addInterceptor(scope.get<Interceptor>(Interceptor::class, named("ChuckerInterceptor"), null)).addInterceptor(scope.get<Interceptor>(Interceptor::class, named("LoggingInterceptor"), null)).build()
            6 -> ShowMessageSideEffect(scope.get(ActionDispatcher::class, null, null))
            7 -> MyProfileRepositoryImpl(scope.get(ProfileApi::class, null, null), scope.get(ApiResultProcessor::class, null, null), scope.get(RemoteSource::class, null, null))
            // Reads the first parameter passed at injection time; resolving without a
            // ProfileSettingsNavAction at index 0 fails.
            8 -> SupportViewModel(it.elementAt(0, ProfileSettingsNavAction::class))
            9 -> {
                val regionSource: RegionSource = scope.get(RegionSource::class, null, null)
                val effectHandler: EffectHandler = scope.get(EffectHandler::class, null, null)
                val stateHolder: StateHolder = scope.get(StateHolder::class, null, null)
                FlipWorldListener(effectHandler, regionSource, stateHolder)
            }
            // The three empty strings are initial values; only the last argument is fixed to
            // "Auth".
            10 -> AgreementsState("", "", "", "Auth")
            // Also uses "LightRetrofit", so SystemVideoApi and EmailAddApi share one client and
            // base URL.
            11 -> scope.get<Retrofit>(Retrofit::class, named("LightRetrofit"), null).create(EmailAddApi::class.java) as EmailAddApi
            // Same call as case 21; both pass the whole parameter holder through along with the
            // scope.
            12 -> StringAppender.create(scope, "\$this\$scoped", it, "it")
            // Needs the Android application registered in Koin; resolving outside an Android Koin
            // setup throws.
            13 -> ReceiverRegistrar(scope.androidApplication())
            14 -> Clock()
            15 -> ForceUpdateInterceptor(scope.get(LoadingStateHolder::class, null, null))
            16 -> OnBoardingPrefsStore(scope.get(SharedPreferences::class, null, null))
            17 -> ScryptHashCalculator(scope.get(Logger2::class, null, null))
            // The ClockProvider lookup still runs, so resolving this definition fails if no
            // ClockProvider is bound, even though Helpers is built without it.
            18 -> {
                // The mapper is resolved but not passed on.
                scope.get<ClockProvider>(ClockProvider::class, null, null)
                Helpers()
            }
            19 -> GetOtherUserUseCase(scope.get(UserRepository::class, null, null))
            20 -> ConfirmPasswordUseCase(scope.get(SocialAuthRepository::class, null, null), scope.get(TokenStore::class, null, null), scope.get(PerformVerificationUseCase::class, null, null))
            21 -> StringAppender.create(scope, "\$this\$scoped", it, "it")
            22 -> {
                val stateHolder: StateHolder = scope.get(StateHolder::class, null, null)
                val profileRemoteSource: ProfileRemoteSource = scope.get(ProfileRemoteSource::class, null, null)
                val effectHandler: EffectHandler = scope.get(EffectHandler::class, null, null)
                val getCurrentUserId: GetCurrentUserIdUseCase = scope.get(GetCurrentUserIdUseCase::class, null, null)
                val timedLoop: TimedLoop = scope.get(TimedLoop::class, null, null)
                EmailAddCodeSideEffect(stateHolder, getCurrentUserId, profileRemoteSource, effectHandler, timedLoop)
            }
            // The second argument to StoreModuleInit is passed as the fixed value 2 on every
            // resolution.
            23 -> buildStore(StoreModuleInit(scope, 2))
            24 -> PasswordReducer()
            25 -> NotificationRepository(scope.get(StateHolder::class, null, null), scope.get(NotificationStore::class, null, null))
            26 -> ChallengeMediaTab.entries.r0()
            else -> FlipTransformWorldListener(scope.get(EffectHandler::class, null, null))
        }
    }
}
