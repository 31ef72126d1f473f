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
import app.videoview.MarketingAgreementCard
import app.ui.text.TouchVector
import us.calrivo.ui.entity.button.ButtonState

/**
 * Full-page feed item showing a marketing agreement card: image, title, description, an action
 * button and agreement text rendered as Markdown.
 */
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
        // Keyed on page, so the callback fires once each time this page becomes current; it is
        // cancelled when the page stops being current and runs again if the user returns.
        LaunchedEffect(page) { onSwitchFeed(page) }
    }
    val topColor = TouchVector.themeColors.background
    Box(modifier = modifier.background(topColor)) {
        val topPadding = TouchVector.spacing.top
        // SpaceBetween pins the image to the top and the text block to the bottom, with any spare
        // height between them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(top = topPadding)
                .padding(horizontal = TouchVector.spacing.small),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // weight with fill = false lets the image shrink to leave the text block its full
            // height, but never stretches it beyond its own size; ContentScale.Fit keeps the whole
            // image visible.
            CoilImage(
                imageUrl = frame.imageUrl,
                modifier = Modifier.fillMaxWidth().weight(1F, fill = false),
                contentScale = ContentScale.Fit
            )
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(vertical = TouchVector.spacing.normal)
            ) {
                Text(
                    text = frame.title.uppercase(),
                    modifier = Modifier.fillMaxWidth(),
                    color = TouchVector.themeColors.primary,
                    textAlign = TextAlign.Start,
                    style = TouchVector.themeText.title
                )

                Spacer(modifier = Modifier.height(TouchVector.spacing.medium))

                Text(
                    text = frame.description.uppercase(),
                    modifier = Modifier.fillMaxWidth(),
                    color = TouchVector.themeColors.secondary,
                    textAlign = TextAlign.Start,
                    style = TouchVector.themeText.body
                )

                Spacer(modifier = Modifier.height(TouchVector.spacing.large))

                DefaultButton(
                    text = frame.buttonText,
                    onClick = { onButtonClick(frame) },
                    buttonState = ButtonState.ACTIVE
                )
                Spacer(modifier = Modifier.height(TouchVector.spacing.small))

                MarkdownText(
                    text = frame.agreementText,
                    modifier = Modifier.fillMaxWidth(),
                    color = TouchVector.themeColors.secondary,
                    textAlign = TextAlign.Start,
                    style = TouchVector.themeText.caption,
                )
            }
        }
    }
}
