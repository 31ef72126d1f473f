package app.instructions

import app.store.StoreLambda
import challenge.ChallengeAction

/**
 * Sends a Dismiss action to the store.
 */
suspend fun instructionsActionEffect(
    actionSink: StoreLambda,
) {
    actionSink.invoke(ChallengeAction.Dismiss)
}
