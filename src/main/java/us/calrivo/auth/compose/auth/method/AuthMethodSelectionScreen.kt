/*
 * Voyager screen for choosing a sign-in method, parcelable so it can be saved in the navigator
 * stack with its nav args. Content gets a view model from Koin in the screen's scope, built with
 * those args, and reads two stores from it: the main store for this screen and a support store for
 * the bottom sheet. Back presses become a BackPressed action, and main-store events go to
 * EventHandler with the navigator. One snackbar host is shared by the handler, the content and the
 * sheet.
 */
package us.calrivo.auth.compose.auth.method

import androidx.compose.material3.SnackbarHostState as d3_2
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.store.StoreLambda
import app.bottomsheet.rememberSheetState as rememberBottomSheetScaffoldState
import app.support.ui.SupportBottomSheet
import auth.eventhandler.AuthMethodSelectionContent
import auth.eventhandler.AuthMethodSelectionViewModel
import auth.eventhandler.EventHandler
import auth.screen.Back as BackPressed
import kotlinx.parcelize.Parcelize
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import us.calrivo.core.navigation.AndroidScreen
import us.calrivo.navigation.AuthMethodSelectionNavArgs

@Parcelize
data class AuthMethodSelectionScreen(private val args: AuthMethodSelectionNavArgs) : AndroidScreen() {
  @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
  @Composable
  override fun Content() {
    super.Content()
    val scope = getScope()
    // parametersOf(args) passes the nav args to the view model's Koin definition.
    val viewModel = koinViewModel<AuthMethodSelectionViewModel>(scope = scope) { parametersOf(args) }
    val store = viewModel.store
    val sendAction = store.getSendAction()
    val state = store.collectState()
    val snackbarHostState = remember { d3_2() }
    val bottomSheetState = rememberBottomSheetScaffoldState()
    val secondaryStore = viewModel.supportStore
    val sendSupportAction = secondaryStore.getSendAction()
    // Keyed on sendAction so BackHandler gets a stable callback, and back is handled by sending a
    // store action rather than by the system default.
    val onBack = remember(sendAction) { { sendAction(BackPressed) } }
    BackHandler(onBack = onBack)
    EventHandler(
      eventDispatcher = store.eventDispatcher,
      snackbarHostState = snackbarHostState,
      navigator = getNavigator(),
      screenName = state.value.screenName
    )
    SupportBottomSheet(
      content = {
        AuthMethodSelectionContent(
          sendAction as StoreLambda,
          sendSupportAction as StoreLambda,
          viewModel.agreementsWidget.store,
          snackbarHostState,
          state.value
        )
      },
      bottomSheetState = bottomSheetState,
      store = secondaryStore,
      snackbarHostState = snackbarHostState
    )
  }
}
