/*
 * Renders one pager page that asks for a rating: a centered, uppercased title and body text over
 * the themed background, followed by a rating bar. When the pager settles on this item's page, it
 * reports its index once through onSwitchFeed. Rating taps go straight to onRatingSelected, so the
 * selected value comes back only through a new frame.selectedButton.
 */
package app.feed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.videoview.SystemCard
import rating.bar.RatingBar
import theme.ThemedSurface

@Composable
fun RatingRateFeedItem(
    frame: SystemCard.RatingRateCard,
    modifier: Modifier,
    onRatingSelected: (Int) -> Unit,
    pagerState: PagerState,
    index: Int,
    onSwitchFeed: (Int) -> Unit
) {
    // The check runs on every recomposition, but the effect starts only when it enters
    // composition. Leaving the page removes it, so returning to page 3 calls onSwitchFeed(3)
    // again, while staying on the page calls it once.
    if (pagerState.currentPage == index) {
        LaunchedEffect(index) { onSwitchFeed(index) }
    }

    // The caller's modifier sets size and placement, and the themed background is added on top of
    // it. The Column fills this box and centers its content vertically after the status bar and
    // top padding are taken off.
    Box(modifier = modifier.background(ThemedSurface.getComponentTheme().backgroundPrimary)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(top = ThemedSurface.dimens.screenTopPadding)
                .padding(horizontal = ThemedSurface.getPalette().horizontalPadding),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = frame.title.uppercase(),
                modifier = Modifier.fillMaxWidth(),
                style = ThemedSurface.getSpacing().titleStyle,
                color = ThemedSurface.getComponentTheme().textPrimary,
                textAlign = TextAlign.Center
            )
            // The smaller item spacing separates title from body text. The larger section spacing
            // below sets the text apart from the rating bar.
            Spacer(modifier = Modifier.height(ThemedSurface.getPalette().itemSpacing))

            Text(
                text = frame.text.uppercase(),
                modifier = Modifier.fillMaxWidth(),
                style = ThemedSurface.getSpacing().body,
                color = ThemedSurface.getComponentTheme().textSecondary,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(ThemedSurface.getPalette().sectionSpacing))

            // The 0 is passed positionally before the selected rating. The bar shows
            // frame.selectedButton and reports taps through onRatingSelected, so this item keeps
            // no rating state of its own.
            RatingBar(
                0,
                frame.selectedButton,
                onRatingSelected
            )
        }
    }
}
