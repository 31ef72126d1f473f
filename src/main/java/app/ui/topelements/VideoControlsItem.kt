/*
 * Draws one control: an icon sized by the theme's iconSize28, with an optional caption centred
 * beneath it, stacked in a column. The whole column responds to taps, long presses and double taps
 * through combinedClickable, which receives key.data and a remembered coroutine scope.
 */
package app.ui.topelements

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui.compose.ImmutableData
import app.ui.compose.combinedClickable
import theme.ThemedSurface

@Composable
fun VideoControlsItemElement(
    modifier: Modifier = Modifier,
    key :  ImmutableData<Any>,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    imageRes: Int,
    text: String?
) {

    // The scope is remembered across recompositions and handed to combinedClickable. The
    // double-tap slot is given onClick as well, so a double tap runs the same action as a single
    // tap.
    val coroutineScope = rememberCoroutineScope()

    // The passed modifier applies to the image only; the click handling covers the whole column.
    Column(
        modifier = Modifier.combinedClickable(
            key = key.data,
            scope = coroutineScope,
            onClick = onClick,
            onLongClick = onLongClick,
            onDoubleTap = onClick
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The caller's modifier is chained before the themed size, so its effects come first. The
        // image has no content description.
        Image(
            modifier = modifier.size(
                ThemedSurface.dimens.iconSize28
            ),
            painter = painterResource(imageRes),
            contentDescription = null
        )

        // When text is null only the icon is drawn, and the column is just the image's height.
        text?.let {
            Text(
                text = it,color = ThemedSurface.getPalette().controlItemText,
                style = ThemedSurface.getTypography().bodyRegular)
        }
    }
}
