package app.ui.topelements

/**
 * Wraps a () -> Unit function; invoking the wrapper calls it.
 */
class UnitActionWrapper(val action: () -> Unit) : () -> Unit {
    /**
     * Lets a plain lambda be passed where a stable class instance is expected; each call runs the
     * wrapped action once.
     */
    override fun invoke() = action()
}
