/*
 * Exposes a single enabled flag that can be read and written.
 */
package app.repository.api

interface ToggleState {
    var isEnabled: Boolean
}
