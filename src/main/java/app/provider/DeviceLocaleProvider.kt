package app.provider

import android.content.Context
import java.util.Locale

/**
 * The locale the app's links and documents are asked for in: the primary language is the one the app's
 * resources are shown in, the secondary one the device's, and the fallback the device's country.
 */
class DeviceLocaleProvider(private val context: Context) : TextProvider {

    override fun getPrimary(): String = context.resources.configuration.locales[0].language

    override fun getSecondary(): String = Locale.getDefault().language

    override fun getFallback(): String = Locale.getDefault().country
}
