/*
 * Sealed command event whose only case, CommandEventNone, carries no data.
 */
package dalnolor

sealed interface CommandEvent {
    object CommandEventNone : CommandEvent
}
