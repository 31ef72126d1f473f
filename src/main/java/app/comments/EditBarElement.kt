/*
 * Renders an editing bar as a divider followed by a full-width row holding a reply icon, a label
 * that fills the leftover width, and an icon button. Colours, paddings and text style all come
 * from ThemedSurface, and the button's click handler is built from the caller's sendAction.
 */
package app.comments

import app.di9.SendActionLambda
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.store.StoreLambda as ActionSender
import theme.ThemedSurface
import us.calrivo.R

@Composable
fun EditBar(sendAction: ActionSender) {
    // The divider is emitted beside the Row rather than inside it, so its position relative to the
    // row depends on the caller's layout.
    Divider(color = ThemedSurface.componentTheme.divider)
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative: a null contentDescription makes accessibility services skip it.
        Image(painter = painterResource(R.drawable.ic_reply_24), contentDescription = null, modifier = Modifier.padding(start = ThemedSurface.palette.horizontalPadding))

        // Takes the width the row leaves free (weight 1) first, then symmetric horizontal text
        // padding from the palette.
        val textModifier = Modifier.weight(1f).padding(
            start = ThemedSurface.palette.spacingSmall,
            end = ThemedSurface.palette.spacingSmall
        )
        val text = stringResource(R.string.edit_comment_replying);
        val style = ThemedSurface.spacing.bodyText;
        val color = ThemedSurface.componentTheme.textPrimary;

        Text(text = text, modifier = textModifier, color = color, style = style);

        // Rebuilt only when sendAction changes
        val onClick = remember(sendAction) { SendActionLambda(sendAction, 4) }
        // The button's content comes from editBarIconLambda, and a click runs the remembered
        // SendActionLambda built with the value 4.
        IconButton(onClick = onClick, content = editBarIconLambda)
    }
}
