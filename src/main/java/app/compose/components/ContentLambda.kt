/*
 * Holds a deferred call to one of four composables as a (Composer, Int) -> Unit value: kind picks
 * which composable is called, and first and second hold its two arguments.
 */
package app.compose.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.banner.ui.HowToGetMoneyElement
import us.calrivo.app.instruction.challenge.ui.BannerDismissReference
import us.calrivo.banner.domain.BannerTab
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import datepicker.ui.dialog.DatePickerDialogElement
import datepicker.ui.dialog.DatePickerDialogState
import app.bottomsheet.BottomSheetTitle

/**
 * first and second must match the casts in the branch that kind selects, or invoke throws
 * ClassCastException; any kind above 2 renders HowToGetMoneyElement content.
 */
class ContentLambda(
    private val changedFlags: Int,
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : (Composer, Int) -> Unit {

    constructor(modifier: Modifier, title: String, changedFlags: Int) : this(changedFlags, 1, title, modifier)

    /**
     * The incoming int is ignored; every branch passes the stored changedFlags with its lowest bit
     * set, so flags 4 become 5.
     */
    override fun invoke(composer: Composer, words: Int) {
        when (kind) {
            0 -> Infoblock(first as String, second as SnackbarType, composer, updateChangedFlags(changedFlags or 1))
            1 -> BottomSheetTitle(second as Modifier, first as String, composer, updateChangedFlags(changedFlags or 1))
            2 -> DatePickerDialogElement(first as DatePickerDialogState, second as (Int) -> Unit, composer, updateChangedFlags(changedFlags or 1))
            else -> HowToGetMoneyElement.renderContent(first as BannerTab, second as BannerDismissReference, composer, updateChangedFlags(changedFlags or 1))
        }
    }
}
