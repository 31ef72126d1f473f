package modifiers

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Makes a list item clickable as a whole: a tap anywhere on the row runs [onItemClick]. */
fun Modifier.itemClickable(onItemClick: () -> Unit): Modifier = clickable(onClick = onItemClick)
