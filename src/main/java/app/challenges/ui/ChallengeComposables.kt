package app.challenges.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import app.avatar.AvatarView
import app.sizes.LocalItemSizes
import app.util2.AmountFormatter
import app.util2.DurationFormatter
import theme.ThemedSurface

/**
 * Card with an onClick parameter is an experimental Material API, hence the opt-in.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChallengeItem(challenge: ChallengeItem,
                  formatter: ChallengesFormatter,
                  onChallengeClick: (String) -> Unit) {

    // The whole card and the avatar both report the same id, so a tap anywhere on the item opens
    // the same challenge.
    Card(onClick = { onChallengeClick(challenge.k) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = ThemedSurface.getPalette().c),
        shape = RoundedCornerShape(ThemedSurface.getPalette().i),
        backgroundColor = ThemedSurface.getComponentTheme().d,
        elevation = ThemedSurface.getPalette().c) {

        Column(Modifier.padding(start = ThemedSurface.getPalette().g, end = ThemedSurface.getPalette().g)) {

            Row(Modifier
                .padding(top = ThemedSurface.getPalette().g)
                .fillMaxWidth()
                .height(LocalItemSizes.current.rowHeight)) {
                AvatarView(challenge.k,
                    { onChallengeClick(challenge.k) },
                    challenge.l,
                    AvatarSize.L)

                ChallengeName(challenge = challenge)
            }

            ChallengeInfo(challenge = challenge, formatter)
        }
    }

}

@Composable
fun ChallengeName(challenge: ChallengeItem) {
    Column(modifier = Modifier.padding(start = ThemedSurface.getPalette().i)) {
        // The name is cut to one line and the description below to two, which keeps the text
        // inside the fixed-height row.
        Text(challenge.d,
            color = ThemedSurface.getComponentTheme().i,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = ThemedSurface.getSpacing().h)
        Text(challenge.e,
            modifier = Modifier.padding(top = ThemedSurface.getPalette().c),
            color = ThemedSurface.getComponentTheme().i,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = ThemedSurface.getSpacing().q)
    }
}


@Composable
fun ChallengeInfo(challenge: ChallengeItem,
                          formatter: ChallengesFormatter) {
    val context = LocalContext.current
    val resources = context.resources
    val challengeState = formatter.challengeStateTextFormatter.format(challenge)
    // Throws if the amount is null, so a challenge without an amount cannot be rendered by this
    // list item; callers must ensure it is set.
    val amount = challenge.c!!
    val amountText: String =  AmountFormatter.format(amount)
    // Duration text is built from Android resources, so it follows the device locale.
    val duration = DurationFormatter.format(challenge.h, resources)

    Row(modifier = Modifier
            .padding(
                top = ThemedSurface.getPalette().i,
                bottom = ThemedSurface.getPalette().i
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(challengeState,
            color = ThemedSurface.getComponentTheme().j,
            style = ThemedSurface.getSpacing().i
        )

        // Amount, fire icon and duration are grouped in their own row so SpaceBetween pushes them
        // together to the end, opposite the state text.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(amountText, color = ThemedSurface.getComponentTheme().i,
                style = ThemedSurface.getSpacing().i)
            Icon(painter = painterResource(R.drawable.ic_fire),
                contentDescription = null,
                modifier = Modifier.padding(start = ThemedSurface.getPalette().i),
                tint = ThemedSurface.getComponentTheme().o)
            Text(duration,
                modifier = Modifier.padding(start = ThemedSurface.getPalette().c),
                color = ThemedSurface.getComponentTheme().i,
                style = ThemedSurface.getSpacing().i)
        }
    }
}
