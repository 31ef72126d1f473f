/*
 * On each ResumeEvent, reads the held BtoViewState and sends IgnoredEffect to the effect handler
 * only when the state is already finishing; otherwise the resume does nothing.
 */
package app.bto.banner

import app.banner2.BtoViewState
import app.banner2.OpenLinkEffect.IgnoredEffect
import app.banner2.OpenLinkEffect
import app.banner2.ResumeEvent
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect

class BtoBannerCloseHandler(
    private val eventDispatcher: EffectHandler<OpenLinkEffect>,
    private val stateObservable: StateHolder<BtoViewState>,
) : SideEffect<ResumeEvent> {

    override suspend fun handle(event: ResumeEvent) {
        if (stateObservable.state.isFinishing) {
            eventDispatcher.handleEffect(IgnoredEffect)
        }
    }
}
