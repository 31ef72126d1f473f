/*
 * Draws a feed avatar as a background image, a centered frame holding a clipped URL image, and an
 * optional top-end badge. Taps on the image go to profileClick. When showPlus is true, the badge
 * is shown and reports taps to plusClick, and the background drawable also changes. Both image
 * slots come from AvatarImageSlotsVariant.
 */
package avatar2

import us.calrivo.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.AppTheme
import app.image2.UrlImage

@Composable
fun FeedAvatarElement(url: String, plusClick: () -> Unit, profileClick: () -> Unit, showPlus: Boolean) {
    Box(modifier = Modifier.size(AppTheme.dimens.avatarContainerSize)) {
        // Uses the outline add icon when showPlus is true, otherwise the feed placeholder.
        Image(
            painter = painterResource(if (showPlus) R.drawable.svg_outline_add_large else R.drawable.svg_placeholder_feed_avatar),
            contentDescription = null,
        )
        Box(modifier = Modifier.size(AppTheme.dimens.avatarFrameSize).align(Alignment.Center)) {
            // The image model is read lazily from url. The click wrapper is remembered with
            // profileClick as its key, so it is rebuilt only when that callback changes.
            UrlImage(
                imageModelProvider = { url },
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(AppTheme.dimens.avatarImageSize)
                    .clip(RoundedCornerShape(14.dp))
                    .clickable(onClick = remember(profileClick) { ClickDelegate(0, profileClick) }),
                useDiskCacheStrategy = false,
                loading = AvatarImageSlotsVariant.loadingSlot,
                failure = AvatarImageSlotsVariant.failureSlot,
            )
        }
        // The clickable step comes before offset, so the tap area stays at the padded spot while
        // the badge draws shifted. With a badgeOffset of 4.dp, the badge moves 4 dp right and 4 dp
        // up.
        if (showPlus) {
            // Built anew on each recomposition; its invoke remembers the interaction source inside
            // composed.
            val clickModifier = ComposedClickModifier(plusClick)
            // Plus badge in the top end corner, shifted outwards
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(start = AppTheme.dimens.badgePadding, bottom = AppTheme.dimens.badgePadding)
                    .composed { clickModifier.invoke(this) }
                    .offset(x = AppTheme.dimens.badgeOffset, y = -AppTheme.dimens.badgeOffset),
            ) {
                Image(
                    painter = painterResource(R.drawable.svg_copy),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.TopEnd),
                )
            }
        }
    }
}
