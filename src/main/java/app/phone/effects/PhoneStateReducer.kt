/*
 * Answers each Load action by dispatching MenuAction.LoadFinished with the load's actions
 * converted by toList, so menu state changes only through the dispatcher.
 */
package app.phone.effects

import app.menu.Load
import app.menu.MenuAction
import app.menu.MenuState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class PhoneStateReducer(val stateUpdater: ActionDispatcher<MenuState, MenuAction>) :
    SideEffect<Load> {
    override suspend fun handle(action: Load) {
        stateUpdater.dispatch(MenuAction.LoadFinished(action.actions.toList()))
    }
}
