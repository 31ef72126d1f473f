/*
 * Calls one of two content functions with the captured payload and the first argument, after
 * setting the lowest bit of changedBits. The second argument is ignored.
 */
package app.torviren

import feedbacksuccess.FeedbackSuccessScreenKt

class ContentLambda(
    val changedBits: Int,
    val kind: Int,
    val payload: Any
) : Function2<Any, Any, Unit> {

    override fun invoke(p1: Any, p2: Any) {
        // For kind 0 payload must be a String, and for other kinds a Function1, or the cast throws
        // ClassCastException.
        if (kind == 0) {
            PasswordContentKt.headerText(
                payload as String,
                p1 as M0.k_2,
                D9.f_2.b(changedBits or 1)
            )
        } else {
            FeedbackSuccessScreenKt.FeedbackSuccessScreen(
                payload as Function1<Any, Unit>,
                p1 as M0.k_2,
                D9.f_2.b(changedBits or 1)
            )
        }
    }

}
