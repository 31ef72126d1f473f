/*
 * Builds a rounded shape from the current LocalCornerTokens, using the large or default corner; it
 * must be called from composition.
 */
package app.theme2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import theme.LocalCornerTokens

@Composable
fun resolveSpacing(large: Boolean): RoundedCornerShape = RoundedCornerShape(
    if (large) LocalCornerTokens.current.cornerLarge else LocalCornerTokens.current.cornerDefault)
