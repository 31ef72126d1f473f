/*
 * Sealed set of empty-list presentations: default, custom text with optional description, or an
 * actionable message.
 */
package app.paging.ui

sealed class EmptyState {
    data object Default : EmptyState()
    data class CustomText(val title:String,val description: String?) : EmptyState()
    data class Important(val onClick: () -> Unit, val title:String,val message:String,val buttonText : String) : EmptyState()
}
