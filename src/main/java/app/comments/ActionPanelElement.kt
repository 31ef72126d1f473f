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
import app.modules.DeleteCommentClick
import app.modules.EditCommentClick
import app.modules.ReportCommentClick
import app.store.StoreLambda
import theme.ThemedSurface
import app.addphone.ActionCallback

/**
 * Draws one button per allowed action, each shown only when its flag on the comment is set; with
 * no flags set the row is empty.
 */
@Composable
fun BoxScope.ActionPanelElement(comment : CommentUiEntity, padding : Float, sendAction : StoreLambda, actionClickCallBack : ActionCallback) {
    Row(modifier = Modifier.align(Alignment.CenterEnd).padding(padding.dp)) {
        if(comment.isReportable){
            ActionButton(onClick = { sendAction(ReportCommentClick(comment)) }, color = ThemedSurface.componentTheme.reportIconColor, icon = R.drawable.ic_shop_item_report_24dp)
        }
        if(comment.isEditable){
            // The callback runs before the store sees EditCommentClick, so the caller reacts
            // first.
            ActionButton(onClick = { actionClickCallBack(comment); sendAction(EditCommentClick(comment)) }, color = ThemedSurface.componentTheme.editIconColor, icon = R.drawable.ic_shop_item_edit_24dp)

        }
        if(comment.isDeletable){
            ActionButton(onClick = { sendAction(DeleteCommentClick(comment)) }, color = ThemedSurface.componentTheme.deleteIconColor, icon = R.drawable.ic_shop_item_delete_24dp)
        }
    }
}
