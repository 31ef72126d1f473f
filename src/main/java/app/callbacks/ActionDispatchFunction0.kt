/*
 * Bundles several no-argument callbacks in one class: the index fixed at construction picks a
 * branch, and that branch casts first and second to the types it needs, so a mismatched pair fails
 * with ClassCastException only when invoked. Most branches wrap second in an action and pass it to
 * the StoreLambda in first, while any index above 4 hands second to the function in first.
 */
package app.callbacks

import datepicker.ui.dialog.DatePickerDialogState
import app.extensions.navigateTo
import app.feed.action.OpenProfileClick
import app.modules.CommentAction
import app.modules.SendCommentClick
import app.navigation2.ToPaymentAction
import app.region.RegionEntity
import app.store.StoreLambda
import app.videoview.SystemCard
import content.region.SetRegionAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.calrivo.app.challenge.android.ChallengeFragment

class ActionDispatchFunction0(
    private val first: Any?,
    private val index: Int,
    private val second: Any?
) : Function0<Any?> {

    override operator fun invoke(): Any? = when (index) {
        0 -> (first as StoreLambda)(OpenProfileClick((second as SystemCard.UserVideoCard).video))
        // Kind 1 dropped: nothing constructs it and its datepicker DatePickerDismissSuspend exists nowhere.
        1 -> throw IllegalArgumentException("unknown kind $index")
        2 ->
            (first as StoreLambda)(
                SendCommentClick(
                    (second as CommentAction.CreateCommentCommonError).comment
                )
            )

        3 -> (first as StoreLambda)(SetRegionAction((second as RegionEntity)))
        4 -> (first as ChallengeFragment).let {
            val dest = second as String
            // Navigation runs only while the fragment is added; otherwise the branch does nothing
            // and yields Unit.
            if (it.isAdded) {
                it.navigateTo(ToPaymentAction(dest))
            }
        }
        else -> second.run { (first as (SystemCard.ChooseRegionCard) -> Unit)(this as SystemCard.ChooseRegionCard) }
    }
}
