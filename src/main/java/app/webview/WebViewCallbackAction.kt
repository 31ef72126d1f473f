package app.webview

import app.feed.action.RemoveAppRateFrame
import app.store.StoreLambda
import content.region.SearchAction

/**
 * Zero-argument callback whose action is picked by index at each call.
 */
class WebViewCallbackAction(val sendAction: StoreLambda, val index: Int) :
    Function0<Unit> {
    override fun invoke() {
        when (index) {
            // Index 0 (send the web screen's Dismiss; built by no caller, its contract class exists nowhere) was dropped.
            0 -> throw IllegalArgumentException("unknown kind $index")
            1 -> sendAction(SearchAction(""))
            else -> sendAction(RemoveAppRateFrame)
        }
    }
}
