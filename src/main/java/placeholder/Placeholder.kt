package placeholder

/**
 * Stands for the device service the device module binds when it has no real one to offer.
 */
interface Placeholder
