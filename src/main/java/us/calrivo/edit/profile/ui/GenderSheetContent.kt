/*
 * Renders the gender picker with the gender from the current state and sends the chosen value back
 * through the store lambda.
 */
package us.calrivo.edit.profile.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.avatar.GenderDialogContent
import app.store.StoreLambda
import editprofile.EditProfileState
import editprofile.ui.SendValueLambda

// Content of the gender selection bottom sheet.
@Composable
internal fun GenderSheetContent(genderSelector: StoreLambda, uiState: State<EditProfileState>) {
    val gender = uiState.value.gender
    // Rebuilt only when genderSelector changes, so recompositions reuse the same callback.
    val function = remember(genderSelector) { SendValueLambda(genderSelector, 0) }
    GenderDialogContent(gender, function)
}
