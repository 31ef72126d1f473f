/*
 * Returns what the owner's stateHandler gives for the VideoState class, queried again on every
 * invoke.
 */
package ly.img.android.pesdk.ui.widgets

import kotlin.jvm.functions.Function0
import ly.img.android.pesdk.backend.model.state.VideoState
import state.StateHandlerOwner

class VideoStateProvider(val owner: StateHandlerOwner) : Function0<VideoState> {
    override fun invoke(): VideoState {
        return owner.stateHandler.g(VideoState::class.java)
    }
}
