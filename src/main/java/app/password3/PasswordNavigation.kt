/*
 * Declares two singleton navigation directions, forward and back.
 */
package app.password3

sealed class PasswordNavigation {
    object ForwardNavigation : PasswordNavigation()
    object BackNavigation : PasswordNavigation()
}
