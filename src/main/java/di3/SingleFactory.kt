/*
 * Keeps one instance shared by every resolve call and creates it lazily under a lock on the first
 * call.
 */
package di3

import app.di.core.BeanDefinition

class SingleFactory<T : Any>(beanDefinition: BeanDefinition<T>) : InstanceFactory<T>(beanDefinition) {
	var instance: T? = null

	/**
	 * Unlike resolve, this never stores what it builds, so it returns a new instance until resolve
	 * has cached one.
	 */
	override fun create(context: InstanceContext): T {
		return if (instance == null) super.create(context) else instance ?: error("Single instance created couldn't return value")
	}

	override fun resolve(context: InstanceContext): T {
		synchronized(this) {
			// The elvis operator creates an instance only when none is cached yet.
			instance = instance ?: super.create(context)

			instance ?: error("Single instance created couldn't return value")
		}
		return instance ?: error("Single instance created couldn't return value")
	}
}
