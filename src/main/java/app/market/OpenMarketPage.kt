package app.market

import android.content.Context
import app.feed.FeedDependencies
import app.session.AppStoreEntity
import browser.WebBrowser

/**
 * Opens the store page of [appId]: first in the store app named by [store] (its market link),
 * and when that app is not installed, its web page through [webBrowser].
 */
fun openMarketPage(context: Context, store: AppStoreEntity, appId: String, webBrowser: WebBrowser) =
    FeedDependencies(context).openStore(webBrowser, store, appId)
