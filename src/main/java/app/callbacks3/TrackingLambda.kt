/*
 * Function object whose kind picks one of two uses of the string. Kind 0 turns it into a text
 * search query on the videos state. Any other kind records it as bto_id on an event builder and
 * returns Unit.
 */
package app.callbacks3

import app.videos.VideosState as ChallengeState2
import app.search.query.SearchQuery
import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider

class TrackingLambda(val bannerId: String, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(prev: Any?): Any? = when (kind) {
        0 -> (prev as ChallengeState2).copy(
            searchQuery = SearchQuery.ByText(bannerId),
            contentState = prev.contentState.copy(nextPageKey = null)
        )
        else -> {
            val builder = prev as EventBuilder
            val adsProvider = (builder.tokens.nested("BTO") as ScopedTokenProvider).nested("Ads") as ScopedTokenProvider
            adsProvider.tokenFor("Tap")
            builder.putString("bto_id", bannerId)
            Unit
        }
    }
}
