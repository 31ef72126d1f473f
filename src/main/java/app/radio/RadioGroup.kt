/*
 * Keeps the chosen RadioItem in remembered state, moves it to the item whose id equals valu
 * whenever valu changes, and passes each newly chosen item's id to onSelect; a chosen item with a
 * null id is not reported.
 */
package app.radio

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun RadioGroup(
  modifier: Modifier = Modifier,
  items: ArrayList<RadioItem>,
  onSelect: (String) -> Unit,
  valu: String? = null
) {
  // Starts on the first item with a null id, or on nothing if no item has one.
  val selectValue = remember { mutableStateOf(items.firstOrNull({ it.id == null })) }
  val isSelectedItem: (RadioItem) -> Boolean = { selectValue.value == it }
  val onChangeState: (RadioItem) -> Unit = { selectValue.value = it }
  // Select the item that matches the given value
  LaunchedEffect(valu) {
    // A valu that matches no item keeps the current choice.
    items.firstOrNull { it.id == valu }?.let { selectValue.value = it }
  }
  // Report each change of the selected item
  LaunchedEffect(selectValue.value) {
    selectValue.value?.id?.let(onSelect)
  }
  Column(Modifier.fillMaxWidth()) {
    items.forEach {
      RadioItemElement(
        when (it) {
          is RadioItem.WithRes -> it.iconRes
          is RadioItem.WithUrl -> it.url
          is RadioItem.Simple -> null
        }, it, modifier, isSelectedItem, onChangeState, selectValue.value
      )
    }
  }
}
