/*
 * Returns what the owner's stateHandler gives for the TrimSettings class; nothing is cached, so
 * each invoke queries again.
 */
package ly.img.android.pesdk.ui.widgets

import kotlin.jvm.functions.Function0
import ly.img.android.pesdk.backend.model.state.TrimSettings
import state.StateHandlerOwner

class TrimSettingsProvider(val owner: StateHandlerOwner) : Function0<TrimSettings> {
    override fun invoke(): TrimSettings {
        return owner.stateHandler.g(TrimSettings::class.java)
    }
}
