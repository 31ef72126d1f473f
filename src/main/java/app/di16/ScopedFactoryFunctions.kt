package app.di16

import app.deeplink.ForwardEventEffectHandler
import app.schedule.ConditionalDispatchSideEffect
import app.mvi.EffectHandler

/**
 * The type code picks which handler is built; any value other than 0 falls through to the
 * conditional dispatch effect, so an unknown code never throws.
 */
class ScopedFactoryFunctions(val type: Int) : Function2<ye.a_2, ve.a_2, Any> {
    override fun invoke(scoped: ye.a_2, param: ve.a_2): Any {
        return when (type) {
            0 -> ForwardEventEffectHandler(scoped.b(EffectHandler::class, null, null))
            else -> ConditionalDispatchSideEffect(scoped.b(EffectHandler::class, null, null))
        }
    }
}
