/*
 * Builds the Koin module notificationsModule from a NotificationsDeclarations instance created
 * with the argument 11.
 */
package app.di.modules

import app.di.notifications.NotificationsDeclarations
import org.koin.core.module.Module
import org.koin.dsl.module

@JvmField
val notificationsModule: Module = module(moduleDeclaration = NotificationsDeclarations(11))
