package bindings

import apiprocessor.ApiResultProcessor
import app.auth.verification.GetAuthOptionsStateUseCase
import app.challenge.ChallengeAction
import app.challenge.ChallengeInstructionState
import app.challenge.ChallengeLink
import app.challenge.ChallengeReducer
import app.comments.data.CommentApi
import app.data2.InstallerNameProvider
import app.data2.MemoryCache
import app.instructions.AppContextHolder
import app.mvi.Action
import app.mvi.StateHolder
import app.network.api.ServerSettingsApi
import app.network.api.SessionApi
import app.network.api.UnauthorizedSessionApi
import app.network.api.UserApi
import app.network.profile.ProfileApi
import app.store.EventChannel
import app.store.ObservableState
import app.store.buildStore
import app.video.repository.UserVideoApi
import auth.screen.AuthEffect
import auth.screen.MethodSelectionAction
import auth.screen.MethodSelectionState
import auth.screen.TrackHolder
import auth.screen.TrackWrapper
import auth.sideeffect.AuthorizeWithCodeSideEffect
import auth.sideeffect.CornerClickSideEffect
import auth.sideeffect.EmailScreenOpenedSideEffect
import auth.sideeffect.EventForwardSideEffect
import auth.sideeffect.ScreenOpenedSideEffect
import auth.sideeffect.ScreenStateUpdateSideEffect
import auth.sideeffect.StartAuthorizationSideEffect
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import suggest.SuggestionApi
import twofa.domain.NextStepToEnableTwoFAUseCase
import udf.composite.ActionDispatcher
import us.calrivo.entity.exceptions.CommonException

// Koin definition bodies of app.functions.DefinitionLambda's module cases 3 (device singles), 5 (API
// singles), 6 (the auth method selection scope) and 11 (the instructions scope); [kind] picks the
// definition. API interfaces come from the Retrofit registered as "LightRetrofit".

private fun Scope.lightRetrofit(): Retrofit = get(named("LightRetrofit"))

/** ApiResultProcessor (case 5) and the email login side effect of the auth method selection scope (case 6). */
class ApiResultProcessorBindings(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        // A 403 "2fa not enabled" becomes EnabledTwoFARequiredException carrying the step the user
        // must take next (add an email first, or enable through the email on file); the profile is
        // read only when such an error arrives.
        12 -> ApiResultProcessor {
            CommonException.EnabledTwoFARequiredException(NextStepToEnableTwoFAUseCase(scope.get()).invoke())
        }
        14 -> EmailScreenOpenedSideEffect(
            scope.get<TrackHolder>(),
            scope.get<EventChannel<AuthEffect>>(),
            scope.get<StateHolder<MethodSelectionState>>(),
            scope.get(named("postponed_accept_marketing_agreement_cache")),
        )
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** CommentApi (case 5) and the auth method selection screen's tracker (case 6). */
class CommentsBindings(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        11 -> scope.lightRetrofit().create(CommentApi::class.java)
        13 -> TrackHolder(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** ProfileApi (case 5), the screen-opened side effect (case 6) and the instructions state (case 11). */
class ProfileBindings(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        8 -> scope.lightRetrofit().create(ProfileApi::class.java)
        10 -> ScreenOpenedSideEffect(
            scope.get<ActionDispatcher<MethodSelectionState, MethodSelectionAction>>(),
            scope.get<GetAuthOptionsStateUseCase>(),
            scope.get<TrackHolder>(),
            scope.get<StateHolder<MethodSelectionState>>(),
        )
        // Seeded with the scope's ChallengeInstructionState factory.
        25 -> ObservableState(scope.get<ChallengeInstructionState>())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** ServerSettingsApi (case 5) and the instructions reducer (case 11). */
class ServerSettingsBindings(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        8 -> scope.lightRetrofit().create(ServerSettingsApi::class.java)
        23 -> ChallengeReducer()
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** SessionApi (case 5) and the auth method selection store (case 6). */
class SessionBindings(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        10 -> scope.lightRetrofit().create(SessionApi::class.java)
        // The screen's store: its state and event channel from the scope, the screen's side
        // effects as its action handlers.
        12 -> buildStore<Action, MethodSelectionState, AuthEffect> {
            state = scope.get<ObservableState<MethodSelectionState>>()
            events = scope.get<EventChannel<AuthEffect>>()
            actionQueue.addSideEffects(
                scope.get<ScreenOpenedSideEffect>(),
                scope.get<StartAuthorizationSideEffect>(),
                scope.get<AuthorizeWithCodeSideEffect>(),
                scope.get<EventForwardSideEffect>(),
                scope.get<CornerClickSideEffect>(),
                scope.get<ScreenStateUpdateSideEffect>(),
                scope.get<EmailScreenOpenedSideEffect>(),
            )
        }
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** SuggestionApi (case 5), the unsubscribe side effect (case 6) and the instructions state updater (case 11). */
class SuggestionBindings(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        10 -> scope.lightRetrofit().create(SuggestionApi::class.java)
        11 -> ScreenStateUpdateSideEffect(scope.get<ActionDispatcher<MethodSelectionState, MethodSelectionAction>>())
        // Applies challenge actions to the instructions state through the scope's reducer.
        27 -> ActionDispatcher<ChallengeInstructionState, ChallengeAction>(
            scope.get<StateHolder<ChallengeInstructionState>>(),
            scope.get<(ChallengeInstructionState, ChallengeAction) -> ChallengeInstructionState>(),
        )
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** The installer name (case 3), UserApi (case 5), the corner click side effect (case 6) and the instructions context (case 11). */
class TextProviderBindings(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        // The package that installed the app, looked up once and kept in memory.
        8 -> InstallerNameProvider(scope.androidContext(), MemoryCache())
        9 -> scope.lightRetrofit().create(UserApi::class.java)
        10 -> CornerClickSideEffect(scope.get(), scope.get(), scope.get())
        29 -> AppContextHolder(scope.androidContext())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** UnauthorizedSessionApi (case 5), the auth options use case (case 6) and the instructions events (case 11). */
class UnauthorizedSessionBindings(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        8 -> scope.lightRetrofit().create(UnauthorizedSessionApi::class.java)
        10 -> GetAuthOptionsStateUseCase(scope.get(), scope.get(), scope.get())
        24 -> EventChannel<ChallengeLink>()
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** UserVideoApi (case 5) and the social network login tracker (case 6). */
class UserVideoBindings(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        10 -> scope.lightRetrofit().create(UserVideoApi::class.java)
        12 -> TrackWrapper(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
