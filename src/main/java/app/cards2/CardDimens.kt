/*
 * Holds the default card and challenge-item sizes in dp for card screens.
 */
package app.cards2

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class CardDimens(
    val cardHeight:          Dp = 80.dp,
    val cardWidth:           Dp = 120.dp,
    val challengeItemHeight: Dp = 60.dp,
)
