package dialog

import app.mvi.Action

/**
 * What the user did with the dialog a screen shows: confirmed it or dismissed it.
 */
sealed interface DialogAction : Action {
    data object Confirm : DialogAction
    data object Dismiss : DialogAction
}
