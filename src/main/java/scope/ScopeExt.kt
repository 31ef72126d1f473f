/*
 * Lets one Koin definition also be found as other classes. Each class is added to the definition's
 * secondary types, and the same factory is registered again under a key built from that class.
 */
package scope

import org.koin.core.definition.KoinDefinition
import ext.ClassNames
import kotlin.reflect.KClass

public fun KoinDefinition.registerClass(clazz: KClass<*>): kotlin.Unit {
  val factory = _factory
  val definition = factory.definition
  definition.secondaryTypes = definition.secondaryTypes + clazz
  // The key joins the class name, the qualifier value (empty when absent) and the scope qualifier
  // with colons.
  val mapping = ClassNames.nameOf(clazz) + ':' + (definition.qualifier?.value ?: "") + ':' + definition.scopeQualifier
  _module.addFactory(mapping, factory)
}

public fun KoinDefinition.registerClasses(vararg classes: KClass<*>): kotlin.Unit {
  val factory = _factory
  // A new list, presized for the old and new types, is filled with the existing types first and
  // then the given classes.
  factory.definition.secondaryTypes = ArrayList<KClass<*>>(factory.definition.secondaryTypes.size +
      classes.size).apply {
    addAll(factory.definition.secondaryTypes)
    addAll(classes.asList())
  }
  classes.forEach {
    val mapping = ClassNames.nameOf(it) + ':' + (factory.definition.qualifier?.value ?: "") + ':' +
      factory.definition.scopeQualifier
    _module.addFactory(mapping, factory)
  }
}
