/*
 * Renders the password screen's navigation bar. The title comes from
 * R.string.two_fa_enter_password_title, the content slot wraps NavigationBarContent around
 * sendSupport, and the callback is an ActionLambda of kind 0 that sends
 * PasswordAction.ChangeAlertVisibility.
 */
package app.torviren

import navigation.bar.ui.NavigationBarKt
import app.password.PasswordAction
import app.store.StoreLambda

class TitledContent(
    val sendAction: Function1<PasswordAction, Unit>,
    val sendSupport: StoreLambda
) : Function2<Any, Any, Unit> {
    override fun invoke(p1: Any, p2: Any) {
        p1 as M0.k_2
        // Mask 11 on p2: 2 gives 2, so r() may send control to x(). 3 gives 3, so the bar always
        // renders.
        if ((p2 as Number).toInt() and 11 != 2 || !p1.r()) {
            val str = D1.d_2.b(p1, R.string.two_fa_enter_password_title)
            val content = U0.d_2.c(791618219, NavigationBarContent(sendSupport), p1)
            p1.J(-2120980330)
            val sendActionLocal = sendAction
            val actionChanged = p1.I(sendActionLocal)
            var remembered = p1.f()
            if (actionChanged || remembered == M0.k_2.a_2.a) {
                remembered = ActionLambda(0, sendActionLocal as Function1<Any, Unit>)
                p1.C(remembered)
            }
            val function = remembered as Function0<Unit>
            p1.B()
            NavigationBarKt.NavigationBar(str, false, content, function, null, p1, 384, 18)
        } else {
            p1.x()
        }
    }
}
