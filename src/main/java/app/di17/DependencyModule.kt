/*
 * Collects Koin instance factories for one module. Keyed factories go in an ordered map,
 * single-instance factories for scopes go in a set, and the module also holds qualifiers and a
 * list of included modules. registerFactory derives a string key from the factory's bean
 * definition and passes it to addFactory. A module's identity is a random UUID drawn at
 * construction, and equals and hashCode depend only on that id.
 */
package app.di17

import org.koin.ext.getFullName
import org.koin.core.instance.InstanceFactory as BeanFactory
import org.koin.core.instance.SingleInstanceFactory as SingleFactory
import org.koin.core.qualifier.Qualifier
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

@OptIn(ExperimentalUuidApi::class)
class DependencyModule(val isRoot: Boolean = false) {

    /**
     * A new random id is drawn for each instance, so separate instances get different ids and the
     * id is not stable across runs.
     */
    val moduleId: String = Uuid.random().toString()

    /**
     * The linked set keeps registration order and ignores a factory that is already present.
     */
    val scopeFactories: LinkedHashSet<SingleFactory<*>> = LinkedHashSet()
    val factories: LinkedHashMap<String, BeanFactory<*>> = LinkedHashMap()
    val qualifiers: LinkedHashSet<Qualifier> = LinkedHashSet()

    val includes: ArrayList<DependencyModule> = ArrayList()

    fun registerFactory(instanceFactory: BeanFactory<*>) {
        val beanDefinition = instanceFactory.beanDefinition
        // Key is "<type>:<qualifier or empty>:<name>"
        val currentFactoryName = "${beanDefinition.primaryType.getFullName()}:${beanDefinition.qualifier?.value ?: ""}:${beanDefinition.scopeQualifier}"

        addFactory(currentFactoryName, instanceFactory)
    }

    fun registerScope(instanceFactory: SingleFactory<*>) {
        this.scopeFactories.add(instanceFactory)
    }

    /**
     * A second factory under an existing key replaces the first one but keeps the first one's
     * position in the map. This method is public, so callers can use keys in any format.
     */
    fun addFactory(mapping: String, factory: BeanFactory<*>) {
        factories[mapping] = factory
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DependencyModule) return false

        val otherId = other.moduleId
        // Equality depends only on the module id, so no registered content is compared.
        if (moduleId != otherId) return false

        return true
    }

    override fun hashCode(): Int {
        return moduleId.hashCode()
    }
}
