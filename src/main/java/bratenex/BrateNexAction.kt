/*
 * Defines two payload-free singleton choices, Confirm and Cancel, as objects.
 */
package bratenex

sealed class BrateNexAction {
    object Confirm : BrateNexAction()
    object Cancel : BrateNexAction()
}
