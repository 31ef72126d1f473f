/*
 * Handles a HandleSharedVideo action by opening the video editor with the action's video path.
 */
package app.deeplink

import app.main2.HandleSharedVideo
import app.main2.NavigationEvent
import app.mvi.EffectHandler
import udf.composite.SideEffect

class StringEventSideEffect(
    private val eventDispatcher: EffectHandler<NavigationEvent>
) : SideEffect<HandleSharedVideo> {
    override suspend fun handle(action: HandleSharedVideo) {
        // When the video path is null, nothing is dispatched.
        action.videoPath?.run {
            eventDispatcher.handleEffect(NavigationEvent.OpenVideoEditor(this))
        }
    }
}
