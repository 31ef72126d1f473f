package app.actions

import app.settings.LogOutClick
import app.store.StoreLambda

/**
 * A dialog button's action, picked by [kind]; [value] is what that action works on.
 * Kind 1 (the logout dialog's confirm button): sends LogOutClick through the store lambda in
 * [value].
 */
class Action(
    private val kind: Int,
    private val value: Any?,
) : () -> Unit {
    override fun invoke() {
        (value as StoreLambda).invoke(LogOutClick)
    }
}
