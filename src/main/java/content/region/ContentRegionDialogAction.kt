/*
 * Defines three one-off UiEffect variants: close with result, show a CommonException, or cancel.
 * Each variant overrides toString with a short label.
 */
package content.region

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed interface ContentRegionDialogAction : UiEffect {
    data object CloseWithResultAction : ContentRegionDialogAction {
        override fun toString(): String = "CloseWithResult"
    }

    data class ShowCommonErrorAction(val error: CommonException) : ContentRegionDialogAction {
        override fun toString(): String = "ShowCommonError(error=$error)"
    }

    data object CancelAction : ContentRegionDialogAction {
        override fun toString(): String = "Cancel"
    }
}
