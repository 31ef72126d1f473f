package app.store

import app.mvi.Action
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// kind 0 sends an action to the store; the media menu tap tracking that shared this class as
// another kind stands in video.analytics.MediaMenuTapLambda
@Suppress("UNCHECKED_CAST")
class StoreLambda(
    val store: Any?,
    val scopeOrSource: Any?,
    val dispatcherOrVideo: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Expects a store, a scope and a dispatcher; anything else fails with ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return run {
                val statefulStore = store as JetpackStatefulStore<Action, *, *>
                val action = p1 as Action

                // the same action is not launched again while it is still being processed
                if (!statefulStore.pendingActions.contains(action)) {
                    // The action is recorded before the launch, so an equal action sent before
                    // handleAction removes it is skipped.
                    statefulStore.pendingActions.add(action)
                    val scope = scopeOrSource as CoroutineScope
                    val dispatcher = dispatcherOrVideo as CoroutineDispatcher
                    scope.launch(dispatcher) { statefulStore.handleAction(action) }
                }
                Unit
            }
    }
}
