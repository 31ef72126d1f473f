/*
 * Shows the add-phone screen as a navigation destination that connects two injected stores to
 * Compose. The main store's state feeds both the screen body and the country-code sheet. User
 * actions go back to that store through its send lambda, and picking a country sends
 * CountryCodeChosen. A second store, chosen by a named qualifier, drives the support sheet. Both
 * sheets and the event handler share one snackbar host.
 */
package us.calrivo.phone.add.ui.compose

import app.addphone.EventHandler
import app.addphone.AddPhoneScreenContent as Screen
import Hn.AddPhoneAction
import Hn.AddPhoneState as AddPhoneUiState
import Hn.ScreenOpened
import Hn.CountryCodeChosen
import app.mvi.Action
import app.store.StoreLambda
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import us.calrivo.R
import androidx.activity.compose.BackHandler
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.bottomsheet.BottomSheetScaffold as BottomSheetElement
import app.bottomsheet.rememberSheetState as rememberBottomSheetScaffoldState
import app.ui.compose.applySystemBarColors
import app.ui.compose.onCreateEffect
import app.countrycode.CountryCodeComposables.CountryCodeDialogContent
import kotlinx.parcelize.Parcelize
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.store.JetpackStatefulStore
import app.support.ui.SupportBottomSheet
import us.calrivo.core.navigation.AndroidScreen
import us.calrivo.navigation.AddPhoneNavArgs

/**
 * Parcelize lets the screen and its navigation args be saved and restored as a Parcelable.
 */
@Parcelize
internal data class AddPhoneScreen(val args: AddPhoneNavArgs) : AndroidScreen() {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        super.Content()
        // Koin's inject returns a Lazy, so the store is resolved only when value is first read
        // below.
        val store: Lazy<JetpackStatefulStore<Action, AddPhoneUiState, AddPhoneAction>> = getScope().inject()
        // The named qualifier picks which store definition Koin resolves for this generic type,
        // and parametersOf() passes an empty parameter list.
        val phoneStore: Lazy<JetpackStatefulStore<SupportAction, SupportState, SupportEffect>> =
            getScope().inject(named("SUPPORT_STORE")) { parametersOf() }
        val renderState = store.value.collectState()
        // This is an unchecked cast, so it throws ClassCastException if the store's send function
        // is not a StoreLambda.
        val storeLambda = store.value.getSendAction() as StoreLambda
        // Remembered so the same requester survives recomposition and is shared by the event
        // handler and the body.
        val focusRequester = remember { FocusRequester() }
        val snackbarHostState = remember { SnackbarHostState() }
        // Two separate sheet states let the country list and the support sheet open and close
        // independently.
        val scaffoldState = rememberBottomSheetScaffoldState()
        val supportSheetState = rememberBottomSheetScaffoldState()
        val phoneStoreLambda = phoneStore.value.getSendAction() as StoreLambda

        applySystemBarColors(null)
        onCreateEffect { storeLambda.invoke(ScreenOpened(args.source)) }
        // Back presses are consumed while this screen is shown
        BackHandler {}

        EventHandler(
            store.value.eventDispatcher,
            snackbarHostState,
            scaffoldState,
            focusRequester,
            getNavigator(),
            renderState.value.screenName
        )
        // The country sheet reads countriesInfo from the same render state as the body, and its
        // remembered click handler is rebuilt only when storeLambda changes.
        BottomSheetElement(
            sheetState = scaffoldState,
            title = stringResource(id = R.string.text_countries),
            content = {
                Screen(
                    state = renderState.value,
                    source = args.source,
                    sendAction = storeLambda,
                    sendSupport = phoneStoreLambda,
                    focusRequester = focusRequester,
                    snackbarHostState = snackbarHostState,
                )
            },
            sheetContent = {
                val countryCodeState = renderState.value.countriesInfo
                CountryCodeDialogContent(
                    items = countryCodeState,
                    onClick = remember(storeLambda) { { storeLambda(CountryCodeChosen(it)) } }
                )
            }
        )
        SupportBottomSheet(
            bottomSheetState = supportSheetState,
            store = phoneStore.value,
            snackbarHostState = snackbarHostState)
    }
}
