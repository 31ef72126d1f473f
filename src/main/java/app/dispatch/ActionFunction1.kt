/*
 * Runs one of five one-argument actions, chosen by branch, casting arg and receiver to the types
 * that branch expects, so a mismatched pair throws ClassCastException. The actions are: set a feed
 * fragment's current index, log a "Get" tap, copy an animated value into a float state, map a
 * payment result to a store action, or rebuild a user profile state.
 */
package app.dispatch

import analytics.events.EventBuilder
import profile.otheruser.OtherUserState
import app.mvi.Animatable
import app.payments.PaymentResult
import app.session.OtherUserEntity
import app.session.Result
import app.settings.AddPaymentClick
import app.settings.GoHomeClick
import app.store.StoreLambda
import state.FloatState
import us.calrivo.app.videosfeed.android.LocalVideoFeedFragment

/** One-argument lambdas selected by [branch], each closing over [receiver]. */
class ActionFunction1(val branch: Int, val receiver: Any?) : (Any?) -> Any? {
    /**
     * Every branch except else returns Unit, so only the else branch gives the caller a usable
     * result.
     */
    override fun invoke(arg: Any?): Any? = when (branch) {
        0 -> {
            val i = arg as Int
            val frag = receiver as LocalVideoFeedFragment
            frag.currentIndex = i
            Unit
        }
        1 -> { // Tracks a tap on "Get" for the captured screen
            val eventBuilder = arg as EventBuilder
            val screenName = receiver as String
            eventBuilder.context.screen(screenName).element("Get").action("Tap")
            Unit
        }
        2 -> {
            // The animated value may be any Number, so it is read through Number before toFloat;
            // an Int 3 becomes 3.0f.
            val v = (arg as Animatable).value as Number
            (receiver as FloatState).floatValue = v.toFloat()
            Unit
        }
        3 -> {
            val r = arg as PaymentResult
            val send = receiver as StoreLambda
            // AuthCancelled sends GoHomeClick, AddPayment forwards its success flag, and
            // PaymentMethodSelected sends nothing.
            when (r) {
                is PaymentResult.AuthCancelled -> send.invoke(GoHomeClick)
                is PaymentResult.PaymentMethodSelected -> Unit
                is PaymentResult.AddPayment -> send.invoke(AddPaymentClick(r.success))
            }
            Unit
        }
        else -> {
            val state = arg as OtherUserState
            val user = receiver as OtherUserEntity
            // The data-class copy replaces only user, wrapped in Result.Success, and keeps every
            // other field of the incoming state.
            state.copy(user = Result.Success(user))
        }
    }
}
