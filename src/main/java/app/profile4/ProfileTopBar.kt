package app.profile4

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextOverflow
import theme.ThemedSurface

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProfileTopBar(
    username: String,
    content: @Composable () -> Unit,
    sideContent: @Composable () -> Unit = {}
) {
    // Sets the default content color for everything inside the bar, so icons and text in
    // sideContent and content pick up the palette's iconPrimary unless they set their own. The
    // username Text sets textColor explicitly instead.
    CompositionLocalProvider(LocalContentColor provides ThemedSurface.getPalette().iconPrimary) {
        // Modifier order matters here. The background is drawn before statusBarsPadding, so it
        // also fills the area behind the status bar. The height (one button's height) is applied
        // after that padding, so it only measures the row below the inset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemedSurface.getPalette().background, RectangleShape)
                .statusBarsPadding()
                .height(ThemedSurface.getPalette().buttonHeight)
                .padding(horizontal = ThemedSurface.getSpacing().horizontalPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The leading slot goes first and keeps its natural width. The weighted username box
            // gets only the space that is left over.
            sideContent()
            Spacer(modifier = Modifier.width(ThemedSurface.getSpacing().medium))
            // Username takes the remaining width and scrolls when it does not fit
            Box(modifier = Modifier.weight(1f).basicMarquee()) {
                Text(
                    text = username,
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemedSurface.getPalette().textColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = ThemedSurface.getTypography().titleSmallCaps
                )
            }
            Spacer(modifier = Modifier.width(ThemedSurface.getSpacing().small))
            // The trailing content is measured before the weighted box, so wide trailing content
            // shrinks the username area rather than being squeezed itself.
            content()
        }
    }
}
