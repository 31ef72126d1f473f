/*
 * Supplies the content that TitledContent passes to the navigation bar: a SupportButton whose
 * click sends SupportAction.OpenSupport through sendSupport.
 */
package app.torviren

import app.ui.buttons.SupportButtonKt
import composition.ComposableContent3
import app.store.StoreLambda

class NavigationBarContent(val sendSupport: StoreLambda) : ComposableContent3 {
    override fun invoke(scope: Any, p2: Any, changed: Any): Any {
        p2 as M0.k_2
        // Skipped when the inputs are unchanged and the composer allows skipping.
        if ((changed as Number).toInt() and 81 != 16 || !p2.r()) {
            p2.J(-1148460422)
            val sendSupportLocal = sendSupport
            val supportChanged = p2.I(sendSupportLocal)
            var value = p2.f()
            if (supportChanged || value == M0.k_2.a_2.a) {
                value = ActionSender(sendSupportLocal, 0)
                p2.C(value)
            }
            val function = value as Function0<Unit>
            p2.B()
            SupportButtonKt.SupportButton(function, p2, 0)
        } else {
            p2.x()
        }
        return Unit
    }
}
