/*
 * Draws the footer row under a parent comment. The row holds an indented short divider and a
 * caption that either offers to show replies or offers to hide them. Tapping the caption sends
 * LoadReplies or HideReplies for commentId through sendAction. The caller must pass a
 * CommentState.Parent, because any other state fails the cast with a ClassCastException.
 */
package app.comments

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.modules.HideReplies
import app.modules.LoadReplies
import app.store.StoreLambda
import comments2.CommentState
import us.calrivo.R
import theme.ThemedSurface

@Composable
internal fun RepliesVisibilityTextElement(commentState: CommentState, commentId: String, sendAction: StoreLambda) {
    // Indents the row by SPACER_WIDTH, which is 80, so the start padding is 80dp.
    val modifier = Modifier.padding(start = SPACER_WIDTH.dp)
    commentState as CommentState.Parent
    // This counts replies that the parent reports but that are not in its loaded list. For
    // example, a repliesCount of 7 with 3 loaded gives 4.
    val repliesToHiddenCount = commentState.repliesCount - commentState.replies.size
    Row(modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // The short 1dp rule is as wide as the theme's large spacing.
        Spacer(
            Modifier.width(ThemedSurface.getSpacing().large).height(1.dp).background(ThemedSurface.getComponentTheme().divider, RectangleShape)
        )
        // Adds the theme's element gap between the rule and the caption.
        Spacer(Modifier.padding(ThemedSurface.getSpacing().elementGap))
        // Offer to reveal replies while some are hidden or not yet loaded.
        if (commentState.repliesHidden || repliesToHiddenCount > 0) {
            // Shows the number still to load; with 4 unloaded this gives 4. When every reply is
            // loaded but hidden, the difference is 0, so it falls back to the full repliesCount,
            // for example 7.
            val repliesCount = repliesToHiddenCount.takeIf { it > 0 } ?: commentState.repliesCount
            // The click lambda is remembered with sendAction and commentId as keys, so it is
            // rebuilt only when one of them changes.
            Text(
                text = stringResource(
                    R.string.action_comment_show_replies,
                    pluralStringResource(R.plurals.plural_action_show_more_comments, repliesCount, repliesCount)
                ),
                modifier = Modifier.clickable(onClick = remember(sendAction, commentId) { { sendAction(LoadReplies(commentId)) } }),
                color = ThemedSurface.getComponentTheme().textSecondary,
                style = ThemedSurface.getTypography().captionBold
            )
        } else if (commentState.repliesCount > 0) {
            // This branch runs only when the replies are shown and all of them are loaded. When
            // repliesCount is 0, neither caption is drawn and only the rule and gap remain.
            Text(
                text = stringResource(R.string.action_comment_expand_replies, repliesToHiddenCount),
                modifier = Modifier.clickable(onClick = remember(sendAction, commentId) { { sendAction(HideReplies(commentId)) } }),
                color = ThemedSurface.getComponentTheme().textSecondary,
                style = ThemedSurface.getTypography().captionBold
            )
        }
    }
}
