package us.calrivo.phone.add.ui.compose

import app.addphone.EventHandler
import addphone.Screen
import androidx.activity.compose.BackHandler
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import bottomsheet.BottomSheetElement
import bottomsheet.rememberBottomSheetScaffoldState
import compose.applySystemBarColors
import compose.onCreateEffect
import countrycode.CountryCodeDialogContent
import kotlinx.parcelize.Parcelize
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import state.AddPhoneUiState
import app.store.JetpackStatefulStore
import app.support.ui.SupportBottomSheet
import us.calrivo.core.navigation.AndroidScreen
import us.calrivo.navigation.AddPhoneNavArgs

@Parcelize
internal data class AddPhoneScreen(val args: AddPhoneNavArgs) : AndroidScreen() {

    @Composable
    override fun Content() {
        super.Content()
        // Both stores are resolved lazily from the screen scope; the support store is the one
        // bound under the "SUPPORT_STORE" qualifier.
        val store: Lazy<JetpackStatefulStore<AddPhoneUiState>> = scope.inject()
        val phoneStore: Lazy<JetpackStatefulStore<PhoneSupportUiState>> =
            scope.inject(named("SUPPORT_STORE")) { parametersOf() }
        val renderState = store.value.collectState()
        val storeLambda = store.value.getSendAction()
        val focusRequester = remember { FocusRequester() }
        val snackbarHostState = remember { SnackbarHostState() }
        val scaffoldState = rememberBottomSheetScaffoldState()
        val supportSheetState = rememberBottomSheetScaffoldState()
        val phoneStoreLambda = phoneStore.value.getSendAction()

        applySystemBarColors(null)
        // Runs once on creation, so the existing-phone check for this source is not repeated on
        // recomposition.
        onCreateEffect { storeLambda.invoke(Intent.CheckExistingPhone(args.source)) }
        // Back presses are consumed while this screen is shown
        BackHandler {}

        // Navigation, snackbars, focus and the country sheet are driven from the store's one-shot
        // events rather than from rendered state.
        EventHandler(
            store.value.events,
            snackbarHostState,
            scaffoldState,
            focusRequester,
            navigator,
            renderState.value.screenName
        )
        // The country sheet and the main form share scaffoldState, so the sheet content reads the
        // countries from the same rendered state the form uses.
        BottomSheetElement(
            scaffoldState = scaffoldState,
            title = stringResource(id = R.string.text_countries),
            content = {
                Screen(
                    state = renderState.value,
                    source = args.source,
                    sendEvent = storeLambda,
                    sendSupportEvent = phoneStoreLambda,
                    focusRequester = focusRequester,
                    snackbarHostState = snackbarHostState,
                )
            },
            sheetContent = {
                val countryCodeState = renderState.value.countriesInfo
                CountryCodeDialogContent(
                    countries = countryCodeState,
                    onCountryCodeClick = remember(storeLambda) { { storeLambda(it) } }
                )
            }
        )
        // The support sheet has its own scaffold state, so it opens and closes separately from the
        // country sheet, while sharing the snackbar host.
        SupportBottomSheet(
            scaffoldState = supportSheetState,
            store = phoneStore.value,
            snackbarHostState = snackbarHostState)
    }
}
