package app.di

import app.di11.ServiceHolder
import app.main.mainModule
import org.koin.core.module.Module

/** The main screen's scope and its Discover tab's scope (SwitchFunction case 5). */
val mainModules: List<Module> = listOf(mainModule, ServiceHolder.service) +
    // The feed tab's choose-region card, the content-region screen and the install ids (app/content/region).
    app.content.region.regionModules
