package app.ui.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity

/**
 * Resolves the hosting activity by walking up the [ContextWrapper] chain when the current
 * context is not the direct owner.
 */
internal fun Context.findActivity(): ComponentActivity? = when (val ctx = this) {
    is ComponentActivity -> ctx
    is ContextWrapper -> ctx.baseContext.findActivity()
    else -> null
}
