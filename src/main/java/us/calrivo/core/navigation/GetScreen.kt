package us.calrivo.core.navigation

import V4.b_2
import W4.a_2
import kotlin.jvm.internal.M_2

/**
 * Looks up a factory by the receiver's runtime class and fails when none is registered for it.
 */
fun V4.a_2.getScreen(): a_2 {
    return b_2.b.a[M_2.a.b(javaClass)]?.invoke(this)
        ?: error("ScreenProvider not registered: ${M_2.a.b(javaClass).p()}")
}
