/*
 * Hosts the age survey step. The survey store comes from a Koin view model in this screen's scope
 * and drives SurveyContent. A support store injected under the SUPPORT_STORE name drives the
 * support bottom sheet wrapped around the survey. The survey store's effects reach the navigator,
 * the snackbar host and the date picker through EventHandler, and a picked date returns to the
 * store as DateOfBirthSelected. The screen parcels as one int, so restoring it builds a fresh
 * screen.
 */
package us.calrivo.survey.ui.age

import android.os.Parcel
import android.os.Parcelable
import androidx.activity.compose.BackHandler
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.jalranex.EventHandler
import app.jalranex.SurveyContent
import app.jalranex.SurveyViewModel
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support.ui.SupportBottomSheet
import app.survey.age.JalraNexEvent
import datepicker.ui.dialog.DatePickerDialogElement
import datepicker.ui.dialog.rememberDatePickerDialogState
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import us.calrivo.core.navigation.AndroidScreen

/** The age survey of the sign-up (JalraNexDestination): the date of birth, then the gender survey. */
class JalraNexScreen : AndroidScreen() {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        super.Content()
        val viewModel = koinViewModel<SurveyViewModel>(scope = getScope(), parameters = { parametersOf() })
        val store = viewModel.store
        // by inject gives a lazy value, resolved from this screen's scope when first read.
        val supportStore: JetpackStatefulStore<SupportAction, SupportState, SupportEffect> by getScope().inject(named("SUPPORT_STORE")) { parametersOf() }
        val state = store.collectState()
        // The cast gives the send function the StoreLambda type, which both SurveyContent and the
        // date picker callback use.
        val sendAction = store.getSendAction() as StoreLambda
        val snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
        val datePickerDialogState = rememberDatePickerDialogState()
        // The sheet starts hidden and can return to hidden, because skipHiddenState is false.
        val sheetState = rememberStandardBottomSheetState(initialValue = SheetValue.Hidden, skipHiddenState = false)

        // EventHandler gets the navigator, snackbar host and picker state, so survey effects can
        // move on, show errors or open the date picker.
        EventHandler(store.eventDispatcher, getNavigator(), snackbarHostState, datePickerDialogState, state.value.screenName)

        // System back pops this screen from the navigator.
        BackHandler { getNavigator().pop() }

        // The survey is the sheet's content. It also receives the support store's send function,
        // cast to StoreLambda like the survey's own.
        SupportBottomSheet(
            content = { SurveyContent(state.value, sendAction, supportStore.getSendAction() as StoreLambda, snackbarHostState) },
            bottomSheetState = sheetState,
            store = supportStore,
            snackbarHostState = snackbarHostState,
        )
        // The picker the load side effect opens; a picked date goes to the store.
        DatePickerDialogElement(datePickerDialogState) { sendAction(JalraNexEvent.DateOfBirthSelected(it)) }
    }

    /**
     * Nothing such as a file descriptor is written, so the flags are 0.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes one int and nothing else; the screen has no fields to save.
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<JalraNexScreen> {
        override fun createFromParcel(parcel: Parcel): JalraNexScreen {
            // Reads back the single int so the parcel position matches what writeToParcel wrote,
            // then builds a new screen.
            parcel.readInt()
            return JalraNexScreen()
        }
        /**
         * Backs Parcelable arrays with a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<JalraNexScreen?> = arrayOfNulls(size)
    }
}
