/*
 * Zero-argument thunk whose kind picks its work: kind 0 runs a Function0 target and yields Unit,
 * and other kinds read a type parameter's upper bounds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package avatar2

import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KTypeParameterImpl

class DelegatingThunk(private val kind: Int, private val target: Any) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                (target as Function0<*>).invoke()
                // Returning Unit lets callers cast this thunk to () -> Unit.
                return Unit
            }
            else -> {
                // Maps the type parameter's upper bounds to reflection types
                val typeParameter = target as KTypeParameterImpl
                return typeParameter.descriptor.upperBounds.map { KTypeImpl(it, null) }
            }
        }
    }
}
