/*
 * Reacts to age-survey dialog effects for a Compose screen. Each effect taken from the channel
 * does one of three things: it fills and opens the birthday date picker, it moves to the gender
 * survey screen, or it shows an error snackbar. The error text and the context are read up front
 * during composition, so the handler lambda only uses plain values.
 */
package app.jalranex

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.errors.handleException
import cafe.adriel.voyager.navigator.Navigator
import app.screens.GenderSurveyDestination
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import app.survey.age.AgeDialogEffect
import datepicker.ui.dialog.DatePickerDialogState
import us.calrivo.core.navigation.getScreen
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.entity.exceptions.CommonException

@Composable
public fun EventHandler(
  eventDispatcher: EventChannel<AgeDialogEffect>,
  navigator: Navigator,
  snackbarHostState: SnackbarHostState,
  birthdayDatePickerDialogState: DatePickerDialogState,
  screenName: String,
) {
  val errorMessage: String =
      stringResource(
          R.string.err
      )
  val context = LocalContext.current
  eventDispatcher.collectOnUi { event ->
    when (event) {
      is AgeDialogEffect.OpenDayOfBirthDialogPicker -> {
        // Range and selection are set before showPicker, so the dialog opens with the bounds
        // carried by this effect.
        birthdayDatePickerDialogState.minDateState.value = event.startAvailableDate
        birthdayDatePickerDialogState.maxDateState.value = event.endAvailableDate
        birthdayDatePickerDialogState.selectedDateState.value = event.selectedDate
        birthdayDatePickerDialogState.selectedMonthState.value = event.selectedMonth
        birthdayDatePickerDialogState.yearRangeState.value = event.yearRange
        birthdayDatePickerDialogState.showPicker.value = true
      }
      is AgeDialogEffect.CloseDialog -> {
        // CloseDialog does more than dismiss: it pushes the gender survey screen onto the
        // navigator.
        val screen = getScreen(GenderSurveyDestination)
        navigator.push(screen)
      }
      is AgeDialogEffect.CommonError -> {
        // The effect carries no exception, so the handler shows its general error for this screen.
        handleException(
            snackbarHostState,
            CommonException.SomethingWentWrongException(),
            context,
            screenName
        )
      }
      is AgeDialogEffect.ErrorEffect -> {
        // ErrorEffect shows the string resolved above in negative style, bypassing
        // handleException.
        snackbarHostState.showSnackbarMessage(message = errorMessage, type = SnackbarType.NEGATIVE)
      }
    }
  }
}
