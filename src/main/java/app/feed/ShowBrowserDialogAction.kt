/*
 * Returns a builder block that fills an alert dialog with the mature-content message, a link
 * handler that opens Chrome, and a close button.
 */
package app.feed

import addphone.CheckedStateLambda
import app.alerts.AlertDialogFragment
import browser.WebBrowser
import app.session.AppStoreEntity

fun ShowBrowserDialogAction(
    feedDependencies: FeedDependencies,
    webBrowser: WebBrowser,
    appStoreEntity: AppStoreEntity
): AlertDialogFragment.Builder.() -> Unit {
    return {
        // Here, context resolves to the builder's own.
        message = context.getText(R.string.mature_content)
        textLinkAction = BrowserAndFeedAction(feedDependencies, webBrowser, appStoreEntity)
        addButton(feedDependencies.context.getString(R.string.btn_close), CheckedStateLambda(1))
    }
}
