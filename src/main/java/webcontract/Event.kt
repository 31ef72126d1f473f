package webcontract

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

/**
 * One-off events of the web screen's store, handled by app.webview.EventHandler.
 */
sealed interface Event : UiEffect {
    data object BackPressed : Event
    data object Support : Event
    data class Error(val exception: CommonException) : Event
    data class OpenUrl(val url: String) : Event
}
