package app.media

import app.storage.Storage
import logging.Logger

/**
 * Loads media for the player; its [Config] is built by app.di.ModuleDefinitions case 3.
 */
class MediaLoader {

    /** Where loaded media are kept and where the loader logs; both are set after construction. */
    class Config {
        var storage: Storage? = null
        var logger: Logger? = null
    }
}
