package app.di2

import app.dispatch.VideosFeedViewModel
import app.menu.MenuReducer
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.network.api.UnauthorizedSessionApi
import app.sideeffects.CountryCodeChosenSideEffect
import app.store.JetpackStatefulStore
import app.store.buildStore
import app.store.init.StoreInitializer
import app.ui.events.ScreenTrack
import app.module.registry.ModuleListProvider
import app.network3.NetworkStatusMonitor
import app.provider.TextProvider
import app.data2.CloneDetector
import app.documents.format.DocumentTitleFormatter
import app.work.WorkManagerProvider
import app.tablayout.events.TabAnalytics
import app.onboarding2.InitializeIntentHandler
import app.banner.handlers.SearchQueryHandler
import app.capture.sideeffect.PauseSideEffect
import app.challenge.ChallengeReducer
import app.schedule.ShowPreviewSideEffect
import about.sideeffect.DocumentClickSideEffect
import analytics.events.AnalyticsTracker
import editprofile.EditProfileState
import twofa.gateway.TwoFaGateway
import twofa.domain.PasswordPatterns
import twofa.domain.ValidatePasswordStrengthUseCase
import redirect.usecase.SendPendingRedirectsUseCase
import complaint.submit.SubmitComplaintRepository
import complaint.submit.SubmitComplaintUseCase
import sharelink.ShareLinkGenerator
import sharelink.ShareLinkRepository
import bratenex.BrateNexState
import ui.password.PasswordInputState
import upload2.UploadStatusObservable
import document.DocumentLocaleUseCase
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.videofeed.controller.store.FeedSource
import videofeed.sideeffect.RegularFrameRemovedSideEffect
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

