/*
 * Reduces the current menu state and an action to a new state; LoadFinished replaces the items and
 * keeps screenName.
 */
package app.menu

class MenuReducer: (MenuState, MenuAction) -> MenuState {
    override fun invoke(currentState: MenuState, newAction: MenuAction): MenuState {
        // The when covers every case of the sealed MenuAction, so a new action case won't compile
        // until it gets a branch here.
        return when (newAction) {
            is MenuAction.LoadFinished -> {
                currentState.copy(menuItems = newAction.itemList)
            }
        }
    }
}
