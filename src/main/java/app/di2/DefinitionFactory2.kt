package app.di2

import android.app.PendingIntent
import app.accessibility.AccessibilityServiceChecker
import udf.composite.ActionDispatcher
import Hn.AddPhoneState
import us.calrivo.network.api.ChallengeApi
import app.auth.verification.PerformSocialNetworkVerificationUseCase
import app.banner4.Scheduler
import app.cdp.CampaignPreferencesStore
import app.complaint2.ComplaintApi
import app.complaint2.ComplaintRepositoryImpl
import app.coroutines.CoroutineDispatchers
import app.coroutines.DispatcherHolder
import app.counter.Counter
import app.counter.CounterDefaults
import app.data2.MemoryCache
import app.debounce.DebounceHelper
import app.di20.ApplicationProvider
import app.di5.StoreBuilderConfigurator
import app.logging.Logger2
import app.manager.buildManager
import app.network.api.ServerSettingsApi
import app.network.interceptor.PinSignInterceptor
import app.notification.ChannelProvider
import app.notification2.RestartUploadNotification
import app.phone.effects.PhoneStateReducer
import app.pin3.IsPinEnabledUseCase
import app.preferences.PreferenceStore
import app.profile.OpenScreenSideEffect
import app.profile.sideeffect.ProfileSettingsNavSideEffect
import app.profile2.TrackingContext
import app.selection.model.Feedback
import app.selection.model.Status
import app.session3.EncryptedFileFactory
import app.social.SocialAuthRepository
import app.store.ObservableState
import app.store.buildStore
import app.survey.gender.SurveyGenderNavigateSideEffect
import app.tasks2.DefinitionHelper
import app.twofa.disable.BrateNexStateSideEffect
import app.url.UrlAllowlist
import app.work.WorkManagerProvider
import analytics.events.Tracker
import apiprocessor.ApiResultProcessor
import auth.AuthApi
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import auth.email.codeconfirm.ScreenTrack
import auth.screen.TrackHolder
import deviceinfo.storage.EncryptedDeviceInfoStorage
import app.mvi.EffectHandler
import app.mvi.StateHolder
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import media.viewed.VideoViewWorkScheduler
import myprofile.sideeffect.UserShareLinkHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import serialization.json.JsonConverter
import sharelink.ShareLinkGenerator
import social.auth.data.SocialNetworkAuthRepositoryImpl
import timer.ValueHolder
import twofa.domain.TwoFaRepository
import twofa.domain.UpdateCredentialsUseCase
import ui.state.RequestHeaders
import us.calrivo.app.database.calrivo.CalrivoDatabase
import us.calrivo.network.interceptor.pin.DataSigner
import us.calrivo.ui.entity.button.ButtonState
import videofeed.sideeffect.RecommendedFilterSideEffect

/**
 * Shared body of several Koin definitions; [caseIndex] selects which instance is built
 * from the given scope and parameters.
 */
