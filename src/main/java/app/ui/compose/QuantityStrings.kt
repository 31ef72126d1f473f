package app.ui.compose

import androidx.annotation.PluralsRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Composable helper to resolve Android plurals inside compose code.
 */
@Composable
fun quantityStringResource(
    @PluralsRes id: Int,
    quantity: Int,
    vararg formatArgs: Any?,
): String = LocalContext.current.resources.getQuantityString(id, quantity, *formatArgs)
