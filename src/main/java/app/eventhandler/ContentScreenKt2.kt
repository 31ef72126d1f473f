package app.eventhandler

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.store.StoreLambda
import app.ui.buttons.SupportButton
import navigation.bar.ui.NavigationBar
import support.SupportIntent
import survey.GenderScreenIntent
import survey.SurveyGenderState
import ui.layout.SnackbarHostState
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
private fun ContentScreen(
    state: SurveyGenderState,
    snackbarHostState: SnackbarHostState,
    sendAction: StoreLambda,
    sendSupport: StoreLambda,
) {
    // Read here because the body lambda passes the context to GenderSurveyBody.
    val context = LocalContext.current
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        toolbarBuilder = {
            val helpLinkHandler = remember(sendAction) {
                { sendAction(GenderScreenIntent.ShowWebPageIntent) }
            }
            NavigationBar(
                action = {
                    val legalLinkHandler = remember(sendSupport) {
                        {
                            // The support store is told the screen came from the survey, not
                            // sendAction.
                            sendSupport(SupportIntent.SupportOpenedFromSurveyScreen)
                        }
                    }
                    SupportButton(onLegalLinkClick = legalLinkHandler)
                },
                onHelpLinkClick = helpLinkHandler,
            )
        },
        content = {
            GenderSurveyBody(state, sendAction, context)
        },
    )
}
