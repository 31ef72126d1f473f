package app.di3

import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext
import retrofit2.Retrofit
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import app.account.ManageAccountState
import agreements.AgreementsReducer
import android.content.SharedPreferences
import app.api2.ApiCall
import apiprocessor.ApiResultProcessor
import auth.TokenStorage
import app.cdp.CdpTrackRepository
import challenge.view.OnCancelAuthorizationClickedSideEffect
import comments3.GetCommentsUseCase
import app.config2.AppConfig
import app.data2.ApiSettingsLoader
import app.data2.EulaStateStorage
import udf.composite.ActionDispatcher
import app.challenge.ui.ElapsedTimeFormatter
import app.emailverification.VerificationCodeForEmailApi
import app.emailverification.VerificationCodeForEmailRepositoryImpl
import environment.Environment
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.deeplink.ShowLoadingSideEffect
import media.upload.MediaUploadApi
import app.myprofile.domain.MyProfileRepository
import app.myprofile.domain.UpdateMyProfileUseCase
import app.network.ApiResultCallAdapter
import app.network.EnumConverterFactory
import network.createConverterFactory
import notifications.NotificationStore
import okhttp3.OkHttpClient
import app.onboarding2.OnBoardingReducer
import app.profile.CompleteSideEffect
import app.webview.sideeffects.ProfileStateStore
import app.ui.about.StringAppender
import app.commentlike.LoadRepliesSideEffect
import repository.AccountRepository
import app.repository.api.DataLoader
import app.repository.api.ToggleState
import scopes.StateScope
import analytics.ScreenTrack
import serialization.json.JsonConverter
import session.SessionStorage
import app.profile.sideeffect.SettingsSideEffectHandler
import app.store.ObservableState
import app.store.buildStore
import app.di5.StoreBuilderConfigurator
import analytics2.Clock
import analytics.events.Tracker
import app.di10.EnableTwoFARequiredAction
import usecase.GetCurrentUserIdUseCase
import app.domain.ClearUserDataUseCaseImpl
import video.analytics.VideoAnalytics
import videofeed.sideeffect.VideoFeedOpenedSideEffect
import app.work.WorkManagerProvider

/**
 * Single factory for many bindings: each instance is given a fixed index, and invoke builds the
 * object for that index from the scope on every call. The resolution parameters are only read by
 * indexes 11 and 19.
 */
