package layout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

/**
 * Modifier for a text placed after an icon in a row: the text takes the width the row has left,
 * so a long description wraps beside the icon instead of pushing past the row's end.
 */
fun Modifier.textModifier(): Modifier = this.fillMaxWidth()
