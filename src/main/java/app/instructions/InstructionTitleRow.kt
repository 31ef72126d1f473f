package app.instructions

import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import theme.ThemedSurface
import us.calrivo.R

/**
 * An instruction's title row: the label and a chevron that turns to -90 degrees while the item is
 * expanded (300 ms). Tapping the row calls onClick. Written in place of InstructionTitle.kt, which
 * holds the decompiled form of this row and stays out of the build.
 */
@Composable
fun InstructionTitle(@StringRes title: Int, expanded: Boolean, onClick: () -> Unit) {
    val rotation by animateFloatAsState(if (expanded) -90f else 0f, tween(300), label = "ARROW_ROTATION_TRANSITION_LABEL")
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(ThemedSurface.spacing.titlePadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = stringResource(title), modifier = Modifier.weight(1f), style = ThemedSurface.typography.bodyBold)
        Icon(painterResource(R.drawable.ic_chevron_right), null, Modifier.rotate(rotation), tint = ThemedSurface.palette.iconTint)
    }
}
