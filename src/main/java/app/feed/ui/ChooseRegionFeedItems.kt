/*
 * Renders a full-screen feed page that shows the user's current region over a background image,
 * with one button to confirm it and one to pick another. The host feed supplies the card, the
 * pager state and this page's index, and gets callbacks for both buttons and for when the page
 * becomes current. The composable keeps no state of its own: all choices are passed back to the
 * caller.
 */
package app.feed.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.compose.components.ResponsiveText
import app.ui.button.DefaultButton
import app.videoview.SystemCard.ChooseRegionCard
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.ui.entity.button.ButtonState

/**
 * Both button callbacks receive the same frame instance that was rendered, so the caller acts on
 * exactly the card shown rather than looking it up again.
 */
@Composable
fun SystemChooseRegionFeedItemElement(
    frame: ChooseRegionCard,
    modifier: Modifier,
    onConfirmRegionClick: (ChooseRegionCard) -> Unit,
    onChangeRegionClick: (ChooseRegionCard) -> Unit,
    pagerState: PagerState,
    position: Int,
    onSwitchFeed: (Int) -> Unit
) {

    // Tell the feed once this item has become the current page
    if (pagerState.currentPage == position) {
        // Because this effect sits inside the current-page check, it leaves composition when the
        // user swipes away and is launched again on return, so onSwitchFeed fires each time the
        // page becomes current, not just on first display.
        LaunchedEffect(position) {
            onSwitchFeed(position)
        }
    }
    // Children stack in declaration order, so the image is drawn first and the text column is
    // layered on top of it.
    Box(
        modifier = modifier
            .background(ThemedSurface.palette.background),
        contentAlignment = Alignment.TopStart
    ) {
        // Fills only the width and crops to keep its aspect ratio, so the picture stays anchored
        // to the top edge while the page background colour shows below it.
        Image(
            painter = painterResource(id = R.drawable.choose_region_bg_image),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
        // Fills the whole page and uses bottom arrangement, so the text and buttons sit at the
        // lower edge over the image; system bar padding keeps them clear of the status and
        // navigation bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(
                    top = ThemedSurface.spacing.medium,
                )
                .padding(horizontal = ThemedSurface.dimens.screenPadding),
            verticalArrangement = Arrangement.Bottom,
        ) {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(
                        top = ThemedSurface.dimens.contentTopPadding,
                        bottom = ThemedSurface.dimens.screenBottomPadding,
                    ),
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = stringResource(R.string.you_are_in_region).uppercase(),
                    color = ThemedSurface.palette.textPrimary,
                    textAlign = TextAlign.Center,
                    style = ThemedSurface.spacing.body
                )
                Spacer(modifier = Modifier.height(ThemedSurface.spacing.small))
                // Uses ResponsiveText rather than Text, so that the region name, which varies with
                // the card's data, can adapt to the available width.
                ResponsiveText(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = frame.findSelected().name.uppercase(),
                    color = ThemedSurface.palette.primary,
                    textAlign = TextAlign.Center,
                    style = ThemedSurface.spacing.title,
                )
                Spacer(modifier = Modifier.height(ThemedSurface.spacing.large))
                DefaultButton(
                    text = stringResource(R.string.lets_go),
                    onClick = { onConfirmRegionClick(frame) },
                    buttonState = ButtonState.ACTIVE,
                )
                Spacer(modifier = Modifier.height(ThemedSurface.spacing.small))
                // Stays active like the confirm button above it and differs only in its secondary
                // style.
                DefaultButton(
                    text = stringResource(R.string.select_different_region),
                    onClick = { onChangeRegionClick(frame) },
                    buttonState = ButtonState.ACTIVE,
                    buttonStyle = ButtonStyle.SECONDARY
                )
            }
        }
    }
}
