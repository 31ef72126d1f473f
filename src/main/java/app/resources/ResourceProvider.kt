package app.resources

import android.content.res.Resources
import androidx.annotation.StringRes

/** Reads the app's string resources for code that holds no Context. */
class ResourceProvider(private val resources: Resources) {

    fun getString(@StringRes id: Int): String = resources.getString(id)

    fun getString(@StringRes id: Int, vararg formatArgs: Any): String = resources.getString(id, *formatArgs)
}
