package app.alerts

/**
 * Function() -> Unit
 */
fun interface Callback {
    /**
     * A fun interface, so a lambda can be passed where a Callback is expected.
     */
    operator fun invoke()
}
