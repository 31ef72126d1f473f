package repository

/**
 * The feed's source of the box count (app.feed2.BoxCountCacheHolder), a root singleton of
 * app.di5.ModuleDefinition's feed module.
 */
interface BoxCountProvider
