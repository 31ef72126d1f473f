package app.di3

import analytics.AnalyticsTrackerSet
import analytics.AnalyticsTracker
import app.bto.banner.BtoBannerEventHandler
import app.capture.sideeffect.ExportFailedSideEffect
import app.comments.data.CommentRepositoryImpl
import app.config.ConfigDefaults
import app.config.LocalConfigValue
import app.deeplink.ActivityStartSideEffect
import app.deeplink.CdpTrackEffectHandler
import app.deeplink.DeeplinkEffectHandler
import app.deeplink.ForwardEventEffectHandler
import app.deeplink.ForwardingSideEffectA
import app.deeplink.ForwardingSideEffectB
import app.deeplink.LoadingStateSideEffect
import app.deeplink.NavigationSideEffect
import app.deeplink.ShowLoadingSideEffect
import app.deeplink.SimpleEventEffectHandler
import app.deeplink.StateObservableUpdateSideEffect
import app.deeplink.StringEventSideEffect
import app.deeplink.TermsOfUseOpenSideEffect
import app.di8.ClickActionHandler
import app.log.file.LogFileWriter
import app.network2.SessionGate
import app.onboarding2.NextIntentHandler
import app.profile.sideeffect.DispatchEventSideEffect
import app.profile2.MyProfileState
import app.schedule.PaymentRegistrationDeepLinks
import app.session.Result
import app.store.ObservableState
import app.store.buildStore
import app.ui.about.StringAppender
import auth.agreement.sideeffect.InitializeSideEffect
import auth.email.effect.EmailTrackAndDispatchEffect
import challenge.repository.impl.ChallengeRepositoryImpl
import email.verification.confirmation.EmailVerificationCodeConfirmationState
import emailfield.EmailFieldHolder
import textinput.EmailValidation
import handler.NoOpHandler
import kotlin.time.Duration
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import otheruser.sideeffects.ShowDialogSideEffect
import session.SessionRepository
import storefactory.CreateStore
import twofa.BrateNexInfo
import udf.composite.CompositeStore
import us.calrivo.email.verification.controller.code.confirmation.EmailFieldErrorEntity
import us.calrivo.entity.WebLinkEntity
import us.calrivo.twofa.controller.settings.PinState
import us.calrivo.ui.entity.button.ButtonState
import uservideo.SearchUserVideosUseCase
import videofeed.sideeffect.BlockUserConfirmedSideEffect
import videofeed.sideeffect.VideoSourceSideEffect
import weblink.CreateStoreWithParams

