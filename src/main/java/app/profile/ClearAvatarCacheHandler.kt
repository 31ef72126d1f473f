/*
 * Reacts to an EditProfileEvent.OnNameClicked event by taking a pending avatar URI, if one is
 * held, out of avatarUriCache and dispatching it as LoadAvatarIntoView.
 */
package app.profile

import editprofile.EditProfileAction
import editprofile.EditProfileEvent
import editprofile.EditProfileState
import timer.ValueHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import editprofile.EditProfileAction.LoadAvatarIntoView

internal class ClearAvatarCacheHandler(
    private val avatarUriCache: ValueHolder<String>,
    private val stateUpdater: ActionDispatcher<EditProfileState, EditProfileAction>
) : SideEffect<EditProfileEvent.OnNameClicked> {

    override suspend fun handle(action: EditProfileEvent.OnNameClicked) {
        avatarUriCache.get()?.let {
            stateUpdater.dispatch(LoadAvatarIntoView(it))
            // Clearing after the dispatch keeps a repeat event from loading the same URI again
            // unless the cache is refilled.
            avatarUriCache.clear()
        }
    }

}
