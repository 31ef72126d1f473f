/*
 * Runs one of four deferred computations picked by index, each reading its input from target.
 * Index 0 sends CornerClick through a StoreLambda. Index 1 finds or builds a constructor
 * descriptor, and index 2 delegates to a static call on its owner. Every other index builds a
 * single-pair result from lb.e_2.b and the targets taken from a descriptor's argument, or falls
 * back to P_2.d().
 */
package app.auth

import auth.screen.CornerClick
import app.store.StoreLambda
import bb.P_2
import java.util.Collections
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

class DeferredResultLambda(
    private val index: Int,
    private val target: Any?,
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        when (index) {
            0 -> {
                (target as StoreLambda).invoke(CornerClick)
                // Returns Unit so the branch still yields a value for the Any? result.
                return Unit
            }

            1 -> {
                val descriptor = target as Mb.i_2
                // Non-singleton classes return their primary constructor from existing data
                // instead of building one, and the result is null when no constructor qualifies.
                if (!descriptor.B.isSingleton) {
                    val constructors: List<kotlin.reflect.jvm.internal.impl.metadata.a_2> = descriptor.e.G
                    // The first constructor not flagged as secondary is the primary one
                    val primary = constructors.firstOrNull { !vb.b_2.n.c(it.d) }
                    return if (primary != null) descriptor.C.i.d(primary, true) else null
                }
                val source = P_2.a
                val constructor: eb.j_2 = Ab.h_2.a_2(
                    descriptor,
                    null,
                    cb.f_2.a_2.a,
                    true,
                    CallableMemberDescriptor.Kind.DECLARATION,
                    source
                )
                // The built constructor takes no parameters.
                val valueParameters: List<Nothing> = Collections.emptyList()
                val kind = descriptor.B
                val visibility: bb.k_2 = if (kind != ClassKind.ENUM_CLASS && !kind.isSingleton) {
                    if (Ab.i_2.q(descriptor)) {
                        bb.m_2.a
                    } else if (Ab.i_2.k(descriptor)) {
                        bb.m_2.l
                    } else {
                        bb.m_2.e
                    }
                } else {
                    bb.m_2.a
                }
                constructor.V0(valueParameters, visibility)
                constructor.S0(descriptor.t())
                return constructor
            }

            2 -> {
                val owner = target as kotlin.reflect.jvm.internal.n_2<*>
                return kotlin.reflect.jvm.internal.n_2.a_2(owner)
            }

            else -> {
                val descriptor: lb.d_2 = target as lb.m_2
                val argument = descriptor.d
                // Only these two argument kinds produce targets; any other leaves targets null, so
                // the fallback value is returned.
                val targets = if (argument is rb.e_2) {
                    lb.g_2.a(argument.e())
                } else if (argument is rb.m_2) {
                    lb.g_2.a(kotlin.collections.t_2.c(argument))
                } else {
                    null
                }
                var result: Any? = null
                if (targets != null) {
                    result = kotlin.collections.O_2.b(Pair(lb.e_2.b, targets))
                }
                return result ?: kotlin.collections.P_2.d()
            }
        }
    }
}
