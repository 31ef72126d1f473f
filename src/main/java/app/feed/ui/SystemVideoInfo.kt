/*
 * Draws the text and action overlay for a video card, stacking its sections top to bottom in one
 * Column. Each section is left out when its data is null or empty, so a card with no optional
 * fields shows nothing. The call-to-action button is the only part that animates: it fades in and
 * out with the caller-supplied `visible` flag. Clicks are not handled here but forwarded through
 * the two callbacks.
 */
package app.feed.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.ui.button.DefaultButton
import app.compose.components.ExpandableText
import app.extensions.parseHexColor
import app.videoview.SystemCard
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonHeight
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.R

@Composable
fun VideoInfoFrame(
    modifier: Modifier,
    onButtonClick: () -> Unit,
    onShowMoreClick: () -> Unit,
    frame: SystemCard.VideoCard,
    visible: Boolean
) {
    val textColor = ThemedSurface.palette.textPrimary
    // The badge fill is the text colour at 15% alpha, so badges follow the theme and stay readable
    // against the same text colour.
    val badgeBackgroundColor = ThemedSurface.palette.textPrimary.copy(alpha = 0.15f)
    val badgeShape = RoundedCornerShape(ThemedSurface.spacing.extraSmall)
    // Badges shown in a row: the ad label followed by the age restriction
    val infoBadges = listOf(stringResource(R.string.ads), frame.ageRestriction)

    // The padding is uneven: start and bottom use horizontalPadding, while the end uses the larger
    // `large` spacing.
    Column(
        modifier = modifier.padding(
            start = ThemedSurface.spacing.horizontalPadding,
            end = ThemedSurface.spacing.large,
            bottom = ThemedSurface.spacing.horizontalPadding
        )
    ) {
        // A null profile name emits nothing, so the next section sits directly at the top.
        frame.profileName?.let { profileName ->
            Text(
                text = profileName,
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ThemedSurface.typography.bodyBold
            )
        }

        // The whole badge row, including the ads label, depends on ageRestriction: with an empty
        // ageRestriction neither badge is shown.
        if (frame.ageRestriction.isNotEmpty()) {
            Spacer(modifier = Modifier.height(ThemedSurface.spacing.extraSmall))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(ThemedSurface.spacing.extraSmall)
            ) {
                infoBadges.forEach { badgeText ->
                    Text(
                        text = badgeText,
                        color = textColor,
                        modifier = Modifier
                            .background(badgeBackgroundColor, badgeShape)
                            .padding(horizontal = ThemedSurface.spacing.small, vertical = ThemedSurface.spacing.extraSmall),
                        style = ThemedSurface.typography.captionRegular
                    )
                }
            }
        }

        // The spacer sits inside the check, so empty text leaves no extra gap.
        if (frame.text.isNotEmpty()) {
            Spacer(modifier = Modifier.height(ThemedSurface.spacing.small))
            ExpandableText(
                text = frame.text,
                onClick = onShowMoreClick
            )
        }

        // AnimatedContent cross-fades between the button and empty content when `visible` flips.
        // The spacer sits inside the animated Column, so the gap above the button also appears and
        // disappears with it.
        frame.button?.let { button ->
            AnimatedContent(
                targetState = visible,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "ButtonAnimation"
            ) { isVisible ->
                if (isVisible) {
                    Column {
                        Spacer(Modifier.height(ThemedSurface.spacing.horizontalPadding))

                        // A null colour string passes null as the custom colour through the
                        // safe-call chain.
                        DefaultButton(
                            text = button.text,
                            onClick = onButtonClick,
                            buttonState = ButtonState.ACTIVE,
                            buttonHeight = ButtonHeight.Medium,
                            customBackgroundColor = frame.button?.color?.parseHexColor()
                        )
                    }
                }
            }
        }
    }
}
