/*
 * Lays out a full-width column with one selectable cell per Gender value, in enum order, labelled
 * by getGenderLabel and marked selected when it equals selected. Tapping a cell passes that gender
 * to setGender, and themed bottom padding closes the column.
 */
package app.avatar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.extensions.getGenderLabel
import app.selection.CellSelectable
import theme.ThemedSurface
import us.calrivo.entity.Gender

@Composable
fun GenderDialogContent(selected: Gender, setGender: Function1<Gender, Unit>) {
  Column(Modifier.fillMaxWidth()) {
    for (gender: Gender in Gender.values()) {
      val label: String = gender.getGenderLabel()
      val isSelected: Boolean = gender == selected
      CellSelectable(label, isSelected, GenderClickLambda(setGender, 0, gender))
    }
    Spacer(Modifier.padding(ThemedSurface.spacing.dialogBottomPadding))
  }
}
