/*
 * Packs a deferred callback into one class. caseIndex 0 passes argument as a VerificationMethod to
 * the target Context's listener. Any other index sends the card's video to the store wrapped in
 * OpenParent.
 */
package twofa.ui

import android.content.Context
import app.feed.action.OpenParent
import app.store.StoreLambda
import app.videoview.SystemCard
import us.calrivo.entity.verification.VerificationMethod

class TwoFaDialogAction(
    val target: Any,
    val caseIndex: Int,
    val argument: Any,
) : () -> Unit {
    override fun invoke() {
        // The target and argument must have the types that caseIndex implies, or invoke throws
        // ClassCastException.
        when (caseIndex) {
            0 -> ((target as Context) as VerificationMethodListener).onMethodSelected(argument as VerificationMethod)

            else -> (target as StoreLambda).invoke(OpenParent((argument as SystemCard.UserVideoCard).video))
        }
    }
}
