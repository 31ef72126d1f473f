/*
 * Builds the profile settings screen: the fragment's navigation arguments give navigation actions
 * to the view model, whose settings store supplies state, events and a dispatcher, and whose
 * payment store feeds the payment content and the support bottom sheet. One snackbar host is
 * shared by the event handler, the payment screen and the sheet, so messages from all three appear
 * in the same place.
 */
package us.calrivo.app.profile.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.fragment.navArgs
import bottomsheet.rememberBottomSheetScaffoldState
import composeutils.SetStatusAndNavigationBarColor
import composition.LocalFragment
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import profilesettings.MyProfileSettingsViewModel
import app.payment.PaymentScreen
import settings.EventHandler
import settings.MyProfileSettingsScreenArgs
import app.settings.MyProfileSettingsState
import app.support.ui.SupportBottomSheet
import ui.tasks.SnackbarHostState

@Composable
fun MyProfileSettingsScreen() {
    val fragment = LocalFragment.current
    // Keyed on the fragment, so the arguments are looked up again only when the hosting fragment
    // changes, not on every recomposition.
    val myProfileSettingsArgs: MyProfileSettingsScreenArgs = remember(fragment) {
        fragment.navArgs<MyProfileSettingsScreenArgs>()
    }.value
    // The navigation actions from the arguments are handed to the view model's factory as its Koin
    // parameter.
    val viewModel: MyProfileSettingsViewModel = koinViewModel(
        parameters = { parametersOf(myProfileSettingsArgs.navActions) },
    )
    val settingsStore = viewModel.settingsStore.value
    val paymentStore = viewModel.paymentStore.value
    val eventsServices = viewModel.eventsServices.value
    // Delegated with by, so each read subscribes this composable and it recomposes on every new
    // settings state.
    val state: MyProfileSettingsState by settingsStore.collectState()
    val dispatch = settingsStore.eventDispatcher
    val snackbarHostState = remember { SnackbarHostState() }
    val paymentSheetState = rememberBottomSheetScaffoldState()
    SetStatusAndNavigationBarColor()
    EventHandler(
        events = settingsStore.events,
        snackbarHostState = snackbarHostState,
        dispatch = dispatch,
    )
    PaymentScreen(
        state = state,
        snackbarHostState = snackbarHostState,
        dispatch = dispatch,
        paymentDispatch = paymentStore.eventDispatcher,
        eventsServices = eventsServices,
    )
    SupportBottomSheet(
        bottomSheetState = paymentSheetState,
        store = paymentStore,
        snackbarHostState = snackbarHostState,
    )
}
