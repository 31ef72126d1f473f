package app.market

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.session.AppStoreEntity
import browser.WebBrowser

/**
 * Opens the store page of [appId]: first in the store app named by [store] (its market link),
 * and when that app is not installed, its web page through [webBrowser].
 */
fun openMarketPage(context: Context, store: AppStoreEntity, appId: String, webBrowser: WebBrowser) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(store.uri.format(appId)))
        .setPackage(store.id)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        webBrowser.open(store.webUri.format(appId))
    }
}
