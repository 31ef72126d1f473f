/*
 * Renders a circular icon button. A themed ripple is first provided to the subtree. A Box sized
 * from RoundedButtonSize then paints the style's background and stroke, clips to a circle and
 * handles clicks. For each paint step, DISABLED selects the style's disabled colours and any other
 * state its normal ones. The style's colors flag chooses between a shadowed icon with a
 * border-shadow outline on top and a plain tinted Icon, both tinted by backgroundColor.
 */
package app.ui.button2

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import app.image2.IconWithShadow
import app.theme.AppColors.overlayLight
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.button.rounded.RoundedButtonSize
import us.calrivo.ui.entity.button.ButtonState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DefaultRoundedButton(
    iconId: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    buttonState: ButtonState,
    buttonStyle: ButtonStyle2 = ButtonStyle2.PrimaryStyle,
    buttonSize: RoundedButtonSize
) {
    // The ripple colour comes from the theme palette and overlayLight serves as its alpha. The
    // indication is provided here so clickable below picks it up through LocalIndication.
    CompositionLocalProvider(
        LocalRippleConfiguration provides RippleConfiguration(ThemedSurface.palette.ripple, overlayLight),
        LocalIndication provides ripple(),
    ) {
        Box(
            modifier = modifier
                .size(buttonSize.getValue())
                .background(
                    brush = when (buttonState) {
                        ButtonState.DISABLED -> buttonStyle.disabledColors().background.brush
                        else -> buttonStyle.colors().background.brush
                    },
                    shape = CircleShape
                )
                .border(
                    width = ThemedSurface.dimens.buttonBorderWidth,
                    brush = when (buttonState) {
                        ButtonState.DISABLED -> buttonStyle.disabledColors().stroke.brush
                        else -> buttonStyle.colors().stroke.brush
                    },
                    shape = CircleShape
                )
                .clip(CircleShape)
                .clickable(enabled = buttonState.isActive(), onClick = { onClick() }),
            contentAlignment = Alignment.Center
        ) {
            // Taken when the style's flag is true, which among these styles is only PrimaryPlain.
            // The outline is composed after the icon, so it is drawn on top of it.
            if (buttonStyle.colors) {
                val iconSize = buttonSize.iconSize
                IconWithShadow(iconId, buttonStyle.backgroundColor(buttonState), iconSize)
                BorderShadowElement(ThemedSurface.dimens.buttonBorderWidth, CircleShape)
            } else {
                // The null content description leaves the icon without a label for accessibility
                // services.
                Icon(
                    painterResource(iconId),
                    null,
                    Modifier.align(Alignment.Center).size(buttonSize.iconSize),
                    buttonStyle.backgroundColor(buttonState)
                )
            }
        }
    }
}
