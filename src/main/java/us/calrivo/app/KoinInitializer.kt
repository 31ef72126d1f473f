package us.calrivo.app

import android.content.Context
import androidx.startup.Initializer
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import app.di.coreModules
import app.di.featureModules

/**
 * Runs through androidx.startup before Application.onCreate, so Koin is started before any lazy
 * get() below resolves.
 */
class KoinInitializer : Initializer<Unit> {
    /**
     * No other initializer has to run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = mutableListOf()

    override fun create(context: Context) {
        startKoin {
            androidLogger()
            androidContext(context)
            // As in app.callbacks3.VideosCollectionLambda case 6: definitions in featureModules,
            // listed after coreModules, may replace core definitions of the same type.
            allowOverride(true)
            modules(coreModules + featureModules)
        }
    }
}
