/*
 * Closed set of navigation commands: back, close and retry, each a singleton.
 */
package app.state

sealed interface Navigation {

    object Back : Navigation

    object Close : Navigation

    object Retry : Navigation
}
