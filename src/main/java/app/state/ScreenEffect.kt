/*
 * One-shot screen effects: hidden, loading, success, failure and closed singletons, plus a
 * common-error effect carrying its exception.
 */
package app.state

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed interface ScreenEffect : UiEffect {
    object Hidden : ScreenEffect

    data class ShowCommonError(val e: CommonException) : ScreenEffect

    object Loading : ScreenEffect
    object Success : ScreenEffect
    object Failure : ScreenEffect
    object Closed : ScreenEffect
}
