/*
 * Stores the arguments of one composable call so that the call can be repeated later with a new
 * composer. Each constructor fixes variant and stores its arguments in shared untyped fields; the
 * two constructors take their arguments in different orders. invoke reads variant to cast receiver
 * and receiver2 back to the types that constructor took, then calls either the challenge item or
 * the delete-account snackbar content.
 */
package app.challenges.ui

import D9.f_2
import J0.d3_2
import M0.k_2
import app.deleteaccount.ui.DeleteAccountErrorContent
import app.store.StoreLambda
import challenges.ui.ChallengesFormatter
import us.calrivo.challenges.domain.ChallengeItem

// Recompose callback shared by two composables; variant selects which one is invoked again.
internal class ChallengeScreenLambda : (k_2, Int) -> Unit {
    private val variant: Int
    private val callback: Function1<*, *>
    private val receiver: Any
    private val receiver2: Any
    private val changed: Int

    constructor(receiver: ChallengeItem, receiver2: ChallengesFormatter, callback: Function1<*, *>, changed: Int) {
        this.receiver = receiver
        this.receiver2 = receiver2
        this.callback = callback
        this.changed = changed
        // Variant 0 is handled by the else branch, so any value other than 1 casts the fields as
        // ChallengeItem and ChallengesFormatter.
        this.variant = 0
    }

    constructor(receiver: d3_2, callback: Function1<*, *>, receiver2: StoreLambda, changed: Int) {
        this.receiver = receiver
        this.callback = callback
        this.receiver2 = receiver2
        this.changed = changed
        this.variant = 1
    }

    override fun invoke(composer: k_2, force: Int) {
        when (this.variant) {
            1 -> {
                // changed or 1 sets the lowest bit before passing through f_2.b, so 6 becomes 7
                // and 7 stays 7.
                DeleteAccountErrorContent.SnackbarContent(this.receiver as d3_2, this.callback, this.receiver2 as StoreLambda, composer, f_2.b(changed or 1))
            }
            else -> {
                ChallengeComposables.ChallengeItem(this.receiver as ChallengeItem, this.receiver2 as ChallengesFormatter, this.callback, composer, f_2.b(changed or 1))
            }
        }
    }
}
