package app.di3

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
import profilestate.ProfileStateStore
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
) : Function2<ye.a_2, ve.a_2, Any> {
    override fun invoke(scope: ye.a_2, params: ve.a_2): Any {
        return when (index) {
            0 -> {
                // Resolved by the "LightRetrofit" qualifier, so this API uses that client rather
                // than the unqualified one.
                val retrofit = scope.b<Ge.x_2>(Ge.x_2::class, we.b_2.a("LightRetrofit"), null)
                retrofit.b(MediaUploadApi::class.java)
            }
            1 -> {
                val actionDispatcher = scope.b<ActionDispatcher<Any>>(ActionDispatcher::class, null, null)
                val stateHolder = scope.b<StateHolder<Any>>(StateHolder::class, null, null)
                val getCommentsUseCase = scope.b<GetCommentsUseCase>(GetCommentsUseCase::class, null, null)
                val effectHandler = scope.b<EffectHandler>(EffectHandler::class, null, null)
                LoadRepliesSideEffect(
                    actionDispatcher = actionDispatcher,
                    stateHolder = stateHolder,
                    getCommentsUseCase = getCommentsUseCase,
                    effectHandler = effectHandler
                )
            }
            2 -> VideoAnalytics(tracker = scope.b(Tracker::class, null, null))
            3 -> VideoFeedOpenedSideEffect(
                effectHandler = scope.b(EffectHandler::class, null, null),
                clock = scope.b(Clock::class, null, null)
            )
            4 -> OnBoardingReducer()
            // The client for this binding takes the "AdsDebugOkHttpClient" client and the
            // "LightResultCallAdapter" adapter factory by qualifier. Converter factories are added
            // in order: enums first, then the JSON factory.
            5 -> Ge.x_2.b_2()
                .c(scope.b<Environment.ServerConfig>(Environment.ServerConfig::class, null, null).baseUrl)
                .e(scope.b(OkHttpClient::class, we.b_2.a("AdsDebugOkHttpClient"), null))
                .b(EnumConverterFactory)
                .a(scope.b(ApiResultCallAdapter.Factory::class, we.b_2.a("LightResultCallAdapter"), null))
                .b(
                    createConverterFactory(
                        json = scope.b(kotlinx.serialization.json.a_2::class, null, null),
                        localCaches = Bc.c_2(HashMap(), HashMap(), HashMap(), HashMap(), HashMap())
                    )
                )
                .d()
            6 -> CompleteSideEffect(
                actionDispatcher = scope.b(ActionDispatcher::class, null, null),
                effectHandler = scope.b(EffectHandler::class, null, null)
            )
            7 -> UpdateMyProfileUseCase(
                myProfileRepository = scope.b(MyProfileRepository::class, null, null),
                currentUserIdProvider = scope.b(GetCurrentUserIdUseCase::class, null, null)
            )
            8 -> SettingsSideEffectHandler(effectHandler = scope.b(EffectHandler::class, null, null))
            9 -> AgreementsReducer()
            10 -> {
                ApiSettingsLoader.Companion
                // Takes the OkHttpClient qualified "ApiSettingsOkHttpClient", not the default
                // client.
                ApiSettingsLoader(
                    json = scope.b(JsonConverter::class, null, null),
                    sharedPreferences = scope.b(SharedPreferences::class, null, null),
                    okHttpClient = scope.b(OkHttpClient::class, we.b_2.a("ApiSettingsOkHttpClient"), null)
                )
            }
            // Same call as index 19. Both hand the caller's parameters through to scopedInstance.
            11 -> StringAppender.scopedInstance(scope, "\$this\$scoped", params, "it")
            12 -> EulaStateStorage(scope.b(SharedPreferences::class, null, null))
            13 -> {
                val tokenStorage = scope.b<TokenStorage>(TokenStorage::class, null, null)
                val accountRepository = scope.b<AccountRepository>(AccountRepository::class, null, null)
                val apiCall = scope.b<ApiCall>(ApiCall::class, null, null)
                val sessionStorage = scope.b<SessionStorage>(SessionStorage::class, null, null)
                // The state holder lives in the StateScope scope, which is opened here if it is not open yet.
                val scopeId = StateScope::class.java.name
                val scopeQualifier = we.d_2(StateScope::class)
                val koin = scope.d
                // Reuse an already open scope with this id; otherwise create it under the
                // StateScope qualifier, so the state holder below is resolved from that scope
                // rather than from the calling one.
                val stateScope = koin.a.a(scopeId) ?: koin.b(scopeId, scopeQualifier, null)
                val stateHolder = stateScope.b<StateHolder<Any>>(StateHolder::class, null, null)
                val workManagerProvider = scope.b<WorkManagerProvider>(WorkManagerProvider::class, null, null)
                val config = scope.b<AppConfig>(AppConfig::class, null, null)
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
                dataLoader = scope.b(DataLoader::class, null, null),
                toggleState = scope.b(ToggleState::class, null, null),
                effectHandler = scope.b(EffectHandler::class, null, null),
                stateHolder = scope.b(StateHolder::class, null, null)
            )
            // Joins to the screen name "Register_Gender".
            15 -> ScreenTrack(scope.b(Tracker::class, null, null), arrayOf("Register", "Gender").joinToString("_"))
            // The 3 is passed to the configurator as given.
            16 -> buildStore(StoreBuilderConfigurator(scope, 3))
            17 -> VerificationCodeForEmailRepositoryImpl(
                api = scope.b(VerificationCodeForEmailApi::class, null, null),
                apiResultProcessor = scope.b(ApiResultProcessor::class, null, null)
            )
            18 -> CdpTrackRepository(
                client = scope.b(OkHttpClient::class, we.b_2.a("CdpTrackOkHttpClient"), null),
                json = scope.b(JsonConverter::class, null, null)
            )
            19 -> StringAppender.scopedInstance(scope, "\$this\$scoped", params, "it")
            20 -> ProfileStateStore(
                effectHandler = scope.b(EffectHandler::class, null, null),
                notificationStore = scope.b(NotificationStore::class, null, null),
                stateHolder = scope.b(StateHolder::class, null, null)
            )
            21 -> ActionDispatcher(
                stateHolder = scope.b(ObservableState::class, null, null),
                actionReducer = scope.b(Function2::class, null, null)
            )
            // Resources are taken from the object that je.a_2.b returns for this scope.
            22 -> ElapsedTimeFormatter(resources = je.a_2.b(scope).resources)
            23 -> ShowLoadingSideEffect(effectHandler = scope.b(EffectHandler::class, null, null))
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
