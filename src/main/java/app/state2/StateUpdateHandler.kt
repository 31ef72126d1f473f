/*
 * On screen initialization, passes the action's soft-update flag to the state dispatcher as a
 * set-update-mode action, so the update mode follows the startup request.
 */
package app.state2

import app.update.ForceUpdateState
import app.update.ScreenAction
import app.update.UpdateModeAction
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class StateUpdateHandler(private val stateUpdater: ActionDispatcher<ForceUpdateState, UpdateModeAction>) : SideEffect<ScreenAction.InitializeScreen> {

    override suspend fun handle(action: ScreenAction.InitializeScreen) {
        stateUpdater.dispatch(UpdateModeAction.SetUpdateMode(action.isSoftUpdate))

    }

}
