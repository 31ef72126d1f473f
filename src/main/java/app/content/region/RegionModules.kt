package app.content.region

import app.network2.UnauthorizedSessionRequestFactory
import app.prefs2.InstanceIdPreference
import app.region2.DeferredWorkHolder
import app.region2.SetRegionWorkScheduler
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The feed's choose-region card sets the region through its own worker; the MediaDrm id is kept in the app's
 * preferences (no definition in the tree names their file); the session request (app.di4.ServiceDefinitions case 15)
 * carries the install ids, which no definition in the tree builds it with.
 */
private val regionWorkModule = module {
    single { DeferredWorkHolder(SetRegionWorkScheduler(get())) }
    single { InstanceIdPreference(get()) }
    single { UnauthorizedSessionRequestFactory(get(named("APPSFLYER_INSTALL_ID")), get(named("DRM_INSTALL_ID")), get(), get()) }
}

/**
 * ModuleConfigurator 0 (the content-region screen's scope), 2 (the install ids and the network stack) and 4 (Json),
 * which no list of the first commit names.
 */
@Suppress("UNCHECKED_CAST")
val regionModules: List<Module> =
    listOf(0, 2, 4).map { module(moduleDeclaration = ModuleConfigurator(it) as Module.() -> Unit) } + regionWorkModule
