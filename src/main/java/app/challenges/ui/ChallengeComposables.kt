/*
 * Renders one challenge as a clickable card. ChallengeItem lays out an avatar beside
 * ChallengeName, then ChallengeInfo underneath. Both the card and the avatar report the challenge
 * id through the same onChallengeClick callback. The formatter is only passed through to
 * ChallengeInfo, which turns it into the state text, and all colours, spacing and type styles come
 * from ThemedSurface.
 */
package app.challenges.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import us.calrivo.challenges.domain.ChallengeItem
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarSize
import challenges.ui.ChallengesFormatter
import avatar2.AvatarView
import app.format.AmountFormatter
import app.format.DurationFormatter
import us.calrivo.R
import theme.ThemedSurface

/**
 * The opt-in is needed because Material's clickable Card overload is experimental. The parameter
 * type is the imported domain class, not this composable of the same name.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChallengeItem(challenge: ChallengeItem,
                  formatter: ChallengesFormatter,
                  onChallengeClick: (String) -> Unit) {

    // Elevation reuses the extraSmall spacing value, so it changes whenever that spacing token is
    // changed.
    Card(onClick = { onChallengeClick(challenge.id) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = ThemedSurface.spacing.extraSmall),
        shape = RoundedCornerShape(ThemedSurface.dimens.cornerRadius),
        backgroundColor = ThemedSurface.colors.backgroundSecondary,
        elevation = ThemedSurface.spacing.extraSmall) {

        Column(Modifier.padding(start = ThemedSurface.spacing.medium, end = ThemedSurface.spacing.medium)) {

            // IntrinsicSize.Min gives the row the minimum intrinsic height of its tallest child,
            // so the avatar and the text column are measured to a shared height.
            Row(Modifier
                .padding(top = ThemedSurface.spacing.medium)
                .fillMaxWidth()
                .height(IntrinsicSize.Min)) {
                // Tapping the avatar invokes the same callback with the same challenge id, so it
                // opens the challenge just as a tap on the card does.
                AvatarView(challenge.authorAvatar,
                    { onChallengeClick(challenge.id) },
                    challenge.authorConfirmed,
                    AvatarSize.L)

                ChallengeName(challenge = challenge)
            }

            ChallengeInfo(challenge = challenge, formatter)
        }
    }

}

/**
 * The start padding separates the text column from the avatar it sits beside in the card's top
 * row.
 */
@Composable
fun ChallengeName(challenge: ChallengeItem) {
    Column(modifier = Modifier.padding(start = ThemedSurface.spacing.small)) {
        // The name is cut to one line and the description below to two, which keeps the text
        // beside the avatar short.
        Text(challenge.name,
            color = ThemedSurface.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = ThemedSurface.typography.bodyBold)
        Text(challenge.description,
            modifier = Modifier.padding(top = ThemedSurface.spacing.extraSmall),
            color = ThemedSurface.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = ThemedSurface.typography.captionRegular)
    }
}


/**
 * All three strings are computed before layout: the state text comes from the formatter's
 * challengeStateTextFormatter, the amount from the free flag, and the right-hand count from
 * participantCount.
 */
@Composable
fun ChallengeInfo(challenge: ChallengeItem,
                          formatter: ChallengesFormatter) {
    val context = LocalContext.current
    val resources = context.resources
    val challengeState = formatter.challengeStateTextFormatter.describe(challenge)
    // A free challenge (no reward) shows the no-amount text instead of an amount, as Discover's
    // list item does.
    val amount = challenge.reward
    // For a non-free challenge, reward must be non-null; otherwise the !! throws a
    // NullPointerException during composition.
    val amountText: String = if (challenge.isFree) resources.getString(R.string.no_amount) else AmountFormatter.format(amount!!)
    // The participant count text is built from Android resources, so it follows the device locale.
    val duration = DurationFormatter.format(challenge.participantCount, resources)

    // With exactly two children, SpaceBetween pins the state text to the start and the amount
    // group to the end, with any leftover width between them.
    Row(modifier = Modifier
            .padding(
                top = ThemedSurface.spacing.small,
                bottom = ThemedSurface.spacing.small
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(challengeState,
            color = ThemedSurface.colors.textSecondary,
            style = ThemedSurface.typography.captionBold
        )

        // Amount, fire icon and participant count are grouped in their own row so SpaceBetween pushes them
        // together to the end, opposite the state text.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(amountText, color = ThemedSurface.colors.textPrimary,
                style = ThemedSurface.typography.captionBold)
            // A null contentDescription marks the fire icon as decorative, so accessibility
            // services skip it.
            Icon(painter = painterResource(R.drawable.ic_fire),
                contentDescription = null,
                modifier = Modifier.padding(start = ThemedSurface.spacing.small),
                tint = ThemedSurface.colors.iconInteractivePrimary)
            // Its start padding is extraSmall, smaller than the icon's small padding, so the count
            // sits closer to the icon than the icon does to the amount.
            Text(duration,
                modifier = Modifier.padding(start = ThemedSurface.spacing.extraSmall),
                color = ThemedSurface.colors.textPrimary,
                style = ThemedSurface.typography.captionBold)
        }
    }
}
