/*
 * Answers a SwitchBlockOtherUserState action only by emitting ShowBlockUserDialog; the action's
 * contents are ignored and no state is read or changed.
 */
package otheruser.sideeffects

import app.mvi.EffectHandler
import profile.otheruser.OtherUserEffect
import profile.otheruser.SwitchBlockOtherUserState
import udf.composite.SideEffect

class OpenBlockDialogSideEffect(
    private val eventDispatcher: EffectHandler<OtherUserEffect>,
) : SideEffect<SwitchBlockOtherUserState> {

    override suspend fun handle(action: SwitchBlockOtherUserState) {
        eventDispatcher.handleEffect(OtherUserEffect.ShowBlockUserDialog)
    }
}
