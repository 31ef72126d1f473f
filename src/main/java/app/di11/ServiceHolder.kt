package app.di11

import app.myprofile.SwitchFunction
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The object initializer builds the service once, on first access.
 */
object ServiceHolder {
    @Suppress("UNCHECKED_CAST")
    val service = module(moduleDeclaration = SwitchFunction(5) as Module.() -> Unit)
}
