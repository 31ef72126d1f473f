/*
 * Lists a class's declared type parameters in declaration order, wrapping each descriptor with the
 * owning class in a KTypeParameterImpl.
 */
package reflect

import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.KTypeParameterImpl

internal class TypeParametersProvider(
  private val data: KClassImpl<*>.Data,
  private val outerClass: KClassImpl<*>,
) : () -> List<KTypeParameterImpl> {
  override fun invoke(): List<KTypeParameterImpl> =
    data.a()
      .declaredTypeParameters
      .map { typeParameterDescriptor -> KTypeParameterImpl(outerClass, typeParameterDescriptor) }
}
