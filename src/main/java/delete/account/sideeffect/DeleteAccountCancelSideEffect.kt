/*
 * For each ReadyState action it receives, it emits ScreenEffect.Loading through the effect
 * handler, without reading the action.
 */
package delete.account.sideeffect

import app.mvi.EffectHandler
import app.state.ReadyState
import app.state.ScreenEffect
import udf.composite.SideEffect

class DeleteAccountCancelSideEffect(
    private val eventDispatcher: EffectHandler<ScreenEffect>,
) : SideEffect<ReadyState> {
    override suspend fun handle(action: ReadyState) {
        eventDispatcher.handleEffect(ScreenEffect.Loading)
    }
}