class ServiceDefinition2(
    @JvmField val index: Int
) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return when (index) {
            0 -> {
                // Resolved by the "LightRetrofit" qualifier, so this API uses that client rather
                // than the unqualified one.
                val retrofit = scope.get<Retrofit>(Retrofit::class, named("LightRetrofit"), null)
                retrofit.create(MediaUploadApi::class.java)
            }
            1 -> {
                val actionDispatcher = scope.get<ActionDispatcher<Any>>(ActionDispatcher::class, null, null)
                val stateHolder = scope.get<StateHolder<Any>>(StateHolder::class, null, null)
                val getCommentsUseCase = scope.get<GetCommentsUseCase>(GetCommentsUseCase::class, null, null)
                val effectHandler = scope.get<EffectHandler>(EffectHandler::class, null, null)
                LoadRepliesSideEffect(
                    actionDispatcher = actionDispatcher,
                    stateHolder = stateHolder,
                    getCommentsUseCase = getCommentsUseCase,
                    effectHandler = effectHandler
                )
            }
            2 -> VideoAnalytics(tracker = scope.get(Tracker::class, null, null))
            3 -> VideoFeedOpenedSideEffect(
                effectHandler = scope.get(EffectHandler::class, null, null),
                clock = scope.get(Clock::class, null, null)
            )
            4 -> OnBoardingReducer()
            // The client for this binding takes the "AdsDebugOkHttpClient" client and the
            // "LightResultCallAdapter" adapter factory by qualifier. Converter factories are added
            // in order: enums first, then the JSON factory.
            5 -> Retrofit.Builder()
                .baseUrl(scope.get<Environment.ServerConfig>(Environment.ServerConfig::class, null, null).baseUrl)
                .client(scope.get(OkHttpClient::class, named("AdsDebugOkHttpClient"), null))
                .addConverterFactory(EnumConverterFactory)
                .addCallAdapterFactory(scope.get(ApiResultCallAdapter.Factory::class, named("LightResultCallAdapter"), null))
                .addConverterFactory(
                    createConverterFactory(
                        json = scope.get(kotlinx.serialization.json.Json::class, null, null),
                        localCaches = Bc.c_2(HashMap(), HashMap(), HashMap(), HashMap(), HashMap())
                    )
                )
                .build()
            6 -> CompleteSideEffect(
                actionDispatcher = scope.get(ActionDispatcher::class, null, null),
                effectHandler = scope.get(EffectHandler::class, null, null)
            )
            7 -> UpdateMyProfileUseCase(
                myProfileRepository = scope.get(MyProfileRepository::class, null, null),
                currentUserIdProvider = scope.get(GetCurrentUserIdUseCase::class, null, null)
            )
            8 -> SettingsSideEffectHandler(effectHandler = scope.get(EffectHandler::class, null, null))
            9 -> AgreementsReducer()
            10 -> {
                ApiSettingsLoader.Companion
                // Takes the OkHttpClient qualified "ApiSettingsOkHttpClient", not the default
                // client.
                ApiSettingsLoader(
                    json = scope.get(JsonConverter::class, null, null),
                    sharedPreferences = scope.get(SharedPreferences::class, null, null),
                    okHttpClient = scope.get(OkHttpClient::class, named("ApiSettingsOkHttpClient"), null)
                )
            }
            // Same call as index 19. Both hand the caller's parameters through to scopedInstance.
            11 -> StringAppender.scopedInstance(scope, "\$this\$scoped", params, "it")
            12 -> EulaStateStorage(scope.get(SharedPreferences::class, null, null))
            13 -> {
                val tokenStorage = scope.get<TokenStorage>(TokenStorage::class, null, null)
                val accountRepository = scope.get<AccountRepository>(AccountRepository::class, null, null)
                val apiCall = scope.get<ApiCall>(ApiCall::class, null, null)
                val sessionStorage = scope.get<SessionStorage>(SessionStorage::class, null, null)
                // The state holder lives in the StateScope scope, which is opened here if it is not open yet.
                val scopeId = StateScope::class.java.name
                val scopeQualifier = TypeQualifier(StateScope::class)
                val koin = scope.getKoin()
                // Reuse an already open scope with this id; otherwise create it under the
                // StateScope qualifier, so the state holder below is resolved from that scope
                // rather than from the calling one.
                val stateScope = koin.getScopeOrNull(scopeId) ?: koin.createScope(scopeId, scopeQualifier, null)
                val stateHolder = stateScope.get<StateHolder<Any>>(StateHolder::class, null, null)
                val workManagerProvider = scope.get<WorkManagerProvider>(WorkManagerProvider::class, null, null)
                val config = scope.get<AppConfig>(AppConfig::class, null, null)
                ClearUserDataUseCaseImpl(
                    accountRepository,
                    sessionStorage,
                    tokenStorage,
                    EnableTwoFARequiredAction.ScopeAction(scope, null),
                    apiCall = apiCall,
                    stateHolder = stateHolder,
                    workManagerProvider = workManagerProvider,
                    config = config
                )
            }
            14 -> OnCancelAuthorizationClickedSideEffect(
                dataLoader = scope.get(DataLoader::class, null, null),
                toggleState = scope.get(ToggleState::class, null, null),
                effectHandler = scope.get(EffectHandler::class, null, null),
                stateHolder = scope.get(StateHolder::class, null, null)
            )
            // Joins to the screen name "Register_Gender".
            15 -> ScreenTrack(scope.get(Tracker::class, null, null), arrayOf("Register", "Gender").joinToString("_"))
            // The 3 is passed to the configurator as given.
            16 -> buildStore(StoreBuilderConfigurator(scope, 3))
            17 -> VerificationCodeForEmailRepositoryImpl(
                api = scope.get(VerificationCodeForEmailApi::class, null, null),
                apiResultProcessor = scope.get(ApiResultProcessor::class, null, null)
            )
            18 -> CdpTrackRepository(
                client = scope.get(OkHttpClient::class, named("CdpTrackOkHttpClient"), null),
                json = scope.get(JsonConverter::class, null, null)
            )
            19 -> StringAppender.scopedInstance(scope, "\$this\$scoped", params, "it")
            20 -> ProfileStateStore(
                eventDispatcher = scope.get(EffectHandler::class, null, null),
                webviewTrack = scope.get(NotificationStore::class, null, null),
                stateObservable = scope.get(StateHolder::class, null, null)
            )
            21 -> ActionDispatcher(
                stateHolder = scope.get(ObservableState::class, null, null),
                actionReducer = scope.get(Function2::class, null, null)
            )
            // Resources are taken from the scope's Android context.
            22 -> ElapsedTimeFormatter(resources = scope.androidContext().resources)
            23 -> ShowLoadingSideEffect(effectHandler = scope.get(EffectHandler::class, null, null))
            // The state starts with both emails empty and the screen name "Manage_Account".
            24 -> ObservableState(
                initialState = ManageAccountState(
                    currentEmail = "",
                    originEmail = "",
                    screenName = arrayOf("Manage", "Account").joinToString("_")
                )
            )
            else -> 3
        }
    }
}
