/*
 * Lays out the survey screen, with a navigation bar holding a support button above layout content
 * built from the current state.
 */
package app.jalranex

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.store.StoreLambda
import app.support.SupportAction
import app.survey.age.JalraNexState
import app.ui.buttons.SupportButton
import navigation.bar.ui.NavigationBar
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
public fun SurveyContent(
  state: JalraNexState,
  sendAction: StoreLambda,
  sendSupport: StoreLambda,
  snackbarHostState: SnackbarHostState,
) {
  // Remembered so one focus requester survives recompositions and is handed to the layout content.
  val focusRequester: FocusRequester =
      remember { FocusRequester() }
  // Support clicks go through sendSupport, and other actions go through sendAction.
  StatelessContentScreen(
      snackbarHostState,
      topBar = {
        NavigationBar(
            actions = {
              SupportButton(
                  onClick = { sendSupport.invoke(SupportAction.OpenSupport) }
              )
            }
        )
      },
      content = {
        JalraNexLayoutContent(state, sendAction, focusRequester)()
      }
  )
}