/** Koin definition body; [index] selects which dependency is built. */
class DefinitionDispatcher(val index: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * Built fresh on every call, so each index yields a new instance unless Koin caches the
     * definition it is registered under. Any index outside 0..26 falls through to a NoOpHandler
     * instead of throwing, so a misnumbered registration fails quietly.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        when (index) {
            0 -> ClickActionHandler(state = scope.get())
            // The correlation dependency must be registered under "comments_correlation"; an
            // unqualified binding is not picked up.
            1 -> CommentRepositoryImpl(
                api = scope.get(),
                resultProcessor = scope.get(),
                correlation = scope.get(named("comments_correlation"))
            )

            2 -> BlockUserConfirmedSideEffect(eventHandler = scope.get(), feedManager = scope.get())
            3 -> VideoSourceSideEffect(eventHandler = scope.get(), aggregator = scope.get())
            4 -> NextIntentHandler(eventHandler = scope.get())
            // Profile starts in the Loading result, so observers see a loading state before any
            // response arrives.
            5 -> MyProfileState(profileResponse = Result.Loading, "MyProfile", false)
            6 -> DispatchEventSideEffect(eventHandler = scope.get())
            7 -> ShowDialogSideEffect(eventHandler = scope.get(), cache = scope.get())
            8 -> InitializeSideEffect(actionDispatcher = scope.get(), getFlagsUseCase = scope.get())
            // Only the ConfigDefaults value is returned; the LocalConfigValue result is discarded.
            9 -> {
                // The local config value is created but not handed to the defaults.
                LocalConfigValue()
                ConfigDefaults()
            }
            10 -> EmailTrackAndDispatchEffect(authEmailTrackingInfo = scope.get(), eventHandler = scope.get())
            // The directory provider must be registered under "logsDir", and an Android context
            // must be set on the Koin application.
            11 -> LogFileWriter(logger = scope.get(), context = scope.androidContext(), dirProvider = scope.get(named("logsDir")))
            // Every resolution through this index passes 0.
            12 -> SessionGate(0)
            // The error and success providers share a type and are told apart only by their
            // qualifiers, so swapping the names swaps the links.
            13 -> PaymentRegistrationDeepLinks(
                mainErrorDeepLinkProvider = scope.get(named("ERROR_DEEPLINK_PROVIDER")),
                mainSuccessDeepLinkProvider = scope.get(named("SUCCESS_DEEPLINK_PROVIDER"))
            )

            14 -> SessionRepository(sessionDataSource = scope.get())
            15 -> SearchUserVideosUseCase(userVideoRepository = scope.get())
            // Indices 16 and 26 build the same thing from the same arguments.
            16 -> StringAppender.create(scope, "\$this\$scoped", params, "it")
            17 -> ObservableState(
                EmailVerificationCodeConfirmationState(
                    "",
                    ButtonState.DISABLED,
                    Duration.ZERO,
                    false,
                    EmailFieldErrorEntity.NONE,
                    EmailFieldHolder.EmailField(6, EmailValidation.Rule(true), ""),
                    arrayOf("Email", "Verify").joinToString("_")
                )
            )
            // Wraps a single tracker resolved under the APPSFLYER_ANALYTICS_INITIALIZER qualifier;
            // the list is spread into the vararg.
            18 -> AnalyticsTrackerSet(
                *arrayListOf<AnalyticsTracker>(scope.get(named("APPSFLYER_ANALYTICS_INITIALIZER"))).toTypedArray()
            )
            // Starts with both flags false and no 2FA pin; the key joins to "TFA_Settings".
            19 -> BrateNexInfo(false, false, PinState.NoTwoFa, arrayOf("TFA", "Settings").joinToString("_"))
            20 -> buildStore(CreateStore(scope))
            21 -> {
                // Positional destructuring: the caller must pass a WebLinkEntity first and a
                // String title second, or the cast fails at resolution time.
                val (entity: WebLinkEntity, title: String) = params
                buildStore(CreateStoreWithParams(scope, entity, title))
            }
            22 -> BtoBannerEventHandler(
                actionDispatcher = scope.get(),
                state = scope.get(),
                eventHandler = scope.get(),
                scopeProvider = scope.get(),
                viewBtoBannerUseCase = scope.get(),
                trackRedirectUseCase = scope.get(),
                dao = scope.get(),
            )
            23 -> ChallengeRepositoryImpl(sessionApi = scope.get(), resultProcessor = scope.get())
            24 -> ExportFailedSideEffect(actionDispatcher = scope.get())
            // The triggers are handed over in this listed order, so moving an entry may change
            // which side effect sees an event first.
            25 -> CompositeStore(
                stateObservable = scope.get(),
                triggers = listOf(
                    scope.get<ForwardingSideEffectA>(),
                    scope.get<ForwardEventEffectHandler>(),
                    scope.get<ForwardingSideEffectB>(),
                    scope.get<ActivityStartSideEffect>(),
                    scope.get<DeeplinkEffectHandler>(),
                    scope.get<StringEventSideEffect>(),
                    scope.get<TermsOfUseOpenSideEffect>(),
                    scope.get<StateObservableUpdateSideEffect>(),
                    scope.get<LoadingStateSideEffect>(),
                    scope.get<SimpleEventEffectHandler>(),
                    scope.get<NavigationSideEffect>(),
                    scope.get<ShowLoadingSideEffect>(),
                    scope.get<CdpTrackEffectHandler>(),
                )
            )

            26 -> StringAppender.create(scope, "\$this\$scoped", params, "it")
            else -> NoOpHandler()
        }
}
