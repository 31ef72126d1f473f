/*
 * Returns the singleton instance of an object class by reading a static field through reflection,
 * and null for every other class kind.
 */
package reflect

import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

internal class ObjectInstanceProvider(
  private val data: KClassImpl<*>.Data,
  private val outerClass: KClassImpl<*>,
) : () -> Any? {
  override fun invoke(): Any? {
    val descriptor = data.a()
    return if (descriptor.kind === ClassKind.OBJECT) {
      // Two checks pick the field; otherwise the INSTANCE field on the class itself is read.
      val javaField =
        if (descriptor.y()) {
          if (Za.e_2.a(descriptor)) {
            outerClass.b.getDeclaredField("INSTANCE")
          }
          // The field is declared on the enclosing class under the object's name
          else {
            val classEnclosing = outerClass.b.enclosingClass
            classEnclosing.getDeclaredField(descriptor.name.asString())
          }
        }
        else outerClass.b.getDeclaredField("INSTANCE")

      // get(null) reads the field statically; a null value fails the cast.
      javaField.get(null) as Any
    } else {
      null
    }
  }
}
