package app.webview.contract

import app.mvi.Action
import app.mvi.UiState
import app.session.Result
import us.calrivo.entity.WebLinkEntity

/**
 * The web screen's state: the page it shows, which link it was opened for, and how the last load went.
 */
data class WebLinkState(
    val url: String,
    val webviewLink: WebLinkEntity,
    val screenName: String,
    val loadingState: Result<Unit> = Result.Loading,
) : UiState

/** The page's load state as the web view client reports it (Loading, then Success or Error). */
data class WebLinkAction(val loadingState: Result<Unit>) : Action

/** The top bar's or the system back. */
data object BackAction : Action
