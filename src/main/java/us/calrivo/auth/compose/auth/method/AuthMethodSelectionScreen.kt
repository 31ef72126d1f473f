package us.calrivo.auth.compose.auth.method

import J0.d3_2
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.bottomsheet.rememberBottomSheetScaffoldState
import app.support.ui.SupportBottomSheet
import us.calrivo.auth.AuthMethodSelectionContent
import auth.eventhandler.AuthMethodSelectionViewModel
import auth.eventhandler.EventHandler
import auth.state.BackPressed
import kotlinx.parcelize.Parcelize
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import us.calrivo.core.navigation.AndroidScreen
import us.calrivo.navigation.AuthMethodSelectionNavArgs

@Parcelize
data class AuthMethodSelectionScreen(private val args: AuthMethodSelectionNavArgs) : AndroidScreen() {
  @Composable
  override fun Content() {
    super.Content()
    val scope = getScope()
    // The view model is resolved in the screen's own scope and receives the nav args as its
    // parameter.
    val viewModel = koinViewModel<AuthMethodSelectionViewModel>(scope = scope) { parametersOf(args) }
    val store = viewModel.store
    val sendAction = store.getSendAction()
    val state = store.collectState()
    // Remembered so the one snackbar host state is shared by the event handler and the bottom
    // sheet across recompositions.
    val snackbarHostState = remember { d3_2() }
    val bottomSheetState = rememberBottomSheetScaffoldState()
    val secondaryStore = viewModel.secondaryStore
    val sendAction2 = secondaryStore.getSendAction()
    // System back is routed to the store as BackPressed rather than popping the screen directly.
    val onBack = remember(sendAction) { { sendAction(BackPressed) } }
    BackHandler(onBack = onBack)
    EventHandler(
      flow = store.eventDispatcher,
      snackbarHostState = snackbarHostState,
      navigator = getNavigator(),
      currentScreenName = state.value.screenName
    )
    SupportBottomSheet(
      content = {
        AuthMethodSelectionContent(
          sendAction,
          sendAction2,
          viewModel.holder.store,
          snackbarHostState,
          state.value
        )
      },
      sheetScaffoldState = bottomSheetState,
      secondaryStore = secondaryStore,
      snackbarHostState = snackbarHostState
    )
  }
}
