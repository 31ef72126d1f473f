/*
 * Draws the info overlay for one user video from a single UserVideoEntity: a row with an icon and
 * a count, the user name with an optional badge, an optional challenge chip and an optional
 * expandable description. UserVideoInfoElement lays these out in a Column and passes its click
 * callbacks down. ChallengeTitleElement draws the chip and is called only when the entity's
 * attachment is a Challenge.
 */
package app.ui.topelements

import us.calrivo.R

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import app.compose.components.ExpandableText
import app.image2.ImageLoaderComposable
import app.ui.about.StringAppender
import badge.BadgeSource
import brush.solidBrush
import theme.Theme
import us.calrivo.user.video.domain.model.UserVideoEntity

@Composable
fun ChallengeTitleElement(modifier: Modifier, challengeName: String, onChallengeClick: () -> Unit) {
    // The background and clip both use CircleShape, so the chip and the touch feedback of the
    // Box's clickable stay inside the same rounded outline.
    Box(
        modifier = modifier
            .background(solidBrush(Theme.palette.surface), CircleShape)
            .clip(CircleShape)
            .clickable { onChallengeClick() },
        contentAlignment = Alignment.Center
    ) {
        // The Text has its own clickable as well, so a tap on the label or on the padded Box
        // around it calls onChallengeClick; the name is shown with a leading '#', e.g. "dance"
        // becomes "#dance".
        Text(
            text = "#$challengeName",
            modifier = Modifier
                .clickable { onChallengeClick() }
                .padding(Theme.spacing.chipPadding),
            color = Theme.palette.primary,
            style = Theme.typography.body
        )
    }
}
@Composable
fun UserVideoInfoElement(modifier: Modifier, frame: UserVideoEntity, openProfileClick: () -> Unit, onChallengeClick: () -> Unit) {
    // The Resources are read from the current context so StringAppender.concatLong can turn
    // frame.count into the count text below.
    val resources = LocalContext.current.resources
    Column(
        modifier = modifier.padding(
            end = Theme.spacing.endInset
        )
    ) {
        Row(
            modifier = Modifier.padding(
                start = Theme.spacing.rowInset
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.volume_off),
                contentDescription = null,
                modifier = Modifier.padding(
                    end = Theme.spacing.itemSpacing
                ),
                tint = Theme.palette.primary
            )
            Text(
                text = StringAppender.concatLong(frame.count, resources),
                color = Theme.palette.primary,
                style = Theme.typography.body
            )
        }
        Row(
            modifier = Modifier.padding(
                start = Theme.spacing.rowInset
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = frame.userName,
                modifier = Modifier
                    .padding(end = Theme.spacing.itemSpacing)
                    // clickable without a ripple indication
                    .composed {
                        // The clickable is built inside composed so remember can run there, and
                        // the same MutableInteractionSource is kept across recompositions instead
                        // of a new one on each pass.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true
                        ) { openProfileClick() }
                    },
                color = Theme.palette.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.title
            )
            // The badge appears only for users whose hasBadge is true, and it is sized with the
            // same rowInset value that indents the rows.
            if (frame.user.hasBadge) {
                ImageLoaderComposable.show(
                    BadgeSource(1),
                    Modifier.size(Theme.spacing.rowInset)
                )
            }
        }
        // let is called without ?. so the block also runs when details is null; the null
        // attachment then fails the Challenge type check and no chip is drawn.
        frame.details?.attachment.let { challengeElement ->
            if (challengeElement is UserVideoEntity.Attachment.Challenge) {
                ChallengeTitleElement(
                    modifier = Modifier.padding(start = Theme.spacing.rowInset, top = Theme.spacing.itemSpacing),
                    challengeName = challengeElement.name,
                    onChallengeClick = onChallengeClick
                )
            }
        }

        // The description is drawn only when hasDescription is true, with a larger top gap than
        // the chip.
        if (frame.hasDescription) {
            ExpandableText(
                text = frame.description,
                modifier = Modifier.padding(start = Theme.spacing.rowInset, top = Theme.spacing.descriptionSpacing)
            )
        }
    }
}
