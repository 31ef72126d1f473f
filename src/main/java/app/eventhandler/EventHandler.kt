/*
 * Collects one-off survey effects and turns each into a UI reaction: finishing the activity with a
 * registration result, showing a negative snackbar, routing a CommonException to the shared error
 * handler, or popping the Voyager navigator. The error text is resolved from resources during
 * composition. Each effect is then handled inside the collector with the snackbar host, navigator
 * and activity captured from the caller. screenName is used only when a CommonException is passed
 * to handleException.
 */
package app.eventhandler

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.extensions.finishWithAuthResult
import app.errors.handleException
import us.calrivo.entity.exceptions.CommonException
import cafe.adriel.voyager.navigator.Navigator
import androidx.compose.ui.res.stringResource as string
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import app.ui.compose.findActivity
import survey.SurveyEffect
import androidx.compose.material3.SnackbarHostState
import us.calrivo.coreui.AuthProvider
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.survey.R

@Composable
internal fun EventHandler(
    eventDispatcher: EventChannel<SurveyEffect>,
    snackbarHostState: SnackbarHostState,
    navigator: Navigator,
    screenName: String,
) {
    // Resolved while composing, because resources are read through the composable API; the same
    // text serves both the missing-gender and the non-CommonException error cases.
    val message = string(R.string.survey_screen_error_snackbar_title)

    val context = LocalContext.current
    // Throws during composition if the context does not resolve to an activity, since closing the
    // survey needs one to finish.
    val activity = requireNotNull(context.findActivity())
    eventDispatcher.collectOnUi { event ->
        when (event) {
            SurveyEffect.CloseSurveyEffect -> {
                // Ends the hosting activity and reports the flow as a REGISTRATION auth result.
                activity.finishWithAuthResult(AuthProvider.AuthType.REGISTRATION)
            }

            SurveyEffect.GenderNotSelectedEffect -> {
                snackbarHostState.showSnackbarMessage(
                    message = message,
                    type = SnackbarType.NEGATIVE,
                )
            }

            is SurveyEffect.ErrorEffect -> {
                // Server errors go through the common handler; anything else shows the survey's
                // own error message.
                val exception = event.exception
                if (exception is CommonException) {
                    handleException(snackbarHostState, exception, context, screenName)
                } else {
                    snackbarHostState.showSnackbarMessage(message = message, type = SnackbarType.NEGATIVE)
                }
            }

            SurveyEffect.ShowPreviousScreen -> {
                // Removes the current screen from the navigator stack, returning to the one below
                // it.
                navigator.pop()
            }
        }
    }
}
