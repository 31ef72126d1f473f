/*
 * Holds a dependency module whose declarations come from a LambdaDispatcher built with 1, cast to
 * the module-builder function type.
 */
package app.profile.edit

import org.koin.dsl.module
import org.koin.core.module.Module as DependencyModule
import app.myprofile.LambdaDispatcher

internal object ProfileEditConstants {
    @Suppress("UNCHECKED_CAST")
    val profileEditState: DependencyModule = module(moduleDeclaration = LambdaDispatcher(1) as DependencyModule.() -> Unit)
}
