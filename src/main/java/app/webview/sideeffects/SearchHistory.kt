package app.webview.sideeffects

import app.webview.contract.WebLinkAction
import app.webview.contract.WebLinkState
import app.callbacks3.FragmentActionHandler
import app.mvi.StateHolder
import udf.composite.SideEffect

class SearchHistory(private val stateObservable: StateHolder<WebLinkState>) :
        SideEffect<WebLinkAction> {
    /**
     * The whole action is wrapped in SubmitQuery, and the result of update is returned.
     */
    override suspend fun execute(action: WebLinkAction) =
            stateObservable.update(FragmentActionHandler.SubmitQuery(action))
}