// Koin definition bodies, picked by index.
class BottomActionListener(@JvmField val index: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each index builds one definition; an index past 27, negative included, falls to the else
     * branch and yields ShowPreviewSideEffect, so renumbering silently rebinds definitions.
     */
    override operator fun invoke(`$this$scoped`: Scope, it: ParametersHolder): Any =
        when (index) {
            0 -> MenuReducer()
            // Indexes 1 and 24 build the same type over different effect handlers, forgot-password
            // and log-in, so each must stay paired with its own flow.
            1 -> UpdateConfirmationCodeSideEffect(`$this$scoped`.get<EffectHandler<ForgotPasswordInputOutput, ForgotPasswordSideEffect>>())
            2 -> RegularFrameRemovedSideEffect(`$this$scoped`.get<TrackerRegistry>())
            3 -> {
                // The FeedSource comes from the caller's parameters, not the scope, so the
                // definition must be requested with at least one parameter of that type at
                // position 0.
                val p1 = it.elementAt<FeedSource>(0, FeedSource::class)
                VideosFeedViewModel(`$this$scoped`.get<JetpackStatefulStore<VideosFeedState, VideosFeedAction, VideosFeedEffect>>(), p1)
            }
            4 -> InitializeIntentHandler()
            5 -> CountryCodeChosenSideEffect(
                `$this$scoped`.get<EffectHandler<PhoneNumberInputAction.Output, PhoneNumberInputAction.SideEffect>>(),
                `$this$scoped`.get<StateHolder<PhoneNumberInputState, PhoneNumberInputAction>>()
            )
            6 -> {
                val p0 = `$this$scoped`.get<EffectHandler<DocumentAction, DocumentSideEffect>>()
                val p1 = `$this$scoped`.get<DocumentLocaleUseCase>()
                val p2 = `$this$scoped`.get<DocumentScreenTracker>()
                DocumentClickSideEffect(p0, p1, p2)
            }
            7 -> {
                val p1 = `$this$scoped`.get<AnalyticsTracker>()
                val p0 = `$this$scoped`.get<EditProfileState>()
                // Only the screenName of the resolved EditProfileState is passed on, so tracking
                // uses whatever name that state held when this definition ran.
                ScreenTrack(p1, p0.screenName)
            }
            8 -> {
                // Only the Retrofit bound under "LightRetrofit" serves this API; an unqualified
                // get would resolve a different binding or fail.
                val c = named("LightRetrofit")
                `$this$scoped`.get<Retrofit>(c).create(UnauthorizedSessionApi::class.java)
            }
            9 -> UpdateCodeSideEffect(
                `$this$scoped`.get<EffectHandler<EmailVerificationInputAction.Output, EmailVerificationInputAction.SideEffect>>(),
                `$this$scoped`.get<ActionDispatcher<EmailVerificationInputAction>>(),
                `$this$scoped`.get<StateHolder<EmailVerificationInputState, EmailVerificationInputAction>>(),
                `$this$scoped`.get<PerformEmailVerificationUseCase>(),
                `$this$scoped`.get<EmailVerificationTracker>(),
                `$this$scoped`.get<AnalyticsLogger>()
            )
            10 -> ModuleListProvider()
            // Takes the application Context from Koin, so Koin must have been started with
            // androidContext, or this throws.
            11 -> NetworkStatusMonitor(`$this$scoped`.androidContext())
            12 -> Gateway()
            // Same requirement on the Context as index 11.
            13 -> CloneDetector(`$this$scoped`.androidContext(), `$this$scoped`.get<Logger2>())
            14 -> {
                val p0 = `$this$scoped`.get<DocumentTitleFormatter>()
                val p1 = `$this$scoped`.get<TextProvider>()
                DocumentLocaleUseCase(p0, p1)
            }
            15 -> UpdateChecker(
                `$this$scoped`.get<WorkManagerProvider>(),
                `$this$scoped`.get<UploadStatusObservable>(),
                `$this$scoped`.get<AccountStore>(),
                `$this$scoped`.get<GetCurrentUserIdUseCase>(),
                `$this$scoped`.get<TabAnalytics>()
            )
            16 -> SendPendingRedirectsUseCase(
                `$this$scoped`.get<GetCurrentUserIdUseCase>(),
                `$this$scoped`.get<TwoFaGateway>()
            )
            17 -> {
                val p0 = `$this$scoped`.get<SubmitComplaintRepository>()
                val p1 = `$this$scoped`.get<GetCurrentUserIdUseCase>()
                SubmitComplaintUseCase(p0, p1)
            }
            18 -> {
                // Resolution order differs from argument order here; p0 is the dispatcher, and it
                // is passed first.
                val p1 = `$this$scoped`.get<EffectHandler<SearchQueryAction.Output, SearchQueryAction.SideEffect>>()
                val p0 = `$this$scoped`.get<ActionDispatcher<SearchQueryAction>>()
                val p2 = `$this$scoped`.get<StateHolder<SearchQueryState, SearchQueryAction>>()
                SearchQueryHandler(p0, p1, p2)
            }
            // The store is built through StoreInitializer, which receives this scope so its
            // dependencies resolve from the same scope.
            19 -> buildStore(StoreInitializer(`$this$scoped`, 1))
            20 -> {
                val components = arrayOf("Disable", "Password")
                // Joins to "Disable_Password", the name stored in the initial BrateNexState.
                val p0 = components.joinToString("_")
                // The password field starts empty, and the button stays DISABLED until state
                // changes replace this value.
                val p1 = PasswordInputState("", true, false)
                BrateNexState(p1, ButtonState.DISABLED, null, p0)
            }
            21 -> ValidatePasswordStrengthUseCase(`$this$scoped`.get<PasswordPatterns>())
            22 -> {
                val c = named("BANNER_STATE_OBSERVABLE")
                // Both banner parts are resolved by qualifier, because their generic types alone
                // cannot tell them apart from other StateHolder and function bindings.
                val p0 = `$this$scoped`.get<StateHolder<Function1<Function2<View, Quantum?, Unit>, Unit>, Output<Unit, Unit>>>(c)
                val c2 = named("BANNER_REDUCER")
                val p1 = `$this$scoped`.get<Function2<View, Quantum?, Unit>>(c2)
                ActionDispatcher(p0, p1)
            }
            23 -> ChallengeReducer()
            24 -> UpdateConfirmationCodeSideEffect(`$this$scoped`.get<EffectHandler<LogInInputOutput, LogInSideEffect>>())
            25 -> ShareLinkGenerator(`$this$scoped`.get<ShareLinkRepository>())
            26 -> PauseSideEffect(
                `$this$scoped`.get<ActionDispatcher<CapturesAction>>(),
                `$this$scoped`.get<EffectHandler<CorrectionOutput, CorrectionSideEffect>>()
            )
            27 -> CommonDataEventDispatcher()
            else -> ShowPreviewSideEffect(`$this$scoped`.get<EffectHandler<FullScreenPreviewOutput, FullScreenPreviewSideEffect>>())
        }
}
