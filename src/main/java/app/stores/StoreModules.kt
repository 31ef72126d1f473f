package app.stores

import app.callbacks3.SwitchingMapper
import definition.DefinitionFactory
import app.di17.DependencyModule

/**
 * Module for the store layer, built once at file initialization.
 */
val storeModule: DependencyModule = DefinitionFactory.module(SwitchingMapper(5))
