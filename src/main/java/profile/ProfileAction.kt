package profile

import app.mvi.Action
import app.store.StoreLambda

/**
 * Actions that other screens send toward the user's profile.
 */
sealed interface ProfileAction : Action {
    /**
     * Asks to open the user's own profile.
     */
    data object Open : ProfileAction
}

/**
 * Sends a profile action through a screen store's action sender.
 */
fun sendProfileAction(sendAction: StoreLambda, action: ProfileAction) {
    sendAction(action)
}
