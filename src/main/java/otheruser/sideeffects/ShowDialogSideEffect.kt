/*
 * Maps a ShowDialog action to its one-off effect and sends it through the EffectHandler; the when
 * has no else branch over the three dialog types, so a new type won't compile until it is mapped
 * here.
 */
package otheruser.sideeffects

import app.mvi.EffectHandler
import app.mvi.StateHolder
import profile.otheruser.OtherUserEffect
import profile.otheruser.OtherUserState
import udf.composite.SideEffect
import us.calrivo.otheruser.controller.OtherUserAction.ShowDialog

class ShowDialogSideEffect(
    private val eventDispatcher: EffectHandler<OtherUserEffect>,
    private val stateObservable: StateHolder<OtherUserState>,
) : SideEffect<ShowDialog> {
    override suspend fun handle(action: ShowDialog) {
        val event = when (action.type) {
            ShowDialog.DialogType.BlockUser -> OtherUserEffect.ShowBlockUserDialog
            ShowDialog.DialogType.UnBlockUser -> OtherUserEffect.ShowUnblockUserDialog
            ShowDialog.DialogType.ReportUser -> {
                // Only the report effect carries data: the userId read straight from the state,
                // not from contentState.
                OtherUserEffect.ReportOtherUser(stateObservable.state.userId)
            }
        }
        eventDispatcher.handleEffect(event)
    }
}
