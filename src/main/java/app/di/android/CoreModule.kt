package app.di.android

import app.di17.DependencyModule
import dsl.DefinitionFactory

/**
 * Each of these is registered as a single instance across the app.
 */
val coreModule: DependencyModule = DefinitionFactory.module {
    singleOf(::LocationRepository)
    singleOf(::LocationWatcherFactory)
    single{  LocationPermissionProviderFactory(androidContext()) }
    singleOf(::VideoFileOpener)
    singleOf(::CheckBoxBinder)
}
