/*
 * Packs three one-argument callbacks into a Function1 selected by id, with target cast to what
 * each branch expects. Id 0 cancels the upload when the back-press callback fires, and id 1 fills
 * a FlowStore from a Koin scope. Every other id returns an OtherUserState copy holding a success
 * result.
 */
package app.di3

import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import app.twofa.disable.BrateNexRequestedSideEffect
import app.twofa.disable.BrateNexStateSideEffect
import app.upload.UploadAction
import androidx.activity.OnBackPressedCallback as TabRowContentUpdate
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import org.koin.core.scope.Scope
import app.session.OtherUserEntity
import app.session.Result
import profile.otheruser.OtherUserState
import udf.composite.SideEffect
import us.calrivo.app.videopublish.upload.video.UploadVideoFragment

internal class UploadVideoLambda(
    private val id: Int,
    private val target: Any,
) : Function1<Any, Any?> {
  override fun invoke(p0: Any): Any? = when (id) {
      0 -> {
        // The callback object itself is unused; only the captured fragment matters.
        val update = p0 as TabRowContentUpdate
        (target as UploadVideoFragment).viewModel.dispatch(UploadAction.Cancel)
        Unit
      }
      1 -> {
        val store = p0 as FlowStore<Action, UiState2, UiEffect>
        val scope = target as Scope
        // State and events are assigned before the two side effects are appended, in that order.
        store.state = scope.get(ObservableState::class, null, null)
            as ObservableState<UiState2>
        store.events = scope.get(EventChannel::class, null, null)
            as EventChannel<UiEffect>
        store.actionQueue.addSideEffects(scope.get(BrateNexRequestedSideEffect::class, null, null) as SideEffect<Action>, scope.get(BrateNexStateSideEffect::class, null, null) as SideEffect<Action>)
        Unit
      }
      else -> (p0 as OtherUserState).copy(contentState = Result.Success(target as OtherUserEntity))
    }
}
