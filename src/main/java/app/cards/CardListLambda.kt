package app.cards

import analytics.TrackEventBuilder
import cardlist.CardListEvent
import cardlist.CardListState
import cardmodel.Card
import dispatch.ActionSender
import lambdas.IndexedLambdas
import likes.LikedByTracker
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.model.UserVideoEntity

/**
 * kind 0 builds the card list, and any other value fills a LikedBy tap event. first, second and
 * third are cast to different types in each case.
 */
class CardListLambda(
    first: Any?,
    second: Any?,
    third: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {
    @JvmField val first: Any? = first
    @JvmField val second: Any? = second
    @JvmField val third: Any? = third

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = o as lazy.A_2
                val state = first as M0.r0_2
                val sendAction = second as ActionSender
                @Suppress("UNCHECKED_CAST")
                val dispatchEvent = third as Function1<CardListEvent, Unit>
                // Items are added in this order: header, one item per card, the actions item, then
                // the footer.
                scope.e(null, null, CardScreenSingletons.headerItem)
                @Suppress("UNCHECKED_CAST")
                val cards = (state.value as CardListState).cards as List<Card>
                val keyLambda = IndexedLambdas(6)
                val size = cards.size
                val keyMapper = IndexedItemMapper(keyLambda, cards)
                val contentTypes = ListCallbackLambda(0, cards)
                val itemRenderer = ListItemRenderer(cards, sendAction, state, dispatchEvent)
                // The item count is the size of this list, so keyMapper, contentTypes and
                // itemRenderer must index within it.
                scope.c(size, keyMapper, contentTypes, U0.a_2(-1091073711, true, itemRenderer))
                val actionsRenderer = ItemContentRenderer(sendAction, state)
                scope.e(null, null, U0.a_2(324273593, true, actionsRenderer))
                scope.e(null, null, CardScreenSingletons.footerItem)
                return Unit
            }
            else -> {
                val track = o as TrackEventBuilder
                val tracker = first as LikedByTracker
                val viewSource = second as ViewSourceEntity
                val video = third as UserVideoEntity
                val event = track.event
                event.section("Media").section("LikedBy").action("Tap")
                track.put("source", viewSource.key)
                track.put("media_id", video.id)
                track.put("author_id", video.authorId)
                val recommendationId = video.recommendationId
                // recommendation_id is added only when it is non-null and non-empty. source,
                // media_id and author_id are always put.
                if (recommendationId != null && recommendationId.length != 0) {
                    track.put("recommendation_id", recommendationId)
                }
                return Unit
            }
        }
    }
}
