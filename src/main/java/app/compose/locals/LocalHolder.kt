/*
 * Provides a static composition local of Any? that reads as null wherever no value has been
 * provided.
 */
package app.compose.locals

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object LocalHolder {
    val defaultLocal: ProvidableCompositionLocal<Any?> =
        staticCompositionLocalOf(NullProvider)

    private object NullProvider: () -> Any? {
        override fun invoke(): Any? = null
    }
}
