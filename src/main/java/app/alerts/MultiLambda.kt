/*
 * Factories that each capture their arguments and return a lambda for one feature. They pick spans
 * for a help-center text annotation, forward a support click, navigate to a challenge by id, turn
 * timer events into auth actions on a dispatcher, fill an analytics event with a path and a
 * source, and set up an alert builder.
 */
package app.alerts

import us.calrivo.R

import android.content.Context
import android.text.Annotation
import analytics.events.EventBuilder
import app.contentscreen.SendActions
import auth.email.codeconfirm.AuthEmailCodeConfirmAction
import sideeffect2.RequestCodeAgainStartTimer
import profile.otheruser.OtherUserDestination
import profile.otheruser.navigateTo
import timer.DurationTimerManager
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

// Spans for the help center annotation

internal fun helpCenterSpans(spans: Array<Any>): (Annotation) -> Array<Any> = {
            if (it.key == "name" && it.value == "help_center") {
                // Only the annotation with key name and value help_center gets spans, and the same
                // array instance is returned on every match.
                spans
            } else {
                emptyArray()
            }
        }

// Support link

internal fun supportClick(onSupportClick: () -> Unit): (String) -> Unit = {
            onSupportClick()
        }

// Challenge

internal fun sendAction(
    sendActions: SendActions,
): (String) -> Unit = { challengeId: String ->
            sendActions.otherUserSendAction.navigateTo(OtherUserDestination.ChallengeDestination(challengeId))
        }

// AUTH

internal fun RequestCodeAgainStartTimer.timerEvents(): (DurationTimerManager.Event) -> Unit = { event ->
            dispatcher.dispatch(
                when (event) {
                    // Started and Finished map to fixed actions, while each Tick passes its value
                    // into TimerTicked.
                    DurationTimerManager.Event.Started -> AuthEmailCodeConfirmAction.TimerStarted
                    is DurationTimerManager.Event.Tick -> AuthEmailCodeConfirmAction.TimerTicked(event.value)
                    DurationTimerManager.Event.Finished -> AuthEmailCodeConfirmAction.TimerFinished
                },
            )
        }

// Analytics

internal fun userVideoTrack(userVideoSource: ViewSourceEntity): EventBuilder.() -> Unit = {
            path.add("Feed").add("Search").addLast("User")
            param("source", userVideoSource.key)
        }

// Alert
internal fun builder(context: Context): (AlertDialogFragment.Builder) -> Unit = {
            val title = context.getString(R.string.utip_alert_title)
            with(it) {
                // The utip alert title is the format argument of the unsupported-version text, and
                // the alert gets a single OK button.
                this.title = context.getString(R.string.tipplus_unsupported_version, title)
                addButtonRes(android.R.string.ok, CommonDialogContent())
            }
        }
