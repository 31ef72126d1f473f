package app.snackbar

import androidx.compose.runtime.Composer
import flags.ChangedFlagsUtil

class SnackbarContentLambda(
    private val snackbarVisuals: SnackbarVisualsCustom,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed value is ignored; only the captured flags, with bit 1 set, are passed
     * on.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Re-runs the snackbar content with the force bit set in the changed flags
        AppSnackbar.content(snackbarVisuals, composer, ChangedFlagsUtil.update(changedFlags or 1))
    }
}
