package app.profile2

/**
 * Lets any action consumer navigate by wrapping the destination in Navigate before dispatch.
 */
fun ((Any) -> Unit).navigate(destination: ProfileDestination) {
    this(Navigate(destination))
}
