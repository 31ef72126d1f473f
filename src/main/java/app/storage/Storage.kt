package app.storage

/**
 * A place media are kept; resolved through the [FileStorage] class (app.di.ModuleDefinitions case 3).
 */
interface Storage
