/*
 * Sealed view-state event; its only case carries the chosen sort type string.
 */
package app.sort

import app.mvi.ViewState

internal sealed class SortEvent : ViewState {
    data class SortUpdated(val sortType: String) : SortEvent()
}
