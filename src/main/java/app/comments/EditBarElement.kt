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
import events.ActionSender
import s0.X_2
import theme.ThemedSurface
import ui.tasks.EditBarLambdas

/**
 * Top divider followed by one row: reply icon, the replying label, then an icon button whose click
 * sends through sendAction.
 */
@Composable
fun EditBar(sendAction: ActionSender) {
    Divider(color = ThemedSurface.componentTheme.divider)
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative, so contentDescription is null and accessibility services skip
        // it.
        Image(painter = painterResource(R.drawable.ic_reply_24), contentDescription = null, modifier = Modifier.padding(start = ThemedSurface.palette.iconStartPadding))

        // Applies X_2.a to the base Modifier first, then symmetric horizontal text padding from
        // the palette.
        val textModifier = X_2.a(Modifier).padding(
            start = ThemedSurface.palette.textPadding,
            end = ThemedSurface.palette.textPadding
        )
        val text = stringResource(R.string.edit_comment_replying);
        val style = ThemedSurface.spacing.labelStyle;
        val color = ThemedSurface.componentTheme.text;

        Text(text = text, modifier = textModifier, color = color, style = style);

        // Rebuilt only when sendAction changes
        val onClick = remember(sendAction) { SendActionLambda(sendAction, 4) }
        // Keying remember on sendAction gives the button the same click object across
        // recompositions.
        IconButton(onClick = onClick, content = EditBarLambdas.editBarIconLambda)
    }
}
