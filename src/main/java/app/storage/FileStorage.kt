package app.storage

/**
 * The file-backed [Storage]; app.di.ModuleDefinitions case 3 names it as the class to resolve.
 */
class FileStorage : Storage
