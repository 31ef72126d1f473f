package app.di3

import android.content.SharedPreferences
import app.network.ApiResultCallAdapter
import app.network.EnumConverterFactory
import app.network.createConverterFactory
import app.network.api.TwoFactorPasswordApi
import app.eula.NextStartStepUseCase
import app.myprofile.domain.MyProfileRepository
import app.myprofile.domain.UpdateMyProfileUseCase
import app.profile.remote.ProfileRemoteSource
import app.settings.MyProfileSettingsState
import app.store.JetpackStatefulStore
import app.store.ObservableState
import agreements.AgreementsState
import analytics2.TrackHolder
import app.mvi.EffectHandler
import app.mvi.StateHolder
import media.upload.MediaUploadClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import sharelink.ShareLinkGenerator
import ui.state.BaseUrlProvider
import ui.state.RequestHeaders
import udf.composite.ActionDispatcher
import apiprocessor.ApiResultProcessor
import eula.identity.IdGenerator
import kotlinx.serialization.json.Json
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import us.calrivo.entity.AppInfoEntity
import us.calrivo.entity.Gender
import us.calrivo.ui.entity.button.ButtonState
import retrofit2.Retrofit
import usecase.GetCurrentUserIdUseCase
import usecase.IsAuthorizedUseCase
import usecase.IsCurrentUserUseCase
import usecase.SuspendExecutor
import notifications.NotificationStore
import us.calrivo.network.api.ChallengeApi
import app.api2.SuspendCall
import cache.LocalCaches
import udfandroid.CommonDataEventDispatcher
import app.repository.api.AudioEngine
import platform.HeaderInfoProvider

/**
 * Koin definition body shared by several modules; [index] selects which dependency is built.
 */
