package us.calrivo.webview.ui

import app.main2.LinkViewRequest
import app.store.StoreLambda

/**
 * A link the web view does not open itself (support pages, files: see DeepLinkWebViewClient) is
 * sent to the screen's store as a LinkViewRequest, which decides how to open it.
 */
fun handleLink(sendAction: StoreLambda, link: String) {
    sendAction(LinkViewRequest(link))
}
