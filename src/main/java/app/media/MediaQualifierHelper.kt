@file:OptIn(KoinInternalApi::class)

package app.media

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/** Names the next definition of a module dispatcher once the one before it is in the module. */
object MediaQualifierHelper {
    fun namedQualifier(module: Module, moduleName: String, factory: InstanceFactory<*>, factoryName: String, name: String): Qualifier {
        check(module.mappings.values.any { it === factory }) { "$factoryName is not registered in $moduleName" }
        return named(name)
    }
}
