package albera

import app.onboarding2.OnBoardingPreferences
import usecase.IsAuthorizedUseCase
import app.mvi.Action
import app.mvi.ActionHandler
import app.mvi.EffectHandler
import app.mvi.UiEffect
import kotlinx.coroutines.delay
import tracking.ConfigStore

/**
 * Maps Enable and Disable to a PublishState effect, keyed by authorization and, on Enable, by
 * whether onboarding is completed; also records publishEnabled in creationTrack.
 */
class AlbeRaStore(
    private val eventDispatcher: EffectHandler<PublishState>,
    private val onBoardingPreferencesCreateChallenge: OnBoardingPreferences,
    private val isAuthorizedUseCase: IsAuthorizedUseCase,
    private val creationTrack: ConfigStore
) : ActionHandler<AlbeRaStore.PublishAction> {

    sealed class PublishAction : Action {
        object Enable : PublishAction()

        object Disable : PublishAction()
    }

    sealed class PublishState : UiEffect {
        object Visible : PublishState()

        object Hidden : PublishState()

        object Closed : PublishState()

        object Open : PublishState()

        object Active : PublishState()

        object Idle : PublishState()
    }

    override suspend fun handleAction(action: PublishAction) {
        when (action) {
            PublishAction.Enable -> {
                // The flag is stored before any check, so it is set even if authorization or
                // dispatch then fails.
                creationTrack.stateHolder.update { it.copy(publishEnabled = true) }

                // The onboarding flag is only read after the authorization check
                val state = if (isAuthorizedUseCase()) {
                    // Authorized users get Active (create) after onboarding is completed and Open
                    // (the onboarding) before it.
                    if (onBoardingPreferencesCreateChallenge.isCompleted()) PublishState.Active else PublishState.Open
                } else {
                    // Unauthorized users get Hidden or Visible on the same onboarding rule.
                    if (onBoardingPreferencesCreateChallenge.isCompleted()) PublishState.Hidden else PublishState.Visible
                }
                eventDispatcher.handleEffect(state)
            }
            PublishAction.Disable -> {
                creationTrack.stateHolder.update { it.copy(publishEnabled = false) }

                // Disable ignores onboarding; only authorization picks Idle or Closed.
                val state = if (isAuthorizedUseCase()) PublishState.Idle else PublishState.Closed
                eventDispatcher.handleEffect(state)
            }
        }
        // Wait before the action counts as processed
        delay(3000)
    }
}
