/*
 * Bundles nine one-argument callbacks into one Function1: id picks the branch and target holds the
 * object that branch captured. Each branch casts both p0 and target to fixed types, so an id must
 * be built with a target of the matching type or the call fails with ClassCastException. Branches
 * that only act, such as dialog setup, focus handling or store wiring, return Unit. The rest
 * return a new value such as a modified copy or a ScrollHolder.
 */
package app.di3

import analytics.events.EventBuilder
import androidx.compose.foundation.layout.d_2
import animation.Animatable
import animation.CommentAction
import app.alerts.AlertDialogFragment
import app.alerts.CommonDialogContent
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import auth.email.codeconfirm.ScreenTrack
import challenge.sideeffects.ChallengesPagingSideEffect
import challenge.view.ChallengeActionHandler
import challenge.view.ConfirmPasswordRequestedSideEffect
import challenge.view.ConfirmPasswordSideEffect
import challenge.view.OnCancelAuthorizationClickedSideEffect
import challenges.ChallengesState
import collapsing.ScrollHolder
import org.koin.core.scope.Scope
import app.session.Result
import effects.FlagEffect
import focus.FocusManager
import keyboard.KeyboardActionScope
import androidx.compose.ui.Modifier
import profile.otheruser.OtherUserState
import progress.ProgressScope
import udf.composite.SideEffect
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.videopublish.upload.video.UploadVideoFragment
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.view.textinput.TextInput

internal class FeatureLambda(
    private val id: Int,
    private val target: Any,
) : Function1<Any, Any?> {
  /**
   * Ids 0 to 8 have their own branches; any other id, negative ones included, takes the final
   * ProgressScope branch.
   */
  override fun invoke(p0: Any): Any? = when (id) {
      0 -> {
        val it = p0 as AlertDialogFragment.Builder
        val fragment = target as UploadVideoFragment
        it.setTitleRes(R.string.remove_upload_video_title)
        it.setTextLink(R.string.remove_upload_video_subtitle)
        it.addButtonRes(R.string.java_delete, CommonDialogContent())
        // The cancel button runs FragmentThunk id 0 on the same fragment, which dispatches
        // UploadAction.NavigateUp.
        it.addButtonRes(R.string.java_cancel, FragmentThunk(0, fragment))
        Unit
      }
      1 -> {
        val modifier = p0 as Modifier
        val offsetY = target as Animatable
        d_2.a(modifier, FlagEffect(1, offsetY))
      }
      2 -> {
        val b = p0 as Boolean
        val it = target as TextInput
        // true calls the focused listener and false the unfocused one; a missing listener ends the
        // branch with Unit without calling anything.
        if (b) {
          val focusedListener = it.focusedListener ?: return Unit
          focusedListener.invoke()
        } else {
          val unfocusedListener = it.unfocusedListener ?: return Unit
          unfocusedListener.invoke()
        }
        Unit
      }
      3 -> {
        val it = p0 as KeyboardActionScope
        (target as FocusManager).clearFocus(false)
        Unit
      }
      4 -> {
        val it = p0 as FlowStore
        val scope = target as Scope
        // State and events are set first, then the four side effects are appended to the action
        // queue in the order listed.
        it.setState(scope.get(ObservableState::class, null, null)
            as ObservableState)
        it.setEvents(scope.get(EventChannel::class, null, null)
            as EventChannel)
        it.getActionQueue().addAll(scope.get(ConfirmPasswordSideEffect::class, null, null) as SideEffect, scope.get(ChallengeActionHandler::class, null, null) as SideEffect, scope.get(OnCancelAuthorizationClickedSideEffect::class, null, null) as SideEffect, scope.get(ConfirmPasswordRequestedSideEffect::class, null, null) as SideEffect)
        Unit
      }
      5 -> {
        val it = p0 as ChallengesState
        // The incoming paging state is dropped: the copy takes the side effect's current paging
        // state with its page key replaced.
        it.copy(pagingState = (target as ChallengesPagingSideEffect).getStateObservable().getState().getPagingState().withPageKey(""))
      }
      6 -> {
        val it = p0 as EventBuilder
        // Walks the token path screen name, ResendCode, Tap; the token built here is not returned.
        it.getTokens().getNested((target as ScreenTrack).getScreenName()).getNested("ResendCode").tokenFor("Tap")
        Unit
      }
      7 -> {
        val it = p0 as List<Number>
        // The list needs at least two entries, else IndexOutOfBoundsException; for example [12,
        // 3.5] gives ScrollHolder(12.0f, 3.5f, action).
        ScrollHolder(it[0].toFloat(), it[1].toFloat(), target as CommentAction)
      }
      // Only contentState changes, to an error wrapping the captured exception.
      8 -> (p0 as OtherUserState).copy(contentState = Result.Error(target as CommonException))
      else -> {
        val it = p0 as ProgressScope
        val fragment = target as ChallengeFragment
        it.progressColor = fragment.getBinding().toolbar.actionButton.getCurrentTextColor()
        Unit
      }
    }
}
