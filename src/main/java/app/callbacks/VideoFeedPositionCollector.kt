/*
 * Hand-written SuspendLambda with two parameters. create copies the captured state, sender and
 * position into a fresh instance, and invoke builds one and runs invokeSuspend once. That method
 * compares the current position with the loaded feed and may send LoadNextPage. It has no
 * suspension points, so each run finishes in one step.
 */
package app.callbacks

import M0.s1_2
import app.feed.action.LoadNextPage
import app.store.StoreLambda
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import us.calrivo.videofeed.controller.store.VideosFeedState

/** Requests the next page once the feed position gets close to the end of the loaded feed. */
internal class VideoFeedPositionCollector(
    private val state: VideosFeedState,
    private val sendAction: StoreLambda,
    private val feedPosition: s1_2<Int>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Unit>) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>) = VideoFeedPositionCollector(state, sendAction, feedPosition, completion as Continuation<Any?>)
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>) = create(p1, p2).invokeSuspend(Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure passed in on resumption is rethrown before any work is done.
        result.getOrThrow()
        val feed = state.feed.get()
        // With a lastIndex of 9, positions 8 and up send a request. A null feed sends nothing, and
        // every run that meets the condition sends again.
        if (feed != null && feedPosition.value >= feed.lastIndex - 1) {
            val loadNextPage = LoadNextPage
            sendAction(loadNextPage)
        }

        return Unit
    }
}
