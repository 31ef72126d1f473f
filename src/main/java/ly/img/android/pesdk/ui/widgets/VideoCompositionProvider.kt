/*
 * Returns what the owner's stateHandler gives for the VideoCompositionSettings class; nothing is
 * cached, so every invoke queries the handler again.
 */
package ly.img.android.pesdk.ui.widgets

import kotlin.jvm.functions.Function0
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import state.StateHandlerOwner

class VideoCompositionProvider(val owner: StateHandlerOwner) : Function0<VideoCompositionSettings> {
    override fun invoke(): VideoCompositionSettings {
        return owner.stateHandler.g(VideoCompositionSettings::class.java)
    }
}
