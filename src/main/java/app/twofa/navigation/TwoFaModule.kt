/*
 * Exposes a Koin module whose declarations run StateUpdateLambda(6), cast to a Module lambda.
 */
package app.twofa.navigation

import app.sideeffects.StateUpdateLambda
import org.koin.core.module.Module
import org.koin.dsl.module

object TwoFaModule {

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val module: Module = module(
        moduleDeclaration = StateUpdateLambda(6) as Module.() -> Unit
    )
}