class DefinitionFactory2(@JvmField val caseIndex: Int) : (Any?, Any?) -> Any? {
    /**
     * o must be a Koin Scope and o1 a ParametersHolder; every branch casts both, so other argument
     * types throw ClassCastException even where the parameters go unused.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                PhoneStateReducer((scope.get(ActionDispatcher::class, null, null)))
            }
            1 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                MemoryCache()
            }
            2 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // createScope is called once for each DebounceHelper built here, on the background
                // dispatcher from DispatcherHolder.
                DebounceHelper(CoroutineDispatchers.createScope(DispatcherHolder.background))
            }
            3 -> {
                // Cases 3, 26 and 28 share this body; the receiver and parameter names are passed
                // to buildManager as literal strings.
                buildManager((o as Scope), "\$this\$scoped", (o1 as ParametersHolder), "it")
            }
            4 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                RecommendedFilterSideEffect((scope.get(EffectHandler::class, null, null) as EffectHandler), (scope.get(StateHolder::class, null, null) as StateHolder))
            }
            5 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // Reading the default makes sure CounterDefaults is initialised first.
                val defaultValue = CounterDefaults.defaultValue
                // The counter is built from the constants 1 and 0; defaultValue is only read for
                // the initialisation above.
                Counter(1, 0)
            }
            6 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // Every resolution gets a new ObservableState starting from this fixed
                // AddPhoneState: false, a DISABLED and an ACTIVE button, an email field with an
                // empty value, an empty list, null and "AskPhone".
                ObservableState(
                    AddPhoneState(
                        false,
                        ButtonState.DISABLED,
                        ButtonState.ACTIVE,
                        Feedback.EmailFormState(
                            background = Status.EmailField(true),
                            value = ""
                        ),
                        emptyList(),
                        null,
                        "AskPhone"
                    )
                )
            }
            7 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                buildStore(StoreBuilderConfigurator(scope, 1))
            }
            8 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // The second argument is editprofile.ScreenTrack, a different class from the
                // imported auth ScreenTrack, so it has to stay fully qualified.
                OpenScreenSideEffect(
                    (scope.get(EffectHandler::class, null, null) as EffectHandler),
                    (scope.get(editprofile.ScreenTrack::class, null, null) as editprofile.ScreenTrack)
                )
            }
            9 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                UserShareLinkHandler(
                    (scope.get(ShareLinkGenerator::class, null, null) as ShareLinkGenerator),
                    (scope.get(EffectHandler::class, null, null) as EffectHandler),
                    (scope.get(TrackingContext::class, null, null) as TrackingContext)
                )
            }
            10 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                ProfileSettingsNavSideEffect((scope.get(EffectHandler::class, null, null) as EffectHandler))
            }
            11 -> {
                val scope = o as Scope
                // The API is created from the Retrofit bound under the "LightRetrofit" qualifier,
                // not the unqualified one. Retrofit.create builds a new proxy on every call.
                val parametersHolder = o1 as ParametersHolder
                (scope.get(Retrofit::class, DefinitionHelper.checkedQualifier(scope, "\$this\$single", parametersHolder, "it", "LightRetrofit"), null) as Retrofit).create(ServerSettingsApi::class.java)
            }
            12 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // screenName is taken from AuthEmailCodeConfirmState once, when this ScreenTrack
                // is constructed.
                ScreenTrack(tracker = (scope.get(Tracker::class, null, null) as Tracker), screenName = (scope.get(AuthEmailCodeConfirmState::class, null, null) as AuthEmailCodeConfirmState).screenName)
            }
            13 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                TrackHolder((scope.get(Tracker::class, null, null) as Tracker))
            }
            14 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                (scope.get(CalrivoDatabase::class, null, null) as CalrivoDatabase).getLastViewedBtoBannerDao()
            }
            15 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // The DataSigner is resolved before the other interceptor dependencies; the rest
                // are resolved in argument order.
                val signer = scope.get(DataSigner::class, null, null) as DataSigner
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
                // Koin hands the Int back boxed, so it is cast to Number and unboxed with toInt().
                // The channel name and the ChannelProvider share the qualifier
                // "notificationChannelPostMedia"; Koin keys on type plus qualifier, so the two
                // bindings don't collide.
                RestartUploadNotification(
                    (scope.get(Int::class, named("notificationPostMediaNotificationId"), null) as Number).toInt(),
                    (scope.get(ChannelProvider::class, named("notificationChannelPostMedia"), null) as ChannelProvider),
                    ApplicationProvider.resolveContext(scope),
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
                // The cast to ValueHolder<File> is unchecked because generics are erased. A holder
                // of another type passes here and fails only when its value is read as a File.
                val filesDir = (scope.get(ValueHolder::class, named("filesDir"), null) as ValueHolder<*>) as ValueHolder<File>
                EncryptedDeviceInfoStorage(filesDir,
                    encryptedFileFactory,
                    jsonConverter,
                    (scope.get(Logger2::class, null, null) as Logger2)
                )
            }
            19 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                val challengeApi = scope.get(ChallengeApi::class, null, null) as ChallengeApi
                PerformSocialNetworkVerificationUseCase((scope.get(SocialAuthRepository::class, null, null) as SocialAuthRepository),
                    challengeApi,
                    (scope.get(IsPinEnabledUseCase::class, null, null) as IsPinEnabledUseCase)
                )
            }
            20 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                val workManagerProvider = scope.get(WorkManagerProvider::class, null, null) as WorkManagerProvider
                val accessibilityServiceChecker = scope.get(AccessibilityServiceChecker::class, null, null) as AccessibilityServiceChecker
                // The map is looked up by the "chk_rslt" qualifier; its key and value types are
                // not checked here.
                val checkResults = scope.get(ConcurrentHashMap::class, named("chk_rslt"), null) as ConcurrentHashMap<*, *>
                VideoViewWorkScheduler(workManagerProvider,
                    accessibilityServiceChecker,
                    (scope.get(Scheduler::class, null, null) as Scheduler),
                    checkResults
                )
            }
            21 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                ComplaintRepositoryImpl((scope.get(ComplaintApi::class, null, null) as ComplaintApi),
                    (scope.get(ApiResultProcessor::class, null, null) as ApiResultProcessor)
                )
            }
            22 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // The Function2 is resolved by raw type with no qualifier, so only one Function2
                // binding can be visible to this scope.
                ActionDispatcher((scope.get(StateHolder::class, null, null) as StateHolder),
                    scope.get(Function2::class, null, null)
                )
            }
            23 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                SurveyGenderNavigateSideEffect((scope.get(EffectHandler::class, null, null) as EffectHandler))
            }
            24 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                BrateNexStateSideEffect((scope.get(StateHolder::class, null, null) as StateHolder))
            }
            25 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                UpdateCredentialsUseCase((scope.get(TwoFaRepository::class, null, null) as TwoFaRepository))
            }
            26 -> {
                buildManager((o as Scope), "\$this\$scoped", (o1 as ParametersHolder), "it")
            }
            27 -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                CampaignPreferencesStore((scope.get(PreferenceStore::class, null, null) as PreferenceStore))
            }
            28 -> {
                buildManager((o as Scope), "\$this\$scoped", (o1 as ParametersHolder), "it")
            }
            else -> {
                val scope = o as Scope
                val parametersHolder = o1 as ParametersHolder
                // The configurator gets 4 here but 1 in case 7, so the two stores are built
                // differently from the same scope.
                buildStore(StoreBuilderConfigurator(scope, 4))
            }
        }
    }
}
