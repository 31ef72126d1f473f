/*
 * A single Function1 whose behaviour depends on kind; first, second and third are cast to whatever
 * that branch needs when invoke runs. Kind 0 takes a string, splits it at each <br>, passes the
 * pieces through TextSplitter into the shared block list and calls HtmlTextUtils.appendBreak
 * between them. Kind 1 writes a nested token path and an alert_name string into an EventBuilder.
 * Any other kind fills a FlowStore with state, an event channel and four side effects taken from a
 * Scope. A wrong argument type shows up as a ClassCastException during invoke, not at
 * construction.
 */
package html.spannable

import analytics.events.EventBuilder
import inject.Scope
import markup.TextSplitter
import params.ParametersFactory
import search.module.SearchQualifiers
import sideeffect.PagingSideEffect
import sideeffect.SearchSideEffect
import sideeffect.SubscribeSideEffect
import sideeffect.UserClickSideEffect
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import textblock.TextBlock
import textspan.TextSpan
import udf.composite.SideEffect
import usercollection.UserCollectionEntity
import kotlin.jvm.internal.Ref

internal class MultiCallback(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : Function1<Any?, Unit>{
    @Suppress("UNCHECKED_CAST")
    override fun invoke(parameter: Any?) {
        when (kind) {
            0 -> {
                var content = parameter as String
                // Every <br> starts a new block; the rest after the last one is parsed
                while (true) {
                    // indexOf matches only the exact lowercase form <br>, so <BR> or <br/> stay in
                    // the text.
                    val breakIndex = content.indexOf("<br>")
                    val blocks = first as ArrayList<TextBlock>
                    if (breakIndex == -1) {
                        // The loop ends only here, and a blank remainder adds no blocks.
                        if (content.isNotBlank()) {
                            blocks += TextSplitter.split(content).blocks
                        }
                        return
                    }
                    val before = content.substring(0, breakIndex)
                    // Blank text before a break is skipped, but the break is still applied, so
                    // back-to-back <br> tags call appendBreak once for each tag.
                    if (before.isNotBlank()) {
                        blocks += TextSplitter.split(before).blocks
                    }
                    // 4 is the length of "<br>", so "a<br>b" leaves "b"; the text before the break
                    // has already been split into blocks above.
                    content = content.substring(breakIndex + 4)
                    // This runs after the blocks for the preceding text were added, so appendBreak
                    // compares against those blocks. It may add an empty block or only record the
                    // index.
                    HtmlTextUtils.appendBreak(
                        blocks,
                        second as Ref.ObjectRef<MutableList<Int?>>,
                        third as Ref.ObjectRef<TextSpan?>,
                    )
                }
            }

            1 -> {
                val builder = parameter as EventBuilder
                val screenName = first as String
                val eventKey = second as String
                val alertName = third as String

                // Builds the path screenName, then Alert, then eventKey. The value the chain
                // returns is not kept.
                builder.tokens
                    .nested(screenName)
                    .nested("Alert")
                    .tokenFor(eventKey)
                builder.putString("alert_name", alertName)
            }

            else -> {
                val store = parameter as FlowStore
                val scope = first as Scope
                val names = second as SearchQualifiers
                val userCollectionEntity = third as UserCollectionEntity
                // Only the state lookup takes a parameter, the user collection entity. The other
                // lookups pass null as their last argument, and every lookup uses a qualifier from
                // names.
                store.state =
                    scope.getWithParameters(
                        ObservableState::class,
                        ParametersFactory.of(userCollectionEntity),
                        names.observableQualifier,
                    )
                store.events =
                    scope.get(
                        EventChannel::class,
                        names.dispatcherQualifier,
                        null,
                    )
                // The side effects are appended in this order: user click, subscribe, paging,
                // search.
                store.actionQueue +=
                    arrayOf<SideEffect>(
                        scope.get(
                            UserClickSideEffect::class,
                            names.userClickQualifier,
                            null,
                        ),
                        scope.get(
                            SubscribeSideEffect::class,
                            names.subscribeQualifier,
                            null,
                        ),
                        scope.get(
                            PagingSideEffect::class,
                            names.pagingQualifier,
                            null,
                        ),
                        scope.get(
                            SearchSideEffect::class,
                            names.searchQualifier,
                            null,
                        ),
                    )
            }
        }
    }
}
