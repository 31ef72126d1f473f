package app.cards

import kotlin.jvm.internal.Lambda

/**
 * kind picks one of six unrelated bodies, and any value of 5 or more takes the last one.
 */
class ListCallbackLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(o1: Any?): Any? {
        when (kind) {
            0 -> {
                val index = (o1 as Number).toInt()
                (target as List<*>)[index]
                return null
            }
            1 -> {
                val density = o1 as U1.c_2
                val offset = Ob.x_2.a(Oa.d_2.c((target as F0.r0_2).a.e()), 0)
                return U1.k_2(offset)
            }
            2 -> {
                val key = o1 as String
                // This returns true when the key is absent from b().
                return !(target as a4.w_2).b().contains(key)
            }
            3 -> {
                val receiver = o1 as F1.D_2
                F1.z_2.e(receiver, target as String)
                F1.z_2.h(receiver, 5)
                return Unit
            }
            4 -> {
                val position = (o1 as f1.d_2).a
                val node: n0.a_2 = target as n0.z_2
                // L is invoked only while K is true.
                if (node.K) {
                    node.L.invoke()
                }
                return Unit
            }
            else -> {
                val value = (o1 as Number).toFloat()
                @Suppress("UNCHECKED_CAST")
                val transform = (target as M0.r0_2).value as Function1<Any?, Any?>
                // The transform must return a Float, or the cast throws.
                return transform.invoke(value) as Float
            }
        }
    }
}
