package app.feed

import android.content.Context
import config.AppConfig
import injection.Injector
import serialization.json.JsonConverter

/**
 * Both fields are resolved through the Injector once, when the instance is created.
 */
class FeedDependencies(val context: Context) {
    val appConfig = Injector.inject(AppConfig::class.java)
    val jsonConverter = Injector.inject(JsonConverter::class.java)
}
