/*
 * Draws a reply bar: a divider, then a full-width row holding a reply label for userName and an
 * icon button that dispatches through sendAction.
 */
package app.comments

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.modules.DismissClick as ReplyBarIconClick
import app.store.StoreLambda
import theme.ThemedSurface

@Composable
fun ReplyBarElement(
    userName: String,
    sendAction: StoreLambda,
) {
    Divider(color = ThemedSurface.componentTheme.divider)
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) lets the label take all the width the button leaves, which keeps the button
        // at the row's end.
        Text(
            text = stringResource(R.string.a2_comments_reply, userName),
            modifier = Modifier.weight(1f).padding(horizontal = ThemedSurface.spacing.horizontalPadding),
            color = ThemedSurface.palette.textColor,
            style = ThemedSurface.typography.bodyRegular,
        )
        // Each tap sends the object imported as ReplyBarIconClick to the store; the icon itself is
        // drawn by replyBarIconLambda.
        IconButton(
            onClick = {
                sendAction(ReplyBarIconClick)
            },
            content = replyBarIconLambda
        )
    }
}
