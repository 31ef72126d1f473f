/*
 * Sends ChallengeNavigation.Dismiss to the given action sink.
 */
package app.instructions

import app.store.StoreLambda
import app.challenge.ChallengeNavigation

suspend fun instructionsActionEffect(
    actionSink: StoreLambda,
) {
    actionSink.invoke(ChallengeNavigation.Dismiss)
}
