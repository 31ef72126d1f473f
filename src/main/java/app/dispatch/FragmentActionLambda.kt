/*
 * Holds a case number and one captured value, and runs a UI, store-setup, analytics or state step
 * chosen by that number. invoke casts the argument and the captured value to the types its case
 * expects, so a caseId paired with the wrong capture fails with ClassCastException at the first
 * cast. Cases 0 to 6 are explicit, and any other caseId falls to the branch that treats the value
 * as a ProgressState. Case 5 returns a rebuilt comment entity. Every other case returns Unit,
 * including case 4, whose builder chain result is discarded.
 */
package app.dispatch

import androidx.media3.ui.PlayerView
import app.alerts.AlertDialogFragment
import analytics.events.EventBuilder
import app.callbacks.SendUserActionThunk
import app.di.ScopeHolder
import app.modules.CommentsAction
import app.modules.EntryOrderComparator
import app.profile.ClearAvatarCacheHandler
import app.profile.CompleteSideEffect
import app.profile.effects.DeleteAccountSideEffectMarker
import app.profile.DismissDialogSideEffect
import app.profile.ImageSizeCheckSideEffect
import app.profile.LoadDatePickerSideEffect
import app.profile.OpenScreenSideEffect
import app.profile.ShowErrorSideEffect
import app.profile.ShowMessageSideEffect
import app.profile.SubmitProfileHandler
import app.profile.UnchangedProfileHandler
import app.profile.ValidateProfileTextSideEffect
import app.progress.ProgressState
import app.repository.api.RepositoryList
import app.repository.api.appendAction
import udf.composite.SideEffect
import app.store.EventChannel
import app.store.StateReducer
import app.store.Store
import app.store.StoreBuilder
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.forceupdate.android.ForceUpdateFragment
import us.calrivo.app.videosfeed.android.LocalVideoFeedFragment
import comments2.CommentUiEntity
import us.calrivo.comments.controller.model.CommentUiState
import us.calrivo.view.textinput.TextInput

/**
 * Bound fragment function wrappers.
 *
 * Lambdas selected by [caseId] that close over a fragment
 * or an action/state value.
 */
class FragmentActionLambda(val caseId: Int, val captured: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val captured = captured
        // Branches without their own return fall through to the Unit at the end, so callers get a
        // real value only from case 5.
        when (caseId) {
            // PlayerView → post the player binding to the local feed fragment
            0 -> { val player = value as PlayerView; val f = captured as LocalVideoFeedFragment; player.post(PlayerPostRunnable(player, 0, f)) }
            // Alert builder → confirmation with an OK button that forwards to the store
            1 -> { val builder = value as AlertDialogFragment.Builder; builder.setTitleRes(2131952425); builder.setTextLink(2131952424); builder.addButtonRes(android.R.string.ok, SendUserActionThunk(captured as Store, 1)) }
            // focus change → restyle the text input
            2 -> { val hasFocus = value as Boolean; val input = captured as TextInput; val appearance = input.appearance
                // The style is recomputed from the input's appearance variant, its palette mode
                // and its current content value, plus the new focus flag, so both gaining and
                // losing focus restyle the input.
                input.styleProvider.applyStyle(appearance.variant, input.contentState.value, hasFocus, appearance.palette.mode) }
            // store builder → reducer, event channel and side effects
            3 -> { val builder = value as StoreBuilder; val holder = captured as ScopeHolder
                // Each dependency is looked up by class with two null arguments and then cast, so
                // if the holder yields another type, setup fails here with ClassCastException.
                builder.setReducer(holder.get(StateReducer::class, null, null) as StateReducer)
                builder.setEventChannel(holder.get(EventChannel::class, null, null) as EventChannel)
                // The twelve side effects are registered as one array, in the order listed.
                builder.sideEffects.register(arrayOf(
                    holder.get(DeleteAccountSideEffectMarker::class, null, null) as SideEffect,
                    holder.get(SubmitProfileHandler::class, null, null) as SideEffect,
                    holder.get(ImageSizeCheckSideEffect::class, null, null) as SideEffect,
                    holder.get(OpenScreenSideEffect::class, null, null) as SideEffect,
                    holder.get(LoadDatePickerSideEffect::class, null, null) as SideEffect,
                    holder.get(ShowMessageSideEffect::class, null, null) as SideEffect,
                    holder.get(UnchangedProfileHandler::class, null, null) as SideEffect,
                    holder.get(ValidateProfileTextSideEffect::class, null, null) as SideEffect,
                    holder.get(ClearAvatarCacheHandler::class, null, null) as SideEffect,
                    holder.get(ShowErrorSideEffect::class, null, null) as SideEffect,
                    holder.get(CompleteSideEffect::class, null, null) as SideEffect,
                    holder.get(DismissDialogSideEffect::class, null, null) as SideEffect,
                )) }
            // EventBuilder → close tap on the captured screen
            4 -> (value as EventBuilder).event.screen(captured as String).element("Close").action("Tap")
            // CommentUiEntity → append loaded replies, sorted and without duplicate ids
            5 -> { val entity = value as CommentUiEntity; val action = captured as CommentsAction; val parent = entity.state as CommentUiState.Parent
                // Requires entity.state to be a Parent and the action to be RepliesLoaded, or it
                // throws ClassCastException; the combined list from appendAction supplies both the
                // entries and the paging keys reused below.
                val replies = (entity.state as CommentUiState.Parent).replies appendAction (action as CommentsAction.RepliesLoaded).replies
                // Sorting comes before distinctBy, which keeps the first entry for each id, so
                // among duplicates the comparator decides which survives; for example, ids [3a, 1,
                // 3b] sorted to [1, 3a, 3b] become [1, 3a].
                val ordered = replies.sortedWith(EntryOrderComparator()).distinctBy { it.id }
                // Only the parent's replies change: the ordered entries are wrapped in a new
                // RepositoryList that keeps the prevKey, nextKey, firstId and lastId of the
                // combined list.
                return entity.copy(
                    state = parent.copy(
                        replies = RepositoryList(ordered, replies.prevKey, replies.nextKey, replies.firstId, replies.lastId),
                    ),
                ) }
            // back press → close the activity
            6 -> (captured as ForceUpdateFragment).requireActivity().finish()
            // ProgressState → take the text colour of the action button
            else -> { val state = value as ProgressState; state.progressColor = (captured as ChallengeFragment).binding.actionPanel.actionButton.currentTextColor }
        }
        return Unit
    }
}
