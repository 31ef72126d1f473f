package app.di

import app.cache3.AltCacheHolder
import app.di8.AppSetupFunction
import org.koin.core.module.Module
import org.koin.dsl.module

/** The payment methods' search query factories (app.di8.AppSetupFunction case 2). */
@Suppress("UNCHECKED_CAST")
val paymentQueriesModule: Module = module(moduleDeclaration = AppSetupFunction(2) as Module.() -> Unit)

/** With the account management screen's scope (app.alerts.ModuleDispatcher case 10, through app.cache3.AltCacheHolder)
 * and the delete-account screen's (AccountModules.kt), and the avatar crop screen's (CropPhotoModule.kt). */
val profileModules: List<Module> = listOf(paymentQueriesModule, AltCacheHolder.cache, deleteAccountModule, cropPhotoModule)
