/*
 * Returns what the owner's stateHandler gives for the LoadState class, queried again on every
 * invoke.
 */
package ly.img.android.pesdk.ui.widgets

import kotlin.jvm.functions.Function0
import ly.img.android.pesdk.backend.model.state.LoadState
import state.StateHandlerOwner

class LoadStateProvider(val owner: StateHandlerOwner) : Function0<LoadState> {
    override fun invoke(): LoadState {
        return owner.stateHandler.g(LoadState::class.java)
    }
}
