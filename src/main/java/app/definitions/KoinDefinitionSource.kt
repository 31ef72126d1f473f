package app.definitions

/**
 * Bean key of the session repository (app.di6.DispatchFunction binds app.di3.DefinitionDispatcher
 * kind 14 under it). Nothing in this tree reads it beyond that binding.
 */
interface KoinDefinitionSource
