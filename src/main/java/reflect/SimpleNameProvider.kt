/*
 * Derives a class's simple name: null for anonymous classes, the class id's short name when c is
 * false, otherwise the Java simple name with a prefix removed.
 */
package reflect

import kotlin.reflect.jvm.internal.KClassImpl

internal class SimpleNameProvider(
  private val data: KClassImpl<*>.Data,
  private val outerClass: KClassImpl<*>,
) : () -> String? {
  override fun invoke(): String? {
    val isAnonymous = outerClass.b.isAnonymousClass
    if (isAnonymous) {
      // Anonymous classes get no simple name
      return null
    }

    val classId = outerClass.E()
    return if (!classId.c) {
      classId.f().asString()
    } else {
      val className = outerClass.b.simpleName
      val enclosingMethod = outerClass.b.enclosingMethod
      // E.g. simple name "run$Local" in method run yields "Local".
      if (enclosingMethod != null) className.substringAfter(enclosingMethod.name + "$")
      else {
        val enclosingConstructor = outerClass.b.enclosingConstructor
        if (enclosingConstructor != null) className.substringAfter(enclosingConstructor.name + "$")
        else className.substringAfterLast('$')
      }
    }
  }
}
