package app.photocrop

import app.alerts.ActionRunner
import app.alerts.AlertDialogFragment
import app.alerts.CommonDialogContent
import app.feed.action.FeedIntent
import app.feed.action.ScreenAction
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import app.store.StoreLambda
import parameters.ParametersFactory
import profile.crop.sideeffect.InitializeSideEffect
import profile.crop.sideeffect.SavePhotoSideEffect
import profile.crop.sideeffect.SelectAvatarSideEffect
import scopes.Scope
import udf.composite.SideEffect

/**
 * The meaning of s, any and arg depends on type; wrong pairings throw ClassCastException.
 */
internal class ScopedLambda(private val s: Any?, private val type: Int, private val any: Any?) : Function1<Any?, Unit> {
    override operator fun invoke(arg: Any?) {
        when (type) {
            0 -> {
                // configures the crop photo store from the scope
                val store = arg as FlowStore
                val scope = s as Scope
                val photoUri = any as String
                // The state is built with photoUri as its parameter so it starts from the chosen
                // photo.
                store.setState(scope.getWithParameters(ObservableState::class, ParametersFactory.of(photoUri), null))
                // State and events are set before the side effects are queued.
                store.setEvents(scope.get(EventChannel::class, null, null))
                // Side effects are queued in this order: initialize, save, select avatar.
                val arr = arrayOf<SideEffect>(scope.get(InitializeSideEffect::class, null, null), scope.get(SavePhotoSideEffect::class, null, null), scope.get(SelectAvatarSideEffect::class, null, null))
                store.actionQueue.add(*arr)
            }
            1 -> {
                val position = arg as Int
                val onFeedPositionChanged = s as (Int) -> Unit
                val sendExternal = any as (ScreenAction) -> Unit
                // Position is reported first, then playback starts for the new item.
                onFeedPositionChanged(position)
                sendExternal(ScreenAction.Play)
            }
            else -> {
                // remove-avatar confirmation dialog
                val builder = arg as AlertDialogFragment.Builder
                builder.setTextLink(R.string.my_profile_dialog_remove_avatar_message)
                builder.addButtonRes(android.R.string.cancel, CommonDialogContent())
                // The remove button runs the store lambda with the feed intent when pressed;
                // cancel only dismisses.
                builder.addButtonRes(R.string.my_profile_dialog_remove_avatar_remove,
                        ActionRunner(s as StoreLambda?, 2, any as FeedIntent))
            }
        }
    }
}
