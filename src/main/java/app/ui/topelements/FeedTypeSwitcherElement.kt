/*
 * Draws two text tabs side by side, separated by a themed gap, that switch a video feed between
 * following and recommended filters. The caller passes in the current filterType. The tab that
 * matches it gets the selected style and primary text color, and the other tab gets the unselected
 * style and secondary color. A click does not change any state here; it only reports the tab's
 * filter type through onTabClick. The caller must therefore supply the new filterType for the
 * highlight to move. A filterType that is neither FOLLOWING nor RECOMMENDED leaves both tabs
 * unselected.
 */
package app.ui.topelements

import us.calrivo.R

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import theme.ThemedSurface
import us.calrivo.user.video.domain.model.VideoFeedFilterType

@Composable
fun FeedTypeSwitcherElement(
    modifier: Modifier,
    onTabClick: (VideoFeedFilterType) -> Unit,
    filterType: VideoFeedFilterType
) {
    Row(
        modifier = modifier
    ) {
        // First tab, selected only when filterType is FOLLOWING; a tap sends FOLLOWING to
        // onTabClick.
        Text(
            // Clickable without a ripple indication
            modifier = Modifier.composed {
                // The remember call sits inside composed, so each tab keeps its own interaction
                // source across recompositions; a new FollowingTabClick wrapper is built on each
                // composition.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClick = FollowingTabClick(onTabClick)
                )
            },
            text = stringResource(id = R.string.feed_type_switcher_title_subscription),
            style = if (filterType == VideoFeedFilterType.FOLLOWING) ThemedSurface.spacing.selectedTabStyle else ThemedSurface.spacing.unselectedTabStyle,
            color = if (filterType == VideoFeedFilterType.FOLLOWING) ThemedSurface.componentTheme.textPrimary else ThemedSurface.componentTheme.textSecondary,
        )

        // The gap between the two tabs comes from the theme palette's tabSpacing.
        Spacer(
            modifier = Modifier.width(ThemedSurface.palette.tabSpacing)
        )

        // Mirrors the first tab, with RECOMMENDED as both the selection test and the value sent on
        // click.
        Text(
            // Clickable without a ripple indication
            modifier = Modifier
                .composed {
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClick = RecommendedTabClick(onTabClick)
                    )
                },
            text = stringResource(id = R.string.feed_type_switcher_title_recommended),
            style = if (filterType == VideoFeedFilterType.RECOMMENDED) ThemedSurface.spacing.selectedTabStyle else ThemedSurface.spacing.unselectedTabStyle,
            color = if (filterType == VideoFeedFilterType.RECOMMENDED) ThemedSurface.componentTheme.textPrimary else ThemedSurface.componentTheme.textSecondary,
        )
    }
}
