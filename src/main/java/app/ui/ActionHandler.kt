/*
 * Turns several one-argument UI callbacks into a single function object whose behavior is picked
 * by kind, with target and argument cast to whatever that kind expects. Kind 0 copies text into a
 * string state, 1 turns a frame-menu result into a feed action, 2 edits a profile field, 3 maps a
 * radio choice to a gender, and any other kind handles comment input. A caller that pairs a kind
 * with the wrong types gets a ClassCastException only when the handler is invoked.
 */
package app.ui

import us.calrivo.R

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.dispatch.BaseVideoFeedFragment
import app.feed.action.BlockUserClick
import app.feed.action.DeleteVideoClick
import app.feed.action.HideFrameClick
import app.feed.action.LikedUsersClick
import app.feed.action.ReportFrameClick
import app.feed.action.ScreenAction
import app.feed.action.VideoQualityClick
import app.modules.InputCommentChanged
import app.radio.RadioItem
import editprofile.EditProfile
import survey.GenderScreenIntent
import us.calrivo.entity.Gender
import us.calrivo.user.video.domain.model.VideoAction
import us.calrivo.videofeed.domain.model.FeedFrameEntity

internal class ActionHandler(
    private val target: Any?,
    private val kind: Int,
    private val argument: Any?
) : (Any?) -> Unit {

    /**
     * Builds the comment-field handler: kind 4 reaches the else branch, with the send callback as
     * target and the field state as argument.
     */
    constructor(sendAction: (Any) -> Unit, textFieldValue: MutableState<TextFieldValue>) :
        this(sendAction, 4, textFieldValue)

    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val text = value as String
                val onValueChange = target as (String) -> Unit
                val inputText = argument as MutableState<String>
                // The state is written before the callback runs, so anything the callback reads
                // from inputText already holds the new text.
                inputText.value = text
                onValueChange(text)
            }

            1 -> {
                val bundle = value as Bundle
                val fragment = target as BaseVideoFeedFragment
                val action = argument as ScreenAction
                // The result key must be present and must name a VideoAction constant exactly; a
                // missing key throws NullPointerException from !! and an unknown name throws
                // IllegalArgumentException from valueOf.
                val result = VideoAction.valueOf(bundle.getString("result")!!)
                when (result) {
                    VideoAction.HIDE -> {
                        // Each frame action needs the menu action to be ShowFrameMenu and the
                        // frame to implement the matching capability, e.g. HIDE needs a Hideable
                        // frame; VIDEO_QUALITY is the only result that ignores the frame.
                        val frame = (action as ScreenAction.ShowFrameMenu).frame as FeedFrameEntity.Hideable
                        fragment.sendAction(HideFrameClick(frame))
                    }

                    VideoAction.DELETE -> {
                        val frame = (action as ScreenAction.ShowFrameMenu).frame as FeedFrameEntity
                        fragment.sendAction(DeleteVideoClick(frame))
                    }

                    VideoAction.REPORT -> {
                        val frame = (action as ScreenAction.ShowFrameMenu).frame as FeedFrameEntity.Reportable
                        fragment.sendAction(ReportFrameClick(frame))
                    }

                    VideoAction.LIKED_USERS -> {
                        val frame = (action as ScreenAction.ShowFrameMenu).frame as FeedFrameEntity.Likeable
                        fragment.sendAction(LikedUsersClick(frame))
                    }

                    VideoAction.BLOCK -> {
                        val frame = (action as ScreenAction.ShowFrameMenu).frame as FeedFrameEntity.Blockable
                        fragment.sendAction(BlockUserClick(frame))
                    }

                    VideoAction.VIDEO_QUALITY -> {
                        fragment.sendAction(VideoQualityClick)
                    }
                }
            }

            2 -> {
                val text = value as String
                val onValueChange = target as (String, Any?) -> Unit
                val state = argument as EditProfile.EditProfileState
                onValueChange(text, state.fieldType)
            }

            3 -> {
                val item = value as RadioItem
                val sendAction = target as (Any) -> Unit
                val context = argument as Context
                val label = item.label
                // The conditions are localized strings, compared by equality in order; a label
                // equal to the gender_female string yields FEMALE, and a label matching none
                // yields UNSELECTED.
                val gender = when (label) {
                    context.getString(R.string.gender_male) -> Gender.MALE
                    context.getString(R.string.gender_female) -> Gender.FEMALE
                    context.getString(R.string.gender_other) -> Gender.OTHER
                    else -> Gender.UNSELECTED
                }
                sendAction(GenderScreenIntent.GenderSelected(gender))
            }

            else -> {
                val newValue = value as TextFieldValue
                val textFieldValue = argument as MutableState<TextFieldValue>
                val sendAction = target as (Any) -> Unit
                // Only text changes send an action, so moving the cursor inside "abc" sends
                // nothing.
                if (textFieldValue.value.text != newValue.text) {
                    val text = newValue.text
                    sendAction(InputCommentChanged(text, 0))
                }
                // The state is updated in every case, after any send, so selection-only changes
                // still reach the field.
                textFieldValue.value = newValue
            }
        }
    }
}
