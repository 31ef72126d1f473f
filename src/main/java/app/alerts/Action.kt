/*
 * Declares an action type whose single operation runs with call syntax.
 */
package app.alerts

interface Action {
    operator fun invoke()
}
