package sheet

import app.mvi.Action

/**
 * What the user did with the bottom sheet a screen shows.
 */
sealed interface SheetAction : Action {
    data object Close : SheetAction
}
