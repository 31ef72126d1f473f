/*
 * Lays out the gender survey screen as a top bar with back and support buttons above a body that
 * renders the current SurveyGenderState. User input becomes GenderScreenIntent values sent through
 * sendAction. The support button alone goes through sendSupport. The snackbar host state is passed
 * down so messages raised elsewhere appear on this screen.
 */
package app.eventhandler

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.store.StoreLambda
import app.ui.buttons.SupportButton
import navigation.bar.ui.NavigationBar
import app.support.SupportAction
import survey.GenderScreenIntent
import survey.SurveyGenderState
import androidx.compose.material3.SnackbarHostState
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
internal fun ContentScreen(
    state: SurveyGenderState,
    snackbarHostState: SnackbarHostState,
    sendAction: StoreLambda,
    sendSupport: StoreLambda,
) {
    // Read once here and passed into GenderSurveyBody.
    val context = LocalContext.current
    // Each click handler is wrapped in remember keyed on its send lambda, so the same instance
    // survives recomposition until that lambda changes.
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        topBar = {
            val helpLinkHandler: () -> Unit = remember(sendAction) {
                // The intent SurveyGenderNavigateSideEffect takes: back to the age survey.
                { sendAction(GenderScreenIntent.NextIntent) }
            }
            NavigationBar(
                actions = {
                    val legalLinkHandler: () -> Unit = remember(sendSupport) {
                        {
                            // Goes to the support store, not the survey store, so it sends no
                            // GenderScreenIntent.
                            sendSupport(SupportAction.OpenSupport)
                        }
                    }
                    SupportButton(onClick = legalLinkHandler)
                },
                onBackClick = helpLinkHandler,
            )
        },
        content = {
            // Next saves the gender and ends the sign-up (SurveyGenderNextClickedSideEffect takes BackIntent).
            GenderSurveyBody(state, { sendAction(GenderScreenIntent.BackIntent) }, { sendAction(GenderScreenIntent.GenderListItemClicked(it)) }, context).Content()
        },
    )
}