class ServiceDefinition(val index: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Koin calls this with the resolving Scope as p1 and the ParametersHolder as p2; both casts
     * fail with ClassCastException if anything else is passed. Every branch ignores the
     * parameters, so values supplied at injection time never reach the built object.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any index without a branch, including negative ones, falls to else and builds a
        // NavigationSideEffect instead of failing, so a wrong index gives a wrongly typed object
        // that only shows up where it is cast.
        when (index) {
            0 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // The MediaUploadClient uses the Retrofit registered as "cloud_retrofit", so its
                // base URL, client and converters are that instance's and not those built in
                // branch 5.
                return (scope.get(
                    Retrofit::class,
                    named("cloud_retrofit"),
                    parameters = null
                ) as Retrofit).create(MediaUploadClient::class.java)
            }

            1 -> return app.ui.about.StringAppender.create(p1 as Scope, p2 as ParametersHolder)

            2 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                val currentUserIdUseCase: GetCurrentUserIdUseCase = scope.get(
                    GetCurrentUserIdUseCase::class,
                    parameters = null
                )
                val trackHolder: TrackHolder = scope.get(
                    TrackHolder::class,
                    parameters = null
                )
                return videofeed.sideeffect.OnScreenOpenSideEffect(
                    currentUserIdUseCase,
                    scope.get(
                        StateHolder::class,
                        parameters = null
                    ),
                    trackHolder
                )
            }

            3 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                return videofeed.sideeffect.VideoSelectedSideEffect(
                    scope.get(
                        ActionDispatcher::class,
                        parameters = null
                    ),
                )
            }

            4 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // A new dispatcher with Any as its type argument is made on each call, unless the
                // definition is registered as a single.
                return CommonDataEventDispatcher<Any>()
            }

            5 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // Builds a Retrofit on the "AdminOkHttpClient" named client; every lookup here
                // throws if that definition, or the ServerConfig, Json or call adapter factory, is
                // not registered in the scope.
                return Retrofit.Builder().apply {
                    // Retrofit.Builder requires a base URL; baseUrl throws if the configured
                    // string cannot be parsed as an HTTP URL, and Retrofit also rejects a URL
                    // whose path does not end in a slash.
                    baseUrl((scope.get<BaseUrlProvider.ServerConfig>(BaseUrlProvider.ServerConfig::class, parameters = null)).baseUrl)
                    val client: OkHttpClient =
                        scope.get(
                            OkHttpClient::class,
                            named("AdminOkHttpClient"),
                            parameters = null
                        ) as OkHttpClient
                    client(client)
                    // Retrofit asks converter factories in the order they were added and uses the
                    // first that accepts a type, so EnumConverterFactory gets the first chance at
                    // every type before the JSON factory below.
                    addConverterFactory(EnumConverterFactory)
                    // The call adapter factory is the named "LightResultCallAdapter" instance, not
                    // the default one, so interface methods on this Retrofit return whatever that
                    // factory produces.
                    addCallAdapterFactory(
                        scope.get(
                            ApiResultCallAdapter.ApiResultCallAdapterFactory::class,
                            named("LightResultCallAdapter"),
                            parameters = null
                        ) as ApiResultCallAdapter.ApiResultCallAdapterFactory
                    )
                    // The JSON converter is added last, so it only handles types that
                    // EnumConverterFactory declined. A new LocalCaches with five empty HashMaps is
                    // built on each call of this branch, so no cache content is shared with
                    // converters made elsewhere.
                    addConverterFactory(
                        scope.get<Json>(Json::class, parameters = null).createConverterFactory(
                            LocalCaches(HashMap(), HashMap(), HashMap(), HashMap(), HashMap())
                        )
                    )
                }.build()
            }

            6 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                return app.profile.ShowErrorSideEffect(
                    scope.get(
                        ActionDispatcher::class,
                        parameters = null
                    ),
                )
            }

            7 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                return app.myprofile.domain.GetMyProfileUseCase(
                    scope.get(
                        MyProfileRepository::class,
                        parameters = null
                    ),
                    scope.get(
                        GetCurrentUserIdUseCase::class,
                        parameters = null
                    )
                )
            }

            8 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // Returns a new empty settings state on each call; any sharing depends on how the
                // definition is registered.
                return MyProfileSettingsState()
            }

            9 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                return otheruser.sideeffects.ShareUserSideEffect(
                    scope.get(
                        StateHolder::class,
                        parameters = null
                    ),
                    scope.get(
                        EffectHandler::class,
                        parameters = null
                    ),
                    scope.get(
                        ShareLinkGenerator::class,
                        parameters = null
                    )
                )
            }

            10 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // Wraps the AgreementsState resolved from the scope, so observers see the same
                // instance the scope provides.
                return ObservableState(
                    scope.get(
                        AgreementsState::class,
                        parameters = null
                    ),
                )
            }

            11 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                return handler.EmptyHandler()
            }

            12 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                val requestHeaders: RequestHeaders = scope.get(
                    RequestHeaders::class,
                    parameters = null
                )
                val audioEngine: AudioEngine = scope.get(
                    AudioEngine::class,
                    parameters = null
                )
                val drmInstallId: SuspendCall = scope.get(
                    SuspendCall::class,
                    named("DRM_INSTALL_ID"),
                    parameters = null
                )
                val textProvider: app.provider.TextProvider = scope.get(
                    app.provider.TextProvider::class,
                    parameters = null
                )
                // Argument order must match the BaseHeadersInterceptor constructor. The
                // ConcurrentHashMap is looked up by the "chk_rslt" qualifier and the SuspendCall
                // by "DRM_INSTALL_ID"; without those names another map or call could be resolved,
                // or the lookup fails.
                return app.network.interceptor.BaseHeadersInterceptor(
                    requestHeaders,
                    textProvider,
                    scope.get(
                        ConcurrentHashMap::class,
                        named("chk_rslt"),
                        parameters = null
                    ),
                    audioEngine,
                    drmInstallId,
                    scope.get(AppInfoEntity::class, parameters = null),
                    scope.get(
                        IdGenerator::class,
                        parameters = null
                    ),
                    scope.get(
                        HeaderInfoProvider::class,
                        parameters = null
                    )

                )
            }

            13 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // The cast after get restates the type already given by the class argument;
                // OnboardingPrefs gets whichever SharedPreferences is registered without a
                // qualifier.
                return app.onboarding.OnboardingPrefs(
                    scope.get(
                        SharedPreferences::class,
                        parameters = null
                    ) as SharedPreferences
                )
            }

            14 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                val twoFactorPasswordApi: TwoFactorPasswordApi = scope.get(
                    TwoFactorPasswordApi::class,
                    parameters = null
                )
                // The API is fetched before the processor, but both are passed in the order the
                // constructor expects.
                return app.twofa.TwoFARepositoryImpl(
                    scope.get(
                        ApiResultProcessor::class,
                        parameters = null
                    ),
                    twoFactorPasswordApi
                )
            }

            15 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                return app.domain.ClearSessionUseCaseImpl(
                    scope.get(
                        AudioEngine::class,
                        parameters = null
                    ),
                    scope.get(
                        SuspendExecutor::class,
                        parameters = null
                    )
                )
            }

            16 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                return challenge.view.ChallengeActionHandler(
                    scope.get(
                        StateHolder::class,
                        parameters = null
                    ),
                )
            }

            17 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // A new survey state starts disabled with no gender chosen. The parameter is
                // joined with an underscore, giving "Register_Gender".
                return survey.SurveyGenderState(
                    state = ButtonState.DISABLED,
                    selectedGender = Gender.UNSELECTED,
                    surveyParameter = arrayOf("Register", "Gender").joinToString("_")
                )
            }

            18 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                return app.functions.EmailAddHandler(
                    scope.get(
                        StateHolder::class,
                        parameters = null
                    ),
                    scope.get(
                        ProfileRemoteSource::class,
                        parameters = null
                    ),
                    scope.get(
                        EffectHandler::class,
                        parameters = null
                    ),
                    scope.get(
                        GetCurrentUserIdUseCase::class,
                        parameters = null
                    ),
                    scope.get(
                        UpdateMyProfileUseCase::class,
                        parameters = null
                    )
                )
            }

            19 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                return email.codeconfirmation.ConfirmationViewModel(
                    scope.get(
                        JetpackStatefulStore::class,
                        parameters = null
                    ),
                )
            }

            20 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // Only the connect timeout is set, to 5 seconds; read, write and call timeouts
                // keep OkHttp's defaults.
                return OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).build()
            }

            21 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // The second argument is resolved by the raw type Function2, so whichever
                // Function2 the scope holds is used, without any qualifier to choose between them.
                return udf.composite.ActionDispatcher(
                    scope.get(StateHolder::class, parameters = null),
                    scope.get(Function2::class, parameters = null)
                )
            }

            22 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                val stateHolder: StateHolder = scope.get(
                    StateHolder::class,
                    parameters = null
                )
                return storeeffects.StoreSideEffect(
                    scope.get(
                        NotificationStore::class,
                        parameters = null
                    ),
                    scope.get(
                        EffectHandler::class,
                        parameters = null
                    ),
                    stateHolder
                )
            }

            23 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // ChallengeApi is created on the "LightRetrofit" instance; changing the qualifier
                // changes the host and adapters its calls go through.
                return (scope.get(
                    Retrofit::class,
                    named("LightRetrofit"),
                    parameters = null
                ) as Retrofit).create(ChallengeApi::class.java)
            }

            else -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                return app.deeplink.NavigationSideEffect(
                    scope.get(
                        EffectHandler::class,
                        parameters = null
                    ),
                    scope.get(
                        IsAuthorizedUseCase::class,
                        parameters = null
                    ),
                    scope.get(
                        IsCurrentUserUseCase::class,
                        parameters = null
                    ),
                    scope.get(
                        NextStartStepUseCase::class,
                        parameters = null
                    ),
                )
            }
        }
    }

}
