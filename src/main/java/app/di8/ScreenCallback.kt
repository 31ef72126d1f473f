/*
 * Bundles small callbacks used by screens and stores, each chosen by code and given a captured
 * action plus a runtime argument. Some branches return a new state copy for a state update, while
 * others act on the captured object and return Unit. Each branch casts both values to fixed types,
 * so a mismatch throws ClassCastException.
 */
package app.di8

import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider
import androidx.camera.video.VideoRecordEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import app.camera.VideoCaptureController
import app.feed.action.ChangeContentRegion
import app.feed.action.UpdatePlayerState
import app.store.StoreLambda
import app.upload.UploadAction
import app.upload.UploadVideoState
import app.videoview.SystemCard
import app.ui.binding.FormInputBinding
import us.calrivo.auth.controller.auth.method.SocialNetwork
import us.calrivo.entity.ChallengeEntity
import us.calrivo.challenges.domain.ChallengeItem
import us.calrivo.challenges.domain.toChallengeItem
import us.calrivo.videofeed.controller.store.VideosFeedState
import com.github.razir.progressbutton.ProgressParams

/**
 * Runs one of several small callbacks selected by [code]; [action] is the value the callback captured.
 */
class ScreenCallback(
    val code: Int,
    val action: Any?
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? {
        when (code) {
            0 -> {
                // ClickActionHandler uses this branch, so a field change replaces only the
                // description text.
                val uploadAction = action as UploadAction.FieldChanged
                val currentState = p0 as UploadVideoState
                return currentState.copy(descriptionState = currentState.descriptionState.updateText(uploadAction.description))
            }

            1 -> {
                val network = action as SocialNetwork
                val builder = p0 as EventBuilder
                // Looks up the token for the network's value in the nested Login scope; the token
                // itself is not returned.
                val loginTokens = builder.tokens.nested("Login")
                (loginTokens as ScopedTokenProvider).tokenFor(network.value)
                return Unit
            }

            2 -> {
                // Only the argument's type is checked; the returned item is built from the
                // captured challenge.
                p0 as ChallengeItem
                val challenge = action as ChallengeEntity
                return challenge.toChallengeItem()
            }

            3 -> {
                // Forwards the received id to the captured navigation callback.
                val navigateToChallenge = action as (String) -> Unit
                val id = p0 as String
                navigateToChallenge.invoke(id)
                return Unit
            }

            4 -> {
                val event = p0 as VideoRecordEvent
                val controller = action as VideoCaptureController
                // Other event types leave the controller unchanged.
                when (event) {
                    is VideoRecordEvent.Start -> {
                        // Set only while recording runs; pausing and finalizing clear it, and
                        // resuming sets it again.
                        controller.shouldCloseOnStop = true
                    }

                    is VideoRecordEvent.Pause -> {
                        controller.shouldCloseOnStop = false
                    }

                    is VideoRecordEvent.Resume -> {
                        controller.shouldCloseOnStop = true

                    }

                    is VideoRecordEvent.Finalize -> {
                        controller.shouldCloseOnStop = false
                        // A failed finalize closes any active recording before reporting; a
                        // missing cause is replaced with an IllegalStateException naming the error
                        // code.
                        if (event.hasError()) {
                            controller.activeRecording?.close()
                            controller.onError(event.cause ?: IllegalStateException("Video recording failed with error " + event.error))
                        } else {
                            // On success the saved file's URI is handed to the controller.
                            val uri = event.outputResults.outputUri
                            controller.onVideoSaved(uri)
                        }
                    }
                }
                return Unit
            }

            5 -> {
                val focusState = p0 as FocusState
                val hasFocus = action as MutableState<Boolean>
                // Mirrors the focus state into the captured flag on each change.
                hasFocus.value = focusState.isFocused
                return Unit
            }

            6 -> {
                val currentState = p0 as VideosFeedState
                val playerUpdate = action as UpdatePlayerState
                // Only the ready flag from the player update is copied into the feed state.
                return currentState.copy(
                    isPlayerReady = playerUpdate.ready
                )
            }

            7 -> {
                val params = p0 as ProgressParams
                val formInputBinding = action as FormInputBinding
                // Clears the button text and its margin, and draws the progress in the submit
                // button's default text color.
                params.buttonText = ""
                params.progressColor = formInputBinding.button.textColors.defaultColor
                params.textMarginPx = 0
                return Unit
            }

            else -> {
                val card = p0 as SystemCard.ChooseRegionCard
                val dispatchStore = action as StoreLambda
                // Any code other than 0 to 7 lands here: the chosen region card is wrapped in
                // ChangeContentRegion and dispatched through the captured store lambda.
                dispatchStore.invoke(ChangeContentRegion(card))
                return Unit
            }
        }
    }
}
