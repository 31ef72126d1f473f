/*
 * Declares Koin singletons shared app-wide; each is built by constructor reference except the
 * permission provider factory, which takes the Android context.
 */
package app.di.android

import org.koin.core.module.Module as DependencyModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val coreModule: DependencyModule = module {
    singleOf(::LocationRepository)
    singleOf(::LocationWatcherFactory)
    single{  LocationPermissionProviderFactory(androidContext()) }
    singleOf(::VideoFileOpener)
    singleOf(::CheckBoxBinder)
}
