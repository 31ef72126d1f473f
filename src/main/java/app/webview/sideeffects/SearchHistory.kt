package app.webview.sideeffects

import app.webview.contract.WebLinkAction
import app.webview.contract.WebLinkState
import app.mvi.StateHolder
import udf.composite.SideEffect

class SearchHistory(private val stateObservable: StateHolder<WebLinkState>) :
        SideEffect<WebLinkAction> {
    /**
     * The page's load state from the action replaces the state's.
     */
    override suspend fun handle(action: WebLinkAction) =
            stateObservable.update { it.copy(loadingState = action.loadingState) }
}
