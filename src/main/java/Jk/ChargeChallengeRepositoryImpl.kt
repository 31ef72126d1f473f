/*
 * Runs one of three click callbacks picked by caseIndex, with receiver and argument cast to what
 * that case expects. Case 0 sets a boolean holder to true and then calls the receiver. Case 1
 * sends an EmailAction that carries the screen's email. Every other index, negatives included,
 * navigates the fragment to a ChallengeDestination.
 */
package Jk

import M0.r0_2
import authemailactions.EmailAction
import challengenav.ChallengeDestination
import fragmentnav.FragmentNavigator
import storeapi.SendAction
import kotlin.Unit

import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment
import us.calrivo.auth.email.ui.confirm.AuthEmailCodeConfirmScreen

// Callbacks sharing one class; caseIndex picks the body to run.
class ChargeChallengeRepositoryImpl(@JvmField val receiver: Any?, @JvmField val caseIndex: Int, @JvmField val argument: Any?) : Function0<Unit> {

    override fun invoke() {
        val argument = this.argument
        val receiver = this.receiver
        // Each branch casts receiver and argument. If caseIndex and the runtime types do not
        // match, the call throws ClassCastException.
        when (caseIndex) {
            // The value is set before the receiver runs, so that callback already sees true.
            0 -> { val expanded = argument as r0_2<Boolean>; expanded.setValue(true); (receiver as Function0<*>).invoke() }
            1 -> { val sendAction = receiver as SendAction; val screen = argument as AuthEmailCodeConfirmScreen; sendAction.invoke(EmailAction(screen.email)) }
            else -> { val fragment = receiver as CreateChallengeFragment; FragmentNavigator.navigate(fragment, ChallengeDestination(argument as String)) }
        }
    }
}
