/*
 * A no-argument callback that sends one fixed action to a store, picked by index: 0
 * InitializeAction, 1 JalraNexEvent.Confirm, 2 a paging refresh, any other value
 * VideoCaptureEvent.Pause.
 */
package app.navigation3

import app.capture.state.VideoCaptureEvent
import app.paging.PagingAction
import dalnolor.InitializeAction
import app.store.StoreLambda
import app.survey.age.JalraNexEvent
import app.users.Paging

class SendActionThunk(
    private val sendAction: StoreLambda,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> sendAction(InitializeAction)
            1 -> sendAction(JalraNexEvent.Confirm)
            2 -> sendAction(Paging(PagingAction.Refresh))
            else -> sendAction(VideoCaptureEvent.Pause)
        }
    }
}
