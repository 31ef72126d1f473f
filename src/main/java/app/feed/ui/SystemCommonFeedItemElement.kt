/*
 * Renders one pager page for a CommonCard: an image at the top, then a block with an upper-cased
 * title, markdown body text, a button and a second markdown text. When the pager's current page
 * matches this element's index, it reports that index through onSwitchFeed. The button passes the
 * whole card back through onButtonClick. All colours, paddings and text styles come from
 * ThemedSurface.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import app.videoview.SystemCard.CommonCard
import java.util.Locale
import theme.ThemedSurface
import us.calrivo.ui.entity.button.ButtonState

@Composable
fun SystemCommonFeedItemElement(frame: CommonCard, modifier: Modifier, onButtonClick: (CommonCard) -> Unit, pagerState: PagerState, index: Int, onSwitchFeed: (Int) -> Unit) {
    // This check runs on every recomposition, but LaunchedEffect keyed on index starts only when
    // the branch enters composition. Recompositions while the page stays current do not call
    // onSwitchFeed again. Leaving the page and returning to it does call it again.
    if (pagerState.currentPage == index) {
        LaunchedEffect(index) {
            onSwitchFeed(index)  // currentPage bazlı index emit
        }
    }
    Box(modifier = modifier.background(ThemedSurface.componentTheme.backgroundPrimary)) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .padding(top = ThemedSurface.dimens.screenTopPadding)
            .padding(horizontal = ThemedSurface.spacing.large),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // The zero-size Spacers are extra children for SpaceBetween, so leftover height is split
        // into gaps above and below the image instead of all going between the image and the text.
        Spacer(modifier = Modifier)
        // Weight with fill = false limits the image to the height left after the text column is
        // measured, without stretching it. Long text therefore shrinks the image instead of
        // pushing the button off screen.
        app.image2.CoilImage(
            modifier = Modifier.fillMaxWidth().weight(1F, fill = false),
            imageUrl = frame.imageUrl,
            contentScale = ContentScale.Crop 
        )
        Spacer(modifier = Modifier)
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(vertical = ThemedSurface.spacing.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Locale.ROOT keeps upper-casing the same on every device locale; under a Turkish
            // locale, "i" would otherwise become "İ".
            Text(
                text = frame.title.uppercase(Locale.ROOT),
                modifier = Modifier.fillMaxWidth(),
                color = ThemedSurface.componentTheme.textPrimary,
                textAlign = TextAlign.Start,
                style = ThemedSurface.spacing.title
            )
            Spacer(modifier = Modifier.height(ThemedSurface.spacing.small))
            app.compose.components.MarkdownText(
                text = frame.text,
                modifier = Modifier.fillMaxWidth(),
                color = ThemedSurface.componentTheme.textSecondary,
                textAlign = TextAlign.Start,
                style = ThemedSurface.spacing.body
            )
            Spacer(modifier = Modifier.height(ThemedSurface.spacing.medium))
            // The button state is fixed at ACTIVE, and the click lambda captures frame so the
            // caller gets the card this page shows.
            app.ui.button.DefaultButton(
                text = frame.buttonText,
                onClick = { onButtonClick(frame) },
                buttonState = ButtonState.ACTIVE,
            )
            Spacer(modifier = Modifier.height(ThemedSurface.spacing.large))
            // The second markdown text sits below the button, after the largest gap in the column.
            app.compose.components.MarkdownText(
                text = frame.textBottom,
                modifier = Modifier.fillMaxWidth(),
                color = ThemedSurface.componentTheme.textSecondary,
                textAlign = TextAlign.Start,
                style = ThemedSurface.spacing.body
            )
        }
    }
}}
