/*
 * Builds Koin dependencies: each instance, chosen by kind, resolves its constructor inputs from
 * the given scope and returns one object. Kind 0 wraps ForceUpdateState in an ObservableState.
 * Kind 2 makes the terms-of-use click side effect, and kind 3 makes a ChallengeLoader from the
 * effect handler, API, video repository and user-id use case. Every other kind assembles a
 * StatefulStore for challenge creation by setting a reducer, an initial state, a state observable
 * factory and a chain of side effects before calling build.
 */
package app.di14

import app.update.ForceUpdateState
import app.challenge.loader.ChallengeLoader
import app.repository.api.VideoRepository2
import app.schedule.CloseSideEffect
import app.schedule.ConditionalDispatchSideEffect
import app.schedule.ConfirmViewHandler
import app.schedule.CreateChallengeHandler
import app.schedule.ExitSideEffect
import app.schedule.ExpiryCheckHandler
import app.schedule.LoadChallengeSideEffect
import app.schedule.NavigateBackSideEffect
import app.schedule.NotificationExpiryHandler
import app.schedule.OpenChallengeSideEffect
import app.schedule.OpenDatePickerSideEffect
import app.schedule.ShowDetailsSideEffect
import app.schedule.ShowErrorSideEffect
import app.schedule.ShowPreviewSideEffect
import app.schedule.UtcWindowHandler
import app.sideeffect.TermsOfUseClickSideEffect
import app.store.ObservableState
import challenge.state.CreateChallengeState
import challenge.state.StateReducer
import document.DocumentLocaleUseCase
import app.session.AmountEntity
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.mvi.UiState2
import usecase.GetCurrentUserIdUseCase
import java.math.BigDecimal
import kotlin.Function2
import remote.api.MobileApi
import textinput2.TextInputViewState
import udf.composite.StatefulStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// kind selects which dependency definition this instance builds.
class ModuleDefinition(val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Returns a new object on each call. params is never read, and each dependency's lifetime
     * follows its own definition in scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return when (kind) {
            0 -> ObservableState(scope.get(ForceUpdateState::class))
            2 -> TermsOfUseClickSideEffect(
                scope.get(EffectHandler::class),
                scope.get(DocumentLocaleUseCase::class))
            3 -> ChallengeLoader(
                scope.get(EffectHandler::class),
                scope.get(MobileApi::class),
                scope.get(VideoRepository2::class),
                scope.get(GetCurrentUserIdUseCase::class))
            else -> {
                // Kind 1, and any value other than 0, 2 or 3, lands here.
                val b = StatefulStore.Builder<CreateChallengeState, UiState2>()
                b.setReducer(scope.get(StateReducer::class))
                // The initial state has every boolean false, all three amounts at zero RUB, the
                // Int and Long fields at zero, the nullable field null, two fresh
                // TextInputViewState values, an empty string and a final string joined to
                // Challenge_Create.
                b.setInitialState(
                    CreateChallengeState(
                    false,
                    AmountEntity("RUB", BigDecimal(0)),
                    AmountEntity("RUB", BigDecimal(0)),
                    AmountEntity("RUB", BigDecimal(0)),
                    0,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    0L,
                    0L,
                    0L,
                    0L,
                    null,
                    false,
                    TextInputViewState(),
                    TextInputViewState(),
                    false,
                    "",
                    arrayOf("Challenge", "Create")
                        .joinToString("_")
                    ))
                b.setStateObservableFactory(scope.get(StateHolder.Factory::class))
                // Side effects are resolved from scope and added in this order, which is the order
                // the builder receives them.
                b.addSideEffect(scope.get(LoadChallengeSideEffect::class))
                b.addSideEffect(scope.get(NavigateBackSideEffect::class))
                b.addSideEffect(scope.get(OpenDatePickerSideEffect::class))
                b.addSideEffect(scope.get(UtcWindowHandler::class))
                b.addSideEffect(scope.get(ConfirmViewHandler::class))
                b.addSideEffect(scope.get(CreateChallengeHandler::class))
                b.addSideEffect(scope.get(ShowErrorSideEffect::class))
                b.addSideEffect(scope.get(ShowDetailsSideEffect::class))
                b.addSideEffect(scope.get(ExitSideEffect::class))
                b.addSideEffect(scope.get(ShowPreviewSideEffect::class))
                b.addSideEffect(scope.get(OpenChallengeSideEffect::class))
                b.addSideEffect(scope.get(NotificationExpiryHandler::class))
                b.addSideEffect(scope.get(ExpiryCheckHandler::class))
                b.addSideEffect(scope.get(CloseSideEffect::class))
                b.addSideEffect(scope.get(NavigateBackSideEffect::class))
                b.addSideEffect(scope.get(ConditionalDispatchSideEffect::class))
                // build runs last so the store gets the reducer, initial state, factory and every
                // side effect set above.
                b.build()
            }
        }
    }
}
