// Written from its implementers and callers in this tree (ui/views, ly/img/android/pesdk/ui/widgets); stays out of
// the build with the editor SDK's state core (StateHandler).
package state

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * A view (or other object) that belongs to one editor and holds that editor's [StateHandler], so
 * helpers given the owner can look up the editor's states through it.
 */
interface StateHandlerOwner {
    val stateHandler: StateHandler
}
