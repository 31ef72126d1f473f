/*
 * One-shot UiEffects for search: going back, opening a video, user, own profile or challenge,
 * loading sub-elements, or applying a query to them.
 */
package app.search3

import app.mvi.UiEffect

public sealed interface SearchSubAction : UiEffect {
    public data object Back : SearchSubAction
    public data class ApplySearchToSubElements(public val query: String) : SearchSubAction
    /**
     * Keeps the query alongside the video id, mirroring Destination.Video.
     */
    public data class OpenVideo(public val videoId: String, public val query: String) :
        SearchSubAction

    public data class OpenUser(public val userId: String) : SearchSubAction
    public data object LoadSubElements : SearchSubAction
    public data object OpenMyProfile : SearchSubAction
    public data class OpenChallenge(public val challengeId: String) : SearchSubAction

}
