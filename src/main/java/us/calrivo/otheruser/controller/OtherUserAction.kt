package us.calrivo.otheruser.controller

import app.mvi.Action

/**
 * Actions of the other-user profile screen that are declared with the screen's controller.
 */
sealed interface OtherUserAction : Action {
    /**
     * Asks the screen to show one of its confirmation dialogs; ShowDialogSideEffect maps the
     * type to the matching effect.
     */
    data class ShowDialog(val type: DialogType) : OtherUserAction {
        enum class DialogType {
            BlockUser,
            UnBlockUser,
            ReportUser,
        }
    }
}
