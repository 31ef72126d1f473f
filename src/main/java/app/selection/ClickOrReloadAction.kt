package app.selection

// kind 0 wraps a click handler, any other kind wraps a reload handler
class ClickOrReloadAction(val kind: Int, val action: () -> Unit) : () -> Unit {

    override operator fun invoke() {
        // Both branches run the same wrapped action.
        when (kind) {
            0 -> action()
            else -> action()
        }
    }
}
