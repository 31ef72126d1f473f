package app.snackbar

/**
 * Leaving out the string id uses the default resource id.
 */
data class SnackbarActionData(
    val stringId: Int = 2131952034,
    val action: () -> Unit
)
