/*
 * Renders one full-page rating-feedback card in a pager feed: an image above a block with an
 * uppercased title, uppercased body text and a button that hands the card back to the caller.
 * While the pager's current page equals this item's index, the index is reported through
 * onSwitchFeed. Colours, spacing and text styles all come from ThemedSurface.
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import app.image2.CoilImage
import app.ui.button.DefaultButton
import app.videoview.SystemCard.RatingFeedbackCard
import theme.ThemedSurface
import us.calrivo.ui.entity.button.ButtonState

@Composable
fun SystemRatingFeedbackFeedItemElement(
    frame: RatingFeedbackCard,
    modifier: Modifier,
    onButtonClick: (RatingFeedbackCard) -> Unit,
    pagerState: PagerState,
    index: Int,
    onSwitchFeed: (Int) -> Unit
) {
    // Notify the feed once this item becomes the current page
    if (pagerState.currentPage == index) {
        // The effect exists in composition only while this page is current and is keyed on index.
        // Paging away disposes it, and returning launches it again, so onSwitchFeed fires once per
        // arrival rather than on every recomposition.
        LaunchedEffect(index) {
            onSwitchFeed(index)
        }
    }

    Box(
        modifier = modifier.background(ThemedSurface.palette.background)
    ) {

        // The zero-height spacers count as children for SpaceBetween. The free height is split
        // into equal gaps around the image, and the text block is pinned to the bottom edge.
        Column(
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(top = ThemedSurface.dimens.screenTopPadding)
                .padding(
                    horizontal = ThemedSurface.dimens.horizontalPadding
                ),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Spacer(
                modifier = Modifier
            )
            // The images list must not be empty, because first() throws on an empty list. The
            // weight with fill = false lets the image grow into the space left by the text block,
            // but it may stay shorter than that space.
            CoilImage(
                imageUrl = frame.image.images.first().url,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false),
                contentScale = ContentScale.Crop
            )
            Spacer(
                modifier = Modifier
            )
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(vertical = ThemedSurface.dimens.verticalPadding)
            ) {
                Text(
                    text = frame.title.uppercase(),
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemedSurface.palette.textPrimary,
                    textAlign = TextAlign.Start,
                    style = ThemedSurface.typography.titleLargeCaps
                )
                Spacer(modifier = Modifier.height(ThemedSurface.dimens.titleBottomPadding))

                Text(
                    text = frame.text.uppercase(),
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemedSurface.palette.textSecondary,
                    textAlign = TextAlign.Start,
                    style = ThemedSurface.typography.bodyRegular
                )
                Spacer(modifier = Modifier.height(ThemedSurface.dimens.textSpacing))

                // The button is always ACTIVE. A click passes the whole frame, not just an id, to
                // onButtonClick.
                DefaultButton(
                    text = frame.buttonText,
                    onClick = {
                        onButtonClick(frame)
                    },
                    buttonState = ButtonState.ACTIVE
                )
            }
        }
    }
}
