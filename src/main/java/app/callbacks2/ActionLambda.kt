/*
 * Packs three callbacks into one function object and picks one by kind, with owner and value
 * holding the objects each one needs. Kind 0 adds the selected item's id and name to an analytics
 * event. Kind 1 returns a copy of the given ChallengesState with its paging state moved to the
 * loaded list's next page token. Any other kind finds the text span at a position, walks up to the
 * nearest link and opens its URL. Each field is cast to the type its kind expects, so a mismatched
 * kind throws ClassCastException.
 */
package app.callbacks2

import androidx.compose.ui.text.TextLayoutResult as t_2
import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider
import challenge.sideeffects.ChallengesPagingSideEffect
import challenges.ChallengesState
import app.repository.api.RepositoryList
import androidx.compose.ui.geometry.Offset as d_2
import us.calrivo.coreui.compose.uicomponents.selection.SimpleSelectionUiEntity
import richtext.StateHolder
import richtext.TextSpan
import richtext.SpanStyle
import androidx.compose.ui.platform.UriHandler as s1_2

class ActionLambda(
    private val owner: Any?,
    private val kind: Int,
    private val value: Any?
) : (Any?) -> Any? {

    // [kind] selects which of the merged callbacks runs.
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val n = p1 as EventBuilder
                // owner is the scope name under which the "Select" token is requested before the
                // item fields are written.
                val s = owner as String
                val simpleSelectionUiEntity = value as SimpleSelectionUiEntity
                (n.tokens.nested(s) as ScopedTokenProvider).tokenFor("Select")
                n.putString("ItemId", simpleSelectionUiEntity.id)
                n.putString("ItemName", simpleSelectionUiEntity.name)
                return Unit
            }
            1 -> {
                val side = owner as ChallengesPagingSideEffect
                val s = value as RepositoryList<*>
                // The paging state comes from the side effect's observed state, not from p1, and
                // then takes the list's next page token; copy keeps every other field of p1.
                val paging = side.stateObservable.state.pagingState.withNextPageKey(s.nextPageToken)
                return (p1 as ChallengesState).copy(pagingState = paging)
            }
            else -> {
                val s = owner as StateHolder
                // layoutResult can hold null before the text has a layout; then d starts as null
                // and nothing opens.
                val layout = s.layoutResult.value as t_2?
                var d: TextSpan? = if (layout != null) s.findSpanAt(layout.getOffsetForPosition(p1 as d_2), true) else null
                // Walk up to the nearest enclosing link.
                while (d != null && d.style !is SpanStyle.Link) {
                    d = d.parent
                }
                // If the walk passes the root without finding a link, d is null here, so url is
                // null and nothing opens.
                val e = d?.style as? SpanStyle.Link
                val url = e?.url
                if (url != null) {
                    // Any exception from openUri, such as a URI that no handler accepts, is
                    // printed and not rethrown, so the callback still returns Unit.
                    try {
                        (value as s1_2).openUri(url)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return Unit
            }
        }
    }
}
