package editprofile.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import app.bottomsheet.BottomSheetState
import app.errors.ExceptionSnackbarHandler
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import datepicker.ui.dialog.DatePickerDialogState
import editprofile.EditProfileEffect
import editprofile.EditProfileRoute
import us.calrivo.app.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

/**
 * Carries out the edit-profile store's one-off effects on the UI thread: navigation through
 * [sendExternal], the gender sheet, the date picker, the photo capture and the snackbars.
 */
@Composable
internal fun EditProfileEffectHandler(
    sideEffects: EventChannel<EditProfileEffect>,
    snackbarHostState: SnackbarHostState,
    sendExternal: (EditProfileRoute) -> Unit,
    sheetState: BottomSheetState,
    datePickerDialogState: DatePickerDialogState,
    focusManager: FocusManager,
    onCaptureMediaClick: () -> Unit,
    screenName: String,
) {
    val context = LocalContext.current
    sideEffects.collectOnUi { effect ->
        when (effect) {
            // Back with nothing changed, and the profile saved: both leave for the profile.
            EditProfileEffect.NavigateBack -> sendExternal(EditProfileRoute.NavigateToMain)
            is EditProfileEffect.OpenProfileScreen -> sendExternal(EditProfileRoute.NavigateToProfile)
            is EditProfileEffect.OpenCropPhotoScreen -> sendExternal(EditProfileRoute.OpenCropPhotoScreen(effect.photoUri))
            // Sent by the avatar click: the camera or gallery opens.
            EditProfileEffect.ShowLoading -> onCaptureMediaClick()
            // Sent by the gender row and again once a gender is chosen, so it opens or closes the sheet.
            EditProfileEffect.ShowDatePicker -> {
                focusManager.clearFocus()
                if (sheetState.isVisible) sheetState.hide() else sheetState.show()
            }
            is EditProfileEffect.OpenDayOfBirthChooser -> {
                focusManager.clearFocus()
                datePickerDialogState.minDateState.value = effect.startAvailableDate
                datePickerDialogState.maxDateState.value = effect.endAvailableDate
                datePickerDialogState.selectedDateState.value = effect.selectedDate
                datePickerDialogState.selectedMonthState.value = effect.selectedMonth
                datePickerDialogState.yearRangeState.value = effect.yearRange
                datePickerDialogState.showPicker.value = true
            }
            // Sent when the server refuses the date of birth (the user's age is not allowed).
            EditProfileEffect.ShowSuccess ->
                snackbarHostState.showSnackbarMessage(context.getString(R.string.edit_profile_age_error), SnackbarType.NEGATIVE)
            is EditProfileEffect.ShowAvatarLimitError ->
                snackbarHostState.showSnackbarMessage(context.getString(R.string.edit_profile_avatar_limit, effect.maxSizeKb), SnackbarType.NEGATIVE)
            is EditProfileEffect.ShowCommonError ->
                ExceptionSnackbarHandler.handleException(snackbarHostState, effect.e, context, screenName)
        }
    }
}
