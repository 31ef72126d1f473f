package us.calrivo.coreui.compose.uicomponents.content

import androidx.compose.ui.Modifier
import app.ui.compose.conditional

/**
 * Appends the modifiers built by [block] only when [condition] holds; otherwise the chain is
 * returned unchanged.
 */
internal fun Modifier.applyIf(condition: Boolean, block: Modifier.() -> Modifier): Modifier =
    conditional(condition, block)
