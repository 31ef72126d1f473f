/*
 * Caches one instance per scope id and creates it through the base factory the first time a scope
 * with the matching qualifier resolves it. The create override reuses an instance that resolve has
 * cached, but never stores one itself.
 */
package di3

import app.di.core.BeanDefinition

class FactoryInstance<T : Any>(beanDefinition: BeanDefinition<T>) : InstanceFactory<T>(beanDefinition) {
	val instances = HashMap<String, T>()

	override fun create(context: InstanceContext): T {
		return if (instances[context.scope.id] == null) super.create(context) else instances[context.scope.id]
			?: error("Scoped instance not found for ${context.scope.id} in $beanDefinition")
	}

	override fun resolve(context: InstanceContext): T {
		// The scope's qualifier must equal the definition's qualifier, or resolve fails before
		// anything is created.
		if (context.scope.scopeQualifier != beanDefinition.qualifier)
			error("Wrong Scope: trying to open instance for ${context.scope.id} in $beanDefinition")

		// Locking on the factory stops two threads from each creating an instance for the same
		// scope id.
		synchronized(this) {
			// Scoped instance creation, only once per scope
			if (instances[context.scope.id] == null) {
				instances[context.scope.id] = super.create(context)
			}
		}
		return instances[context.scope.id]
			?: error("Scoped instance not found for ${context.scope.id} in $beanDefinition")
	}
}
