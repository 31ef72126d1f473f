/*
 * Sort states emitted as UI effects: one of three categories, no sort, or a selection carrying
 * text.
 */
package app.sort.state

import app.mvi.UiEffect

sealed class SortState : UiEffect {

  sealed class SortCategory : SortState() {
    object SortNewest : SortCategory()

    object SortOldest : SortCategory()

    object SortAlphabetical : SortCategory()
  }

  object SortNone : SortState()

  data class SortSelected(
    val text: String
  ) : SortState()
}
