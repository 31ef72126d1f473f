package app.feed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.config2.AppConfig
import app.session.AppStoreEntity
import browser.WebBrowser
import org.koin.java.KoinJavaComponent
import serialization.json.JsonConverter

/**
 * Both fields are resolved through the Injector once, when the instance is created.
 */
class FeedDependencies(val context: Context) {
    val appConfig = KoinJavaComponent.inject<AppConfig>(AppConfig::class.java)
    val jsonConverter = KoinJavaComponent.inject<JsonConverter>(JsonConverter::class.java)

    /**
     * Opens the store page of [packageName] (by default a browser the feed's links work with) in
     * the store app; without that app the store's web page is opened in [webBrowser].
     */
    fun openStore(webBrowser: WebBrowser, store: AppStoreEntity, packageName: String = "com.android.chrome") {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(store.uri.format(packageName)))
            .setPackage(store.id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            webBrowser.open(store.webUri.format(packageName))
        }
    }
}
