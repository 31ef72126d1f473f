package app.webview

import app.feed.action.RemoveAppRateFrame
import app.store.StoreLambda
import content.region.SearchAction
import webcontract.Dismiss

/**
 * Zero-argument callback whose action is picked by index at each call.
 */
class WebViewCallbackAction(val sendAction: StoreLambda, val index: Int) :
    Function0<Unit> {
    override fun invoke() {
        when (index) {
            0 -> sendAction(Dismiss)
            1 -> sendAction(SearchAction(""))
            else -> sendAction(RemoveAppRateFrame)
        }
    }
}
