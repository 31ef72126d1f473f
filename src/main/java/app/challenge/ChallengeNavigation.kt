/*
 * Navigation actions for the challenge flow: go next, finish or dismiss.
 */
package app.challenge

import app.mvi.Action

sealed class ChallengeNavigation : Action {

    object Next : ChallengeNavigation()

    object Finish : ChallengeNavigation()

    object Dismiss : ChallengeNavigation()
}
