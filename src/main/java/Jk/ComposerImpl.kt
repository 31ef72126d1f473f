/*
 * Runs one of four callbacks picked by caseIndex. Case 0 sets a boolean holder to false and then
 * calls the receiver. Case 1 passes the receiver scope and a SheetStateLaunchBlock for the sheet
 * state to dc.e_2.b. Case 2 and every other index hand the argument to the receiver as a
 * one-argument callback.
 */
package Jk

import J0.U2_2
import M0.r0_2
import bottomsheet.SheetStateLaunchBlock
import app.videoview.SystemCard
import kotlin.Unit

import us.calrivo.coreui.compose.uicomponents.selection.SimpleSelectionUiEntity

// Callbacks sharing one class; caseIndex picks the body to run.
class ComposerImpl(@JvmField val receiver: Any?, @JvmField val caseIndex: Int, @JvmField val argument: Any?) : Function0<Unit> {

    override fun invoke() {
        when (caseIndex) {
            // The value is set before the receiver runs, so that callback already sees false.
            0 -> { val expanded = this.argument as r0_2<Boolean>; expanded.setValue(false); (this.receiver as Function0<*>).invoke() }
            // The block is built with the sheet state and null, and dc.e_2.b gets two nulls and 3
            // along with the scope.
            1 -> { val scope = this.receiver as ic.f_2; val sheetState = this.argument as U2_2; dc.e_2.b(scope, null, null, SheetStateLaunchBlock(sheetState, null), 3) }
            2 -> { val onClick = this.receiver as Function1<SimpleSelectionUiEntity, Unit>; val item = this.argument as SimpleSelectionUiEntity; onClick.invoke(item) }
            else -> { val onButtonClick = this.receiver as Function1<SystemCard.MarketingAgreementCard, Unit>; val frame = this.argument as SystemCard.MarketingAgreementCard; onButtonClick.invoke(frame) }
        }
    }
}
