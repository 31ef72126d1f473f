package app.di3

import android.content.SharedPreferences
import app.account.AccountReducer
import app.analytics3.AccountPolicy
import app.auth.verification.ConfirmPasswordUseCase
import app.challenge.ui.ErrorReporter
import app.commentlike.CommentsUpdatedSideEffect
import app.data2.TokenRestrictionStorage
import app.deeplink.CdpTrackEffectHandler
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.di9.UserScope
import app.image.ImageConfig
import app.log.CompositeErrorLog
import app.log.CrashlyticsErrorLog
import app.log.TreeErrorLog
import app.logging2.SentryErrorReporter
import app.myprofile.domain.GetMyProfileUseCase
import app.myprofile.domain.MyProfileFeatureApiImpl
import app.myprofile.domain.MyProfileRepository
import app.myprofile.domain.UpdateMyProfileUseCase
import app.network.interceptor.PlatformHeaderInterceptor
import app.passwordvalidation.PasswordValidationStartedHandler
import app.profile.DismissDialogSideEffect
import app.profile.sideeffect.ExitSideEffectHandler
import usecase.PushSettingsChanger
import app.repository.api.ActionHandler
import app.repository.api.PushSettingsRepository
import app.webview.sideeffects.SearchHistory
import app.share.link.LinkHolder
import app.stateholder.StateHolderFactory
import app.storage.api.SuspendExecutor
import app.store.JetpackStatefulStore
import app.survey.gender.SurveyGenderStateUpdateSideEffect
import ads.AdsAuthInterceptor
import analytics.attribution.AttributionTracker
import analytics.events.Tracker
import analytics.logger.TrackerLogger
import analytics2.CommonTracker
import apiprocessor.ApiResultProcessor
import auth.email.effect.SubmitStateEffect
import challenge.view.ConfirmPasswordSideEffect
import challenge.videolist.ChallengeStageMapper
import enterCode.EnterCodeViewModel
import app.mvi.EffectHandler
import app.mvi.StateHolder
import kotlin.jvm.functions.Function2
import media.upload.MediaUploadApi
import media.upload.MediaUploadClient
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import timer.CoroutineTimer
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import udf.composite.ActionDispatcher
import upload.video.SessionController
import ui.state.BaseUrlProvider
import ui.state.RequestHeaders
import videofeed.sideeffect.CheckAuthorizationStateSideEffect
import java.util.concurrent.TimeUnit

/**
 * Builds one kind of object per instance, chosen by kind. Kinds 0 to 28 are listed explicitly, and
 * every other value falls through to the else branch.
 */
