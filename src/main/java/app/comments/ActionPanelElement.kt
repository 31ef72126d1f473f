/*
 * Draws a row of action buttons aligned to the centre-end of the enclosing box. Each button
 * appears only when the comment's matching flag (reportable, editable, deletable) is set, and each
 * tap sends its own store action through sendAction.
 */
package app.comments

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.R
import comments2.CommentUiEntity
import app.modules.DeleteClick
import app.modules.EditClick as EditCommentClick
import app.modules.ReportClick
import comments2.CommentState
import app.store.StoreLambda
import theme.ThemedSurface

@Composable
fun BoxScope.ActionPanelElement(comment : CommentUiEntity, padding : Float, sendAction : StoreLambda, actionClickCallBack : () -> Unit) {
    Row(modifier = Modifier.align(Alignment.CenterEnd).padding(padding.dp)) {
        if(comment.isReportable){
            ActionButton(onClick = { sendAction(ReportClick(comment.id)) }, color = ThemedSurface.componentTheme.swipeComplain, iconRes = R.drawable.ic_shop_item_report_24dp)
        }
        if(comment.isEditable){
            // Only the edit button runs actionClickCallBack, and it runs before the edit action is
            // sent. Report and delete send their action without it.
            ActionButton(onClick = { actionClickCallBack(); sendAction(EditCommentClick(comment)) }, color = ThemedSurface.componentTheme.swipeEdit, iconRes = R.drawable.ic_shop_item_edit_24dp)

        }
        if(comment.isDeletable){
            // The parent id is sent only for a comment whose state is CommentState.Child. For any
            // other state the safe cast yields null, so a top-level comment sends DeleteClick(id,
            // null).
            ActionButton(onClick = { sendAction(DeleteClick(comment.id, (comment.commentState as? CommentState.Child)?.parentId)) }, color = ThemedSurface.componentTheme.swipeDelete, iconRes = R.drawable.ic_shop_item_delete_24dp)
        }
    }
}
