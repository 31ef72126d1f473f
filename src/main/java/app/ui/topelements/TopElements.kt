/*
 * Draws a top bar as a column: top inset padding, then a full-width row that centers the feed-type
 * switcher, then a row of action icons pushed to the trailing edge. The caller owns the selected
 * filter type and every click; this composable only forwards tab, debug and search clicks to the
 * lambdas it receives. The debug icon and its spacer appear only while devActive is true.
 */
package app.ui.topelements

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import app.R
import theme.ThemedSurface
import us.calrivo.user.video.domain.model.VideoFeedFilterType

@Composable
fun TopElements(
    modifier: Modifier,
    tabClick: (type: VideoFeedFilterType) -> Unit,
    filterType: VideoFeedFilterType,
    devActive: Boolean,
    debugClick: () -> Unit,
    searchClick: () -> Unit
) {
    // The caller's modifier comes first, so the inset padding is added inside whatever size or
    // offset the caller sets.
    Column(modifier = modifier.padding(top = ThemedSurface.palette.topInset)) {
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(ThemedSurface.palette.tabRowHeight)
                .padding(horizontal = ThemedSurface.palette.horizontalPadding),
            horizontalArrangement = Arrangement.Absolute.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight makes the box take all remaining row width, so Alignment.Center centers
            // the switcher across the bar between the horizontal paddings.
            Box(modifier = Modifier.fillMaxWidth(1f).weight(1f)) {
                FeedTypeSwitcherElement(
                    modifier = Modifier.align(Alignment.Center),
                    onTabClick = { tabClick(it) },
                    filterType = filterType
                )
            }
        }
        Row(
            modifier = Modifier
                .padding(horizontal = ThemedSurface.palette.horizontalPadding)
                .height(ThemedSurface.palette.iconButtonSize),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Because this spacer absorbs all free width, the debug and search icons end up at the
            // trailing end of the row.
            Spacer(modifier = Modifier.weight(1f))
            if (devActive) {
                Icon(
                    painter = painterResource(R.drawable.debugger_icon),
                    contentDescription = null,
                    // Click without a ripple indication
                    modifier = Modifier.composed {
                        // Remembering the source inside composed keeps one
                        // MutableInteractionSource per icon across recompositions, and a null
                        // indication drops the ripple.
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = debugClick
                        )
                    },
                    tint = ThemedSurface.componentTheme.iconPrimary
                )
                // The gap is added only with the debug icon, so the search icon has no leading
                // space when it stands alone.
                Spacer(modifier = Modifier.size(ThemedSurface.palette.iconSpacing))
            }
            // The clip comes before clickable, so the search ripple and touch feedback stay inside
            // a circle of iconButtonSize.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .size(ThemedSurface.palette.iconButtonSize)
                    .clickable(onClick = searchClick),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_search),
                    contentDescription = null,
                    tint = ThemedSurface.componentTheme.iconPrimary
                )
            }
        }
    }
}
