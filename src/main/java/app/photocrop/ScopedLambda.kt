/*
 * Runs one of two one-argument callbacks, picked by the integer type, using the captured values s
 * and any. Kind 0 wires a crop-photo FlowStore from a Koin Scope: it sets the state, the event
 * channel and three side effects. Kind 1 reports a new feed position and then sends
 * ScreenAction.Play. Any other kind throws IllegalArgumentException.
 */
package app.photocrop

import app.feed.action.ScreenAction
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import org.koin.core.parameter.parametersOf
import profile.crop.sideeffect.InitializeSideEffect
import profile.crop.sideeffect.SavePhotoSideEffect
import profile.crop.sideeffect.SelectAvatarSideEffect
import org.koin.core.scope.Scope
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import udf.composite.SideEffect

/**
 * What arg, s and any must be depends on type, and each branch casts them unchecked to the types
 * it needs.
 */
internal class ScopedLambda(private val s: Any?, private val type: Int, private val any: Any?) : Function1<Any?, Unit> {
    override operator fun invoke(arg: Any?) {
        when (type) {
            0 -> {
                // configures the crop photo store from the scope
                val store = arg as FlowStore<Action, UiState2, UiEffect>
                val scope = s as Scope
                val photoUri = any as String
                // The photo URI reaches the ObservableState definition through parametersOf, so
                // the state is built for that specific photo.
                store.state = scope.get(ObservableState::class, null) { parametersOf(photoUri) }
                store.events = scope.get(EventChannel::class, null, null)
                val arr = arrayOf<SideEffect<out Action>>(scope.get(InitializeSideEffect::class, null, null), scope.get(SavePhotoSideEffect::class, null, null), scope.get(SelectAvatarSideEffect::class, null, null))
                // The three side effects are passed in one call, in the order initialize, save
                // photo, select avatar.
                store.actionQueue.addSideEffects(*arr)
            }
            1 -> {
                val position = arg as Int
                val onFeedPositionChanged = s as (Int) -> Unit
                val sendExternal = any as (ScreenAction) -> Unit
                // The position callback runs before Play is sent, so it has already seen the new
                // position when playback is requested.
                onFeedPositionChanged(position)
                sendExternal(ScreenAction.Play)
            }
            // The remove-avatar dialog case (built by no caller; its ActionRunner kind needs an absent FeedIntent.Selected) was dropped.
            else -> throw IllegalArgumentException("unknown kind $type")
        }
    }
}
