/*
 * Holds a snackbar action: its label resource, OK by default, and its tap callback.
 */
package app.snackbar

import us.calrivo.R

data class SnackbarActionData(
    val stringId: Int = R.string.ok,
    val action: () -> Unit
)
