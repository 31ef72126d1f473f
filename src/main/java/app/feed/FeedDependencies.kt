package app.feed

import android.content.Context
import app.config2.AppConfig
import org.koin.java.KoinJavaComponent
import serialization.json.JsonConverter

/**
 * Both fields are resolved through the Injector once, when the instance is created.
 */
class FeedDependencies(val context: Context) {
    val appConfig = KoinJavaComponent.inject<AppConfig>(AppConfig::class.java)
    val jsonConverter = KoinJavaComponent.inject<JsonConverter>(JsonConverter::class.java)
}
