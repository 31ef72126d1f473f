/*
 * Draws the text column of a comment row. It builds one annotated string from the author name, the
 * body or a deleted placeholder, and an optional edited label. Mention ranges in the body are
 * styled by offset, and user mentions are annotated, before the string goes to ClickableText.
 * BottomCommentInfo then adds a footer with the elapsed time, a likes summary and a reply link
 * wired to sendAction and the keyboard controller.
 */
package app.comments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.store.StoreLambda
import app.ui.compose.formatElapsed
import app.ui.compose.quantityStringResource
import auth.screen.TrackEventBlock
import comments2.CommentUiEntity
import comments3.MentionType
import app.format.DurationFormatter
import us.calrivo.R
import theme.ThemedSurface
import androidx.compose.ui.platform.SoftwareKeyboardController as o1_2

/**
 * Footer row under a comment: the elapsed time is always shown and followed by a spacer, while the
 * likes summary and the reply link each depend on a flag of the comment.
 */
@Composable
fun BottomCommentInfo(comment: CommentUiEntity, onDone: o1_2?, sendAction: StoreLambda) {

    Row(modifier = Modifier.padding(top = ThemedSurface.getPalette().smallSpacing)) {
        Text(
            text = formatElapsed(comment.dateTime),
            color = ThemedSurface.getComponentTheme().textSecondary,
            style = ThemedSurface.getSpacing().caption
        )

        Spacer(modifier = Modifier.size(ThemedSurface.getPalette().spacingSmall))

        val totalCommentLikeCount = comment.likes
        // The summary is shown only for a positive count on a comment that allows reactions; its
        // spacer sits inside this branch, so a hidden summary leaves no extra gap.
        if (totalCommentLikeCount > 0 && comment.canReact) {
            val context = LocalContext.current
            // The count is used twice: once formatted through DurationFormatter with the app
            // resources, and once as the quantity that picks the plural form of the like word.
            val amountLikesText = stringResource(
                R.string.comment_likes_summary,
                DurationFormatter.format(totalCommentLikeCount.toLong(), context.resources),
                quantityStringResource(
                    R.plurals.amount_comment_like,
                    totalCommentLikeCount,
                    totalCommentLikeCount
                )
            )

            Text(
                text = amountLikesText,
                color = ThemedSurface.getComponentTheme().textSecondary,
                style = ThemedSurface.getSpacing().caption
            )


            Spacer(modifier = Modifier.size(ThemedSurface.getPalette().spacingSmall))
        }

        if (comment.canShare) {
            Text(
                text = stringResource(R.string.comment_share),
                // The reply link under the comment: the callback sends the reply click, then opens
                // the keyboard through onDone.
                modifier = Modifier.clickable(onClick = CommentSendCallback(sendAction, comment, onDone)),
                color = ThemedSurface.getComponentTheme().textSecondary,
                style = ThemedSurface.getSpacing().caption
            )
        }
    }
}

@Composable
fun RowScope.CommentItemTextElement(
    comment: CommentUiEntity,
    sendAction: StoreLambda,
    onDone: o1_2?
) {


    Column(
        modifier = Modifier.weight(1f)
            .padding(horizontal = ThemedSurface.getPalette().mediumSpacing)
            .align(Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        val text = buildAnnotatedString {
            val uiName =
                if (comment.author.isDeleted) stringResource(R.string.deleted_author) else comment.author.displayName
            // The three trailing spaces separate the name from the body and count toward the
            // mention offsets below, so changing them shifts every mention range.
            val authorName = uiName + "   "
            withStyle(ThemedSurface.getSpacing().bodyBold.toSpanStyle()) {
                append(authorName)
            }
            // A deleted comment shows a placeholder in secondary color and skips the mention loop,
            // so no mention range is ever applied to placeholder text.
            if (comment.isDeleted) {
                withStyle(
                    ThemedSurface.getSpacing().body.toSpanStyle()
                        .copy(color = ThemedSurface.getComponentTheme().textSecondary)
                ) {
                    append(
                        stringResource(
                            R.string.deleted_comment
                        )
                    )
                }
            } else {
                append(
                    comment.text
                )

                for (mention in comment.mentions) {
                    // Mention positions are relative to comment.text, so they are shifted by the
                    // name prefix: for author "Ann" the prefix is 6 characters, and a mention
                    // "@Bob" at position 4 spans 10 to 14.
                    val start = authorName.length + mention.startPosition
                    val end = start + mention.text.length
                    addStyle(
                        ThemedSurface.getSpacing().body.toSpanStyle()
                            .copy(color = ThemedSurface.getComponentTheme().textInteractive),
                        start,
                        end
                    )

                    val mentionType = mention.mentionType
                    // User mentions are tagged with the user id so a click can be resolved to that user
                    if (mentionType is MentionType.User) {
                        // The annotation item joins the mention text and its start position, for
                        // example "@Bob4", so equal mention texts at different places give
                        // different items.
                        addStringAnnotation(
                            mentionType.id,
                            "${mention.text}${mention.startPosition}", start, end
                        )
                    }
                }
            }

            // The edited label is appended after either the body or the placeholder, with a
            // leading space and in the smaller disabled caption style.
            if (comment.showEditedLabel) {
                withStyle(
                    ThemedSurface.getSpacing().caption.toSpanStyle()
                        .copy(color = ThemedSurface.getComponentTheme().textDisabled)
                ) {
                    append(
                        " " + stringResource(
                            R.string.comment_edited_label
                        )
                    )
                }
            }
        }

        ClickableText(
            text = text,
            style = ThemedSurface.getSpacing().body.copy(color = ThemedSurface.getComponentTheme().textPrimary),
            onClick = remember(comment, text, sendAction) { TrackEventBlock(comment, text, sendAction, 2) }
        )

        BottomCommentInfo(comment, onDone, sendAction)
    }
}
