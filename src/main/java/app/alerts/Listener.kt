/*
 * Declares a listener type with one event callback that takes no arguments.
 */
package app.alerts

interface Listener {
    fun onEvent()
}
