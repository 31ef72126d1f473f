/*
 * Computes one lazily requested reflection value, chosen by index. Index 0 reads the receiver as a
 * class's data holder and builds its supertypes, each backed by a SupertypeProvider. Any other
 * index reads the receiver as a type and turns its arguments into KTypeProjections, keeping their
 * order.
 */
package reflect

import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.types.Variance

class DataLazyProvider(
  private val receiver: Any,
  val index: Int,
  private val captured: Any?,
) : () -> Any? {
  override fun invoke(): Any? =
    when (index) {
      0 -> {
        val this_ = receiver as KClassImpl<*>.Data
        val outerClass = captured as KClassImpl<*>
        val supertypes = this_.a().l().supertypes

        // Sized to the declared supertypes, though one more entry may be appended below.
        val result = ArrayList<KTypeImpl>(supertypes.size)
        for (kotlinType in supertypes) {
          result.add(KTypeImpl(kotlinType, SupertypeProvider(kotlinType, this_, outerClass)))
        }

        val descriptor = this_.a()
        if (!Za.k_2.b(descriptor, Za.m_2.a_2.a) && !Za.k_2.b(descriptor, Za.m_2.a_2.b)) {
          // Without a class among the supertypes, Any is added
          val onlyInterfaces = result.all { supertype ->
            val kind = Ab.i_2.c(supertype.a).kind
            kind == ClassKind.INTERFACE || kind == ClassKind.ANNOTATION_CLASS
          }
          if (onlyInterfaces) {
            result.add(KTypeImpl(Eb.e_2.e(this_.a()).anyType, AnyTypeProvider))
          }
        }
        Yb.a_2.b(result)
      }
      else -> {
        // Every index other than 0 lands here, so the receiver must then be a KTypeImpl.
        val this_ = receiver as KTypeImpl
        val arguments = this_.a.K0()
        if (arguments.isEmpty()) {
          emptyList<KTypeProjection>()
        } else {
          // One lazy value is shared by every argument's provider; PUBLICATION mode may let
          // threads compute it concurrently but keeps the first result.
          val lazyArguments = lazy(LazyThreadSafetyMode.PUBLICATION, TypeLazyProvider(1, this_))

          // Star projections become STAR; the others keep their variance, and get a
          // ProjectionTypeProvider only when captured is non-null.
          arguments.mapIndexed { i, typeProjection ->
            if (typeProjection.d()) KTypeProjection.STAR
            else
              KTypeProjection(
                when (typeProjection.b()) {
                  Variance.INVARIANT -> KVariance.INVARIANT
                  Variance.IN_VARIANCE -> KVariance.IN
                  Variance.OUT_VARIANCE -> KVariance.OUT
                },
                KTypeImpl(
                  typeProjection.type,
                  captured?.let { ProjectionTypeProvider(this_, i, lazyArguments) },
                ),
              )
          }
        }
      }
    }
}
