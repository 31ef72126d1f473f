/*
 * Renders the edit-profile form as one scrolling column: an account section with name, username
 * and bio fields, a divider, a personal-data section with date-of-birth and gender inputs, and a
 * save button. Every displayed value is read from the passed EditProfileState, and every user
 * action goes to a caller lambda, so the only state held here is the scroll position. All three
 * text fields report edits through the one shared onProfileTextChanged callback.
 */
package app.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import us.calrivo.core.datetime.LocalDatePattern
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.edit.profile.domain.entity.ProfileText
import app.ui.button.DefaultButton
import app.extensions.getGenderLabel
import app.time2.format2
import us.calrivo.edit.profile.R
import app.selection.ClickableInput
import input.FieldInputType
import theme.ThemedSurface
import editprofile.EditProfileState

/**
 * verticalScroll comes after background and padding in the chain, so the background and side
 * padding stay fixed while the content scrolls inside them.
 */
@Composable
internal fun EditProfileContent(
    state: EditProfileState,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    onProfileTextChanged: (String, ProfileText) -> Unit,
    onDateOfBirthClick: () -> Unit,
    onGenderClick: () -> Unit,
    onSaveClick: () -> Unit,
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .background(ThemedSurface.palette.background)
        .padding(horizontal = ThemedSurface.spacing.small)
        .verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // The heading is upper-cased at runtime, so the string resource itself can keep normal casing.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = ThemedSurface.spacing.medium),
        text = stringResource(R.string.my_account).uppercase(),
        color = ThemedSurface.palette.textPrimary,
        style = ThemedSurface.typography.titleSmallCaps
    )
    // Pressing Done here moves focus down to the next focusable element instead of only closing
    // the keyboard. The username and bio fields do the same.
    ProfileTextField(
        state = state.nameInputState,
        onValueChange = onProfileTextChanged,
        focusRequester = focusRequester,
        keyboardActions = KeyboardActions(
            onDone = {
                focusManager.moveFocus(FocusDirection.Down)
            }
        ),
        inputType = FieldInputType.Configured(2)
    )
    Spacer(modifier = Modifier.height(ThemedSurface.spacing.medium))

    // Only the username field receives errors, taken from state.userNameValidationError.
    ProfileTextField(
        state = state.userNameInputState,
        onValueChange = onProfileTextChanged,
        focusRequester = focusRequester,
        errors = state.userNameValidationError,
        keyboardActions = KeyboardActions(
            onDone = {
                focusManager.moveFocus(FocusDirection.Down)
            }
        ),
        inputType = FieldInputType.Default
    )
    Spacer(modifier = Modifier.height(ThemedSurface.spacing.medium))

    // The bio field passes a different FieldInputType.Configured argument than the name field,
    // while the username uses Default.
    ProfileTextField(
        state = state.bioInputState,
        onValueChange = onProfileTextChanged,
        focusRequester = focusRequester,
        keyboardActions = KeyboardActions(
            onDone = {
                focusManager.moveFocus(FocusDirection.Down)
            }
        ),
        inputType = FieldInputType.Configured(7)
    )
    Spacer(modifier = Modifier.height(ThemedSurface.spacing.large))

    // A full-width Box with the palette's divider height and stroke colour serves as the
    // horizontal rule between the two sections.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(ThemedSurface.palette.dividerHeight)
            .background(ThemedSurface.colors.strokeDefault)
    )

    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = ThemedSurface.spacing.medium),
        text = stringResource(R.string.personal_data).uppercase(),
        color = ThemedSurface.palette.textPrimary,
        style = ThemedSurface.typography.titleSmallCaps
    )

    // A null dateOfBirth becomes an empty string. A set date is formatted with the DD_MM_YYYY
    // pattern.
    val dobStr = state.dateOfBirth
        ?.let { it.format2(LocalDatePattern.DD_MM_YYYY) } ?: ""
    // The input is disabled, so it cannot be typed into. Its value changes only when the caller
    // handles onDateOfBirthClick and updates state.dateOfBirth.
    ClickableInput(modifier = Modifier.fillMaxWidth(),
        value = dobStr,
        onClick = { onDateOfBirthClick() },
        placeholder = stringResource(R.string.fill_date_of_birth),
        enabled = false,
        focusRequester = focusRequester
    )

    Spacer(modifier = Modifier.height(ThemedSurface.spacing.extraSmall))

    // Unlike the date, the gender label has no null fallback here. The text comes entirely from
    // getGenderLabel on state.gender.
    val genderStr = state.gender.getGenderLabel()
    ClickableInput(modifier = Modifier.fillMaxWidth(),
        value = genderStr,
        onClick = { onGenderClick() },
        placeholder = stringResource(R.string.fill_gender),
        enabled = false,
        focusRequester = focusRequester
    )

    Spacer(modifier = Modifier.height(ThemedSurface.spacing.medium))

    // The button is centred within the start-aligned column. Its look is driven by
    // state.saveButtonState, and taps are forwarded to onSaveClick.
    DefaultButton(modifier = Modifier.align(Alignment.CenterHorizontally),
        textRes = R.string.save,
        onClick = { onSaveClick() },
        buttonState = state.saveButtonState,
        buttonWidth = ButtonWidth.Full
    )

    // The trailing spacer keeps the button off the bottom edge when the content is scrolled to its
    // end.
    Spacer(modifier = Modifier.height(ThemedSurface.spacing.small))
}
