package app.store

import analytics.events.EventBuilder
import app.mvi.Action
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.model.UserVideoEntity
import video.analytics.VideoAnalytics

// kind 0 sends an action to the store, any other kind tracks a media menu tap
@Suppress("UNCHECKED_CAST")
class StoreLambda(
    val store: Any?,
    val scopeOrSource: Any?,
    val dispatcherOrVideo: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * The casts depend on kind. Kind 0 expects a store, a scope and a dispatcher; any other kind
     * expects analytics, a view source and a video. A mismatched kind fails with
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> run {
                val s = store as JetpackStatefulStore<Action, *, *>
                val p = p1 as Action

                // the same action is not launched again while it is still being processed
                if (!s.pendingActions.contains(p)) {
                    // The action is recorded before the launch, so an equal action sent before
                    // handleAction removes it is skipped.
                    s.pendingActions.add(p)
                    val scope = scopeOrSource as CoroutineScope
                    val dispatcher = dispatcherOrVideo as CoroutineDispatcher
                    scope.launch(dispatcher) { s.handleAction(p) }
                }
                Unit
            }

            else -> run {
                val source = scopeOrSource as ViewSourceEntity
                val stream = store as VideoAnalytics
                val video = dispatcherOrVideo as UserVideoEntity
                with((p1 as EventBuilder)) {
                    name.append("Media").append("Menu").action("Tap")
                    param("source", source.key)
                    param("media_id", video.id)
                    param("author_id", video.authorId)
                    val recommendationId = video.recommendationId
                    // recommendation_id is sent only when it is neither null nor empty.
                    if (!recommendationId.isNullOrEmpty()) {
                        param("recommendation_id", recommendationId)
                    }
                }
                Unit
            }
        }
    }
}
