/*
 * Builds dependency instances for Koin definitions. Each call receives a Koin Scope and a
 * ParametersHolder. The case number fixed at construction picks one branch, which resolves that
 * object's collaborators from the scope and returns the result. Collaborators are looked up by
 * class, and by a named qualifier where several bindings share a type, so the registered
 * qualifiers must match these strings exactly. A case number with no branch throws instead of
 * returning null.
 */
package app.di2

import android.app.PendingIntent
import app.cdp.CampaignPreferencesStore
import app.data2.MemoryCache
import org.koin.android.ext.koin.androidContext
import app.logging.Logger2
import app.network.interceptor.PinSignInterceptor
import app.url.UrlAllowlist
import ui.state.RequestHeaders
import us.calrivo.network.interceptor.pin.DataSigner
import app.ui.about.StringAppender
import app.notification.ChannelProvider
import app.notification2.RestartUploadNotification
import app.preferences.PreferenceStore
import app.profile.sideeffect.ProfileSettingsNavSideEffect
import app.profile2.TrackingContext
import app.session3.EncryptedFileFactory
import app.survey.gender.SurveyGenderNavigateSideEffect
import apiprocessor.ApiResultProcessor
import auth.AuthApi
import deviceinfo.storage.EncryptedDeviceInfoStorage
import app.mvi.EffectHandler
import java.io.File
import myprofile.sideeffect.UserShareLinkHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import serialization.json.JsonConverter
import sharelink.ShareLinkGenerator
import social.auth.data.SocialNetworkAuthRepositoryImpl
import timer.ValueHolder
import app.accessibility.AccessibilityServiceChecker
import us.calrivo.network.api.ChallengeApi
import app.auth.verification.PerformSocialNetworkVerificationUseCase
import app.auth.verification.PerformVerificationUseCase
import app.banner4.Scheduler
import app.di5.StoreBuilderConfigurator
import app.pin3.IsPinEnabledUseCase
import app.social.SocialAuthRepository
import app.store.buildStore
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.work.WorkManagerProvider
import analytics.events.Tracker
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import auth.email.codeconfirm.ScreenTrack
import java.util.concurrent.ConcurrentHashMap
import media.viewed.VideoViewWorkScheduler
import us.calrivo.app.database.calrivo.CalrivoDatabase

/**
 * Shared body of several Koin definitions; [caseIndex] selects which instance is built
 * from the given scope and parameters.
 */
