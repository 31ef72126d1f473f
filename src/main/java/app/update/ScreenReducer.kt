/*
 * Pure reducer that builds a new ForceUpdateState from the current one and an UpdateModeAction.
 */
package app.update

class ScreenReducer : (ForceUpdateState, UpdateModeAction) -> ForceUpdateState {

    override fun invoke(
        currentState: ForceUpdateState,
        newAction: UpdateModeAction
    ): ForceUpdateState {
        // The when is exhaustive over the sealed class, so a new subclass needs a branch here;
        // copy leaves every other field unchanged.
        return when (newAction) {
            is UpdateModeAction.SetUpdateMode -> currentState.copy(isSoftUpdate = newAction.isSoftUpdate)
        }
    }
}
