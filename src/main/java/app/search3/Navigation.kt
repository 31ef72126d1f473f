/*
 * Extension letting any (Any) -> Unit dispatcher send Navigate(destination) in one call.
 */
package app.search3

public fun ((Any) -> Unit).navigate(destination: Destination) {
    invoke(Navigate(destination))
}
