/*
 * Pairs a dependency module with a Koin instance factory of R values.
 */
package app.di.core

import app.di17.DependencyModule
import org.koin.core.instance.InstanceFactory

data class KoinDefinition<R>(
    val module: DependencyModule,
    val factory: InstanceFactory<R>,
)
