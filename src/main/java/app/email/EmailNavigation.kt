/*
 * Email screen exits: go back, or open code entry for the given address.
 */
package app.email

sealed interface EmailNavigation {
    object NavigateBack : EmailNavigation
    data class NavigateToCode(val email: String) : EmailNavigation
}
