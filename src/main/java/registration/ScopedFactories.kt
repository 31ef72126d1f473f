@file:OptIn(KoinInternalApi::class)

package registration

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.module.Module

/** Registers a scoped definition on a module and hands back its factory (for bind/binds). */
object ScopedFactories {
    fun <T> create(definition: BeanDefinition<T>, module: Module): ScopedInstanceFactory<T> {
        val factory = ScopedInstanceFactory(definition)
        module.indexPrimaryType(factory)
        return factory
    }
}