class DefinitionFactory(
    private val kind: Int,
) : Function2<Scope, ParametersHolder, Any>{
    /**
     * p1 resolves dependencies from the container, and p2 carries the parameters passed at the
     * call site. The result is typed Any, so the caller must know which type its kind produces.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder): Any{
        return when (kind) {
            0 -> {
                SessionController(
                    p1.get(ApiResultProcessor::class,null,null),
                    p1.get(MediaUploadApi::class,null,null),
                    p1.get(MediaUploadClient::class,null,null),
                )
            }
            1 -> {
                CommentsUpdatedSideEffect(
                    p1.get(ActionDispatcher::class,null,null),
                )
            }
            2 -> {
                // The action handler is resolved before the other dependencies
                val actionHandler = p1.get(ActionHandler::class,null,null)
                CheckAuthorizationStateSideEffect(
                    p1.get(EffectHandler::class,null,null),
                    actionHandler,
                    p1.get(StateHolder::class,null,null),
                    p1.get(ActionDispatcher::class,null,null),
                )
            }
            // The fixed label "Common" is passed alongside the resolved Tracker.
            3 -> {
                CommonTracker(
                    p1.get(Tracker::class,null,null), "Common"
                )
            }
            4 -> {
                StateHolderFactory()
            }
            5 -> {
                AdsAuthInterceptor(
                    p1.get(RequestHeaders::class,null,null),
                    p1.get(BaseUrlProvider::class,null,null),
                )
            }
            6 -> {
                DismissDialogSideEffect(
                    p1.get(ActionDispatcher::class,null,null),
                )
            }
            7 -> {
                MyProfileFeatureApiImpl(
                    p1.get(GetMyProfileUseCase::class,null,null),
                    p1.get(UpdateMyProfileUseCase::class,null,null),
                    p1.get(MyProfileRepository::class,null,null),
                )
            }
            8 -> {
                ExitSideEffectHandler(
                    p1.get(EffectHandler::class,null,null),
                )
            }
            // The caller must supply a String as parameter 0. Nothing is resolved from the scope
            // for this kind.
            9 -> {
                UserScope(
                    p2.get(0, String::class)
                )
            }
            // Function2 is looked up by its raw class, because the generic arguments are erased at
            // runtime. Whatever Function2 is registered without a qualifier is the one used here.
            10 -> {
                ActionDispatcher(
                    p1.get(StateHolder::class,null,null),
                    p1.get(Function2::class,null,null),
                )
            }
            // Only the connect timeout is set, to 5 seconds. Read and write timeouts keep OkHttp's
            // defaults.
            11 -> {
                OkHttpClient.Builder()
                    .addInterceptor(PlatformHeaderInterceptor())
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .build()
            }
            12 -> {
                SubmitStateEffect(
                    p1.get(ActionDispatcher::class,null,null),
                )
            }
            // All three error logs are combined into one CompositeErrorLog. Only the Crashlytics
            // log needs a dependency from the scope.
            13 -> {
                CompositeErrorLog(arrayOf(
                    CrashlyticsErrorLog(p1.get(ImageConfig::class,null,null)),
                    SentryErrorReporter(),
                    TreeErrorLog()
                ))
            }
            14 -> {
                // BODY logs the headers and full bodies of every request and response that passes
                // through this interceptor.
                HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BODY
                }
            }
            15 -> {
                LinkHolder(
                    p1.androidContext().getString(R.string.core_application_domain)
                )
            }
            16 -> {
                TokenRestrictionStorage(
                    p1.get(SharedPreferences::class,null,null),
                )
            }
            17 -> {
                PushSettingsChanger(
                    p1.get(PushSettingsRepository::class,null,null),
                    p1.get(AccountPolicy::class,null,null),
                )
            }
            18 -> {
                ConfirmPasswordSideEffect(
                    p1.get(ConfirmPasswordUseCase::class,null,null),
                    p1.get(StateHolder::class,null,null),
                    p1.get(EffectHandler::class,null,null),
                )
            }
            19 -> {
                SurveyGenderStateUpdateSideEffect(
                    p1.get(ActionDispatcher::class,null,null),
                )
            }
            // The call-site parameters are read by position: index 0 is a String and indexes 1 and
            // 2 are Booleans. Callers must pass them in exactly that order, or the typed lookups
            // will not match.
            20 -> {
                EnterCodeViewModel(
                    p1.get(JetpackStatefulStore::class,null,null),
                    p2.get(0, String::class),
                    p2.get(1, Boolean::class),
                    p2.get(2, Boolean::class),
                )
            }
            // Kind 25 builds its own CoroutineTimer as well. The two kinds never share an instance
            // through this code.
            21 -> {
                CoroutineTimer()
            }
            // The two keys are passed in a fixed order, dev key first and uat key second. Any
            // reader of the array must index them in that order.
            22 -> {
                AttributionTracker(
                    p1.androidContext(),
                    p1.get(AppsFlyerConversionListener::class, null, null),
                    p1.get(AppsFlyerLib::class, null, null),
                    TrackerLogger(p1, 0),
                    arrayOf(
                        p1.androidContext().resources.getString(app.logging.R.string.logging_apps_flyer_dev_key),
                        p1.androidContext().resources.getString(app.logging.R.string.logging_apps_flyer_uat_key)
                    )
                )
            }
            23 -> {
                PasswordValidationStartedHandler(
                    p1.get(ActionDispatcher::class,null,null),
                )
            }
            24 -> {
                SearchHistory(
                    p1.get(StateHolder::class,null,null),
                )
            }
            25 -> {
                CoroutineTimer()
            }
            26 -> {
                ErrorReporter()
            }
            27 -> {
                CdpTrackEffectHandler(
                    p1.get(SuspendExecutor::class, null, null)
                )
            }
            28 -> {
                AccountReducer()
            }
            else -> {
                // Any kind not listed above lands here, including negative and out-of-range
                // values. A wrong kind therefore yields a ChallengeStageMapper instead of an
                // error.
                ChallengeStageMapper()
            }
        }
    }
}
