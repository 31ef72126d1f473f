/*
 * Loads one challenge by id and turns the outcome into actions for the state listener and effects
 * for the loader's event dispatcher. On each invoke, the entity is fetched and combined with the
 * current user id into a Challenge. Stored media are then searched for a matching challenge video,
 * and the code sends DismissDialog or ClearError, then LoadChallengeFinished, then two effects.
 * CommonException and LoadChallengeException are caught and mapped to error actions, while any
 * other exception leaves invoke unhandled.
 */
package app.challenge.loader

import app.repository.api.VideoRepository2
import app.challenge.action.ChallengeEffect
import us.calrivo.app.challenge.controller.models.Challenge
import us.calrivo.app.challenge.controller.udf.ChallengeAction
import us.calrivo.app.challenge.controller.udf.ChallengeState
import us.calrivo.entity.ChallengeEntity
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.LoadChallengeException

/**
 * Holds only constructor values, so each invoke repeats the whole fetch and emission sequence.
 */
class ChallengeLoadLambda(
    private val loader: ChallengeLoader,
    private val challengeId: String,
    private val stateListener: (suspend (ChallengeAction) -> Unit)
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            val challengeEntity = loader.challengeRepository.getChallenge(challengeId) as ChallengeEntity
            val challenge = Challenge(challengeEntity, loader.userIdUseCase.execute())
            val mediaItems = loader.simpleMediaStorage.query(VideoRepository2.AllVideosQuery)
            // A video matches only when its resourceType is "challenge" and its resourceId equals
            // the entity's challengeId; any match sends DismissDialog, no match sends ClearError.
            val isAChallengeVideo =
                mediaItems.find { it.resourceType == "challenge" && it.resourceId == challengeEntity.challengeId } != null
            if (isAChallengeVideo) {
                stateListener(ChallengeAction.DismissDialog)
            } else {
                stateListener(ChallengeAction.ClearError)
            }
            // isChallengeInactive is a member extension of ChallengeLoader, so with(loader) is
            // needed to bring it into scope.
            val isInactive = with(loader) { challenge.isChallengeInactive() }
            // The third argument rules out exactly the states that the two error branches match,
            // so it is true exactly when the error state is NONE; for example, CREATED is inactive
            // and yields CHALLENGE_STATUS with false.
            stateListener(
                ChallengeAction.LoadChallengeFinished(
                    challenge,
                    when {
                        // Branches are tried in order, so AUTHOR_PAYMENT_FAILED gives
                        // CHALLENGE_STATUS, while AUTHOR_REFUND_FAILED, which is not inactive,
                        // falls to the next branch and gives REWARD_THROUGH_SUPPORT.
                        isInactive
                                || challenge.challengeState == Challenge.ChallengeState.AUTHOR_PAYMENT_PENDING
                                || challenge.challengeState == Challenge.ChallengeState.AUTHOR_PAYMENT_FAILED -> ChallengeState.ChallengeErrorState.CHALLENGE_STATUS
                        challenge.challengeState == Challenge.ChallengeState.WINNER_PAYMENT_PENDING_THROUGH_SUPPORT
                                || challenge.challengeState == Challenge.ChallengeState.WINNER_PAYMENT_FAILED_FOR_WINNER_THROUGH_SUPPORT
                                || challenge.challengeState == Challenge.ChallengeState.AUTHOR_REFUND_FAILED -> ChallengeState.ChallengeErrorState.REWARD_THROUGH_SUPPORT

                        else -> ChallengeState.ChallengeErrorState.NONE
                    },
                    !isInactive
                            && challenge.challengeState != Challenge.ChallengeState.AUTHOR_PAYMENT_PENDING
                            && challenge.challengeState != Challenge.ChallengeState.WINNER_PAYMENT_PENDING_THROUGH_SUPPORT
                            && challenge.challengeState != Challenge.ChallengeState.WINNER_PAYMENT_FAILED_FOR_WINNER_THROUGH_SUPPORT
                            && challenge.challengeState != Challenge.ChallengeState.AUTHOR_PAYMENT_FAILED
                            && challenge.challengeState != Challenge.ChallengeState.AUTHOR_REFUND_FAILED,
                )
            )
            // Both effects are dispatched only after LoadChallengeFinished and only on success,
            // because any caught failure skips them.
            loader.eventDispatcher.handleEffect(ChallengeEffect.Retry)
            loader.eventDispatcher.handleEffect(ChallengeEffect.UpdateParameters(challenge.challengeStage))
        } catch (exception: CommonException) {
            // AuthorizationException goes to the dispatcher as ShowCommonError instead of becoming
            // a state action; every other CommonException becomes NETWORK_ERROR.
            if (exception is CommonException.AuthorizationException) {
                loader.eventDispatcher.handleEffect(ChallengeEffect.ShowCommonError(exception))
            } else {
                stateListener(ChallengeAction.LoadError(ChallengeState.ChallengeErrorState.NETWORK_ERROR))
            }
        } catch (exception: LoadChallengeException) {
            stateListener(
                ChallengeAction.LoadError(
                    when (exception.errorType) {
                        LoadChallengeException.ErrorType.WRONG_CHALLENGE_STATE -> ChallengeState.ChallengeErrorState.NOT_FOUND
                        LoadChallengeException.ErrorType.BLOCKED_BY_MODERATOR -> ChallengeState.ChallengeErrorState.BLOCKED_BY_MODERATOR
                        LoadChallengeException.ErrorType.DELETED -> ChallengeState.ChallengeErrorState.DELETED
                        LoadChallengeException.ErrorType.ON_MODERATION -> ChallengeState.ChallengeErrorState.ON_MODERATION
                        LoadChallengeException.ErrorType.NOT_FOUND -> ChallengeState.ChallengeErrorState.NOT_FOUND
                    }
                )
            )
        }
    }
}
