@file:OptIn(KoinInternalApi::class)

package registrars

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.module.Module

/**
 * Registers a scoped definition on [target]. [source] is the module the definition was declared
 * for, and the two names are the ones the declaring call uses for the module and the factory.
 */
object ScopedRegistrations {
    fun <T> register(definition: BeanDefinition<T>, source: Module, target: Module, moduleName: String, factoryName: String) {
        target.indexPrimaryType(ScopedInstanceFactory(definition))
    }
}
