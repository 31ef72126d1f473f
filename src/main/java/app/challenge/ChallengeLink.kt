/*
 * One-off effects from the challenge screen: close it or open a link.
 */
package app.challenge

import app.mvi.UiEffect

sealed class ChallengeLink : UiEffect {

    object Close : ChallengeLink()

    data class OpenLink(val link: String) : ChallengeLink()
}
