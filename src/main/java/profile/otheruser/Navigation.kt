/*
 * Extension on any action consumer that wraps a destination in Navigate and passes it to that
 * consumer.
 */
package profile.otheruser

fun ((Any) -> Unit).navigateTo(destination: OtherUserDestination) {
    this(Navigate(destination))
}
