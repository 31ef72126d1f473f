/*
 * Koin module whose single binding is the coroutines Dispatchers object.
 */
package app.ui.config

import org.koin.dsl.module
import kotlinx.coroutines.Dispatchers

object ConfigHolder {
    val config = module {
        single {
            Dispatchers
        }
    }
}
