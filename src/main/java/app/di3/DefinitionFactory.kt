/*
 * Acts as a Koin definition: the integer kind fixed at construction picks, on every invoke, which
 * concrete object to build. Constructor arguments are resolved from the scope passed as the first
 * parameter, with no qualifier and no parameters. The ParametersHolder is never read, so values
 * passed at injection time change nothing.
 */
package app.di3

import app.challenge.ui.ErrorReporter
import app.commentlike.CommentsUpdatedSideEffect
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.log.CompositeErrorLog
import app.log.CrashlyticsErrorLog
import app.log.TreeErrorLog
import app.logging2.SentryErrorReporter
import apiprocessor.ApiResultProcessor
import app.video.repository.UserVideoApi
import us.calrivo.user.video.UserVideoRepositoryImpl
import app.profile.sideeffect.ExitSideEffectHandler
import app.share.link.LinkHolder
import app.survey.gender.SurveyGenderStateUpdateSideEffect
import ads.AdsAuthInterceptor
import analytics.attribution.AttributionTracker
import analytics.logger.TrackerLogger
import app.mvi.EffectHandler
import kotlin.Function2
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import udf.composite.ActionDispatcher
import ui.state.BaseUrlProvider
import ui.state.RequestHeaders
import us.calrivo.R

/**
 * Builds one kind of object per instance, chosen by kind; a kind that no module registers throws.
 */
class DefinitionFactory(
    private val kind: Int,
) : Function2<Scope, ParametersHolder, Any>{
    /**
     * Each call constructs a new object. Any dependency the scope cannot resolve fails the call
     * before construction.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder): Any{
        return when (kind) {
            1 -> {
                // Kinds 1 and 19 both take only the ActionDispatcher from the scope.
                CommentsUpdatedSideEffect(
                    p1.get(ActionDispatcher::class,null,null),
                )
            }
            5 -> {
                AdsAuthInterceptor(
                    p1.get(RequestHeaders::class,null,null),
                    p1.get(BaseUrlProvider::class,null,null),
                )
            }
            8 -> {
                ExitSideEffectHandler(
                    p1.get(EffectHandler::class,null,null),
                )
            }
            // Registered under UserVideoRepository (app.di6.DispatchFunction case 4), so it builds
            // that key's class rather than an OkHttp client.
            11 -> {
                UserVideoRepositoryImpl(
                    p1.get(UserVideoApi::class,null,null),
                    p1.get(ApiResultProcessor::class,null,null),
                )
            }
            13 -> {
                // The spread passes the three logs as varargs in this order: Crashlytics, Sentry,
                // then Tree. Only the Crashlytics one needs a scope dependency.
                CompositeErrorLog(*arrayOf(
                    CrashlyticsErrorLog(p1.get(FirebaseCrashlytics::class,null,null)),
                    SentryErrorReporter(),
                    TreeErrorLog()
                ))
            }
            14 -> {
                // BODY level logs request and response headers and bodies, the most verbose OkHttp
                // level.
                okhttp3.logging.HttpLoggingInterceptor().apply {
                    level = okhttp3.logging.HttpLoggingInterceptor.Level.BODY
                }
            }
            15 -> {
                // The domain comes from string resources, so this kind needs an Android context
                // registered with Koin.
                LinkHolder(
                    p1.androidContext().getString(R.string.core_application_domain)
                )
            }
            19 -> {
                SurveyGenderStateUpdateSideEffect(
                    p1.get(ActionDispatcher::class,null,null),
                )
            }
            22 -> {
                // The two AppsFlyer keys are read from resources and passed in order, dev key
                // first and uat key second. TrackerLogger is built here with this scope and kind 0
                // rather than resolved from the scope.
                AttributionTracker(
                    p1.androidContext(),
                    p1.get(AppsFlyerConversionListener::class, null, null),
                    p1.get(AppsFlyerLib::class, null, null),
                    TrackerLogger(p1, 0),
                    arrayOf(
                        p1.androidContext().resources.getString(us.calrivo.R.string.logging_apps_flyer_dev_key),
                        p1.androidContext().resources.getString(us.calrivo.R.string.logging_apps_flyer_uat_key)
                    )
                )
            }
            26 -> {
                // Takes no dependencies, so this kind needs nothing from the scope.
                ErrorReporter()
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
