/*
 * Draws a round, tappable icon for a social-network login. It picks a drawable for the given
 * network, tints it at half alpha when isEnabled is true, and takes taps only when isEnabled is
 * false.
 */
package app.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import theme.ThemedSurface
import us.calrivo.auth.domain.entity.SocialNetworks
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import us.calrivo.R

@Composable
fun SocialLoginButton(
    modifier: Modifier = Modifier,
    socialNetwork: SocialNetworks,
    isEnabled: Boolean,
    onClick: () -> Unit,
) {
    // This when must cover every SocialNetworks value, so adding a value needs a drawable branch
    // here before it compiles.
    val icon =
        when (socialNetwork) {
            SocialNetworks.Vk -> R.drawable.ic_vk
            SocialNetworks.Facebook -> R.drawable.ic_facebook
            SocialNetworks.Google -> R.drawable.ic_google
        }

    // While isEnabled is set the icon is dimmed and clicks are turned off.
    val colorFilter =
        if (isEnabled) ColorFilter.tint(ThemedSurface.componentTheme.iconSecondary.copy(alpha = 0.5f)) else null

    // Padding comes before clip and clickable, so the circle and the tap area cover the icon but
    // not the spacing. With a null contentDescription, screen readers get no label.
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier =
            modifier
                .padding(horizontal = ThemedSurface.palette.spacingLarge)
                .clip(CircleShape)
                .clickable(
                    enabled = !isEnabled,
                    onClick = onClick,
                ),
        colorFilter = colorFilter,
    )
}
