/*
 * Renders one full-page pager entry for a marketing agreement card: an image at the top, then a
 * bottom block with the upper-cased title and description, an action button and markdown agreement
 * text. When the pager's current page equals this item's page, onSwitchFeed is called with that
 * page. The button hands the same card back through onButtonClick, and the composable keeps no
 * state of its own.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import app.compose.components.MarkdownText
import app.image2.CoilImage
import app.ui.button.DefaultButton
import app.videoview.SystemCard.MarketingAgreementCard
import theme.ThemedSurface
import us.calrivo.ui.entity.button.ButtonState

@Composable
internal fun SystemMarketingAgreementFeedItemElement(
    frame: MarketingAgreementCard,
    modifier: Modifier,
    onButtonClick: (MarketingAgreementCard) -> Unit,
    pagerState: PagerState,
    page: Int,
    onSwitchFeed: (Int) -> Unit
) {
    // Report the switch once this item's page has become the current one
    if (pagerState.currentPage == page) {
        // Keyed on page, the effect runs once when this branch enters composition. Leaving the
        // page drops it from composition, so coming back fires it again: swiping from page 3 to 4
        // and back to 3 calls onSwitchFeed(4), then onSwitchFeed(3).
        LaunchedEffect(page) { onSwitchFeed(page) }
    }
    val topColor = ThemedSurface.componentTheme.backgroundPrimary
    // The background sits on the outer box, outside the status bar and top padding, so the colour
    // also fills the area behind the status bar.
    Box(modifier = modifier.background(topColor)) {
        val topPadding = ThemedSurface.dimens.screenTopPadding
        // SpaceBetween keeps the image at the top and the text block at the bottom, with any spare
        // height between them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(top = topPadding)
                .padding(horizontal = ThemedSurface.spacing.small),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // A weight with fill = false lets the image use at most the height left after the text
            // block, and shrink rather than push the text off screen. Fit keeps its aspect ratio
            // within that space.
            CoilImage(
                imageUrl = frame.imageUrl,
                modifier = Modifier.fillMaxWidth().weight(1F, fill = false),
                contentScale = ContentScale.Fit
            )
            // Wrapping its content keeps this block at its natural height, which the weighted
            // image then yields to.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(vertical = ThemedSurface.spacing.medium)
            ) {
                // Kotlin's uppercase() uses locale-independent rules, so the title reads the same
                // on every device language.
                Text(
                    text = frame.title.uppercase(),
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemedSurface.componentTheme.textPrimary,
                    textAlign = TextAlign.Start,
                    style = ThemedSurface.spacing.title
                )

                Spacer(modifier = Modifier.height(ThemedSurface.spacing.medium))

                Text(
                    text = frame.description.uppercase(),
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemedSurface.componentTheme.textSecondary,
                    textAlign = TextAlign.Start,
                    style = ThemedSurface.spacing.body
                )

                Spacer(modifier = Modifier.height(ThemedSurface.spacing.large))

                // The button is always shown as active. A click returns the whole card, not just
                // an identifier.
                DefaultButton(
                    text = frame.buttonText,
                    onClick = { onButtonClick(frame) },
                    buttonState = ButtonState.ACTIVE
                )
                Spacer(modifier = Modifier.height(ThemedSurface.spacing.small))

                // Unlike the title and description, the agreement text is parsed as markdown and
                // is not upper-cased.
                MarkdownText(
                    text = frame.agreementText,
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemedSurface.componentTheme.textSecondary,
                    textAlign = TextAlign.Start,
                    style = ThemedSurface.spacing.caption,
                )
            }
        }
    }
}
