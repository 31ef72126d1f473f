/*
 * Wraps a destination in Navigate and invokes the receiver function, ignoring its result.
 */
package app.profile2

fun ((Any) -> Any?).navigate(destination: ProfileDestination) {
    this(Navigate(destination))
}
