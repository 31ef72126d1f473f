/*
 * Resolves an instance of targetClass, with its optional qualifier and parameters, from the
 * started component's root scope on every call, and fails with an error before startup.
 */
package app.inject

import app.di15.AppHolder
import mapping.ClassMapping
import qualifiers.Qualifier

class KoinLazyInject(
  val targetClass: Class<*>,
  val qualifier: Qualifier?,
  val parameters: (() -> Any?)?
) : kotlin.jvm.functions.Function0<Any?> {
  override fun invoke(): Any? {
    val kClass = ClassMapping.toClassRef(targetClass)
    return (AppHolder.component ?: error("KoinApplication has not been started"))
      .instanceRegistry
      .rootScope
      .resolveInstance(kClass, qualifier, parameters)
  }
}
