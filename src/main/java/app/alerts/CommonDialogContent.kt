package app.alerts

/**
 * The action of a dialog button that only closes the dialog (cancel, "not now"): AlertDialogFragment
 * dismisses itself before it runs a button's action, so closing is all this button does.
 */
class CommonDialogContent : () -> Unit {
    override fun invoke() = Unit
}

/** The close-only button action under the name the logout dialog uses. */
typealias LeftDelegate = CommonDialogContent
