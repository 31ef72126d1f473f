/*
 * Builds a profile header: a square box as tall as the screen is wide, holding the avatar, a
 * gradient strip and a set-avatar element, followed by a rounded-top panel. The caller moves the
 * avatar vertically through offsetY, and sendAction runs when the set-avatar element is clicked.
 */
package app.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.profile4.ProfileAvatarView
import theme.AppTheme

/**
 * requiredHeight keeps this strip at this height even if parent constraints are tighter.
 */
private val gradientHeight = 134.dp


@Composable
fun BottomGradient(
    modifier: Modifier
) {
    // Offset only shifts where the strip is placed and drawn, not its measured size, so it can
    // extend past the bottom of the header box.
    Spacer(
        modifier = modifier
            .offset(y = AppTheme.dimensions.spacingMedium)
            .background(AppTheme.colors.bottomProfileGradient.brush)
            .fillMaxWidth()
            .requiredHeight(gradientHeight)
    )
}


@Composable
fun ScrollableHeader(
    modifier: Modifier,
    avatarUrl: String,
    offsetY: Float,
    sendAction: () -> Unit
) {

    // Used for both width and height, so the box is square; a 360dp-wide screen gives a 360dp-tall
    // box.
    val screenWidth = with(LocalConfiguration.current) { screenWidthDp.toFloat() }
    val spacing = AppTheme.dimensions.spacingLarge

    // Negative spacing makes the rounded panel below overlap the square avatar box
    Column(
        verticalArrangement = Arrangement.spacedBy(-spacing)
    ) {

        Box(
            modifier = Modifier.fillMaxWidth().height(screenWidth.dp)
        ) {

            // Translation is applied at draw time, so changing offsetY moves the avatar without
            // changing the box's layout.
            ProfileAvatarView(
                modifier = Modifier.graphicsLayer { translationY = offsetY },
                url = avatarUrl
            )

            // Box children stack in order, so the gradient draws over the avatar and the
            // set-avatar element over both; the bottom padding keeps them clear of the overlapping
            // panel.
            BottomGradient(
                Modifier.align(Alignment.BottomStart).padding(bottom = spacing)
            )

            Box(
                modifier = Modifier.align(Alignment.BottomStart).padding(bottom = spacing)
            ) {
                SetAvatarElement(onClick = { sendAction() })
            }
        }

        // Its height equals spacing, which with the -spacing arrangement places the whole panel
        // over the bottom edge of the square box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    AppTheme.colors.backgroundPrimary,
                    RoundedCornerShape(
                        topStart = AppTheme.dimensions.spacingLarge,
                        topEnd = AppTheme.dimensions.spacingLarge
                    )
                )
                .height(AppTheme.dimensions.spacingLarge)
        )
    }
}
