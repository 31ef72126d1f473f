/*
 * Builds Koin dependencies for several modules from one class, choosing the object by the index
 * passed at construction. Koin calls invoke with the resolving Scope and a ParametersHolder as
 * untyped arguments. Each branch casts them, fetches the constructor arguments from that scope by
 * class (some also by a named qualifier) and returns a new object. A branch fails when a
 * dependency it asks for has no matching definition in the scope.
 */
package app.di3

import android.content.SharedPreferences
import app.network.ApiResultCallAdapter
import app.network.EnumConverterFactory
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
import us.calrivo.network.api.ChallengeApi
import app.api2.SuspendCall
import udfandroid.CommonDataEventDispatcher
import app.repository.api.AudioEngine

/**
 * Koin definition body shared by several modules; [index] selects which dependency is built.
 */
class ServiceDefinition(val index: Int) : Function2<Any?, Any?, Any?> {
    /**
     * p1 must be a Scope and p2 a ParametersHolder; every branch casts both, so other argument
     * types end in ClassCastException before anything is built.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Only the indexes the modules register have a branch; any other index throws.
        when (index) {
            // Both cast arguments go unchanged to StringAppender.create, which decides what index
            // 1 produces.
            1 -> return app.ui.about.StringAppender.create(p1 as Scope, p2 as ParametersHolder)

            7 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // The repository and the current-user-id use case come from the same scope and are
                // passed in constructor order; if either has no definition, Koin's get throws and
                // no use case is built.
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
                // Nothing is read from the scope, so each call returns a fresh default settings
                // state.
                return MyProfileSettingsState()
            }

            14 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // The API is resolved into a local first and the result processor inline, matching
                // the repository constructor's argument order.
                val twoFactorPasswordApi: TwoFactorPasswordApi = scope.get(
                    TwoFactorPasswordApi::class,
                    parameters = null
                )
                return app.twofa.TwoFARepositoryImpl(
                    twoFactorPasswordApi,
                    scope.get(
                        ApiResultProcessor::class,
                        parameters = null
                    )
                )
            }

            17 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // The state starts with the next button disabled and no gender selected; joining
                // the two parts with "_" gives the screen name "Register_Gender".
                return survey.SurveyGenderState(
                    nextButtonState = ButtonState.DISABLED,
                    selectedGender = Gender.UNSELECTED,
                    screenName = arrayOf("Register", "Gender").joinToString("_")
                )
            }

            20 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // Only the connect timeout is set here (5 seconds); every other client setting
                // keeps the builder's default.
                return OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).build()
            }

            12 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // Eight dependencies, two found by class plus name: the map under "chk_rslt" and
                // the SuspendCall under "DRM_INSTALL_ID", so an unqualified definition of those
                // classes won't match. Two different TextProvider types, from different packages,
                // are both required.
                return app.network.interceptor.BaseHeadersInterceptor(
                    scope.get(RequestHeaders::class, parameters = null),
                    scope.get(app.provider.TextProvider::class, parameters = null),
                    scope.get(ConcurrentHashMap::class, named("chk_rslt"), parameters = null),
                    scope.get(app.repository.api.ActionHandler::class, parameters = null),
                    scope.get(SuspendCall::class, named("DRM_INSTALL_ID"), parameters = null),
                    scope.get(AppInfoEntity::class, parameters = null),
                    scope.get(IdGenerator::class, parameters = null),
                    scope.get(app.repository.api.TextProvider::class, parameters = null)
                )
            }

            23 -> {
                val scope = p1 as Scope
                val parameterHolder = p2 as ParametersHolder;
                // The Retrofit instance registered under "LightRetrofit" is resolved and asked for
                // a ChallengeApi implementation, so each call creates a new API object backed by
                // that Retrofit's configuration.
                return (scope.get(
                    Retrofit::class,
                    named("LightRetrofit"),
                    parameters = null
                ) as Retrofit).create(ChallengeApi::class.java)
            }

            else -> throw IllegalArgumentException("kind $index")
        }
    }

}
