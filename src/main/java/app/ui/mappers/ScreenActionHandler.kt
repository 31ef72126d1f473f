/*
 * Translates a navigation action's destination into the matching search sub-action and passes it
 * to the effect handler. The when expression covers each destination case and copies its data
 * across: the video id and query, the challenge id, or the user id. Back and MyProfile carry no
 * data.
 */
package app.ui.mappers

import app.search3.Destination
import app.search3.Navigate
import app.search3.SearchSubAction
import app.mvi.EffectHandler
import udf.composite.SideEffect

class ScreenActionHandler(
    private val eventDispatcher: EffectHandler<SearchSubAction>,
) : SideEffect<Navigate> {

    override suspend fun handle(action: Navigate) {
        val effect = when (val destination = action.destination) {
            Destination.Back -> SearchSubAction.Back
            is Destination.Video -> SearchSubAction.OpenVideo(
                videoId = destination.videoId,
                query = destination.query
            )
            is Destination.Challenge -> SearchSubAction.OpenChallenge(challengeId = destination.challengeId)
            is Destination.User -> SearchSubAction.OpenUser(userId = destination.userId)
            Destination.MyProfile -> SearchSubAction.OpenMyProfile
        }
        this.eventDispatcher.handleEffect(effect)
    }

}
