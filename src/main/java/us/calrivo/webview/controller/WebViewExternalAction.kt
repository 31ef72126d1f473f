package us.calrivo.webview.controller

/**
 * What the web screen asks its host fragment to do.
 */
sealed interface WebViewExternalAction {
    data object Close : WebViewExternalAction
}
