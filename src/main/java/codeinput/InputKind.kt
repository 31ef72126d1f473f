package codeinput

import codeinput.EmailFieldState.EmailField
import codeinput.EmailFieldState.Invalid

/**
 * How the code input draws itself: a spinner while loading, the normal editable cells, the error
 * look, or read-only cells.
 */
sealed class InputKind {

    data object Default : InputKind()

    data object Loading : InputKind()

    data object Error : InputKind()

    data object Disabled : InputKind()

    fun isLoading(): Boolean = this is Loading
}

/**
 * The look of a code field from its [CodeInputState.emailFieldState]: a pending check shows the
 * spinner, a rejected code the error look, an empty or normal field the editable cells.
 */
val CodeInputState.kind: InputKind
    get() = when (emailFieldState) {
        EmailFieldState.Loading -> InputKind.Loading
        is Invalid -> InputKind.Error
        EmailFieldState.Empty, is EmailField -> InputKind.Default
    }
