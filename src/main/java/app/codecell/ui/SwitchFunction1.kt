/*
 * `SwitchFunction1` is a single-argument function object that holds three untyped values and picks
 * its behaviour from `switchingId`. Each branch casts the held values and the argument to the
 * types it expects, so a mismatched construction fails with a cast error when the function is
 * invoked. Id 0 filters code-input text, and id 1 configures a `StoreBuilder` from a `Scope`. Any
 * other id, including the 2 set by the secondary constructor, registers a player-pausing lifecycle
 * observer.
 */
package app.codecell.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.action.Action
import app.action.handlers.NotificationRepository
import app.action.handlers.ProfileStateStore
import app.action.handlers.RemoveDuplicate
import app.action.handlers.SearchHistory
import app.feed.ui.PausePlayerOnStopObserver
import app.feed.ui.RemoveLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import video.cache.PlaybackSession
import us.calrivo.entity.WebLinkEntity
import app.store.StoreBuilder
import app.di.Scope
import codeinput.CodeInputModel.CodeState

/**
 * The secondary constructor swaps its last two arguments, storing the lifecycle owner in `second`
 * and `isPlaying` in `third`, which is the order the default branch reads them in.
 */
class SwitchFunction1(val first: Any?, val second: Any?, val third: Any?, val switchingId: Int) : (Any?) -> Any? { constructor(feedPlayer: PlaybackSession, isPlaying: MutableState<Boolean>, lifecycleOwner: MutableState<LifecycleOwner>) : this(feedPlayer, lifecycleOwner, isPlaying, 2)
    override fun invoke(input: Any?): Any? { return when (switchingId) { 0 -> {val event = input as String
                    val inputState = first as CodeState
                    val onValueChanged = second as (String) -> Unit
                    val inputText = third as MutableState<String>
                    // Accept only digit-only input that fits the allowed length
                    if (event.length <= inputState.maxLength && event.all { it in '0'..'9' }) {
                        // With `maxLength` 6, "123456" is accepted, but "1234567" and "12a" are
                        // rejected, and a rejected value leaves both the text state and the
                        // callback untouched.
                        inputText.value = event
                        onValueChanged(event)
                    }
                    Unit} 1 -> {val storeBuilder = input as StoreBuilder
                    val scope = first as Scope
                    val webviewLinkEntity = second as WebLinkEntity
                    val link = third as String
                    // The state is resolved from the scope with the link entity and the link
                    // string passed as parameters.
                    storeBuilder.state = scope.get {
                        parametersOf(webviewLinkEntity, link)
                    }
                    storeBuilder.eventChannel = scope.get()
                    // Four actions are appended in a fixed order after any entries already in the
                    // queue.
                    storeBuilder.actionQueue.addAll(arrayOf<Action>(scope.get<RemoveDuplicate>(), scope.get<SearchHistory>(), scope.get<NotificationRepository>(), scope.get<ProfileStateStore>()))
                    Unit} else -> {val feedPlayer = first as PlaybackSession
                    val lifecycleOwner = second as MutableState<LifecycleOwner>
                    val isPlaying = third as MutableState<Boolean>
                    input as DisposableEffectScope
                    val pausePlayer = PausePlayerOnStopObserver(
                        playbackSession = feedPlayer,
                        isPlaying = isPlaying
                    )
                    // The owner is read from the state at invocation time, so the observer
                    // attaches to whichever owner the state holds then.
                    lifecycleOwner.value.lifecycle.addObserver(pausePlayer)
                    // The value returned to the caller is built from the same observer and owner
                    // state that were used for the registration.
                    RemoveLifecycleObserver(pausePlayer, lifecycleOwner)} } } }
