/*
 * Resolves a definition by building a fresh instance on every call, never caching it.
 */
package di3

import app.di.core.BeanDefinition

class FactoryDefinition<T : Any>(beanDefinition: BeanDefinition<T>) : InstanceFactory<T>(beanDefinition) {
	override fun resolve(context: InstanceContext): T {
		return create(context)
	}
}