class DefinitionFactory2(@JvmField val caseIndex: Int) : (Any?, Any?) -> Any? {
    /**
     * Both arguments are cast before use, so anything other than a Scope and a ParametersHolder
     * fails with a ClassCastException. The built object is returned as Any?, so callers see no
     * static type.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        // Branch order does not affect the result because each case is a distinct constant. For
        // example, caseIndex 2 matches no branch and throws IllegalArgumentException with the
        // message "kind 2".
        return when (caseIndex) {
            1 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // Nothing is taken from the scope. A fresh, empty cache is created on every
                // invocation, so whether callers share one instance depends on how the owning
                // definition is registered.
                MemoryCache<Any>()
            }
            9 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // The unqualified middle argument uses Koin's reified get, so its type is inferred
                // from the matching UserShareLinkHandler constructor parameter.
                UserShareLinkHandler(
                    (scope.get(ShareLinkGenerator::class, null, null) as ShareLinkGenerator),
                    scope.get(),
                    (scope.get(TrackingContext::class, null, null) as TrackingContext)
                )
            }
            10 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                ProfileSettingsNavSideEffect(scope.get())
            }
            15 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                val signer = scope.get(DataSigner::class, null, null) as DataSigner
                // The signer is resolved into a local first but passed second. None of the five
                // lookups carries a qualifier, so each type needs an unnamed binding reachable
                // from this scope, or Koin's get throws.
                PinSignInterceptor((scope.get(UrlAllowlist::class, null, null) as UrlAllowlist),
                    signer,
                    (scope.get(RequestHeaders::class, null, null) as RequestHeaders),
                    (scope.get(JsonConverter::class, null, null) as JsonConverter),
                    (scope.get(Logger2::class, null, null) as Logger2)
                )
            }
            16 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // The qualifier "notificationChannelPostMedia" selects both a ChannelProvider and
                // a String. Koin keys bindings by type plus qualifier, so these are two separate
                // definitions. The notification id is read as Number and converted because the
                // resolved Int arrives boxed.
                RestartUploadNotification(
                    (scope.get(Int::class, named("notificationPostMediaNotificationId"), null) as Number).toInt(),
                    (scope.get(ChannelProvider::class, named("notificationChannelPostMedia"), null) as ChannelProvider),
                    scope.androidContext(),
                    (scope.get(String::class, named("notificationChannelPostMedia"), null) as String),
                    (scope.get(PendingIntent::class, named("notificationPendingIntentMain"), null) as PendingIntent)
                )
            }
            17 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                SocialNetworkAuthRepositoryImpl((scope.get(AuthApi::class, null, null) as AuthApi),
                    (scope.get(ApiResultProcessor::class, null, null) as ApiResultProcessor)
                )
            }
            18 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                val encryptedFileFactory = scope.get(EncryptedFileFactory::class, null, null) as EncryptedFileFactory
                val jsonConverter = scope.get(JsonConverter::class, null, null) as JsonConverter
                // ValueHolder's type argument is erased at runtime, so the cast to
                // ValueHolder<File> is unchecked. A holder registered under "filesDir" with other
                // contents would only fail later, when a File is read from it.
                val filesDir = (scope.get(ValueHolder::class, named("filesDir"), null) as ValueHolder<*>) as ValueHolder<File>
                EncryptedDeviceInfoStorage(filesDir,
                    encryptedFileFactory,
                    jsonConverter,
                    (scope.get(Logger2::class, null, null) as Logger2)
                )
            }
            23 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                SurveyGenderNavigateSideEffect(scope.get())
            }
            27 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                CampaignPreferencesStore((scope.get(PreferenceStore::class, null, null) as PreferenceStore))
            }
            28 -> {
                // Creation is delegated to StringAppender.create, which receives the scope and
                // parameters together with two fixed label strings.
                StringAppender.create((o as Scope), "\$this\$scoped", (o1 as ParametersHolder), "it")
            }
            7 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // The lambda runs with the store builder as its receiver. A new
                // StoreBuilderConfigurator is built from this scope and the constant 1 on every
                // call and then applied to that builder.
                buildStore<Action, UiState2, UiEffect> { StoreBuilderConfigurator(scope, 1)(this) }
            }

            12 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // The screen name is read from the AuthEmailCodeConfirmState resolved in this
                // scope. That state must therefore be resolvable here before the tracking object
                // can be built.
                ScreenTrack(track = (scope.get(Tracker::class, null, null) as Tracker), screenName = (scope.get(AuthEmailCodeConfirmState::class, null, null) as AuthEmailCodeConfirmState).screenName)
            }

            14 -> {
                val scope = o as Scope
                // This case constructs nothing new. It returns the DAO obtained from the database
                // instance resolved in the scope.
                val parametersHolder = o1 as ParametersHolder
                (scope.get(CalrivoDatabase::class, null, null) as CalrivoDatabase).getLastViewedBtoBannerDao()
            }

            19 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // The verification use case is resolved first and passed as the middle constructor
                // argument, between the social auth repository and the PIN check.
                val verificationUseCase = scope.get(PerformVerificationUseCase::class, null, null) as PerformVerificationUseCase
                PerformSocialNetworkVerificationUseCase((scope.get(SocialAuthRepository::class, null, null) as SocialAuthRepository),
                    verificationUseCase,
                    (scope.get(IsPinEnabledUseCase::class, null, null) as IsPinEnabledUseCase)
                )
            }

            20 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                val workManagerProvider = scope.get(WorkManagerProvider::class, null, null) as WorkManagerProvider
                val accessibilityServiceChecker = scope.get(AccessibilityServiceChecker::class, null, null) as AccessibilityServiceChecker
                // The map is resolved by raw class and the "chk_rslt" qualifier. The cast to
                // String keys and Int values is unchecked because of erasure, so a mismatched map
                // would only fail when entries are read.
                val checkResults = scope.get(ConcurrentHashMap::class, named("chk_rslt"), null) as ConcurrentHashMap<String, Int>
                VideoViewWorkScheduler(workManagerProvider,
                    accessibilityServiceChecker,
                    (scope.get(Scheduler::class, null, null) as Scheduler),
                    checkResults
                )
            }

            else -> throw IllegalArgumentException("kind $caseIndex")
        }
    }
}
