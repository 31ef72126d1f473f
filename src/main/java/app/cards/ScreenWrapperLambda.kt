/*
 * Runs one of three composables chosen by kind. Kind 0 runs Container with target as its content
 * function, and kind 1 runs HelpButton with target as the click action. Any other kind runs the
 * AuthEmailScreen's Content. Each call passes changed with its lowest bit set through D9.f_2.b,
 * and the second argument is only cast to Int.
 */
package app.cards

import app.ui.buttons.HelpButtonKt
import support.HelpClickAction
import us.calrivo.auth.email.ui.login.AuthEmailScreen

class ScreenWrapperLambda(
    @JvmField val changed: Int,
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val kind = this.kind
        val composer = o as M0.k_2
        o1 as Int
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val content = target as Function1<Any?, Unit>
                CardScreenKt.Container(content, composer, D9.f_2.b(changed or 1))
                return Unit
            }
            1 -> {
                val onClick = target as HelpClickAction
                HelpButtonKt.HelpButton(onClick, composer, D9.f_2.b(changed or 1))
                return Unit
            }
            else -> {
                val screen = target as AuthEmailScreen
                screen.Content(composer, D9.f_2.b(changed or 1))
                return Unit
            }
        }
    }
}
