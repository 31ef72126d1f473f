/*
 * Shows the gender survey as a navigation screen. Content gets an event store from a Koin view
 * model in this screen's scope and a support store from the same scope. It passes the store's
 * state and send lambdas to ContentScreen inside a support bottom sheet, and an event handler
 * reacts to store events through snackbars and the navigator. The screen holds no fields, so
 * parceling writes one int and rebuilds a fresh instance.
 */
package us.calrivo.survey.ui.gender

import android.os.Parcel
import android.os.Parcelable
import androidx.activity.compose.BackHandler
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.eventhandler.ContentScreen
import app.eventhandler.EventViewModel
import app.eventhandler.EventHandler as GenderSurveyEventHandler
import app.store.StoreLambda
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support.ui.SupportBottomSheet
import us.calrivo.core.navigation.AndroidScreen

class GenderSurveyScreen : AndroidScreen() {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        super.Content()
        val viewModel = koinViewModel<EventViewModel>(scope = getScope(), parameters = { parametersOf() })
        val store = viewModel.store
        // The support store comes from the same Koin scope as the view model, by the SUPPORT_STORE
        // qualifier; the by delegate defers the lookup until supportStore is first read.
        val supportStore: JetpackStatefulStore<SupportAction, SupportState, SupportEffect> by getScope().inject(named("SUPPORT_STORE")) { parametersOf() }
        val state = store.collectState()
        val sendAction = store.getSendAction() as StoreLambda
        val snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
        // The sheet starts hidden, and skipHiddenState = false keeps Hidden an allowed state so
        // the support sheet can return to it.
        val sheetState = rememberStandardBottomSheetState(initialValue = SheetValue.Hidden, skipHiddenState = false)
        val sendSupportAction = supportStore.getSendAction() as StoreLambda

        // The handler shares snackbarHostState with the sheet, so its messages show in the same
        // host.
        GenderSurveyEventHandler(store.eventDispatcher, snackbarHostState, getNavigator(), state.value.screenName)

        BackHandler { getNavigator().pop() }

        SupportBottomSheet(
            content = {
                ContentScreen(
                    state = state.value,
                    snackbarHostState = snackbarHostState,
                    sendAction = sendAction,
                    sendSupport = sendSupportAction,
                )
            },
            bottomSheetState = sheetState,
            store = supportStore,
            snackbarHostState = snackbarHostState,
        )
    }

    override fun describeContents(): Int = 0
    /**
     * Writes only the int 1; createFromParcel reads back exactly one int to keep the parcel in
     * step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<GenderSurveyScreen> {
        override fun createFromParcel(parcel: Parcel): GenderSurveyScreen {
            // The int is read and discarded, so each restore yields a new, stateless screen.
            parcel.readInt()
            return GenderSurveyScreen()
        }
        override fun newArray(size: Int): Array<GenderSurveyScreen?> = arrayOfNulls(size)
    }

}
