/*
 * Composes the edit-profile screen inside the app theme, driven by the store exposed by the view
 * model. User actions go through a StoreLambda that is remembered per store and coroutine scope
 * and dispatches into that store. State collected from the store feeds the body, the gender bottom
 * sheet, the exit-confirmation alert and the date picker. The store's event dispatcher goes to
 * EditProfileEffectHandler together with the snackbar host, the sheet and date-picker states, the
 * focus manager and the navigation and media-capture callbacks.
 */
package us.calrivo.edit.profile.ui

import androidx.activity.compose.BackHandler
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import app.bottomsheet.BottomSheetElement
import app.bottomsheet.rememberBottomSheetState
import app.store.StoreLambda
import app.support2.ButtonLabel
import app.ui.compose.applySystemBarColors
import app.ui.compose.onCreateEffect
import app.cards.SendExternalLambda
import datepicker.ui.dialog.DatePickerDialogElement
import datepicker.ui.dialog.rememberDatePickerDialogState
import editprofile.EditProfileRoute
import editprofile.EditProfileEvent
import editprofile.ui.ActionClickHandler
import editprofile.ui.EditProfileBody
import editprofile.ui.EditProfileEffectHandler
import editprofile.ui.EditProfileViewModel
import editprofile.ui.SendEventLambda
import editprofile.ui.SendTextLambda
import theme.AppTheme
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertDialog
import us.calrivo.edit.profile.R

@Suppress("ModifierMissing")
@Composable
internal fun EditProfileScreen(
    viewModel: EditProfileViewModel,
    sendExternal: (EditProfileRoute) -> Unit,
    onCaptureMediaClick: () -> Unit
) {
    AppTheme.ThemedSurface {
        val store = viewModel.store
        val sendScope = rememberCoroutineScope()
        // Keyed on store and scope, so a new store or scope rebuilds the lambda and every handler
        // remembered from it.
        val receive = remember(store, sendScope) { StoreLambda(store, sendScope, store.dispatcher, 0) }
        val state = store.collectState()
        val snackbar = remember { SnackbarHostState() }
        val focusRequester = remember { FocusRequester() }
        val sheetState = rememberBottomSheetState()
        val datePickerDialogState = rememberDatePickerDialogState()
        val focusManager = LocalFocusManager.current
        applySystemBarColors(null)
        val onBack = remember(receive) { ActionClickHandler(receive, 0) }
        // System back is routed into the store through the remembered handler rather than leaving
        // the screen directly.
        BackHandler(onBack = onBack)
        // On create the avatar left by the crop screen is loaded into the header.
        val onCreated = remember(receive) { SendEventLambda(0, receive) }
        onCreateEffect { onCreated() }
        // Read on each recomposition, so the effect handler always gets the current screen name.
        val screenName = state.value.screenName
        EditProfileEffectHandler(
            store.eventDispatcher,
            snackbar,
            sendExternal,
            sheetState,
            datePickerDialogState,
            focusManager,
            onCaptureMediaClick,
            screenName
        )
        EditProfileBody(state.value, snackbar, focusRequester, focusManager, receive)
        BottomSheetElement(sheetState, stringResource(R.string.gender_select_title)) {
            GenderSheetContent(receive, state)
        }
        // The alert is composed only while the state flag is set. Confirming sends OnNextClicked
        // to the store, while dismissing leaves through sendExternal and bypasses the store.
        if (state.value.showExitWithoutSaveAlert) {
            // Remembered per receive, so the confirm callback keeps the same identity across
            // recompositions.
            val closeDialog: () -> Unit = remember(receive) { { receive(EditProfileEvent.OnNextClicked) } }
            val confirmAction = ButtonLabel.ResTitle(R.string.edit_button, closeDialog)
            val exitScreen = remember(sendExternal) { SendExternalLambda(1, sendExternal) }
            val dismissAction = ButtonLabel.ResTitle(R.string.edit_profile_dialog_btn_exit) { exitScreen() }
            AlertDialog(
                titleRes = R.string.edit_dialog_title,
                dismissButton = dismissAction,
                confirmButton = confirmAction,
                screenName = state.value.screenName,
                alertName = "Exit"
            )
        }
        val onDateSelected = remember(receive) { SendTextLambda(receive, 0) }
        // The picked value is forwarded to the store as text through the remembered
        // SendTextLambda.
        DatePickerDialogElement(datePickerDialogState) { onDateSelected(it) }
    }
}
