/*
 * Private modifier that sends a CommentClick carrying the whole comment to the store when the
 * element is tapped.
 */
package app.comments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import comments2.CommentUiEntity
import app.modules.CommentClick
import app.store.StoreLambda

private fun Modifier.commentModifierContent(comment: CommentUiEntity, sendAction : StoreLambda) =
    composed{
        // A null indication means taps show no ripple. Composed gives each use its own remembered
        // interaction source.
        clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = { sendAction(CommentClick(comment)) }
        )
    }
