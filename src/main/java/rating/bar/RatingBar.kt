/*
 * Draws a full-width row of star icons in which stars up to the current rating are filled. Tapping
 * a star reports its position as the new rating. The parent owns the rating and passes it back in.
 */
package rating.bar

import us.calrivo.R

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import theme.ThemedSurface

/**
 * Стандартный рейтинг-бар, с пятью кастомизируемыми иконками
 */
@Composable
fun RatingBar(
    stars: Int,
    rating: Int,
    onRatingChanged: (Int) -> Unit
) {
    // One remembered interaction source is shared by all icons and kept across recompositions.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Positions run from 1 to 5. With rating 3, icons 1 to 3 are filled and 4 to 5 are
        // outlined. A rating of 0 or below fills none, and 5 or above fills all.
        for (i in 1..5) {
            val selected = i <= rating
            // Null indication means taps show no ripple. Unspecified tint keeps the drawables' own
            // colors. Tapping icon i calls onRatingChanged(i), even when i already equals the
            // rating.
            Icon(
                painter = if (selected) painterResource(R.drawable.ic_filled_star) else {
                    painterResource(
                        R.drawable.ic_outlined_star
                    )
                },
                contentDescription = null,
                modifier = Modifier
                    .selectable(
                        selected = selected,
                        interactionSource = interactionSource,
                        indication = null,
                        role = null,
                        onClick = { onRatingChanged(i) }
                    )
                    .size(ThemedSurface.palette.iconSize),
                tint = Color.Unspecified
            )
        }
    }
}
