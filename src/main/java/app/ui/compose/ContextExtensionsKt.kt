package app.ui.compose

import android.content.Context
import android.content.ContextWrapper
import app.activity.d_2

/**
 * Resolves the hosting activity by walking up the [ContextWrapper] chain when the current
 * context is not the direct owner.
 */
internal fun Context.findActivity(): d_2? = when (val ctx = this) {
    is d_2 -> ctx
    is ContextWrapper -> ctx.baseContext.findActivity()
    else -> null
}
