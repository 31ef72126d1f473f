package app.di11

import app.myprofile.SwitchFunction
import sources.DefinitionFactory

/**
 * The object initializer builds the service once, on first access.
 */
object ServiceHolder {
    val service = DefinitionFactory.create(SwitchFunction(5))
}
